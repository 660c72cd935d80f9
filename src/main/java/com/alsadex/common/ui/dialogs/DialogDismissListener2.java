/*
 * Single-method callback that hands the affected Dialog to its implementer, the same shape as
 * DialogConfirmListener.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface DialogDismissListener2 {
	
	public void onDialogAction(Dialog dialog);
}
