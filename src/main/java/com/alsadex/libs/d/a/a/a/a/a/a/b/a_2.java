package com.alsadex.libs.d.a.a.a.a.a.a.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * E-mail address rule. A blank text passes: requiring a value is b_2's job.
 */
public class a_2 extends Rule {

    public a_2(Context context) {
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
