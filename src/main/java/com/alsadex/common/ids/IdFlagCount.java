/*
 * Mutable record of a long id, an enabled flag and an int count. Unlike IdFlag, each field has a
 * setter, so an instance can be updated in place after it is built.
 */
package com.alsadex.common.ids;

public class IdFlagCount {

    public IdFlagCount(long id, boolean enabled, int count) {
        this.id = id;
        this.enabled = enabled;
        this.count = count;
    }

    private long id;
    private boolean enabled;
    private int count;

    public long getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setCount(int count) { this.count = count; }

}
