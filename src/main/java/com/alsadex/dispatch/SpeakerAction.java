/*
 * Dispatch action for speakers. It opens one speaker by id when the event's session holds that
 * record, or the speaker module when no specific id is requested.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.modules.basic.GEMainActivity;

public class SpeakerAction extends AbstractAction {
    /**
     * The speaker repository's type name, fixed when the class loads. ActionFactory2 uses it to
     * find this action.
     */
    public static final String moduleKey = SpeakerRepository.getTypeName();

    @Override
    protected boolean dispatchValue(Object item) {
        return openSpeaker((Long) item);
    }

    public SpeakerAction(Context c, long eventId) {
        super(c, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", SpeakerRepository.getTypeName());
        startWithExtras(intent);
        return true;
    }

    /**
     * The speaker must load from the event's session DAO. Only then is the main activity started
     * with the speaker id, and the method returns true. A missing record returns false and starts
     * nothing.
     */
    protected boolean openSpeaker(final Long speakerId) {
        if (Application.getInstance().getSession(getEventId()).getSpeakerDao().load(speakerId) != null) {

            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_speaker");
            intent.putExtra("key_speaker_id", speakerId);
            startWithExtras(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatch(Object item) {
        if (item == null)
            return openSpeaker((Long) null);

        if (item instanceof Long) {
            return handle((Long) item);
        } else {
            try {
                Long speakerId = Long.parseLong(item.toString());
                return handle(speakerId);
            } catch (Exception ex) {
                // not a numeric id
            }
            return false;
        }
    }

}
