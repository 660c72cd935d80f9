/*
 * Handles the end of an advert image load: it shows the view, makes a click open the advert and
 * asks the rotation task to schedule the next advert.
 */
package com.alsadex.modules.basic;

import android.view.View;

import com.alsadex.common.actions.AdvertClickListener;
import com.alsadex.common.ui.views.imageviews.ImageLoadCallback;

class AdvertLoadCallback implements ImageLoadCallback {
    final AdvertDisplayTask parent;

    AdvertLoadCallback(AdvertDisplayTask displayTask) {
                    super();
                    this.parent = displayTask;
                }

    @Override
    public void onLoadFinished() {
        // A null timer for slot 0 (bottom) or 1 (top) stops here without showing or rotating; any
        // other slot value goes straight on.
        switch(parent.task.slot){
            case 0:
                if (parent.task.fragment.bottomTimer == null) {
                    return;
                }
                break;
            case 1:
                if (parent.task.fragment.topTimer == null) {
                    return;
                }
                break;
        }
        parent.task.advertView.setVisibility(View.VISIBLE);
        parent.task.advertView.setOnClickListener(new AdvertClickListener(parent.task.fragment.getActivity(), parent.task.advert, parent.task.fragment.advertConfig, parent.task.fragment.getDataModel().getModuleKey()));
        parent.task.rotateAdvert();
    }
}
