/*
 * Account authenticator that AccountManager calls for the app's accounts. editProperties,
 * confirmCredentials, updateCredentials and hasFeatures return null. getAuthToken tries three
 * sources in order: the token cached in AccountManager, a refresh with the stored refresh token,
 * then a fresh login with the stored password, the last two through AuthServiceHolder. Only when
 * all three fail does it return an intent for GEAuthentActivity so the user signs in. The event id
 * travels under key_event_id from the request options to that activity.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.logging.core.Logger;

import java.util.Map;

public class GoomeoAuthenticator extends AbstractAccountAuthenticator {
    private Context context;

    public GoomeoAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String authTokenType) {
        return null;
    }

    /**
     * An event id is required: a missing key reads as 0 and gets a false boolean result instead of
     * the sign-in intent. The intent marks a new account and carries the authenticator response so
     * the activity can report back.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        long eventId = options.getLong("key_event_id");
        Bundle reply;
        if (eventId == 0L) {
            reply = new Bundle();
            reply.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        } else {
            Intent intent = new Intent(context, GEAuthentActivity.class);
            intent.putExtra("key_event_id", eventId);
            intent.putExtra("arg_auth_type", authTokenType);
            intent.putExtra("arg_is_adding_new_account", true);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
            reply = new Bundle();
            reply.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return reply;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    /**
     * A NetworkErrorException from the refresh or login call is not caught here and propagates to
     * AccountManager, ending the request.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) throws NetworkErrorException {
        AccountManager am = AccountManager.get(context);
        // peekAuthToken only reads the cache and never calls back into this authenticator.
        String authToken = am.peekAuthToken(account, authTokenType);

        if (TextUtils.isEmpty(authToken)) {
            String refreshToken = am.getUserData(account, "key_refresh_token");
            if (!TextUtils.isEmpty(refreshToken)) {
                try {
                    // A refresh yields only a new access token, and the stored refresh token is
                    // left as is. Logged refresh errors fall through to the password login.
                    authToken = AuthServiceHolder.getInstance().refreshToken(refreshToken).get("access_token").toString();
                } catch (ExpiredTokenException e) {
                    Logger.error(e, "RefreshToken error");
                } catch (InvalidCredentialsException e) {
                    Logger.error(e, "RefreshToken error");
                } catch (MissingTokenException e) {
                    Logger.error(e, "RefreshToken error");
                }
            }
        }

        if (TextUtils.isEmpty(authToken)) {
            // Without an event id in the request options there is nothing to log in against, so
            // the request ends with a false boolean result and no sign-in screen.
            long eventId = bundle.getLong("key_event_id");
            if (eventId == 0L) {
                Bundle reply = new Bundle();
                reply.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
                return reply;
            }

            // With no stored password, login is skipped and the sign-in intent below is returned.
            final String password = am.getPassword(account);
            if (password != null) {
                try {
                    Map<String, Object> map = AuthServiceHolder.getInstance().login(eventId, account.name, password);
                    authToken = map.get("access_token").toString();
                    Bundle userData = new Bundle();
                    userData.putString("key_refresh_token", map.get("refresh_token").toString());
                    // For an existing account addAccountExplicitly changes nothing and returns
                    // false, so setUserData is what replaces the refresh token.
                    am.addAccountExplicitly(account, password, userData);
                    am.setUserData(account, "key_refresh_token", map.get("refresh_token").toString());
                } catch (ExpiredTokenException e) {
                    Logger.error(e, "Auth error");
                } catch (InvalidCredentialsException e) {
                    Logger.error(e, "Auth error");
                } catch (MissingTokenException e) {
                    Logger.error(e, "Auth error");
                }
            }
        }

        // A token from any of the three sources is returned directly with the account name and
        // type.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle reply = new Bundle();
            reply.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            reply.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            reply.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return reply;
        }

        // Fallback: the intent carries the response so the activity can complete this pending
        // request.
        final Intent intent = new Intent(context, GEAuthentActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
        intent.putExtra("arg_account_type", account.type);
        intent.putExtra("key_event_id", bundle.getLong("key_event_id"));
        intent.putExtra("arg_auth_type", authTokenType);
        final Bundle bundleReply = new Bundle();
        bundleReply.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundleReply;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if ("full".equals(authTokenType))
            return "Full access to everything";
        else
            return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) {
        return null;
    }
}
