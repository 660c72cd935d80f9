/*
 * Concrete PartnerBase entity. Its constructors forward the id, evt_id and contact fields to the
 * base, and Jackson skips unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner extends PartnerBase {

    public Partner() {
    }

    public Partner(Long id) {
        super(id);
    }

    public Partner(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        super(id, evt_id, name, icon, desc, tel, mail, web);
    }

}
