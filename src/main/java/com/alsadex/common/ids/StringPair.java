/*
 * Two public mutable strings; equals is not overridden, so comparison is by identity.
 */
package com.alsadex.common.ids;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
