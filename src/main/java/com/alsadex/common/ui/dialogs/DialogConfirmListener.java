/*
 * Single-method callback that receives the Dialog on which an action fired.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface DialogConfirmListener {

	public void onDialogAction(Dialog dialog);
}
