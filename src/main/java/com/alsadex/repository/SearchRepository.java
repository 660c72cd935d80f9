/*
 * Holds the search module's registration: a lazily created shared instance whose module key is
 * "search", dropped by clearInstance; it adds no queries of its own.
 */
package com.alsadex.repository;

public class SearchRepository extends ModuleProvider {

    private static volatile SearchRepository  instance = null;

    public static SearchRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (SearchRepository.class) {
                if (needsNewInstance(instance)) {
                    instance = new SearchRepository();
                }
            }
        }

        return instance;
    }

    protected SearchRepository() {

    }

    public static String getTypeName() {
        return "search";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    public static void clearInstance() {
        instance = null;
    }

}
