/*
 * Structure entity that adds a check for a table-of-contents action on top of LnsStructureBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsStructure extends LnsStructureBase {

    private Boolean mTableOfContents;

    public LnsStructure() {
    }

    public LnsStructure(String id) {
        super(id);
    }

    public LnsStructure(String id, String idModule) {
        super(id, idModule);
    }

    public boolean hasTableOfContents() {
        // Only a positive answer is cached: when no action has type toc, mTableOfContents stays
        // null and every call scans the action list again. Loading that list needs an attached
        // session unless the list was already fetched.
        if (mTableOfContents == null) {
            List<LnsAction> lnsActionList = getLnsActionList();
            if (lnsActionList != null) {
                for (LnsAction action : lnsActionList) {
                    String type = action.getType();
                    if ("toc".equals(type)) {
                        mTableOfContents = true;
                        break;
                    }
                }
            }
        }

        return Boolean.TRUE.equals(mTableOfContents);
    }
}
