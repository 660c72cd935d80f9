/*
 * Concrete entity whose three constructors only forward their arguments (id, entity type, category
 * type) to ALnsEntityCategoryBase.
 */
package com.alsadex.models;

public class ALnsEntityCategory extends ALnsEntityCategoryBase {

    public ALnsEntityCategory() {
        super();
    }

    public ALnsEntityCategory(Long id) {
        super(id);
    }

    public ALnsEntityCategory(Long id, String entityType, String categoryType) {
        super(id, entityType, categoryType);
    }

}
