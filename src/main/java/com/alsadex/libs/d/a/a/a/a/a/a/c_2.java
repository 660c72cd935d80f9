package com.alsadex.libs.d.a.a.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: the fields to check together.
 */
public class c_2 {

    private final List<d> fields = new ArrayList<d>();

    /**
     * Adds a field.
     */
    public void a(d field) {
        fields.add(field);
    }

    /**
     * Checks every field, so each shows its own error, and tells whether all are valid.
     */
    public boolean a() {
        boolean valid = true;
        for (d field : fields) {
            valid &= field.validate();
        }
        return valid;
    }
}
