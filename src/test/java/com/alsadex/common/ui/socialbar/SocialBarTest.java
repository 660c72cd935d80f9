/*
 * Takes the app from its launcher to a poster's social bar for event 518 and checks comment
 * loading, a like and a comment against the backend and the DAO session. Robolectric does not run
 * services on its own, so run takes started intents until one of the wanted class appears and
 * handles it on the test thread. waitFor idles the main looper until the fragments that the next
 * step needs exist. Order matters: sign-up comes before the module dispatch, the detail fragment
 * exists before the bar is read, and the network is removed only for the last like.
 */
package com.alsadex.common.ui.socialbar;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.services.SignInUpService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.RefreshSocialService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The social bar of a poster of event 518, for a signed-up user: the comments shown on opening,
 * a like and a comment sent to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialBarTest {

    /** Runs the first started service of that class, as the system would; other services are left out. */
    static void run(Class<? extends IntentService> type) {
        Intent intent;
        // Intents of other classes taken off the queue are dropped for good, so a later call can
        // never run them. The loop ends when the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(type, intent).create().handleIntent();
                // Idling lets the service's results reach the UI before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when the queue empties without a match.
        fail(type.getSimpleName() + " not started");
    }

    @Test
    public void likeAndComment() throws Exception {
        Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
        // Signs up through the service directly rather than through the dialog.
        SignInUpService.startSignUp(activity, 518, "amel@example.org", "5f4dcc3b", "Amel", "Benali");
        run(SignInUpService.class);

        activity.dispatchModule("lns", "lns-posters", null);
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("lns");
            // The list must show exactly two posters before an item is clicked. waitFor gives up
            // after about ten seconds.
            return f != null && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView_list)).getCount() == 2;
        });
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag("lns").getView().findViewById(R.id.listView_list))
                .performItemClick(null, 1, 1);
        // Waits until framelayout1 holds the detail fragment and its like action is inflated.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1) instanceof LnsDetailsFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1).getView().findViewById(R.id.socialbar_action_like) != null);
        View bar = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1).getView();
        final ListView comments = (ListView) bar.findViewById(R.id.socialbar_list);

        // Opening the poster refreshes its comments.
        run(RefreshSocialService.class);
        // The first adapter item is the comment that the refresh loaded from the backend.
        assertEquals("Great work, see you at the poster session.", ((Comment) comments.getAdapter().getItem(0)).getMessage());

        bar.findViewById(R.id.socialbar_action_like).performClick();
        run(LikeEntityService.class);
        // Reads the like count from the stored entity p1, so this checks what the service wrote
        // locally, not what the bar displays.
        assertEquals(3, (int) Application.getInstance().getCurrentSession().getLnsEntityDao().load("p1").getLikeCount());

        ((EditText) bar.findViewById(R.id.edittext)).setText("Which patch did you use?");
        bar.findViewById(R.id.imageview_send).performClick();
        run(PostCommentService.class);
        // The posted comment joins the one already loaded, which gives two, and the input box is
        // emptied after sending.
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("", ((EditText) bar.findViewById(R.id.edittext)).getText().toString());

        // Offline, a like fails and the bar shows why in an AppMsg over its list.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the like fails. Its text is looked up under the container by the
        // standard android.R.id.message id.
        bar.findViewById(R.id.socialbar_action_like).performClick();
        run(LikeEntityService.class);
        assertEquals("No internet connection.", ((TextView) bar.findViewById(R.id.socialbar_list_container)
                .findViewById(android.R.id.message)).getText().toString());
    }
}
