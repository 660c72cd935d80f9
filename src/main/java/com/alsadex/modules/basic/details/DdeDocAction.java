/*
 * Opens the documentation request dialog for one event. run turns the share type into a text label
 * and creates a DdeDocDialog with the module type, event id and exhibit name. It also registers a
 * dismiss listener that notifies the owning activity.
 */
package com.alsadex.modules.basic.details;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.actions.Action;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogDismissListener;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class DdeDocAction implements Action {
    private Context context;
    private String moduleType;
    private long eventId;
    private String meanType;
    private FragmentManager fragmentManager;
    private ShareType shareType;
    private String exhibitName;

    public DdeDocAction(Context context, String moduleType, long eventId,
                        String meanType, ShareType shareType,
                        FragmentManager fragmentManager, String exhibitName) {
        super();
        this.context = context;
        this.moduleType = moduleType;
        this.eventId = eventId;
        this.meanType = meanType;
        this.fragmentManager = fragmentManager;
        this.shareType = shareType;
        this.exhibitName = exhibitName;
    }

    @Override
    public void run() {
        String meantype = "";
        // Each ShareType constant maps to a fixed label. A null shareType makes the switch throw
        // NullPointerException.
        switch (shareType) {
            case TYPE_NFC:
                meantype = "NFC";
                break;
            case TYPE_QRCODE:
                meantype = "QRCODE";
                break;
            case TYPE_SHEET:
                meantype = "SHEET";
                break;
        }
        CustomDialog dialog = DdeDocDialog.newInstance(moduleType,
                eventId, meanType, meantype, exhibitName);
        // The listener casts the dialog's owner activity to GEBasicFragmentActivity, so the dialog
        // must be owned by such an activity.
        dialog.setDismissListener(new DialogDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                ((GEBasicFragmentActivity) dialog.getOwnerActivity()).onDialogDismissed();
            }
        });
        // The tag identifies the dialog within fragmentManager.
        dialog.show(fragmentManager, "ddedocAction");
    }
}
