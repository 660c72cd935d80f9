package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

/**
 * Told when a dialog is dismissed or cancelled.
 */
public interface DialogDismissListener {

	public void onDismiss(Dialog dialog);
}
