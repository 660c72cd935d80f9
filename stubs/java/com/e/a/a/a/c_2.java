package com.e.a.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for an unknown obfuscated SDK whose singleton GEBaseActivity notifies of its
 * onCreate (a), onResume (c) and onDestroy (b). The hooks do nothing.
 */
public class c_2 {
    private static c_2 instance;

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }

    public void c(Activity activity) {
    }
}
