package com.alsadex.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the binder of the app's account authenticator (account type
 * "com.alsadex.meditalger.auth"), so AccountManager can reach GoomeoAuthenticator.
 */
public class AuthenticatorService extends Service {

    private GoomeoAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new GoomeoAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
