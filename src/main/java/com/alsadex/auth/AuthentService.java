/*
 * Retrofit interface with three form-encoded POST calls: signup, login and token refresh. Each
 * call sends the caller's Authorization header value and its form fields, and returns the response
 * body converted into a map keyed by string. The calls are synchronous, so they block the calling
 * thread until the response arrives.
 */
package com.alsadex.auth;

import java.util.HashMap;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

public interface AuthentService {
    @FormUrlEncoded
    @POST("/auth/signup")
    HashMap<String, Object> signUp(@Header("Authorization") String auth,
                                   @Field("eventId") long eventId,
                                   @Field("email") String email,
                                   @Field("password") String password,
                                   @Field("firstname") String firstname,
                                   @Field("lastname") String lastname
    );

    /**
     * The grant type is sent exactly as the caller passes it. The event id scopes the login to one
     * event, as it does for signup.
     */
    @POST("/auth/login")
    @FormUrlEncoded
    HashMap<String, Object> login(@Header("Authorization") String auth,
                                  @Field("grant_type") String grantType,
                                  @Field("eventId") long eventId,
                                  @Field("username") String username,
                                  @Field("password") String password
    );

    /**
     * No event id or user credentials are sent here. Only the grant type and the refresh token go
     * in the form body.
     */
    @FormUrlEncoded
    @POST("/auth/refreshtoken")
    HashMap<String, Object> refreshToken(@Header("Authorization") String auth,
                                         @Field("grant_type") String grantType,
                                         @Field("refresh_token") String refreshToken
    );


}
