package com.alsadex.modules;

import android.app.Dialog;

import com.alsadex.common.ui.dialogs.DialogClickListener;

/**
 * Positive action of the message dialog. It closes the dialog and does nothing else.
 */
final class Dialogs$1 implements DialogClickListener {
    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
    }
}
