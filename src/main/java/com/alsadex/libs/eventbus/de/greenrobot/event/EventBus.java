package com.alsadex.libs.eventbus.de.greenrobot.event;

/**
 * The application's event bus: greenrobot's EventBus 2 (subscribers declare onEvent... methods),
 * with the short names the code also calls: a() = getDefault(), a(Object) = register(Object),
 * b(Object) = unregister(Object), c(Object) = post(Object).
 */
public class EventBus extends de.greenrobot.event.EventBus {

	private static volatile EventBus defaultInstance;

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}

	public static EventBus a() {
		return getDefault();
	}

	public void a(Object subscriber) {
		register(subscriber);
	}

	public void b(Object subscriber) {
		unregister(subscriber);
	}

	public void c(Object event) {
		post(event);
	}
}
