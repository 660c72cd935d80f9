package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

/**
 * Action of a CustomDialog button. The dialog stays open unless the action dismisses it.
 */
public interface DialogClickListener {

	public void onClick(Dialog dialog);
}
