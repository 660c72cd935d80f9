/*
 * Defines two click states; the quick-return list view starts its field at NONE.
 */
package com.alsadex.modules.lns.details.UI;

enum ClickState {
    NONE, BEING_CLICKED;
}
