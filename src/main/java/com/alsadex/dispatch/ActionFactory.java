/*
 * Creates an ActionRouter bound to a given Context and serves as the value type of the router
 * registry.
 */
package com.alsadex.dispatch;

import android.content.Context;

interface ActionFactory {

	ActionRouter create(Context context);

}
