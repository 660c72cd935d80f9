/*
 * Checks a Form holding one e-mail field that carries an e-mail rule and a required rule, and
 * which rule's message ends up on the EditText for each input.
 */
package com.alsadex.libs.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.alsadex.libs.validator.rules.EmailRule;
import com.alsadex.libs.validator.rules.RequiredRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidationTest {

    @Test
    public void mailFieldMustBeFilledAndWellFormed() {
        // built as DdeDocDialog does: e-mail rule, then required rule
        Context context = RuntimeEnvironment.getApplication();
        EditText mail = new EditText(context);
        FormField field = new FormField(mail);
        field.addRule(new EmailRule(context));
        field.addRule(new RequiredRule(context));
        Form form = new Form();
        form.addField(field);

        // Spaces alone fail, and the message shown is the required rule's.
        mail.setText("  ");
        assertFalse(form.validate());
        assertEquals("This field is required", mail.getError().toString());

        // A missing domain passes the required check but fails the e-mail rule.
        mail.setText("john.doe@");
        assertFalse(form.validate());
        assertEquals("Invalid e-mail address", mail.getError().toString());

        mail.setText("john.doe@example.com");
        assertTrue(form.validate());
        // A passing validation clears the error left by the previous run.
        assertNull(mail.getError());
    }
}
