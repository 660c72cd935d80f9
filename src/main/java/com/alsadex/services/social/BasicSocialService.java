/*
 * Template for social actions on an entity. onHandleIntent reads the request extras into fields,
 * gets an auth token, posts a started event and calls the subclass's requestComments. Token and
 * account exceptions from that call become bus messages, with one retry after an expired token. A
 * non-null reply replaces the entity's stored comments and like count in the event's DAO session,
 * and the visible comments are then posted as a success.
 */
package com.alsadex.services.social;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.AccountHelper;
import com.alsadex.common.posts.ActionType;
import com.alsadex.common.posts.IntentEntry;
import com.alsadex.common.posts.PendingIntentEntry;
import com.alsadex.common.posts.PostBuilder;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.EmailNotConfirmedException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.util2.CollectionUtils;
import de.greenrobot.event.EventBus;

import com.alsadex.logging.core.Logger;

import de.greenrobot.dao.query.LazyList;

abstract public class BasicSocialService extends IntentService {
    /**
     * Fields hold the current request; IntentService handles one intent at a time, so
     * requestComments reads the values set for its own intent.
     */
    protected String moduleId;
    protected long eventId;
    protected String entityId;
    protected String text;
    protected String commentId;
    protected String token;
    protected String parentCommentId;

    public BasicSocialService(String name) {
        super(name);
    }

    /**
     * Subclasses here return null after posting their own error, which makes onHandleIntent stop
     * before touching the database.
     */
    protected abstract V4Service.RemoteEntityComments requestComments();

    protected abstract ActionType getAction();

    @Override
    final protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        // Extras the starter did not put come back null, such as text for a like, so nothing
        // carries over from an earlier intent; a missing event id becomes 0.
        entityId = intent.getStringExtra("extra_entity_id");
        moduleId = intent.getStringExtra("extra_module_id");
        eventId = intent.getLongExtra("extra_event_id", 0);
        commentId = intent.getStringExtra("extra_comment_id");
        text = intent.getStringExtra("extra_text");
        token = AccountHelper.getAuthToken(this, eventId);
        V4Service.RemoteEntityComments comments = null;
        EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markStarted().build());
        try
        {
            comments = requestComments();
        } catch (ExpiredTokenException e) {
            Logger.warn(e, "ExpiredTokenException error");
            // The expired token is invalidated and the request is retried once with a new token,
            // without posting another started event.
            AccountHelper.invalidateAuthToken(this, token);
            token = AccountHelper.getAuthToken(this, eventId);
            try {
                // A second ExpiredTokenException lands in the generic catch below and is reported
                // as an unknown error.
                comments = requestComments();
            } catch (MissingTokenException retryMissing) {
                EventBus.getDefault().post(new PendingIntentEntry(eventId, intent));
            } catch (Exception retryError) {
                Logger.error(retryError, "Retry after token refresh failed");
                EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
            }
        } catch (InvalidCredentialsException e) {
            Logger.warn(e, "WrongCredentialsException error");
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
        } catch (MissingTokenException e) {
            // Both missing-token paths hand the whole intent to the bus instead of posting an
            // error.
            EventBus.getDefault().post(new PendingIntentEntry(eventId, intent));
        } catch (EmailNotConfirmedException e) {
            Logger.warn(e, "EmailNotConfirmedException error");
            // An unconfirmed email posts the intent in an IntentEntry instead of an error.
            EventBus.getDefault().post(new IntentEntry(eventId, intent));
        } catch (Exception e) {
            Logger.error(e, "Unknown error");
            EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markError().withTag(getString(R.string.err_unknown)).build());
        }
        if (comments == null)
            return;
        DaoSession session  = Application.getInstance().getSession(eventId);
        // All stored comments of the entity are deleted before the reply's list is inserted, so
        // repeated refreshes do not pile up duplicates.
        session.getCommentDao().queryBuilder()
                .where(CommentDao.Properties.IdLnsEntity.eq(entityId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        LnsEntity entity = session.getLnsEntityDao().load(entityId);
        entity.setLikeCount(comments.likeCount);
        session.getLnsEntityDao().update(entity);
        if (!CollectionUtils.isEmpty(comments.comments)) {
            for (Comment c : comments.comments) {
                // Each comment is tagged with the entity id so the later query finds it.
                c.setIdLnsEntity(entityId);
            }
            session.getCommentDao().insertInTx(comments.comments);
        }
        // NOT LIKE without wildcards excludes the status self_reported, and SQL NULL makes rows
        // with a null status drop out too; results are newest first and loaded lazily.
        LazyList<Comment> commentList = session.getCommentDao().queryBuilder()
                .where(CommentDao.Properties.IdLnsEntity.eq(entityId), new de.greenrobot.dao.query.WhereCondition.StringCondition(CommentDao.Properties.Status.columnName + " NOT LIKE ?", "self_reported"))
                .orderDesc(CommentDao.Properties.Date)
                .listLazy();
        EventBus.getDefault().post(new PostBuilder(eventId, moduleId, entityId, getAction()).markSuccess().withComments(commentList).withCount(comments.likeCount).build());
    }
}
