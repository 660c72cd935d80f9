package com.alsadex.libs.d.a.a.a.a.a.a.b;

import android.content.Context;
import android.text.TextUtils;

/**
 * Required field rule: the text must hold more than blanks.
 */
public class b_2 extends Rule {

    public b_2(Context context) {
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
