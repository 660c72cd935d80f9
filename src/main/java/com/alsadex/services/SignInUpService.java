/*
 * Performs account sign-in or sign-up against the auth service on the IntentService worker thread,
 * routing on the intent action set by the two static starters. Without a fast connection, both
 * paths post an EntityRef with the event id and a no-connection message. Otherwise they call the
 * auth service, store the account through AccountHelper when the result holds both tokens, and
 * post an EventKey for the event. Each failure type is logged and mapped to an EntityRef with id 0
 * and a message, so the outcome shows in the type of event posted.
 */
package com.alsadex.services;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gdata.util.common.base.Preconditions;
import com.alsadex.auth.AccountHelper;
import com.alsadex.auth.AuthServiceHolder;
import com.alsadex.errors.EmailNotConfirmedException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.meditalger.R;
import com.alsadex.util2.NetworkUtils;
import de.greenrobot.event.EventBus;

import java.util.Map;

import com.alsadex.logging.core.Logger;

public class SignInUpService extends IntentService {

    /**
     * Action strings tag intents in the starters and route them in onHandleIntent, so both uses
     * must match exactly.
     */
    private static final String ACTION_SIGN_IN =
            "action_sign_in";
    private static final String ACTION_SIGN_UP =
            "action_sign_up";

    public SignInUpService() {
        super(SignInUpService.class.getName());
    }

    /**
     * Credentials travel as intent extras, and the action tells onHandleIntent which handler reads
     * them.
     */
    public static void startSignIn(Context ctx, long eventId, String email,
            String pwd) {
        Intent intent = new Intent(ctx, SignInUpService.class);
        intent.setAction(ACTION_SIGN_IN);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_password", pwd);
        ctx.startService(intent);
    }

    /**
     * Adds first-name and last-name extras to the sign-in set; only handleSignUp reads them.
     */
    public static void startSignUp(Context ctx, long eventId, String email,
            String pwd, String firstname, String lastname) {
        Intent intent = new Intent(ctx, SignInUpService.class);
        intent.setAction(ACTION_SIGN_UP);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_password", pwd);
        intent.putExtra("extra_firstname", firstname);
        intent.putExtra("extra_lastname", lastname);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();

        if (ACTION_SIGN_IN.equals(action)) {
            handleSignIn(intent);
        } else if (ACTION_SIGN_UP.equals(action)) {
            handleSignUp(intent);
        } else {
            // Intents with no action or an unknown one are logged and dropped without posting any
            // event.
            Logger.warning("Action %s not valid", action);
        }
    }

    private void handleSignUp(Intent intent) {

        String email = intent.getStringExtra("extra_email");
        String password = intent.getStringExtra("extra_password");
        String firstname = intent.getStringExtra("extra_firstname");
        String lastname = intent.getStringExtra("extra_lastname");
        long eventId = intent.getLongExtra("extra_event_id", 0);

        // A missing event id makes checkArgument throw IllegalArgumentException before any network
        // check. Sign-in does not perform this check.
        Preconditions.checkArgument(eventId != 0);

        // The offline result carries the real event id, unlike the error events from the catch
        // blocks below, which use 0.
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(
                    new EntityRef(eventId,
                            getString(R.string.err_no_connection)));
        } else {

            try {
                Map<String, Object> result =
                        AuthServiceHolder.getInstance().signUp(eventId, email,
                                password, firstname, lastname);

                // The account is stored only when both tokens are present. The EventKey below is
                // posted either way once the call returns without throwing.
                if (result.containsKey("access_token")
                        && result.containsKey("refresh_token")) {

                    AccountHelper.storeAccount(this, email,
                            password,
                            result.get("access_token").toString(), result.get(
                                    "refresh_token").toString(), eventId);

                }

                EventBus.getDefault().post(
                        new EventKey(eventId));

            } catch (NetworkErrorException ex) {
                // A network failure during the call maps to the same no-connection message as the
                // offline check, but with event id 0.
                Logger.error(ex, "No network");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_no_connection)));
            } catch (ExpiredTokenException ex) {
                // Expired and missing tokens have no message of their own and fall back to the
                // generic unknown-error string.
                Logger.error(ex, "Expired Token on Sign Up");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            } catch (InvalidCredentialsException ex) {
                // This message and the email-confirmation one below are literal strings, not
                // string resources.
                Logger.error(ex, "Wrong credentials");
                EventBus.getDefault().post(
                        new EntityRef(0, "Wrong credentials"));
            } catch (MissingTokenException ex) {
                Logger.warning(ex, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            } catch (EmailNotConfirmedException ex) {
                Logger.error(ex, "EmailNotConfirmedException");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                "Email now needs to be confirmed"));
            } catch (Exception ex) {
                // Catch-all for any other exception. It is placed last because Java requires
                // subclass catches, like the specific types above, to come before a superclass
                // catch.
                Logger.warning(ex, "Error on Sign Up");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            }
        }
    }

    /**
     * Mirrors handleSignUp with the sign-in call and messages. It does not check the event id, so
     * a missing extra reaches the auth service as 0.
     */
    private void handleSignIn(Intent intent) {

        String email = intent.getStringExtra("extra_email");
        String password = intent.getStringExtra("extra_password");
        long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(
                    new EntityRef(eventId,
                            getString(R.string.err_no_connection)));
        } else {

            try {
                Map<String, Object> result =
                        AuthServiceHolder.getInstance().signIn(eventId,
                                email,
                                password);
                // As in sign-up, the tokens are stored only when both are present, and EventKey is
                // posted regardless.
                if (result.containsKey("access_token")
                        && result.containsKey("refresh_token")) {

                    AccountHelper.storeAccount(this, email, password,
                            result.get("access_token").toString(), result.get(
                                    "refresh_token").toString(), eventId);

                }
                EventBus.getDefault().post(
                        new EventKey(eventId));

            } catch (NetworkErrorException ex) {
                Logger.error(ex, "No network");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_no_connection)));
            } catch (ExpiredTokenException ex) {
                Logger.error(ex, "Expired Token on Sign In");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            } catch (InvalidCredentialsException ex) {
                Logger.error(ex, "Wrong credentials");
                EventBus.getDefault().post(
                        new EntityRef(0, "Wrong credentials"));
            } catch (MissingTokenException ex) {
                Logger.warning(ex, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            } catch (EmailNotConfirmedException ex) {
                Logger.error(ex, "EmailNotConfirmedException");
                // This wording differs from sign-up's message for the same exception.
                EventBus.getDefault().post(
                        new EntityRef(0,
                                "Email needs to be confirmed"));
            } catch (Exception ex) {
                Logger.warning(ex, "Exception in Sign In");
                EventBus.getDefault().post(
                        new EntityRef(0,
                                getString(
                                        R.string.err_unknown)));
            }
        }
    }
}
