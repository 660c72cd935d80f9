package com.alsadex.services.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.alsadex.auth.AccountHelper;
import com.alsadex.common.posts.PendingIntentEntry;
import com.alsadex.common.posts.Post;
import com.alsadex.common.posts.RequestStatus;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * What a like of poster p1 (event 518) does when it cannot reach the stand-in with a valid token.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialErrorsTest {

    private static BackendServer backend;
    private final List<Object> events = new ArrayList<Object>();

    public void onEvent(Post post) {
        events.add(post);
    }

    public void onEvent(PendingIntentEntry entry) {
        events.add(entry);
    }

    /** One stand-in for the class: the app keeps its first REST adapter, and with it the first address. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start(0, new File("stubs/data"));
        backend.setAppProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void start() {
        // a device has an id; Robolectric's host leaves it empty
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e4b18");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private void like() {
        Context context = RuntimeEnvironment.getApplication();
        LikeEntityService.start(context, 518, "lns-posters", "p1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(LikeEntityService.class, intent).create().handleIntent();
    }

    @Test
    public void anExpiredTokenIsDroppedAndTheLikeWaitsForASignIn() {
        AccountHelper.storeAccount(RuntimeEnvironment.getApplication(), "old@example.org", "x", "stale-token", "stale-refresh", 518);
        like();
        // The started post, the retry's started post, then the like handed over for after the sign-in.
        assertEquals(3, events.size());
        PendingIntentEntry pending = (PendingIntentEntry) events.get(2);
        assertEquals(LikeEntityService.class.getName(), pending.getIntent().getComponent().getClassName());
        Account account = AccountHelper.getAccount(RuntimeEnvironment.getApplication(), 518);
        assertNull(AccountManager.get(RuntimeEnvironment.getApplication()).peekAuthToken(account, "full"));
    }

    @Test
    public void offlineTheLikeFailsWithAMessage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        like();
        Post error = (Post) events.get(events.size() - 1);
        assertEquals(RequestStatus.ERROR, error.status);
        assertEquals("No internet connection.", error.tag);
    }
}
