/*
 * Timer task for one advert slot. run is called on the timer thread and hands the display work to
 * the UI thread; rotateAdvert, called once the image has loaded, moves that slot's index on and
 * schedules a new task for the next advert.
 */
package com.alsadex.modules.basic;

import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.models.Advert;

import java.util.TimerTask;

class AdvertRotationTask extends TimerTask {

        AdvertImageView advertView;
        Advert advert;
        int slot;
        final GEBasicFragment fragment;

    public AdvertRotationTask(GEBasicFragment geBasicFragment, AdvertImageView advertView, Advert advert, int slot) {
        this.fragment = geBasicFragment;
        this.advertView = advertView;
        this.advert = advert;
        this.slot = slot;
    }

    @Override
        public void run() {
            if(fragment.isResumed() && fragment.getActivity()!=null) {
                fragment.getActivity().runOnUiThread(new AdvertDisplayTask(this));
            }
        }

        /**
         * The index wraps modulo the list size, so the list must not be empty, and each wrap
         * decrements the slot's counter; scheduling stops once that counter is zero. With two
         * adverts and a counter of 1: index 0 to 1 schedules, then index 1 to 0 drops the counter
         * to 0 and stops. A counter starting below zero never reaches zero.
         */
        final void rotateAdvert() {
            switch (this.slot) {
                case 0 : {
                    fragment.bottomIndex = (fragment.bottomIndex + 1) % fragment.bottomAdverts.size();
                    if (fragment.bottomIndex == 0) {
                        fragment.configRotate--;
                    }

                    if (fragment.configRotate != 0) {
                        try {
                            // The delay is the shown advert's time times 1000, since the timer
                            // takes milliseconds; a failure to schedule, such as on a cancelled
                            // timer, is ignored.
                            fragment.bottomTimer.schedule(new AdvertRotationTask(fragment,fragment.bottomAdvert, (Advert) fragment.bottomAdverts.get(fragment.bottomIndex), slot), advert.getTime() * 1000);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                }
                case 1 : {
                    fragment.topIndex = (fragment.topIndex + 1) % fragment.topAdverts.size();
                    if (fragment.topIndex == 0) {
                        fragment.rotateSeconds--;
                    }

                    if (fragment.rotateSeconds != 0) {
                        try {
                            fragment.topTimer.schedule(new AdvertRotationTask(fragment,fragment.topAdvert, (Advert) fragment.topAdverts.get(fragment.topIndex), slot), advert.getTime() * 1000);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                }
            }
        }
    }
