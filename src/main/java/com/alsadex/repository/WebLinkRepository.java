/*
 * Supplies the configured web link for the current event, read once from preferences under a key
 * built from the event id. The value stays fixed for the life of the shared instance; a later
 * preference change is seen only after clearInstance lets getInstance build a new one.
 */
package com.alsadex.repository;

import com.alsadex.Application;

public class WebLinkRepository extends ModuleProvider {

    private static volatile WebLinkRepository instance = null;

    public static WebLinkRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (WebLinkRepository.class) {
                if (needsNewInstance(instance)) {
                    instance = new WebLinkRepository();
                }
            }
        }

        return instance;
    }

    private String link;

    protected WebLinkRepository() {
        // An empty string is stored when the preference is missing, so getLink never returns null
        // from this default.
        link = Application.getInstance().getPrefs().getString("weblink_" + Application.getInstance().getCurrentEventId(), "");
    }

    public static String getTypeName() {
        return "weblink";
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
