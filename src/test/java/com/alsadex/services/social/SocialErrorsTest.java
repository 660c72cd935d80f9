/*
 * Checks how liking poster p1 of event 518 fails. The test object registers itself on the default
 * EventBus, whose onEvent methods record each Post and PendingIntentEntry in the order they are
 * posted. like() starts LikeEntityService through its static start() and takes the queued intent
 * from Robolectric's shadow application. It then runs the service on that intent on the test
 * thread, so every event is recorded when like() returns.
 */
package com.alsadex.services.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alsadex.auth.AccountHelper;
import com.alsadex.common.posts.PendingIntentEntry;
import com.alsadex.common.posts.Post;
import com.alsadex.common.posts.RequestStatus;
import com.alsadex.services.Backend;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * What a like of poster p1 (event 518) does when it cannot reach the stand-in with a valid token.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialErrorsTest {

    /**
     * Keeps the order in which events arrive; the tests read entries by index.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * EventBus calls an onEvent method whose parameter type matches the posted object, and this is
     * how the events reach the list.
     */
    public void onEvent(Post post) {
        events.add(post);
    }

    public void onEvent(PendingIntentEntry entry) {
        events.add(entry);
    }

    @Before
    public void start() throws Exception {
        Backend.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private void like() {
        Context context = RuntimeEnvironment.getApplication();
        LikeEntityService.start(context, 518, "lns-posters", "p1");
        // start() only records the intent with the shadow application. getNextStartedService hands
        // it over so the service can be built on it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(LikeEntityService.class, intent).create().handleIntent();
    }

    @Test
    public void anExpiredTokenIsDroppedAndTheLikeWaitsForASignIn() {
        // The stored account holds an auth token that the server will not accept for event 518.
        AccountHelper.storeAccount(RuntimeEnvironment.getApplication(), "old@example.org", "x", "stale-token", "stale-refresh", 518);
        like();
        // The started post, then the like handed over for after the sign-in.
        assertEquals(2, events.size());
        // The second event is a PendingIntentEntry carrying the intent for LikeEntityService, to
        // be run again after the sign-in.
        PendingIntentEntry pending = (PendingIntentEntry) events.get(1);
        assertEquals(LikeEntityService.class.getName(), pending.getIntent().getComponent().getClassName());
        Account account = AccountHelper.getAccount(RuntimeEnvironment.getApplication(), 518);
        // The token for the "full" type has been removed from the account.
        assertNull(AccountManager.get(RuntimeEnvironment.getApplication()).peekAuthToken(account, "full"));
    }

    @Test
    public void offlineTheLikeFailsWithAMessage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the service stops before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        like();
        // The last recorded event is taken, since a started Post may come before it.
        Post error = (Post) events.get(events.size() - 1);
        assertEquals(RequestStatus.ERROR, error.status);
        // The message for the user is carried in the Post's tag.
        assertEquals("No internet connection.", error.tag);
    }
}
