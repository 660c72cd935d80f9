package com.alsadex.modules.basic;

/**
 * Remembers whether the screen in front was opened from an NFC tag ("key_nfc"). Activities report
 * it on resume and clear it on pause.
 */
public class NfcHelper {

    private static final NfcHelper instance = new NfcHelper();

    private boolean launchedByNfc;

    public static NfcHelper getInstance() {
        return instance;
    }

    public void onResume(boolean launchedByNfc) {
        this.launchedByNfc = launchedByNfc;
    }

    public void onPause() {
        launchedByNfc = false;
    }
}
