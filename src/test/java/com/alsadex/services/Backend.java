package com.alsadex.services;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import stubs.backend.BackendServer;

/**
 * Test support: the backend stand-in serving a copy of the example data (stubs/data). One server
 * serves all the tests of a run, on one port, since the app builds its Retrofit client once, on the
 * first base URL it reads. The event jobs are run the way the app starts them.
 */
public final class Backend {

    private static BackendServer server;
    private static File data;
    private static int port;
    private static Object application;

    private Backend() {
    }

    /**
     * The running stand-in, started (again) when needed; the app's base URLs point at it. The
     * device gets its id, which every call sends (a device always has one, Robolectric none).
     */
    public static synchronized BackendServer server() throws Exception {
        if (application != RuntimeEnvironment.getApplication()) {
            // A new test: the bus forgets what earlier tests' activities, services and application left registered
            // (a device ends them with their process) and keeps this application.
            application = RuntimeEnvironment.getApplication();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            EventBus.getDefault().register(application);
            // The app's CrashHandler ends the process on a crash; here one JVM hosts every test, so a crash of a
            // thread (one an earlier test left running, say) is printed instead of ending the whole run.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Uncaught in " + thread.getName() + ":");
                e.printStackTrace();
            });
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e4b18");
        if (server == null) {
            if (data == null) {
                data = Files.createTempDirectory("backend").toFile();
                try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = data.toPath().resolve(new File("stubs/data").toPath().relativize(p).toString());
                        if (Files.isDirectory(p)) {
                            Files.createDirectories(to);
                        } else {
                            Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            server = new BackendServer().start(port, data);
            port = server.getPort();
        }
        server.setAppProperties();
        return server;
    }

    /** Stops the stand-in: calls fail as on a network failure until server() restarts it. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /** A file of the served data, e.g. "events/518/v3/exhibitor.json". */
    public static File data(String path) throws Exception {
        server();
        return new File(data, path);
    }

    /** Changes the text of a served file; returns what it held, to be written back. */
    public static byte[] edit(File file, UnaryOperator<String> change) throws Exception {
        byte[] old = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), change.apply(new String(old, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        return old;
    }

    /** Changes the JSON tree of a served file; returns what it held, to be written back. */
    public static byte[] editJson(File file, Consumer<JsonNode> change) throws Exception {
        byte[] old = Files.readAllBytes(file.toPath());
        JsonNode data = new ObjectMapper().readTree(old);
        change.accept(data);
        Files.write(file.toPath(), new ObjectMapper().writeValueAsBytes(data));
        return old;
    }

    /**
     * Runs MultipleInitUpdateIntentService for an event, an init or an update, until it is over.
     * The main looper runs meanwhile, as on a device, since the task ends on it.
     */
    public static void initUpdate(long eventId, boolean isInit) throws Exception {
        MultipleInitUpdateIntentService service = Robolectric.buildService(MultipleInitUpdateIntentService.class).create().get();
        service.onStartCommand(new Intent().putExtra("key_event_id", eventId).putExtra("key_isinit", isInit), 0, 1);
        for (int i = 0; i < 1200 && service.activeIds.size() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Records what is posted on the bus, from any thread, between register() and unregister(). */
    public static class Posted {
        private final List<Object> events = new CopyOnWriteArrayList<Object>();

        public Posted register() {
            EventBus.getDefault().register(this);
            return this;
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(Object event) {
            events.add(event);
        }

        public <T> List<T> of(Class<T> type) {
            List<T> r = new ArrayList<T>();
            for (Object e : events) {
                if (type.isInstance(e)) {
                    r.add(type.cast(e));
                }
            }
            return r;
        }
    }
}
