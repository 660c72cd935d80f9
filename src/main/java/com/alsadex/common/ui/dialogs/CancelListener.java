package com.alsadex.common.ui.dialogs;

/**
 * Told when the user cancels a dialog (back key).
 */
public interface CancelListener {

	public void onCancel();
}
