/*
 * Likes an entity itself rather than a comment; the reply's comments and like count are stored and
 * posted by BasicSocialService.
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

public class LikeEntityService extends BasicSocialService{
    /**
     * Only event, entity and module ids are put, so commentId and text arrive null in the base
     * fields.
     */
    public static void start(Context ctx, long eventId, String moduleId, String entityId) {
        Intent intent = new Intent(ctx, LikeEntityService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        ctx.startService(intent);
    }


    public LikeEntityService() {
        super("LikeEntityService");
    }

    /**
     * Sends the like with the current token. Offline it posts a no-connection error and returns
     * null, and a RetrofitError is logged and reported as unknown, also returning null. Null ends
     * the base handler early; any other exception goes to the base catches.
     */
    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments comments = null;
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getV4Requester().likeEntity(entityId, token);
            } catch (RetrofitError e) {
                Logger.error(e, "Impossible to post Comment for entity %s, event %d, with message %s", entityId, eventId, text);
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        }
        return comments;
    }

    /**
     * Marks this service's messages as ENTITY_LIKE.
     */
    @Override
    protected ActionType getAction() {
        return ActionType.ENTITY_LIKE;
    }
}
