/*
 * One public String, given its starting value by the constructor.
 */
package com.alsadex.common.values;

public class StringHolder {
    public String value;


    public StringHolder(String value) {
        this.value = value;
    }
}
