/*
 * Concrete category type that adds no state or logic of its own, only constructors passing their
 * arguments straight to LnsCategoryBase, which holds the fields, relations and DAO calls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsCategory extends LnsCategoryBase {

    public LnsCategory() {
        super();
    }

    public LnsCategory(String id) {
        super(id);
    }

    public LnsCategory(String id, String name, String icon, Integer color, Integer prio, Integer count, Long defaultSortId, String idModule, String idCategoryParent, String idFieldDescription) {
        super(id, name, icon, color, prio, count, defaultSortId, idModule, idCategoryParent, idFieldDescription);
    }

}
