package com.alsadex.libs.actions;

/**
 * Told which item was chosen in an ActionSource.
 */
public interface ActionListener {

    /**
     * @param index position of the item in the source
     * @param id the item's id
     */
    void onActionSelected(ActionSource source, int index, int id);
}
