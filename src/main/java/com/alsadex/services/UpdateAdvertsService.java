/*
 * Downloads the advert data for one event and parses it with the JSON adverts mapper. It then
 * posts an IdFlag with the event id and whether the whole step succeeded. Any exception in the
 * request or the parse clears the flag instead of propagating. So exactly one IdFlag is posted for
 * every intent with a positive id.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.common.ids.IdFlag;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.v3.request.AdvertRequester;
import de.greenrobot.event.EventBus;

import java.io.InputStream;

import com.alsadex.logging.core.Logger;

public class UpdateAdvertsService extends IntentService {

    public UpdateAdvertsService() {
        super(UpdateAdvertsService.class.getName());
    }

    public static void startUpdate(Context ctx, long eventId) {
        Intent intent = new Intent(ctx, UpdateAdvertsService.class);
        intent.putExtra("key_event_id", eventId);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // As in the other event services, the long extra is narrowed to int. A missing extra gives
        // 0, and the intent is skipped with no IdFlag.
        int eventId = (int) intent.getLongExtra("key_event_id", 0);
        if (eventId > 0) {
            Logger.info("UpdateAdvertsService started with event " + eventId);

            boolean success = true;

            AdvertRequester advertRequester = new AdvertRequester();

            try {
                InputStream json = advertRequester.buildParams(eventId);

                MapperFactory factory = new MapperFactory();

                factory.createMapper("json",
                        MapperType.ADVERTS, 0L)
                        .parseStream(json, eventId, true);

            } catch (NetworkException e) {
                // Network failures are not logged; they only clear the success flag.
                success = false;
            } catch (MappingException e) {
                Logger.warning(e,
                        "MapperException while parsing updates for event %d",
                        eventId);
                success = false;
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
                success = false;
            }

            Logger.info("UpdateAdvertsService ended with event " + eventId);

            EventBus.getDefault().post(new IdFlag(eventId, success));
        }
    }
}
