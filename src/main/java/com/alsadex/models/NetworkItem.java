/*
 * Concrete NetworkItemBase entity with an id, a type and a name. Its constructors forward to the
 * base, and unknown JSON properties are skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkItem extends NetworkItemBase {

    public NetworkItem() {
    }

    public NetworkItem(Long id) {
        super(id);
    }

    public NetworkItem(Long id, String type, String name) {
        super(id, type, name);
    }

}
