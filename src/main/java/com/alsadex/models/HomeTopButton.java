/*
 * Concrete home top button entity with no state of its own; each constructor only forwards to
 * HomeTopButtonBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTopButton extends HomeTopButtonBase {

    public HomeTopButton() {
    }

    public HomeTopButton(Long id) {
        super(id);
    }

    /**
     * The Integer colour goes straight into colorFilter, and colorFilterString stays null.
     */
    public HomeTopButton(Long id, Long evt_id, String title, String module, String moduleId, Integer colorFilter) {
        super(id, evt_id, title, module, moduleId, colorFilter);
    }

}
