/*
 * Callback type that builds a new action for a context and an event id.
 */
package com.alsadex.dispatch;

import android.content.Context;

interface ActionCreator {
    AbstractAction create(Context context, long eventId);
}
