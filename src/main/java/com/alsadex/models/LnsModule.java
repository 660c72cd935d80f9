/*
 * Module entity that adds a cached answer to whether its linked structure has a table of contents.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsModule extends LnsModuleBase {
    /**
     * Null until hasTableOfContents first runs; nothing shown ever clears it, so a later structure
     * change is not seen.
     */
    private Boolean mTableOfContents;

    public LnsModule() {
    }

    public LnsModule(final String id) {
        super(id);
    }

    public LnsModule(final String id, final String name, final String type, final Long idSettings, final String idStructure) {
        super(id, name, type, idSettings, idStructure);
    }

    public boolean hasTableOfContents() {
        if (mTableOfContents == null) {
            mTableOfContents = getLnsStructure().hasTableOfContents();
        }
        // Treats a null cached value as false.
        return Boolean.TRUE.equals(mTableOfContents);
    }

}
