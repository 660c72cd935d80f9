/*
 * Builds the agenda login form from the provider's forms and sends it. clearModel returns
 * MyAgendaProvider's forms, and onPendingReady casts the data it gets to that list and rebuilds
 * one EditText per form, in form order. onClick reads those fields back as {fieldId, value} rows
 * and hands them to MyAgendaLoginTask. When the task reports success, onAgendaSynchronised pops
 * this fragment and adds the one MyAgendaFragmentFactory creates. The fields list is the state
 * shared between building the form and sending it.
 */
package com.alsadex.modules.myagenda.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.buttons.AgendaTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.MyAgendaFragmentFactory;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.MyAgendaProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown while no agenda group is stored: the agenda's help text and one field per MyAgendaForm
 * row. Validating sends the values to the agenda driver; once groups come back, this screen is
 * replaced by the one MyAgendaFragmentFactory picks.
 */
public class MyAgendaLoginFragment extends GEBasicFragment implements View.OnClickListener {

	private TextView helpView;
	private LinearLayout formLayout;
	private Button validateButton;
	/**
	 * In form order; onPendingReady rebuilds it and onClick reads it.
	 */
	private List<EditText> fields = new ArrayList<EditText>();

	@Override
	public DefaultTheme createThemeHelper() {
		return AgendaTheme.getAgendaInstance();
	}

	@Override
	public ModuleProvider createDataModel() {
		return MyAgendaProvider.getInstance();
	}

	@Override
	protected void bindAdvertViews(View rootView) {
		super.bindAdvertViews(rootView);
		helpView = (TextView) rootView.findViewById(R.id.textView_myagenda_login_help);
		formLayout = (LinearLayout) rootView.findViewById(R.id.form_container);
		validateButton = (Button) rootView.findViewById(R.id.button_validate);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		validateButton.setOnClickListener(this);
	}

	@Override
	protected Object clearModel() {
		super.clearModel();
		// The forms returned here are the data onPendingReady casts to a list of MyAgendaForm.
		return MyAgendaProvider.getInstance().getForms();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPendingReady(Object data) {
		super.onPendingReady(data);

		String help = MyAgendaProvider.getInstance().getHelpText();
		helpView.setText(help);
		// A null or empty help text hides the view.
		helpView.setVisibility(TextUtils.isEmpty(help) ? View.GONE : View.VISIBLE);

		// One field per form row, tagged with the field id it is sent under.
		formLayout.removeAllViews();
		// Views and list are cleared together, so a second onPendingReady does not add the fields
		// twice or send stale ones.
		fields.clear();
		for (MyAgendaForm form : (List<MyAgendaForm>) data) {
			EditText field = new EditText(getActivity());
			field.setHint(form.getName());
			// onClick casts this tag back to String, so the field id has to be a String.
			field.setTag(form.getFieldId());
			field.setSingleLine(true);
			// getSecure is a Boolean, and null counts as not secure.
			if (form.getSecure() != null && form.getSecure()) {
				field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			formLayout.addView(field);
			fields.add(field);
		}
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	protected boolean usesImageBackground() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_myagenda_login_fragment;
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		// One row per field: with two fields tagged "a" and "b", values is {{"a", text of a},
		// {"b", text of b}}; no field gives an empty array.
		String[][] values = new String[fields.size()][];
		for (int i = 0; i < fields.size(); i++) {
			values[i] = new String[] {(String) fields.get(i).getTag(), fields.get(i).getText().toString()};
		}
		// The task sends the rows off the UI thread and calls onAgendaSynchronised on success.
		new MyAgendaLoginTask(this).executeTask(values);
	}

	/**
	 * Called by MyAgendaLoginTask once the agenda is synchronised.
	 */
	void onAgendaSynchronised() {
		((GEMainActivity) getActivity()).popFragment();
		((GEMainActivity) getActivity()).addFragment(MyAgendaFragmentFactory.create(), MyAgendaProvider.getKey());
	}
}
