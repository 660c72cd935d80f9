/*
 * Settings entity that adds string constants naming the social action types a setting can refer
 * to.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSettings extends LnsSettingsBase {

    /**
     * These are the literal strings compared against setting types; photo uses "img" rather than
     * its constant name.
     */
    public static final String SOCIAL_TYPE_TEXT           = "text";
    public static final String SOCIAL_TYPE_PHOTO          = "img";
    public static final String SOCIAL_TYPE_LIKE           = "like";
    public static final String SOCIAL_TYPE_CHECKIN        = "checkin";
    public static final String SOCIAL_TYPE_SHARE          = "share";
    public static final String SOCIAL_TYPE_COMMENT_LIKE   = "commentLike";
    public static final String SOCIAL_TYPE_COMMENT_REPORT = "commentReport";

    public LnsSettings() {
    }

    public LnsSettings(Long id) {
        super(id);
    }

    /**
     * Passes all six values to the base constructor in this order, so argument order must match
     * the base signature.
     */
    public LnsSettings(final Long id, final String type, final Boolean enabled, final String label, final String value, final Boolean show) {
        super(id, type, enabled, label, value, show);
    }

}
