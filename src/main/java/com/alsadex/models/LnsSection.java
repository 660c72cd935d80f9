/*
 * Section entity whose text form is its name and which can give a short uppercase label from that
 * name.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSection extends LnsSectionBase {

    public LnsSection() {
    }

    public LnsSection(final Long id) {
        super(id);
    }

    public LnsSection(final Long id, final Integer prio, final Integer columns, final String name, final String idStructure) {
        super(id, prio, columns, name, idStructure);
    }

    @Override
    public String toString() {
        // Returns null when no name is set.
        return getName();
    }

    public String getAbbreviationName() {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Takes at most the first three characters, for example "Garden" gives "GAR" and "ab"
        // gives "AB"; uppercasing uses the default locale.
        return name.substring(0, Math.min(3, name.length())).toUpperCase();
    }

}
