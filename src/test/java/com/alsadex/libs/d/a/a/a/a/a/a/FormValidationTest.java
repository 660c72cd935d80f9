package com.alsadex.libs.d.a.a.a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.alsadex.libs.d.a.a.a.a.a.a.b.a_2;
import com.alsadex.libs.d.a.a.a.a.a.a.b.b_2;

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
        d field = new d(mail);
        field.a(new a_2(context));
        field.a(new b_2(context));
        c_2 form = new c_2();
        form.a(field);

        mail.setText("  ");
        assertFalse(form.a());
        assertEquals("This field is required", mail.getError().toString());

        mail.setText("john.doe@");
        assertFalse(form.a());
        assertEquals("Invalid e-mail address", mail.getError().toString());

        mail.setText("john.doe@example.com");
        assertTrue(form.a());
        assertNull(mail.getError());
    }
}
