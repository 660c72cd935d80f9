package com.alsadex.modules;

import android.app.Dialog;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.update.UpdateManager;

/**
 * Stop-reminding action. It clears the upnet error for the current event, then closes the dialog.
 */
final class Dialogs$2 implements DialogClickListener {
    @Override
    public void onClick(Dialog dialog) {
        UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).clearUpnetError();
        dialog.dismiss();
    }
}
