/*
 * Logs a badge holder into an event on an IntentService worker and reports progress on the default
 * EventBus. onHandleIntent checks connectivity, requests the login and parses the JSON reply into
 * a LoginResult. It copies that result onto the current or a new Encounter, saves it, marks
 * returned bookmark ids as favorites and posts LoginResultEvent. Failures post LoginErrorEvent
 * with code 0 for a rejected login, 1 for no connection and 2 otherwise.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.requesters.v3.V3Service;
import com.alsadex.requesters.v3.request.MyAgendaRequester;
import com.alsadex.modules.analytics.tracking.AnalyticsTracker;
import com.alsadex.util2.JsonUtils;
import com.alsadex.util2.NetworkUtils;
import com.alsadex.util2.StreamUtils;
import de.greenrobot.event.EventBus;

import com.alsadex.logging.core.Logger;

import java.io.InputStream;
import java.util.Date;

public class V3LoginService extends IntentService{
    public V3LoginService() {
        super(V3Service.class.getName());
    }

    public static void start(Context ctx, long eventId, String badge, String ebadge) {
        Intent intent = new Intent(ctx, V3LoginService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_badge", badge);
        // The second badge string travels under the extra_driver key, which onHandleIntent reads
        // back as ebadge.
        intent.putExtra("extra_driver", ebadge);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("extra_event_id", 0);
        String badge = intent.getStringExtra("extra_badge");
        String ebadge = intent.getStringExtra("extra_driver");

        // Offline, the work stops with code 1 before any request; otherwise LoginStartedEvent is
        // posted before any result.
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new LoginErrorEvent(eventId, getString(R.string.err_no_connection), 1));
            return;
        } else {
            EventBus.getDefault().post(new LoginStartedEvent(eventId));
        }

        InputStream stream;
        try {
            MyAgendaRequester req = new MyAgendaRequester();
            stream = req.login(eventId, ebadge, null, null, badge);
            // A null stream ends the work with an error posted with code 2.
            if (stream == null) {
                EventBus.getDefault().post(new LoginErrorEvent(eventId, getString(R.string.err_occured), 2));
                return;
            }
        } catch (Exception e) {
            Logger.error(e, "Error occured while login in");
            EventBus.getDefault().post(new LoginErrorEvent(eventId, getString(R.string.err_occured), 2));
            return;
        }

        String res = StreamUtils.readStreamToString(stream);
        // A body of exactly ko gets the auth error text and code 0; any other body is treated as
        // JSON.
        if ("ko".equals(res)) {
            EventBus.getDefault().post(new LoginErrorEvent(eventId, getString(R.string.badge_error_autherror), 0));
        } else {
            V3Service.LoginResult result;
            ObjectMapper mapper = JsonUtils.getMapper();
            try {
                // A body that Jackson cannot map onto LoginResult is logged with its content and
                // ends the work with code 2, before anything is saved.
                result = mapper.readValue(res, V3Service.LoginResult.class);
            } catch (Exception e) {
                Logger.error(e, "Exception parsing %s into V3Service.LoginResult class", res);
                EventBus.getDefault().post(new LoginErrorEvent(eventId, getString(R.string.err_occured), 2));
                return;
            }
            // Only the ebadge value badgev is tracked, with both badge strings in the event.
            if ("badgev".equals(ebadge)) {
                AnalyticsTracker.getInstance().trackEvent("account_code_visit", ebadge, null, null, badge);
            }

            // An existing current Encounter is updated in place; only when none exists is a new
            // one created and flagged with setMyCarte(true).
            Encounter encounter = EncounterStore.getInstance().getCurrentEncounter();
            boolean isNew = (encounter == null);
            if (isNew) {
                encounter = new Encounter();
                encounter.setMyCarte(true);
            }
            encounter.setBadge(result.getEbadge());
            encounter.setCompany(result.getCompany());

            // A timestamp of 0 or less leaves the Encounter with whatever date it already had.
            if (result.getTimestamp() > 0) {
                encounter.setDate(new Date(result.getTimestamp()));
            }
            encounter.setFirstname(result.getFirstname());
            encounter.setLastname(result.getLastname());
            encounter.setFunction(result.getPosition());
            encounter.setMail(result.getEmail());
            encounter.setPhone(result.getTel());
            encounter.setSite(result.getUrl());
            // Saved before bookmarks are applied, so the profile persists even if a bookmark list
            // later fails to parse.
            EncounterStore.getInstance().saveEncounter(encounter, true);

            V3Service.Bookmarks bookmarks  = result.getBookmarks();
            // Without bookmarks the login still succeeds; the lists only set favorites, never
            // clear them.
            if (bookmarks != null) {
                updateSpeakers(bookmarks.getSpeakers());
                updateExhibitors(bookmarks.getExhibitors());
                updateSchedulers(bookmarks.getSchedulers());
                updateProducts(bookmarks.getProducts());
            }
            EventBus.getDefault().post(new LoginResultEvent(eventId, encounter));
        }
    }

    /**
     * Example: "4,,7," splits into 4, an empty entry that is skipped, and 7, since split drops
     * trailing empty strings. An entry that is not a plain long, such as " 7", makes
     * Long.parseLong throw; onHandleIntent does not catch it, so later lists and LoginResultEvent
     * are skipped.
     */
    private void updateProducts(String favorites) {
        if (!TextUtils.isEmpty(favorites)) {
            String [] ids = favorites.split(",");
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                long productId = Long.parseLong(id);
                ProductCache.getInstance().setFavorite(productId, true);
            }
        }
    }

    /**
     * Same parsing as updateProducts, applied to schedule entries.
     */
    private void updateSchedulers(String favorites) {
        if (!TextUtils.isEmpty(favorites)) {
            String[] ids = favorites.split(",");
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                long schedulerId = Long.parseLong(id);
                ScheduleRepository.getInstance().setFavorite(schedulerId, true);
            }
        }
    }

    /**
     * Same parsing, applied to exhibitor favorites.
     */
    private void updateExhibitors(String favorites) {
        if (!TextUtils.isEmpty(favorites)) {
            String[] ids = favorites.split(",");
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                long exhibitorId = Long.parseLong(id);
                ExhibitorRepository.getInstance().setFavorite(exhibitorId, true);
            }
        }
    }

    /**
     * Same parsing, applied to speakers, which are processed first, so a bad id here stops all
     * four lists.
     */
    private void updateSpeakers(String favorites) {
        if (!TextUtils.isEmpty(favorites)) {
            String [] ids = favorites.split(",");
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                long speakerId = Long.parseLong(id);
                SpeakerRepository.getInstance().setFavorite(speakerId, true);
            }
        }
    }
}
