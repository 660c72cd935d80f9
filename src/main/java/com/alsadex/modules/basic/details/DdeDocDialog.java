/*
 * Collects an email address and an optional message to request documentation for an event.
 * newInstance stores the request parameters in the fragment arguments, onCreateDialog restores
 * them into fields, and createView builds the form with a prefilled mail and a validator. The
 * positive button is enabled only while the mail field is non-empty. On confirm the mail is
 * validated, remembered in DocRequestManager and passed with the other values to DdeDocSubmitTask.
 */
package com.alsadex.modules.basic.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.repository.DocRequestManager;
import com.alsadex.repository.EncounterStore;

public class DdeDocDialog extends CustomDialog implements TextWatcher {

    private DialogClickListener cancelListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    private DialogClickListener confirmListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {
            // When validation fails nothing happens, and the dialog stays open.
            if (validator.validate()) {
                DocRequestManager.getInstance().setSavedMail(mailField.getText().toString());
                dialog.dismiss();
                // The arguments follow the order eventId, mail, message, meanType, moduleType,
                // which DdeDocSubmitTask.fetchDdeDoc reads by index. Reordering them breaks its
                // casts.
                new DdeDocSubmitTask((GEBasicFragmentActivity) getActivity(), getActivity().getSupportFragmentManager())
                        .executeTask(
                                eventId,
                                mailField.getText().toString(),
                                messageField.getText().toString(),
                                meanType, moduleType);
            }
        }
    };

    String moduleType;
    String meanType;
    long eventId;
    private String exhibitName;
    EditText mailField;
    EditText messageField;
    com.alsadex.libs.validator.Form validator;

    /**
     * The values travel as fragment arguments under fixed keys that onCreateDialog reads back, so
     * they survive the fragment being recreated.
     */
    public static DdeDocDialog newInstance(String moduleType, long eventId,
                                           String title, String meanType, String exhibitName) {
        final DdeDocDialog dialog = new DdeDocDialog();
        Bundle args = createArguments(2, title, R.drawable.ic_action_book_holo_light, -1, null, true);
        args.putString("key_type_module", moduleType);
        args.putLong("key_id", eventId);
        args.putString("key_type_mean", meanType);
        args.putString("key_exhibname", exhibitName);
        dialog.setSoftInputAdjust(true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons and fields are set before super.onCreateDialog builds the dialog.
        setPositive(getString(R.string.global_validate), confirmListener);
        setNegative(getString(R.string.global_cancel), cancelListener);

        moduleType = getArguments().getString("key_type_module");
        eventId = getArguments().getLong("key_id");
        meanType = getArguments().getString("key_type_mean");
        exhibitName = getArguments().getString("key_exhibname");

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_ddedoc, null);
        mailField = (EditText) view.findViewById(R.id.edittext_ddedoc_mail);
        messageField = (EditText) view.findViewById(R.id.edittext_ddedoc_msg);
        mailField.addTextChangedListener(this);
        // The asterisk appended to the hint marks the mail as required, matching the RequiredRule
        // below.
        mailField.setHint(mailField.getHint() + "*");
        TextView text = (TextView) view.findViewById(R.id.textview_ddedoc_text);
        text.setText(getString(R.string.exh_ddedoc_emailinfo, exhibitName));

        // Prefill with the last used mail, else with the encounter's mail
        String mail = DocRequestManager.getInstance().getSavedMail();
        if (!TextUtils.isEmpty(mail)) {
            mailField.setText(mail);
        } else {
            Encounter encounter = EncounterStore.getInstance().getCurrentEncounter();
            if (encounter != null && !TextUtils.isEmpty(encounter.getMail())) {
                mailField.setText(encounter.getMail());
            }
        }

        // The field must hold a well-formed address and must not be empty. validate is checked
        // only in the confirm listener.
        validator = new com.alsadex.libs.validator.Form();
        com.alsadex.libs.validator.FormField field = new com.alsadex.libs.validator.FormField(mailField);
        field.addRule(new com.alsadex.libs.validator.rules.EmailRule(getActivity()));
        field.addRule(new com.alsadex.libs.validator.rules.RequiredRule(getActivity()));
        validator.addField(field);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The positive button may not exist before the dialog is shown, so its state is set again
        // here to reflect any prefilled mail.
        onPositiveClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of the mail field re-evaluates the positive button.
        onPositiveClick();
    }

    // Enables the positive button only while a mail address is entered
    private void onPositiveClick() {
        // Failures while fetching the button are swallowed and leave the button unchanged. One
        // such failure is getDialog not returning an AlertDialog.
        Button positive = null;
        try {
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            }
        } catch (Exception e) {
            positive = null;
        }
        if (positive != null) {
            positive.setEnabled(!TextUtils.isEmpty(mailField.getText()));
        }
    }
}
