package com.alsadex.update;

import com.alsadex.Application;

/**
 * Base of the event-scoped singletons. Each instance keeps the id of the event that was current
 * when it was built; getInstance() of a subclass builds a new one once the current event differs.
 */
public abstract class BaseProvider {

    private final long eventId;

    protected BaseProvider() {
        eventId = Application.getInstance().getCurrentEventId();
    }

    /**
     * The event id this instance was built for.
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * Loads the instance's data; subclasses that read rows override it.
     */
    public void initialize() {
    }

    /**
     * True when there is no instance or the instance belongs to another event than the current one.
     */
    protected static boolean needsNewInstance(BaseProvider provider) {
        return provider == null || provider.getEventId() != Application.getInstance().getCurrentEventId();
    }

    /**
     * Same rule as needsNewInstance.
     */
    protected static boolean needsInstance(BaseProvider provider) {
        return needsNewInstance(provider);
    }

    /**
     * True only when there is no instance; the event is not compared.
     */
    protected static boolean isNull(BaseProvider provider) {
        return provider == null;
    }

    /**
     * The base keeps no instance; each singleton hides this with one that clears its own.
     */
    public static void resetInstance() {
    }
}
