package com.alsadex.libs.validator.rules;

import android.content.Context;
import android.text.TextUtils;

/**
 * Required field rule: the text must hold more than blanks.
 */
public class RequiredRule extends Rule {

    public RequiredRule(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(CharSequence text) {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    @Override
    public String getMessage() {
        return "This field is required";
    }
}
