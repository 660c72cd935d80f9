/*
 * Handles a send request for the report screen. It validates the email field, stores the address
 * under "report_mail" for the next prefill, then configures a SendReportTask from the fragment's
 * current row selections and starts it. It reads MyReportFragment's package fields directly, so it
 * depends on bindAdvertViews and onPendingReady having run. If validation fails, nothing is saved
 * or sent.
 */
package com.alsadex.modules.myvisit.report;

import android.content.SharedPreferences;
import android.view.View;

import com.alsadex.common.ui.views.layouts.VisitReportLinearLayout;
import com.alsadex.repository.VisitManager;
import com.alsadex.models.LnsModule;

class SendClickListener implements View.OnClickListener {
    final MyReportFragment fragment;

    SendClickListener(MyReportFragment frag_) {
        fragment = frag_;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validator.validate()) {
            // store the mail for next time
            SharedPreferences.Editor editor = fragment.preferences.edit();
            editor.putString("report_mail", fragment.emailField.getEditableText().toString());
            // commit writes synchronously, so the address is stored before the upload starts.
            editor.commit();

            // configure and run the report task
            SendReportTask task = new SendReportTask(fragment, (VisitManager) fragment.getDataModel());
            // A null row means the category was not offered, and it is sent as false.
            task.setIncludeExhibitors(fragment.profileRow != null &&
                    ((VisitReportLinearLayout)fragment.profileRow).isChecked());
            task.setIncludeAgenda(fragment.scheduleRow != null &&
                    ((VisitReportLinearLayout) fragment.scheduleRow).isChecked());
            task.setIncludeSpeakers(fragment.sessionRow != null &&
                    ((VisitReportLinearLayout) fragment.sessionRow).isChecked());
            task.setIncludeProducts(fragment.productRow != null &&
                    ((VisitReportLinearLayout) fragment.productRow).isChecked());
            task.setIncludeAudio(fragment.audioRow != null &&
                    ((VisitReportLinearLayout) fragment.audioRow).isChecked());
            task.setIncludeNetworking(fragment.encountersRow != null &&
                    ((VisitReportLinearLayout) fragment.encountersRow).isChecked());
            // lns
            for (View it : fragment.moduleRows) {
                if (((VisitReportLinearLayout)it).isChecked()) {
                    task.addModule((LnsModule)it.getTag());
                }
            }
            // now the email part
            task.setIncludeMail(fragment.mailCheckBox.isChecked());
            task.setEmail(fragment.emailField.getEditableText().toString());

            // No arguments are passed; all input was set through the setters above.
            task.executeTask(new Void[0]);
        }
    }

}
