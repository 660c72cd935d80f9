package com.alsadex.modules.lns.details.adapters;

/**
 * Gives the label shown for one tagged id of a module ("" when the id is unknown).
 */
interface TaggableResolver {

    String resolve(String id);
}
