/*
 * Builds the visit report screen. It shows a checkable row for each kind of visit data on offer,
 * an email field that must be non-empty and well-formed, and an optional legal and mail section.
 * bindAdvertViews finds the views and wires the validator and the send listener. onPendingReady
 * then fills the row container from VisitManager, EncounterStore and LnsRepository and prefills
 * the email. The row fields, moduleRows, validator and preferences are package-visible because
 * SendClickListener reads them, so both methods must have run before a send is triggered.
 */
package com.alsadex.modules.myvisit.report;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.libs.validator.Form;
import com.alsadex.libs.validator.FormField;
import com.alsadex.libs.validator.rules.EmailRule;
import com.alsadex.libs.validator.rules.RequiredRule;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.VisitManager;

import java.util.ArrayList;
import java.util.List;

public class MyReportFragment extends GEBasicFragment {

    /**
     * Each row is assigned only when its category is offered; SendClickListener treats a null row
     * as not selected.
     */
    View profileRow;
    View scheduleRow;
    View sessionRow;
    View productRow;
    View encountersRow;
    View audioRow;

    /**
     * One row per LNS module, in repository order; each row's tag is its LnsModule.
     */
    List<View> moduleRows;

    EditText emailField;
    CheckBox mailCheckBox;

    private LinearLayout dataSection;
    private LinearLayout legalSection;
    private TextView cnilText;
    private ViewGroup buttonsContainer;

    /**
     * Shared by the validate button and the send menu item; the menu path calls it with a null
     * view.
     */
    private View.OnClickListener sendListener = new SendClickListener(this);

    /**
     * Checks only emailField, with the required and email-format rules.
     */
    Form validator;
    /**
     * Assigned in onPendingReady; SendClickListener saves the validated address under
     * "report_mail" here.
     */
    SharedPreferences preferences;

    @Override
    public DefaultTheme createThemeHelper() {
        // The theme helper is the visit theme singleton, obtained through fadeInContent.
        return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        // onPendingReady casts getDataModel() to VisitManager, which relies on this returning the
        // VisitManager singleton.
        return getVisitState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_myvisit_report;
    }

    @Override
    protected void bindAdvertViews(View v) {
        super.bindAdvertViews(v);

        buttonsContainer = (ViewGroup) v.findViewById(R.id.container_visit_report_buttons);
        emailField = (EditText) v.findViewById(R.id.email);
        dataSection = (LinearLayout) v.findViewById(R.id.section_data);
        legalSection = (LinearLayout) v.findViewById(R.id.legal_mention);
        mailCheckBox = (CheckBox) v.findViewById(R.id.mail_box);
        cnilText = (TextView) v.findViewById(R.id.cnil_text);

        v.findViewById(R.id.button_validate).setOnClickListener(sendListener);

        // Le champ email doit etre non vide et au bon format
        FormField formValidator = new FormField(emailField);
        formValidator.addRule(new RequiredRule(getActivity()));
        formValidator.addRule(new EmailRule(getActivity()));
        
        // Adds an asterisk to the hint to mark the field required, matching the RequiredRule.
        emailField.setHint(emailField.getHint() + "*");

        validator = new Form();
        validator.addField(formValidator);
    }

    private View createCheckableRow() {
        // Passing the container without attaching lets the caller add the row itself.
        // SendClickListener casts every row to VisitReportLinearLayout, so this layout's root must
        // be one.
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.include_checkable_linearlayout, buttonsContainer, false);
    }

    @Override
    protected void onPendingReady(Object model) {
        super.onPendingReady(model);

        // Cleared first so that a repeated call does not duplicate rows.
        buttonsContainer.removeAllViews();
        VisitManager state = (VisitManager) getDataModel();
        if (state.hasExhibitorButton()) {
            profileRow = createCheckableRow();
            ((TextView)profileRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    ConfigHolder.getInstance().getButtonTitle());
            buttonsContainer.addView(profileRow);
        }
        if (state.hasSpeakerButton()) {
            sessionRow = createCheckableRow();
            ((TextView)sessionRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    SpeakerButton.getInstance().getButtonTitle());
            buttonsContainer.addView(sessionRow);
        }
        if (state.hasSchedulerButton()) {
            scheduleRow = createCheckableRow();
            ((TextView)scheduleRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    SchedulerButton.getInstance().getButtonTitle());
            buttonsContainer.addView(scheduleRow);
        }
        if (state.hasProductButton()) {
            productRow = createCheckableRow();
            ((TextView)productRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    ProductButton.getInstance().getButtonTitle());
            buttonsContainer.addView(productRow);
        }
        // The networking row appears only when at least one encounter is stored.
        if (EncounterStore.getInstance().countEncounters()>0) {
            encountersRow = createCheckableRow();
            ((TextView)encountersRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    getString(R.string.visit_encounters));
            buttonsContainer.addView(encountersRow);
        }

        // at last: the lns
        moduleRows = new ArrayList<View>();
        LnsRepository repo = new LnsRepository();
        for (LnsModule lns : repo.getAllModules()) {
            View module = createCheckableRow();
            ((TextView)module.findViewById(R.id.checkable_linearlayout_text)).setText(
                    lns.getName());
            buttonsContainer.addView(module);
            moduleRows.add(module);
            module.setTag(lns);
        }

        // now render the audio checkbox if any item is present
        if (buttonsContainer.getChildCount() > 0) {
            dataSection.setVisibility(View.VISIBLE);

            audioRow = createCheckableRow();
            ((TextView)audioRow.findViewById(R.id.checkable_linearlayout_text)).setText(
                    R.string.visit_report_audio);
            buttonsContainer.addView(audioRow);
        }
        else {
            dataSection.setVisibility(View.GONE);
        }

        if (state.isMailButtonEnabled()) {
            legalSection.setVisibility(View.VISIBLE);
            cnilText.setText(state.getCnilText());
            // Inside this branch the flag is true, so the box always starts checked. When the
            // section is hidden, the box keeps its layout default but is still read on send.
            mailCheckBox.setChecked(state.isMailButtonEnabled());
            mailCheckBox.setText(state.getMailText());
        }
        else {
            legalSection.setVisibility(View.GONE);
        }

        preferences = Application.getInstance().getPrefs();
        // A previously saved address wins; otherwise the current encounter's mail is used; with
        // neither, the field is set with null text.
        String report_mail = preferences.getString("report_mail", null);
        // fall back to the current encounter's mail
        if (report_mail == null) {
            Encounter ctx = EncounterStore.getInstance().getCurrentEncounter();
            if (ctx != null) {
                report_mail = ctx.getMail();
            }
        }
        emailField.setText(report_mail);
    }

    public VisitTheme fadeInContent() {
        return VisitTheme.getVisitInstance();
    }

    public VisitManager getVisitState() {
        return VisitManager.getInstance();
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected void onFragmentAttached() {
        // Records a page view for the report screen when the fragment attaches.
        XitiTracker.getInstance(getActivity()).trackPage("2", "Rapport");
    }

   @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a send action that is always shown in the action bar. The icon is picked through
        // the hosting activity, which must be a GEBaseActivity.
        menu.add(Menu.NONE, R.id.menu_send, Menu.NONE, getString(R.string.menu_action_send_report))
        .setIcon(((GEBaseActivity) getActivity()).pickByTheme(
                R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // The send item is consumed here; any other item's result comes from the superclass.
      boolean stop = true;
      switch (item.getItemId()) {
      case R.id.menu_send:
          sendListener.onClick(null);
          break;
      default:
          stop = super.onOptionsItemSelected(item);
      }

      return stop;
    }


}
