/*
 * Runs the given Runnable on a thread set to the highest Java priority, keeping a reference to the
 * activity.
 */
package com.alsadex.modules.basic;

class HighPriorityThread extends Thread {
    final GEMainActivity activity;

    public HighPriorityThread(GEMainActivity activity, Runnable runnable) {
        super(runnable);
        this.activity = activity;
        this.setPriority(Thread.MAX_PRIORITY);
    }
}
