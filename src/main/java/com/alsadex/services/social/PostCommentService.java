/*
 * Posts a new comment on an entity and lets BasicSocialService replace the stored comments with
 * the server's returned list.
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

public class PostCommentService extends BasicSocialService {
    /**
     * The comment body travels as extra_text and reaches the request through the base text field.
     */
    public static void start(Context ctx, long eventId, String moduleId, String entityId, String text) {
        Intent intent = new Intent(ctx, PostCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_text", text);
        ctx.startService(intent);
    }

    public PostCommentService() {
        super("PostCommentService");
    }

    /**
     * With no fast connection it posts a no-connection error and returns null without a request.
     * Otherwise it sends module, entity, text, parentCommentId and token; a RetrofitError is
     * logged with the text and reported as unknown, returning null. Other exceptions reach the
     * base class handlers.
     */
    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments comments = null;
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getV4Requester().postComment(moduleId, entityId, text, parentCommentId, token);
            } catch (RetrofitError e) {
                Logger.error(e, "Impossible to post Comment for entity %s, event %d, with message %s", entityId, eventId, text);
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        }
        return comments;
    }

    /**
     * Tags bus messages for this service as POST.
     */
    @Override
    protected ActionType getAction() {
        return ActionType.POST;
    }
}
