/*
 * A single-method callback that AnnotationActionModeCallback invokes when its action mode ends.
 */
package com.alsadex.modules.lns.details.actionmode;

public interface Dismissible {
    void dismiss();
}
