/*
 * Immutable pairing of a long id with an enabled flag, both set only by the constructor.
 */
package com.alsadex.common.ids;

public class IdFlag {

    private long id;
    private boolean enabled;

    public IdFlag(long id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }


    public long getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
