package com.alsadex.libs.validator;

import android.widget.EditText;

import com.alsadex.libs.validator.rules.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * One form field with its rules, checked in the order they were added.
 */
public class FormField {

    private final EditText field;
    private final List<Rule> rules = new ArrayList<Rule>();

    public FormField(EditText field) {
        this.field = field;
    }

    /**
     * Adds a rule.
     */
    public void addRule(Rule rule) {
        rules.add(rule);
    }

    /**
     * Checks the rules; the first failing one puts its message as the field's error, and when all
     * pass the error is cleared.
     */
    public boolean validate() {
        CharSequence text = field.getText();
        for (Rule rule : rules) {
            if (!rule.isValid(text)) {
                field.setError(rule.getMessage());
                return false;
            }
        }
        field.setError(null);
        return true;
    }
}
