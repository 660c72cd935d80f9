/*
 * Likes one comment and lets BasicSocialService refresh the entity's stored comments from the
 * reply.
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

public class LikeCommentService extends BasicSocialService {
    /**
     * Entity and module ids are put alongside the comment id because the base class uses them for
     * the local refresh and bus messages; text is not put and reads as null.
     */
    public static void start(Context ctx, long eventId, String moduleId, String entityId, String commentId) {
        Intent intent = new Intent(ctx, LikeCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_comment_id", commentId);
        ctx.startService(intent);
    }

    public LikeCommentService() {
        super("LikeCommentService");
    }

    /**
     * Offline, it posts a no-connection error and returns null with no request; a RetrofitError is
     * logged, reported as unknown and also yields null. Either null stops the base class before
     * the database, while other exceptions propagate to its handlers.
     */
    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments comments = null;
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getV4Requester().likeComment(commentId, token);
            } catch (RetrofitError e) {
                Logger.error(e, "Impossible to like Comment for entity %s, event %d", entityId, eventId);
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        }
        return comments;
    }

    /**
     * Tags every bus message of this service as COMMENT_LIKE.
     */
    @Override
    protected ActionType getAction() {
        return ActionType.COMMENT_LIKE;
    }
}
