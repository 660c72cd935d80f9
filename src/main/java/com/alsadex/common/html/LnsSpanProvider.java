package com.alsadex.common.html;

import android.text.Editable;
import android.text.Html;

import com.alsadex.logging.core.Logger;
import com.alsadex.models.LnsField;

import org.xml.sax.XMLReader;

/**
 * Handles the tags of an LNS field's HTML that Html does not know: list items (on systems whose
 * Html has no lists) get a bullet on their own line; other unknown tags are logged and their text
 * kept.
 */
public class LnsSpanProvider implements Html.TagHandler {

    private final LnsField field;

    public LnsSpanProvider(LnsField field) {
        this.field = field;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                startLine(output);
                output.append("\u2022 ");
            }
        } else if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            startLine(output);
        } else if (opening) {
            Logger.warn("Unsupported tag <%s> in field %s", tag, field == null ? null : field.getId());
        }
    }

    private static void startLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
