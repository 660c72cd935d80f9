/*
 * Ties one account of the app's account type to each event id by keeping the account name in the
 * application preferences under a per-event key. getAccount and ensureAccount look that name up in
 * AccountManager. When ensureAccount finds no match, it starts the authenticator's add-account
 * flow and reports through AccountCallback. storeAccount writes the credentials and tokens and
 * records the name, which later lookups and getAuthToken depend on.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gdata.util.common.base.Preconditions;
import com.alsadex.Application;
import com.alsadex.util2.CollectionUtils;

import java.io.IOException;

public class AccountHelper {
    /**
     * Event id 42 gives the key preferences_account_name_42.
     */
    private static final String FORMAT_KEY_ACCOUNT_NAME = "preferences_account_name_%d";

    /**
     * Returns null when no name is stored for the event or when no account of the type has that
     * name.
     */
    public static Account getAccount(Context context, long eventId) {
        Account account = null;
        String accountName = Application.getInstance().getPrefs().getString(String.format(FORMAT_KEY_ACCOUNT_NAME, eventId), null);
        if (!TextUtils.isEmpty(accountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.meditalger.auth");
            if (!CollectionUtils.isEmpty(accounts)) {
                for (Account account2 : accounts) {
                    if (accountName.equals(account2.name)) {
                        account = account2;
                        break;
                    }
                }
            } else {
                // The stored name is cleared only when no account of the type exists; a name that
                // matches none of several existing accounts is kept.
                Application.getInstance().getPrefs().edit().putString(String.format(FORMAT_KEY_ACCOUNT_NAME, eventId), null).commit();
            }
        }
        return account;
    }

    /**
     * A match is reported synchronously on the calling thread; otherwise the result comes later
     * from addAccount.
     */
    public static void ensureAccount(final Activity activity, final long eventId, final AccountCallback callback) {
        Preconditions.checkNotNull(callback);
        String accountName = Application.getInstance().getPrefs().getString(String.format(FORMAT_KEY_ACCOUNT_NAME, eventId), null);
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.alsadex.meditalger.auth");

        boolean foundAccount = false;

        if (!TextUtils.isEmpty(accountName) && !CollectionUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    foundAccount = true;
                    callback.onAccountReady(account);
                    break;
                }
            }
        }

        if (!foundAccount) {
            addAccount(activity, eventId, callback);
        }
    }

    /**
     * Must run off the main thread, because AccountManager rejects blockingGetAuthToken there.
     * Cancellation, I/O and authenticator failures are swallowed and give null, and so does a
     * missing account.
     */
    public static String getAuthToken(Context context, long eventId) {
        Account account = getAccount(context, eventId);
        String token = null;
        if (account != null) {
            try {
                AccountManager am = AccountManager.get(context);
                // Passing true makes AccountManager notify the user when the authenticator needs
                // interaction, instead of returning an intent.
                token = am.blockingGetAuthToken(account, "full", true);
            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            }
        }
        return token;
    }

    /**
     * Removes the cached token so the next request reaches the authenticator instead of getting
     * the stale value back.
     */
    public static void invalidateAuthToken(Context context, String authToken) {
        AccountManager am = AccountManager.get(context);
        am.invalidateAuthToken("com.alsadex.meditalger.auth", authToken);
    }

    /**
     * No activity is passed to AccountManager.addAccount, so an authenticator intent comes back in
     * the result and is launched below.
     */
    private static void addAccount(final Activity activity, long eventId, final AccountCallback callback) {
        Bundle data = new Bundle();
        data.putLong("key_event_id", eventId);

        AccountManager am = AccountManager.get(activity);
        assert am != null;

        am.addAccount("com.alsadex.meditalger.auth", "full", null, data, null, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                if (future.isCancelled()) {
                    callback.onCancelled();
                } else {
                    try {
                        Bundle bundle = future.getResult();
                        Intent intent = bundle.getParcelable("intent");
                        if (intent != null) {
                            // The intent is rebuilt as an explicit one for GEAuthentActivity. Its
                            // outcome reaches the activity's onActivityResult with request code
                            // 100, and the callback is not called on this path.
                            Intent i = new Intent(activity, GEAuthentActivity.class);
                            i.setAction(intent.getAction());
                            i.putExtras(intent.getExtras());
                            activity.startActivityForResult(i, 100);
                        } else {
                            String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                            String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
                            callback.onAccountReady(new Account(accountName, accountType));
                        }
                    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                        // Any getResult failure maps to onError.
                        callback.onError();
                    }
                }
            }
        }, null);
    }

    /**
     * addAccountExplicitly returns false for an existing account, whose password and refresh token
     * are then overwritten. The token is cached for the full type and the name is recorded for the
     * event.
     */
    public static void storeAccount(Context context, String userName, String password, String authToken, String refreshToken, long eventId) {
        Bundle userData = new Bundle();
        userData.putString("key_refresh_token", refreshToken);

        Account account = new Account(userName, "com.alsadex.meditalger.auth");
        if (!AccountManager.get(context).addAccountExplicitly(account, password, userData)) {
            AccountManager.get(context).setPassword(account, password);
            AccountManager.get(context).setUserData(account, "key_refresh_token", refreshToken);
        }
        AccountManager.get(context).setAuthToken(account, "full", authToken);

        Application.getInstance().getPrefs().edit().putString(String.format(FORMAT_KEY_ACCOUNT_NAME, eventId), userName).commit();
    }

    /**
     * Only the event's stored name is removed; the system account and its tokens stay in
     * AccountManager.
     */
    public static void clearAccount(long mEventId) {
        Application.getInstance().getPrefs().edit().remove(String.format(FORMAT_KEY_ACCOUNT_NAME, mEventId)).commit();
    }
}
