/*
 * Same shape as IntentEntry: an immutable long id plus an Intent, set in the constructor and
 * exposed only through getters.
 */
package com.alsadex.common.posts;

import android.content.Intent;

public class PendingIntentEntry {
    private long id;
    private Intent intent;

    public PendingIntentEntry(long id, Intent intent) {
        this.id = id;
        this.intent = intent;
    }


    public long getId() {
        return id;
    }

    public Intent getIntent() {
        return intent;
    }
}
