/*
 * Builds the app's two non-cancelable dialogs. One is a plain message dialog whose buttons either
 * just dismiss it or also clear the update manager's stored network error for the current event.
 * The other reports an available update, merging up to two update messages with their combined
 * download size. Button behaviour for the message dialog comes from the two small listener classes
 * at the bottom.
 */
package com.alsadex.modules;

import android.app.Dialog;
import android.text.format.Formatter;

import com.alsadex.Application;
import com.alsadex.common.ids.UpdateBatch;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.meditalger.R;
import com.alsadex.update.UpdateManager;

public class Dialogs {

    public static CustomDialog createMessageDialog(String title, String message) {
        CustomDialog dialog = CustomDialog.newTextInstance(title, message);
        dialog.setPositiveText(Application.getInstance().getString(R.string.global_ok));
        dialog.setPositiveAction(new DismissAction());
        dialog.setNegativeText(Application.getInstance().getString(R.string.global_ok_stop_remind_me));
        dialog.setNegativeAction(new StopRemindingAction());
        // Without a cancel action, the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Only slots 0 and 1 of the batch's messages are read, so the array must hold at least two
     * entries; null slots are skipped. Each size string must parse as a float or parseFloat
     * throws. This method attaches no button actions.
     */
    public static CustomDialog createUpdateDialog(UpdateBatch u) {
        UpdateMessage[] msg = u.messages;
        float upnetSize = 0;
        String updateMessage = "";
        if (msg[0] != null) {
            upnetSize += Float.parseFloat(msg[0].getSize());
            updateMessage += msg[0].getMessage();
        }
        if (msg[1] != null) {
            upnetSize += Float.parseFloat(msg[1].getSize());
            updateMessage += (updateMessage.length() > 0 ? "\n" : "") + msg[1].getMessage();
        }

        // Sizes are treated as kilobytes and turned into bytes before formatting; for example,
        // "1.5" plus "2.5" gives 4.0, which becomes 4096 bytes and a short string of about 4 KB.
        String totalSize = Formatter.formatShortFileSize(Application.getInstance(),(long) (upnetSize * 1024L));
        final String message = updateMessage + "\n" + Application.getInstance().getString(R.string.upd_size) + totalSize;
        CustomDialog dialog = CustomDialog.newTextInstance(Application.getInstance().getString(R.string.upd_available), message);
        dialog.setNegativeText(Application.getInstance().getString(R.string.upd_refuse));
        dialog.setPositiveText(Application.getInstance().getString(R.string.upd_accept));
        dialog.setCancelable(false);
        return dialog;
    }

    static final class DismissAction implements DialogClickListener {
        @Override
        public void onClick(Dialog dialog) {
            dialog.dismiss();
        }
    }

    static final class StopRemindingAction implements DialogClickListener {
        @Override
        public void onClick(Dialog dialog) {
            UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).clearUpnetError();
            dialog.dismiss();
        }
    }
}
