/*
 * Recomputes exhibitor category counts for one event in the background. It uses the event's DAO
 * session from the application and the shared ExhibitorRepository. Callers start it through
 * startUpdate with the event id, and intents are handled one after another on the worker thread.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.repository.ExhibitorRepository;

import com.alsadex.logging.core.Logger;

public class MultipleUpdateExhibitorsCategoriesCountService
        extends IntentService {

    public MultipleUpdateExhibitorsCategoriesCountService() {
        super(MultipleUpdateExhibitorsCategoriesCountService.class
                .getName());
    }

    public static void startUpdate(Context ctx, long eventId) {
        Intent intent = new Intent(ctx,
                MultipleUpdateExhibitorsCategoriesCountService.class);
        intent.putExtra("key_event_id", eventId);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The long extra is narrowed to int before the check, so only ids that are positive as an
        // int get processed. A missing extra gives 0, and the intent is ignored without any log
        // line.
        int eventId = (int) intent.getLongExtra("key_event_id", 0);
        if (eventId > 0) {
            Logger.info("MultipleUpdateExhibitorsCategoriesCountService started with event "
                    + eventId);
            Application application = Application.getInstance();
            DaoSession session = application.getSession(eventId);

            ExhibitorRepository repository = ExhibitorRepository.getInstance();

            repository.computeCategoryCounts(session);

            Logger.info("MultipleUpdateExhibitorsCategoriesCountService ended with event "
                    + eventId);
        }
    }
}
