/*
 * Supplies the current event's www link, read from preferences once when the shared instance is
 * built, so the value changes only after clearInstance forces a new instance. An event with no
 * stored value gets an empty string.
 */
package com.alsadex.repository;

import com.alsadex.Application;

public class WwwLinkRepository extends ModuleProvider {

    private static volatile WwwLinkRepository instance = null;

    public static WwwLinkRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (WwwLinkRepository.class) {
                if (needsNewInstance(instance)) {
                    instance = new WwwLinkRepository();
                }
            }
        }

        return instance;
    }

    private String link;

    protected WwwLinkRepository() {
        // The key is the prefix plus the current event id, so each event keeps its own link.
        link = Application.getInstance().getPrefs().getString("wwwlink_" + Application.getInstance().getCurrentEventId(), "");
    }

    public static String getTypeName() {
        return "wwwlink";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    public String getLink() {
        return link;
    }

    public static void clearInstance() {
        instance = null;
    }

}
