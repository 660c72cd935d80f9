package com.alsadex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * Starts the program as its host would, against the backend stand-in serving the example data of stubs/data: the
 * Application from the manifest, then the manifest's launcher activity;
 * lets the main looper run until the start flow settles, prints what the screen shows and saves it as target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(StartScreen.class).wasSuccessful() ? 0 : 1);
    }

    /** Launches the launcher activity and returns it once the start flow has settled. */
    public static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = settle(Robolectric.buildActivity(type, launch).setup().get());
        // the launcher waits for the first download, which may outlast a quiet spell on a busy machine
        for (int i = 0; i < 20 && activity.getClass() == type; i++) {
            activity = settle(activity);
        }
        return activity;
    }

    /** The services settle started and has not ended yet. */
    private static final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Runs the main looper, the services the program starts and the activities it opens, as the host would, until
     * nothing more happens for a while (real time too: the program also waits on timers and worker threads). A
     * service that has stopped itself (stopSelf, the end of an IntentService) is destroyed, as the host does.
     */
    public static Activity settle(Activity activity) throws Exception {
        for (int i = 0, quiet = 0; i < 300 && quiet < 20; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, service).create().startCommand(0, 1));
                busy = true;
            }
            for (Iterator<ServiceController<?>> it = services.iterator(); it.hasNext(); ) {
                ServiceController<?> started = it.next();
                if (started.get().getApplication() != RuntimeEnvironment.getApplication()) {
                    it.remove(); // an earlier test's
                } else if (shadowOf(started.get()).isStoppedBySelf()) {
                    it.remove();
                    started.destroy();
                    busy = true;
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(150);
        }
        return activity;
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most (the program also works off it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("condition not reached");
    }

    /** The activity, its fragments and the texts it shows, a line each. */
    public static List<String> describe(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null) {
                    lines.add("fragment: " + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
                }
            }
        }
        texts(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    public static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void save(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer().start(0, new File("stubs/data"));
        backend.setAppProperties();
        // a device has an id; Robolectric's host leaves it empty
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e4b18");
        Activity activity = launch();
        for (String line : describe(activity)) {
            System.out.println(line);
        }
        save(activity, "target/start.png");
        System.out.println("screen saved: target/start.png");
        backend.stop();
    }
}
