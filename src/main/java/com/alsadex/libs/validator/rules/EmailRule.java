package com.alsadex.libs.validator.rules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * E-mail address rule. A blank text passes: requiring a value is RequiredRule's job.
 */
public class EmailRule extends Rule {

    public EmailRule(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0 || Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }

    @Override
    public String getMessage() {
        return "Invalid e-mail address";
    }
}
