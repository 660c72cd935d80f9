/*
 * Runs on the UI thread to load one advert image into its view for an AdvertRotationTask, doing
 * nothing unless the fragment is resumed and not paused.
 */
package com.alsadex.modules.basic;

import android.view.View;

import com.squareup.picasso.Target;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.logging.core.Logger;
import com.alsadex.util2.DensitySuffixes;

class AdvertDisplayTask implements Runnable {
    final AdvertRotationTask task;

    AdvertDisplayTask(AdvertRotationTask rotationTask) {
        this.task = rotationTask;
    }

    @Override
    public void run() {
        try {
            if (task.fragment.isResumed() && !task.fragment.paused) {
                String src = null;
                if (task.advert != null) {
                    src = task.advert.getSrc();
                }
                src = DensitySuffixes.selectForOrientation(src);
                if (src != null) {
                    // The callback is set before the load so that a finished load shows the view
                    // and schedules the next rotation; a null source instead hides the view and
                    // ends rotation for this slot.
                    task.advertView.setCallback(new AdvertLoadCallback(this));
                    PicassoHolder.getPicasso(task.fragment.getActivity()).load(src)
                            .into((Target) task.advertView);
                } else {
                    task.advertView.setVisibility(View.GONE);
                }
            }
        } catch (Exception err) {
            Logger.error(err, "Error while displaying adverts");
        }
    }
}
