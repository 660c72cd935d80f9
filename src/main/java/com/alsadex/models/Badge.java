/*
 * Concrete Badge entity that BadgeBase's delete, update and refresh cast to; unknown JSON keys are
 * ignored and each constructor forwards to BadgeBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge extends BadgeBase {

    public Badge() {
    }

    public Badge(Long id) {
        super(id);
    }

    public Badge(Long id, Long evt_id, String type, String codetype, String url, String method, String input, String params) {
        super(id, evt_id, type, codetype, url, method, input, params);
    }

}
