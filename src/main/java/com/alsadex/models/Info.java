/*
 * Concrete Info entity that adds nothing: each constructor passes its arguments unchanged to
 * InfoBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Info extends InfoBase {

    public Info() {
    }

    public Info(Long id) {
        super(id);
    }

    public Info(Long id, Long evt_id, String desc, String descname, String access, String accessname, String partnersname) {
        super(id, evt_id, desc, descname, access, accessname, partnersname);
    }

}
