/*
 * Holds one public String that stays null until assigned; it declares no constructor.
 */
package com.alsadex.common.values;

public class LabelHolder {
    public String value;
}
