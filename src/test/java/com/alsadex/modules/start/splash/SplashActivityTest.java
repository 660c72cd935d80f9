/*
 * Checks start-up from the splash screen. Each test starts the server, then launches the app,
 * which downloads event 518 and lands on the main screen's home. The tests then check the home's
 * content, check that the home's top buttons survive a rebuild after a night-mode change, and make
 * the stored event require a password, so that a newly built splash opens only for the right one.
 */
package com.alsadex.modules.start.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.meditalger.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.services.Backend;
import com.alsadex.update.AppConfig;
import com.alsadex.util2.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartDownloadsTheEventAndOpensItsHome() throws Exception {
        Backend.server();
        Activity activity = StartScreen.launch();
        assertTrue(activity instanceof GEMainActivity);
        assertTrue(((GEMainActivity) activity).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        // describe() renders the activity's views as text; the home must show the Exhibitors
        // label.
        assertTrue(StartScreen.describe(activity).contains("text: Exhibitors"));
    }

    @Test
    public void homeKeepsItsTopButtonsWhenRebuiltBySettingsChange() throws Exception {
        Backend.server();
        GEMainActivity main = (GEMainActivity) StartScreen.launch();
        // Top buttons stored in the session database by the download; more than zero, so the later
        // counts mean something.
        long top = Application.getInstance().getCurrentSession().getHomeTopButtonDao().count();
        assertTrue(top > 0);

        // The night mode is not among the changes the activity handles itself: it is rebuilt, its loaders kept.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        Configuration night = new Configuration(main.getResources().getConfiguration());
        // Keeps the normal UI type and switches to night.
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(night);
        // The controller now holds a new instance; settle() lets it finish loading before its home
        // is read.
        main = (GEMainActivity) StartScreen.settle(controller.get());

        HomeBar bar = (HomeBar) main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.homebar);
        assertEquals(top + 1, bar.getChildCount()); // the buttons and the overflow
        // AppConfig still reports the same number of buttons, neither doubled nor emptied by the
        // rebuild.
        assertEquals(top, AppConfig.getInstance().getHomeTopButtons().size());
    }

    @Test
    public void passwordProtectedEventOpensOnlyWithItsPassword() throws Exception {
        Backend.server();
        StartScreen.launch();
        // The downloaded event's info row, the first loaded.
        InfoEvent info = Application.getInstance().getCurrentSession().getInfoEventDao().loadAll().get(0);
        // The password is stored as CryptoUtils.md5 of the plain text; update() writes it to the
        // database so that the splash built next reads it.
        info.setPassword(CryptoUtils.md5("secret"));
        info.update();

        // The splash is built after the change, so it asks for the password.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartScreen.settle(splash);
        // The prompt is a DialogFragment tagged "passwordDialog"; the test works on its
        // AlertDialog directly.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("passwordDialog")).getDialog();
        EditText password = (EditText) dialog.findViewById(com.alsadex.meditalger.R.id.passwd);

        password.setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the rejected attempt is fully handled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // settle() returns the activity the app ends on, which must not be the main screen.
        assertFalse(StartScreen.settle(splash) instanceof GEMainActivity);

        password.setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same dialog and field take the right password, which leads to the main screen.
        assertEquals(GEMainActivity.class, StartScreen.settle(splash).getClass());
    }
}
