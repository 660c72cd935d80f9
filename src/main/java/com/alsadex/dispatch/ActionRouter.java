/*
 * Routes a target object to a handler picked by module name. When tryActions is set, route first
 * tries a created AbstractAction, then falls back to a router from a fixed registry. Subclasses
 * convert the raw object to their own type and decide in accept whether to take it.
 */
package com.alsadex.dispatch;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ActionRouter<T> {
	protected abstract T convert(final Object object);
	public abstract boolean accept(final T item);
	public final boolean dispatch(final Object item) {
		return accept(convert(item));
	}
	
	/**
	 * Read-only map from module name to router factory. Only "url" is registered, so any other
	 * name yields no router.
	 */
	private static final Map<String, ActionFactory> registry = Collections.unmodifiableMap(new HashMap<String, ActionFactory>() {{
			put("url", new ActionFactory() {
					@Override
					public ActionRouter create(Context context) {
						return new UrlAction(context);
					}
				});
		}});
	
	public static boolean route(final Context context, final long eventId, final String module, final Object target, final boolean tryActions) {
		final boolean dispatched;
		
		// registered actions are only tried first when asked for
		if(tryActions) {
			final AbstractAction action = ActionFactory2.createAction(context, module, eventId);
			final boolean actionDispatched;
			if(action != null) {
				actionDispatched = action.dispatch(target);
			} else {
				actionDispatched = false;
			}
			dispatched = actionDispatched;
		} else {
			dispatched = false;
		}
		
		if(dispatched) {
			return true;
		} else {
			final ActionFactory factory = registry.get(module);
			final ActionRouter router;
			if(factory == null) {
				router = null;
			} else {
				router = factory.create(context);
			}
			// No factory for the module means the target is reported as not dispatched.
			return router == null ? false : router.dispatch(target);
		}
	}
}
