package com.alsadex.common;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Fragment-capable counterpart of AccountAuthenticatorActivity. It answers the AccountManager
 * response passed in the launching intent.
 */
public class FragmentAccountAuthenticatorActivity extends SherlockFragmentActivity {

    private AccountAuthenticatorResponse response = null;
    private Bundle result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        response = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        if (response != null) {
            // Tells the AccountManager the request is still in progress while this screen is
            // shown.
            response.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (response != null) {
            // send the result bundle back if set, otherwise send an error.
            if (result != null) {
                response.onResult(result);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so a second finish() call cannot answer the same response twice.
            response = null;
        }
        super.finish();
    }

    /**
     * Sets the result that is to be sent as the result of the request that caused this
     * activity to be launched. If result is null or this method is never called then the
     * request will be canceled.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        this.result = result;
    }


}
