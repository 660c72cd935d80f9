/*
 * Callback contract for AccountHelper.ensureAccount: account ready, cancelled, or error.
 */
package com.alsadex.auth;

import android.accounts.Account;

public interface AccountCallback {
    void onAccountReady(Account account);
    void onCancelled();
    void onError();
}
