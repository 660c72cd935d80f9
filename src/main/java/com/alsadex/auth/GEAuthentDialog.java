/*
 * Dialog fragment that collects credentials to sign in to or sign up for an event, then waits on
 * EventBus for the outcome. onCreateDialog inflates one of two layouts according to the mode and
 * binds views that may be absent in that layout. Text watchers keep the submit button enabled only
 * while the required fields are filled. Submitting, or tapping a saved account, shows a loading
 * state and starts SignInUpService. An EntityRef event clears the loading state and shows its
 * message. An EventKey event records the authenticator result and finishes the host activity.
 * Switching mode replaces this dialog with a new instance that carries over the typed values.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.FragmentAccountAuthenticatorActivity;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.services.EntityRef;
import com.alsadex.services.EventKey;
import com.alsadex.services.SignInUpService;
import com.alsadex.util2.CollectionUtils;
import com.alsadex.util2.CryptoUtils;
import com.alsadex.util2.EmailNotConfirmedDialog;
import com.alsadex.util2.ViewUtils;
import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class GEAuthentDialog extends DialogFragment implements TextWatcher {

    private ViewGroup messageContainer;
    private View rootView;
    /**
     * Read from the arguments in onCreateDialog. It selects the layout, the submit listener and
     * the validation rule.
     */
    private boolean signInMode;
    private EditText emailField;
    private EditText passwordField;
    private TextView switchModeView;
    /**
     * Null when the inflated layout has no name fields. It is only dereferenced without a null
     * check in sign-up mode.
     */
    private EditText firstNameField;
    private EditText lastNameField;
    private TextView signUpButton;
    private SmoothProgressBar progressBar;
    private TextView titleView;
    /**
     * Null when the layout has no account list, so every use is guarded.
     */
    private ViewGroup accountsContainer;
    private View accountsTitle;
    private ViewGroup formContainer;


    /**
     * All values go into the arguments bundle, so they survive the fragment being recreated. Null
     * strings leave the matching fields empty.
     */
    public static GEAuthentDialog newInstance(boolean signIn, long eventId, String email, String password, String firstName, String lastName) {
        GEAuthentDialog f = new GEAuthentDialog();

        Bundle args = new Bundle();
        args.putBoolean("extra_state_sign_in", signIn);
        args.putString("extra_firstname", firstName);
        args.putString("extra_lastname", lastName);
        args.putString("extra_password", password);
        args.putString("extra_email", email);
        args.putLong("key_event_id", eventId);
        f.setArguments(args);
        return f;

    }

    /**
     * Registration is tied to onResume and onPause. Result events therefore reach this dialog only
     * while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    public static GEAuthentDialog newInstance(boolean signIn, long eventId) {
        return newInstance(signIn, eventId, null, null, null, null);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The mode must be set before inflating, because inflateContentView branches on it.
        signInMode = getArguments().getBoolean("extra_state_sign_in");
        rootView = inflateContentView();

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();

        // Back cancels the whole authentication flow, not just the dialog. It sets RESULT_CANCELED
        // and finishes the host activity, so no empty host is left behind.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        // An outside tap would otherwise dismiss the dialog and leave the blank host activity
        // showing.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    private View inflateContentView() {
        View view;
        if (signInMode) {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_in, null);
        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_up, null);
        }
        bindViews(view);
        setupListeners();

        return view;
    }

    /**
     * findViewById returns null for any id the chosen layout lacks. For example, the sign-in
     * layout leaves both name fields null.
     */
    private void bindViews(View view) {
        emailField = (EditText) view.findViewById(R.id.edittext_email);
        passwordField = (EditText) view.findViewById(R.id.edittext_password);
        firstNameField = (EditText) view.findViewById(R.id.edittext_firstname);
        lastNameField = (EditText) view.findViewById(R.id.edittext_lastname);
        signUpButton = (TextView) view.findViewById(R.id.textview_sign_up);
        switchModeView = (TextView) view.findViewById(R.id.textview_already_have_account);
        progressBar = (SmoothProgressBar) view.findViewById(R.id.smoothprogressbar);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        messageContainer = (ViewGroup) view.findViewById(R.id.appmsg_container);
        formContainer = (ViewGroup) view.findViewById(R.id.form_container);
        accountsContainer = (ViewGroup) view.findViewById(R.id.accounts_container);
        accountsTitle = view.findViewById(R.id.textview_title_accounts);
    }


    private View.OnClickListener switchModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchMode();
        }
    };

    /**
     * Watchers are attached before the initial text is set, so restoring values from the arguments
     * re-evaluates the submit state. The final updateSubmitEnabled call covers the case where
     * nothing changed.
     */
    private void setupListeners() {
        switchModeView.setOnClickListener(switchModeListener);

        emailField.addTextChangedListener(this);
        passwordField.addTextChangedListener(this);

        emailField.setText(getArguments().getString("extra_email"));
        passwordField.setText(getArguments().getString("extra_password"));

        // The keyboard action submits only if the button is currently enabled. The layout's action
        // id chooses sign in or sign up, and other ids return false so the default handling runs.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!signUpButton.isEnabled()) {
                    return false;
                }
                switch (actionId) {
                    case R.id.ime_action_sign_in:
                        signIn(null);
                        break;
                    case R.id.ime_action_sign_up:
                        signUp();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        if (signInMode) {
            signUpButton.setOnClickListener(SignInListener);
        } else {
            signUpButton.setOnClickListener(SignUpListener);
        }

        if (lastNameField != null) {
            lastNameField.addTextChangedListener(this);
            lastNameField.setText(getArguments().getString("extra_lastname"));
        }

        if (firstNameField != null) {
            firstNameField.addTextChangedListener(this);
            firstNameField.setText(getArguments().getString("extra_firstname"));
        }

        // INVISIBLE rather than GONE keeps the bar's space reserved, so the layout does not shift
        // when loading starts.
        progressBar.setSmoothProgressDrawableColor(DefaultTheme.getInstance().getCachedActionBarColor());
        progressBar.setVisibility(View.INVISIBLE);

        loadAccounts();
        updateSubmitEnabled();
    }

    /**
     * Lists the device accounts of the app's account type as tappable rows. When the helper
     * reports none, both the list and its title are hidden.
     */
    private void loadAccounts() {
        if (accountsContainer != null) {
            AccountManager am = AccountManager.get(getActivity());
            Account[] accounts = am.getAccountsByType("com.alsadex.meditalger.auth");
            if (CollectionUtils.isEmpty(accounts)) {
                accountsContainer.setVisibility(View.GONE);
                accountsTitle.setVisibility(View.GONE);
            } else {
                for (Account account : accounts) {
                    addAccountView(account);
                }

            }
        }
    }


    private void addAccountView(final Account account) {
        // Inflating against the container with attach set to false gives the row the container's
        // layout params. It is then added explicitly.
        TextView itemView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.account_picker_item, accountsContainer, false);
        itemView.setText(account.name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(account);
            }
        });
        accountsContainer.addView(itemView);
    }


    /**
     * Email and password must be non-empty, and sign-up also needs both names. Example: in sign-up
     * mode, email and password filled but an empty last name leaves the button disabled.
     */
    private void updateSubmitEnabled() {
        boolean enabled = !TextUtils.isEmpty(emailField.getText())
                && !TextUtils.isEmpty(passwordField.getText());

        if (!signInMode) {
            if (TextUtils.isEmpty(firstNameField.getText())
                    || TextUtils.isEmpty(lastNameField.getText())) {
                enabled = false;
            }

        }
        signUpButton.setEnabled(enabled);
    }


    /**
     * Disables every input during a request so a second submission cannot start. Account rows and
     * all EditTexts under the root are disabled through ViewUtils.
     */
    private void showLoading() {
        signUpButton.setEnabled(false);
        switchModeView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        if (accountsContainer != null) {
            ViewUtils.setEnabled(TextView.class, accountsContainer, false);
        }
        ViewUtils.setEnabled(EditText.class, (ViewGroup) rootView, false);
    }

    /**
     * The button is restored through the validation rule instead of simply being enabled. This way
     * a request that fails with an empty field still leaves it disabled.
     */
    private void hideLoading() {
        updateSubmitEnabled();
        switchModeView.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        if (accountsContainer != null) {
            ViewUtils.setEnabled(TextView.class, accountsContainer, true);
        }
        ViewUtils.setEnabled(EditText.class, (ViewGroup) rootView, true);
    }


    /**
     * A saved account supplies its name and the password stored in AccountManager, which is used
     * as-is. Typed credentials use the email and the hashed password. The result arrives later
     * through the onEventMainThread handlers.
     */
    final void signIn(Account account) {
        String username;
        String password;
        Logger.debug("Clicked on sign in");
        showLoading();
        if (account != null) {
            AccountManager am = AccountManager.get(getActivity());
            username = account.name;
            password = am.getPassword(account);
        } else {
            username = emailField.getText().toString();
            password = getHashedPassword();
        }
        SignInUpService.startSignIn(getActivity(), getEventId(), username, password);
    }

    final void signUp() {
        Logger.debug("Clicked on sign up");
        showLoading();
        SignInUpService.startSignUp(getActivity(), getEventId(),
                emailField.getText().toString(),
                getHashedPassword(),
                firstNameField.getText().toString(),
                lastNameField.getText().toString());
    }

    /**
     * The event's name becomes the text of an alert-style message attached to this dialog's
     * message container. The form is usable again afterwards.
     */
    public void onEventMainThread(EntityRef ref) {
        hideLoading();
        AppMsg snackbar = AppMsg.makeText(getActivity(), ref.name, AppMsg.STYLE_ALERT);
        snackbar.setParent(messageContainer);
        EmailNotConfirmedDialog.dismiss(snackbar);
    }

    /**
     * If an account exists for the event id, its name and type are passed to the host as the
     * authenticator result. The cast requires the host to be a
     * FragmentAccountAuthenticatorActivity. The activity then always finishes with RESULT_OK and
     * booleanResult set to true.
     */
    public void onEventMainThread(EventKey eventKey) {
        Account account = AccountHelper.getAccount(getActivity(), eventKey.id);
        if (account != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            ((FragmentAccountAuthenticatorActivity) getActivity()).setAccountAuthenticatorResult(result);
        }
        Intent intent = new Intent();
        intent.putExtra("booleanResult", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * The sign-in layout has no name fields, so names come from the arguments in that mode.
     * Example: enter "Ann" in sign-up, switch to sign-in, then switch back, and "Ann" is restored.
     * The password travels unhashed and is hashed again on submit. The old dialog is dismissed
     * before the new one is shown under the same tag.
     */
    final void switchMode() {
        String email = String.valueOf(emailField.getText());
        String password = String.valueOf(passwordField.getText());
        String firstName = signInMode ? getArguments().getString("extra_firstname") : String.valueOf(firstNameField.getText());
        String lastName = signInMode ? getArguments().getString("extra_lastname") : String.valueOf(lastNameField.getText());

        GEAuthentDialog newFragment = GEAuthentDialog.newInstance(!signInMode, getEventId(), email, password, firstName, lastName);
        dismiss();
        newFragment.show(getFragmentManager(), "dialog_authent");
    }


    /**
     * Returns the SHA-1 of the typed password. If hashing throws, the error is logged and the
     * plain text is returned instead.
     */
    private String getHashedPassword() {
        String password;
        try {
            password = CryptoUtils.sha1(passwordField.getText().toString());
        } catch (Exception e) {
            Logger.error(e, "Cannot encrypt password in sha1");
            password = passwordField.getText().toString();
        }
        return password;
    }

    private long getEventId() {
        return getArguments().getLong("key_event_id");
    }

    private View.OnClickListener SignInListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            signIn(null);
        }
    };
    private View.OnClickListener SignUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            signUp();
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Fires for each watched field, so any edit re-checks the submit state. The other two watcher
     * callbacks are intentionally empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitEnabled();
    }
}
