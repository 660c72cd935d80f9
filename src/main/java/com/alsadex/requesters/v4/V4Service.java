/*
 * Declares the v4 REST endpoints for Retrofit, which builds the implementation. Each call runs
 * synchronously and returns the converted reply or throws. Event data, update checks,
 * notifications and stats are keyed by event id. The social calls are keyed by module, entity or
 * comment id, and each returns RemoteEntityComments, so one reply carries both the like count and
 * the comments.
 */
package com.alsadex.requesters.v4;

import com.alsadex.models.Comment;
import com.alsadex.models.PushNotification;
import com.alsadex.requesters.EventData;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The v4 API, under Application.getApiBaseUrl(). Event documents come back unread as EventData
 * (see JacksonConverter); the social calls take "Bearer <access token>" and answer with the
 * entity's comments and like count.
 */
public interface V4Service {

    @GET("/events/{eventId}")
    EventData fetchEvent(@Path("eventId") long eventId);

    /**
     * Same path as fetchEvent with a version query added, as in /events/42?version=7.
     */
    @GET("/events/{eventId}")
    EventData fetchEventAtVersion(@Path("eventId") long eventId, @Query("version") int version);

    @GET("/events/{eventId}/isupdated")
    EventData fetchIsUpdated(@Path("eventId") long eventId, @Query("version") int version);

    @GET("/events/{eventId}/notifications")
    List<PushNotification> fetchNotifications(@Path("eventId") long eventId);

    /**
     * The stats go as a single form field, and the Response comes back unconverted.
     */
    @FormUrlEncoded
    @POST("/events/{eventId}/stats")
    Response sendStats(@Path("eventId") long eventId, @Field("stats") String stats);

    @GET("/lns/{moduleId}/entities/{entityId}/comments")
    RemoteEntityComments getComments(@Path("moduleId") String moduleId, @Path("entityId") String entityId,
                                     @Header("Authorization") String authorization);

    /**
     * Retrofit leaves out a form field whose value is null, so a null parentCommentId posts the
     * comment with no parent field.
     */
    @FormUrlEncoded
    @POST("/lns/{moduleId}/entities/{entityId}/comments")
    RemoteEntityComments postComment(@Path("moduleId") String moduleId, @Path("entityId") String entityId,
                                     @Field("text") String text, @Field("parent") String parentCommentId,
                                     @Header("Authorization") String authorization);

    /**
     * The boolean is form-encoded as its text, "true" or "false".
     */
    @FormUrlEncoded
    @POST("/entities/{entityId}/like")
    RemoteEntityComments likeEntity(@Path("entityId") String entityId, @Field("like") boolean like,
                                    @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("/comments/{commentId}/like")
    RemoteEntityComments likeComment(@Path("commentId") String commentId, @Field("like") boolean like,
                                     @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("/comments/{commentId}/report")
    RemoteEntityComments reportComment(@Path("commentId") String commentId, @Field("report") boolean report,
                                       @Header("Authorization") String authorization);

    /**
     * An entity's like count and its full comment list.
     */
    class RemoteEntityComments {
        /**
         * Both fields are filled from the reply body by the converter; either one stays 0 or null
         * when the reply leaves it out.
         */
        public int likeCount;
        public List<Comment> comments;
    }
}
