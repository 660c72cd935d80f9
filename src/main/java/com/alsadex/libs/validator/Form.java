package com.alsadex.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: the fields to check together.
 */
public class Form {

    private final List<FormField> fields = new ArrayList<FormField>();

    /**
     * Adds a field.
     */
    public void addField(FormField field) {
        fields.add(field);
    }

    /**
     * Checks every field, so each shows its own error, and tells whether all are valid.
     */
    public boolean validate() {
        boolean valid = true;
        for (FormField field : fields) {
            valid &= field.validate();
        }
        return valid;
    }
}
