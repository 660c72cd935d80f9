/*
 * Fetches an entity's comments so BasicSocialService can replace the locally stored ones and the
 * like count.
 */
package com.alsadex.services.social;

import android.content.Context;
import android.content.Intent;

import com.alsadex.logging.core.Logger;

import com.alsadex.Application;
import com.alsadex.common.posts.ActionType;
import com.alsadex.common.posts.PostBuilder;
import com.alsadex.meditalger.R;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.util2.NetworkUtils;
import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

public class RefreshSocialService extends BasicSocialService {
    /**
     * The worker thread takes this class's name.
     */
    public RefreshSocialService() {
        super(RefreshSocialService.class.getName());
    }

    /**
     * Needs only event, module and entity ids; commentId and text arrive null.
     */
    public static void start(Context ctx, long eventId, String moduleId, String entityId) {
        Intent intent = new Intent(ctx, RefreshSocialService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        ctx.startService(intent);
    }

    /**
     * Offline it posts a no-connection error and returns null without requesting; a RetrofitError
     * is logged, reported as unknown and also yields null. Null stops the base handler before the
     * database, so stored comments stay untouched; other exceptions reach the base catches.
     */
    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments comments = null;
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getV4Requester().getComments(moduleId, entityId, token);
            } catch (RetrofitError e) {
                Logger.error(e, "Impossible to fetch Comments for entity %s, event %d", entityId, eventId);
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        }
        return comments;
    }

    /**
     * Labels this service's messages REFRESH.
     */
    @Override
    protected ActionType getAction() {
        return ActionType.REFRESH;
    }
}
