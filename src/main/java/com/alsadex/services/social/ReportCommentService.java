/*
 * Reports one comment by id and lets BasicSocialService store and post the entity's comments from
 * the reply; the base query hides comments whose status is self_reported.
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

public class ReportCommentService extends BasicSocialService {
    /**
     * The comment id names the target; entity and module ids are still needed for the local
     * refresh and bus messages.
     */
    public static void start(Context ctx, long eventId, String moduleId, String entityId, String commentId) {
        Intent intent = new Intent(ctx, ReportCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_comment_id", commentId);
        ctx.startService(intent);
    }

    public ReportCommentService() {
        super("ReportCommentService");
    }

    /**
     * Offline it posts a no-connection error and returns null; a RetrofitError is logged, reported
     * as unknown and also yields null, so the base class skips the database. Other exceptions
     * propagate to the base handlers.
     */
    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments comments = null;
        if (!NetworkUtils.isConnectedFast()) {
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getV4Requester().reportComment(commentId, token);
            } catch (RetrofitError e) {
                Logger.error(e, "Impossible to report Comment for entity %s, event %d", entityId, eventId);
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        }
        return comments;
    }

    /**
     * Tags messages as COMMENT_REPORT.
     */
    @Override
    protected ActionType getAction() {
        return ActionType.COMMENT_REPORT;
    }
}
