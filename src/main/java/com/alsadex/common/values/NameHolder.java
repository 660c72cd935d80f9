/*
 * Same shape as LabelHolder: one public String that starts null.
 */
package com.alsadex.common.values;

public class NameHolder {
    public String value;
}
