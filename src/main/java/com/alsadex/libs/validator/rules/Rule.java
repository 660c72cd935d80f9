package com.alsadex.libs.validator.rules;

import android.content.Context;

/**
 * A check on the text of a form field, with the message shown on the field when it fails.
 */
public abstract class Rule {

    protected final Context context;

    protected Rule(Context context) {
        this.context = context;
    }

    public abstract boolean isValid(CharSequence text);

    public abstract String getMessage();
}
