/*
 * Background thread that uploads the stats stored for one event id. Before building the payload,
 * it saves the favourite ids as extra stats. The payload is sent first to the v3 endpoint and then
 * to the v4 requester. The local stats are removed only when both sends count as successful.
 */
package com.alsadex.modules.stats;

import com.alsadex.Application;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.models.Stat;
import com.alsadex.requesters.v3.request.StatsRequester;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.util2.NetworkUtils;

import com.alsadex.logging.core.Logger;

import java.sql.Timestamp;
import java.util.Calendar;

public class StatsSender extends Thread {

    private long userId;

    public StatsSender(long userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        // Without a fast connection the thread does nothing, and the stats stay stored for a later
        // run.
        if(NetworkUtils.isConnectedFast()) {
            // A single send time is used as the date of every stat in the payload.
            Timestamp df = new Timestamp(Calendar.getInstance().getTime().getTime());

            Logger.debug("Enregistrement en stats des entities en favoris");
            VisitManager visitManager = VisitManager.getInstance();
            StatsRepository dataStats = StatsRepository.getInstance();

            dataStats.saveStat(userId, "MYVEXH", visitManager.getFavoriteExhibitorIds(userId));
            dataStats.saveStat(userId, "MYVSPK", visitManager.getFavoriteSpeakerIds(userId));
            dataStats.saveStat(userId, "MYVPDT", visitManager.getFavoriteProductIds(userId));
            dataStats.saveStat(userId, "MYVSCH", visitManager.getFavoriteScheduleItemIds(userId));
            dataStats.saveStat(userId, "MYVLNS", visitManager.getLnsEntityIds(userId));

            // Send all other stats
            Logger.debug("Envoi des stats");
            String bearer = "";
            for (Stat statToSend : dataStats.getStats(userId)) {
                // Each stat becomes one ";"-terminated record; for example, code TIME with value
                // "90" sent at 1,000,000 ms gives "code:TIME,date:1000,data:90;". The data part is
                // left out when the value is null or empty.
                bearer += "code:" + statToSend.getCode() + ",date:" + Long.toString(df.getTime() / 1000);
                if (statToSend.getValue() != null && statToSend.getValue().length() > 0)
                    bearer += ",data:" + statToSend.getValue();
                bearer += ";";
            }

            boolean c = false;
            try {
                // The v3 request uses the application's current event id, not the userId field.
                new StatsRequester().sendStats(Application.getInstance().getCurrentEventId(), bearer);
                c = true;
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
            // The v4 send is tried only if the v3 send did not throw.
            if(c) {
                // Stats are cleared only when both requests succeed or the event is unknown
                c = false;
                try {
                    Application.getInstance().getV4Requester().sendStats(userId, bearer);
                    c = true;
                } catch (UnknownEventException ex) {
                    c = true;
                } catch (Exception e) {
                }

                if(c) {
                    dataStats.clearStats(userId);
                }
            }
        }
    }
}
