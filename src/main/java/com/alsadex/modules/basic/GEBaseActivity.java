/*
 * Base activity that applies the theme and overflow-menu behaviour on creation, ties EventBus
 * registration and NFC handling to resume and pause, and reports start and stop to
 * ActivityCounter. It turns ServiceException status codes into a dialog or a toast, and shows bus
 * events that carry text as contextual bars. Service intents received over the bus are held in
 * pendingIntent until an account is ready, either through AccountHelper callbacks or through a
 * successful result for request 100. Each held intent is started at most once and then cleared.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.auth.AccountCallback;
import com.alsadex.auth.AccountHelper;
import com.alsadex.common.posts.IntentEntry;
import com.alsadex.common.posts.PendingIntentEntry;
import com.alsadex.common.posts.PostMarker;
import com.alsadex.common.values.LabelHolder;
import com.alsadex.common.values.NameHolder;
import com.alsadex.common.values.StringHolder;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.errors.ServiceException;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.EmailNotConfirmedDialog;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class GEBaseActivity extends SherlockFragmentActivity implements AccountCallback {
    private boolean forceOverflowMenu;

    private boolean lightTheme;
    /**
     * Service intent waiting to be started; set by bus events, and cleared when started or when
     * account setup fails or is cancelled.
     */
    private Intent pendingIntent;

    @TargetApi(14)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chosen before super.onCreate so setTheme applies before any content view is built;
        // subclasses opt in by overriding useLightTheme.
        lightTheme = useLightTheme();
        if (lightTheme) {
            setTheme(R.style.GoomeoThemeLight);
        }
        // indeterminate progress feature (long overload of ActionBarSherlock)
        requestWindowFeature(5L);
        super.onCreate(savedInstanceState);

        // For example, SDK 12 is above 10 and below 14, so the overflow menu is forced. SDK 16 on
        // a device without a menu key is forced too. SDK 16 with a menu key, or SDK 10, falls
        // through to the reflection attempt.
        if (Build.VERSION.SDK_INT > 10
                && (Build.VERSION.SDK_INT < 14 || !ViewConfiguration.get(this).hasPermanentMenuKey())) {
            forceOverflowMenu = true;
        } else {
            forceOverflowMenu = disablePermanentMenuKey();
        }

        if (getSupportActionBar() != null) {
            setSupportProgressBarIndeterminateVisibility(false);
            setSupportProgressBarVisibility(false);
        }

        com.e.a.a.a.c_2.a((Context) this).a(this);
    }

    protected boolean useLightTheme() {
        return false;
    }

    /**
     * Returns the light resource only when onCreate chose the light theme; called before onCreate
     * it gives the dark one.
     */
    public int pickByTheme(int dark, int light) {
        return !lightTheme ? dark : light;
    }

    public boolean isLightTheme() {
        return lightTheme;
    }

    protected boolean disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Clears the private field sHasPermanentMenuKey through reflection; if the lookup or
            // the write throws, a warning is logged and false is returned, leaving
            // forceOverflowMenu false.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
                return true;
            }
        } catch (Throwable ignore) {
            Logger.warn(ignore, "Failed to force overflow menu");
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported to ActivityCounter in matching pairs, as PreferencesActivity
        // does.
        ActivityCounter.getInstance().activityStarted(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityCounter.getInstance().activityStopped();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause and registered again after super.onResume, so bus
        // events reach this activity only while it is resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
        NfcHelper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        com.e.a.a.a.c_2.a((Context) this).c(this);
        handleNfcIntent();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the activity is really finishing, not when it is destroyed for
        // recreation such as a rotation.
        if (isFinishing()) {
            Application.getInstance().setUpdating(false);
        }
        com.e.a.a.a.c_2.a((Context) this).b(this);
        super.onDestroy();
    }

    public void onServiceError(ServiceException exception) {
        // Status 0 opens an error dialog titled with the error code, status 1 shows a toast, and
        // any other status is ignored.
        switch (exception.getStatusCode()) {
            case 0:
                showErrorDialog(exception.getErrorCode(), exception.getMessage());
                break;
            case 1:
                showMessage(exception.getMessage());
                break;
            default:
                break;
        }
    }

    protected void handleNfcIntent() {
        // Passes the key_nfc extra of the launching intent, defaulting to false when it is absent.
        NfcHelper.getInstance().onResume(getIntent().getBooleanExtra("key_nfc", false));
    }

    public void showErrorDialog(String errorTitle, String errorMessage) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(errorTitle, errorMessage);
        // Posted to the main looper so callers off the UI thread can use it; the dialog appears on
        // a later pass of the loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show(fragmentManager, ExceptionDialog.TAG);
                } catch (Exception ise) {
                    //IllegalStateException is throw if activity already have saved its state.
                }
            }
        });
    }

    public void showMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(GEBaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
    }

    public long getEventId() {
        // An event id carried in the intent takes priority; otherwise the application's current
        // event id is used.
        return getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
    }

    @TargetApi(11)
    public AppMsg showContextualBar(CharSequence text, AppMsg.Style style) {
        AppMsg result = AppMsg.makeText(this, text, style);
        // Phones, and tablets whose window overlays the action bar, get a top margin equal to the
        // default action bar height; other tablets keep the default layout. The bar is only built
        // here, not shown.
        boolean shouldPadContextualBar = !DeviceUtils.isTablet() || getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if (shouldPadContextualBar) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height);
            result.setLayoutParams(lp);
        }
        return result;
    }

    /**
     * Called by EventBus on the main thread while the activity is registered; the three text
     * handlers differ only in bar style: alert, info or confirm.
     */
    public void onEventMainThread(StringHolder email) {
        EmailNotConfirmedDialog.dismiss(showContextualBar(email.value, AppMsg.STYLE_ALERT));
    }

    public void onEventMainThread(NameHolder name) {
        EmailNotConfirmedDialog.dismiss(showContextualBar(name.value, AppMsg.STYLE_INFO));
    }

    public void onEventMainThread(LabelHolder label) {
        EmailNotConfirmedDialog.dismiss(showContextualBar(label.value, AppMsg.STYLE_CONFIRM));
    }

    public void onEventMainThread(PendingIntentEntry intentEntry) {
        // Unlike IntentEntry, this also requests the account for the entry's id, and
        // onAccountReady then starts the held intent.
        pendingIntent = intentEntry.getIntent();
        AccountHelper.ensureAccount(this, intentEntry.getId(), this);
    }

    public void onEventMainThread(IntentEntry intentEntry) {
        // Only stored; it starts on the next onAccountReady or on a successful result for request
        // 100.
        pendingIntent = intentEntry.getIntent();
    }

    public void onEventMainThread(PostMarker queueProcessed) {
        // Clears and re-requests the account for the current event; once it is ready,
        // onAccountReady starts any held intent.
        long eventId = getEventId();
        AccountHelper.clearAccount(eventId);
        AccountHelper.ensureAccount(this, eventId, this);
    }

    @Override
    public void onAccountReady(Account account) {
        startPendingService();
    }

    @Override
    public void onError() {
        // The held intent is dropped so it cannot start later.
        pendingIntent = null;
        EmailNotConfirmedDialog.dismiss(showContextualBar("Account creation error", AppMsg.STYLE_ALERT));
    }
    @Override
    public void onCancelled() {
        pendingIntent = null;
        EmailNotConfirmedDialog.dismiss(showContextualBar("Account creation cancelled", AppMsg.STYLE_INFO));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with non-null data and RESULT_OK starts the held intent; a cancel or
        // any other result keeps it held.
        if (requestCode == 100) {
            if (data != null) {
                switch (resultCode) {
                    case RESULT_CANCELED:
                        break;
                    case RESULT_OK:
                        startPendingService();
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPendingService() {
        // Cleared after starting, so the same intent runs at most once; with nothing held this
        // does nothing.
        if (pendingIntent != null) {
            startService(pendingIntent);
            pendingIntent = null;
        }
    }
}
