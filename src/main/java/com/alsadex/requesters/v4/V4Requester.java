/*
 * Wraps the Retrofit interface V4Service so callers work with plain ids and raw access tokens. The
 * event, stats and social calls delegate straight through, and the social calls first turn the
 * token into a Bearer header value. fetchNotifications turns an error reply from the server into
 * the checked V4ServerException, so callers can handle a refusal separately from lost
 * connectivity.
 */
package com.alsadex.requesters.v4;

import com.alsadex.errors.UnknownEventException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.PushNotification;
import com.alsadex.requesters.EventData;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Calls the v4 API through V4Service. Server errors that ErrorFactory knows arrive as its
 * exceptions (UnknownEventException, ExpiredTokenException ...); the others as RetrofitError.
 */
public class V4Requester {
    /**
     * Every method delegates to this service; the requester keeps no other state.
     */
    private final V4Service service;

    public V4Requester(V4Service service) {
        this.service = service;
    }

    public EventData fetchEvent(long eventId) {
        return service.fetchEvent(eventId);
    }

    public EventData fetchEventAtVersion(long eventId, int version) {
        return service.fetchEventAtVersion(eventId, version);
    }

    public EventData fetchIsUpdated(long eventId, int version) {
        return service.fetchIsUpdated(eventId, version);
    }

    /**
     * A reply with an error status becomes V4ServerException; a failure without a reply stays a
     * RetrofitError.
     */
    public List<PushNotification> fetchNotifications(long eventId) throws V4ServerException {
        try {
            return service.fetchNotifications(eventId);
        } catch (UnknownEventException e) {
            throw new V4ServerException("Notifications refused: unknown event " + eventId, e);
        } catch (RetrofitError e) {
            // A RetrofitError that carries a response means the server answered, so a 404 becomes
            // "Notifications refused with status 404". Without a response, as with no network or a
            // timeout, the original error is rethrown.
            if (e.getResponse() != null) {
                throw new V4ServerException("Notifications refused with status " + e.getResponse().getStatus(), e);
            }
            throw e;
        }
    }

    /**
     * The raw Response the service returns is dropped, so a failure shows only as an exception.
     */
    public void sendStats(long eventId, String stats) {
        service.sendStats(eventId, stats);
    }

    public V4Service.RemoteEntityComments getComments(String moduleId, String entityId, String token) {
        return service.getComments(moduleId, entityId, bearer(token));
    }

    public V4Service.RemoteEntityComments postComment(String moduleId, String entityId, String text, String parentCommentId, String token) {
        return service.postComment(moduleId, entityId, text, parentCommentId, bearer(token));
    }

    public V4Service.RemoteEntityComments likeEntity(String entityId, String token) {
        // Always sends like=true; this wrapper has no call that sends an unlike.
        return service.likeEntity(entityId, true, bearer(token));
    }

    public V4Service.RemoteEntityComments likeComment(String commentId, String token) {
        return service.likeComment(commentId, true, bearer(token));
    }

    public V4Service.RemoteEntityComments reportComment(String commentId, String token) {
        return service.reportComment(commentId, true, bearer(token));
    }

    /**
     * No token gives no header, which the server answers with "missing_token".
     */
    private static String bearer(String token) {
        // A token "abc" becomes the header value "Bearer abc".
        return token == null ? null : "Bearer " + token;
    }
}
