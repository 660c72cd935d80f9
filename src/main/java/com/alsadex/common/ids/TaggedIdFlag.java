/*
 * Immutable record of a long id, an enabled flag and a String label, each set once by the
 * constructor and read through getters.
 */
package com.alsadex.common.ids;

public class TaggedIdFlag {

    private long id;
    private boolean enabled;
    private String label;

    public TaggedIdFlag(long id, boolean enabled, String label) {
        this.id = id;
        this.enabled = enabled;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getId() {
        return id;
    }
}
