package com.alsadex.requesters.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * Replies of the v3 API that are bound whole by Jackson rather than streamed by a mapper.
 */
public interface V3Service {

    /**
     * Reply of a successful badge login (MyAgendaRequester.login): the visitor's card, the time it
     * was last changed (epoch ms) and the ids the visitor bookmarked.
     */
    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LoginResult {
        @JsonProperty("ebadge")
        private String ebadge;
        @JsonProperty("company")
        private String company;
        @JsonProperty("timestamp")
        private long timestamp;
        @JsonProperty("firstname")
        private String firstname;
        @JsonProperty("lastname")
        private String lastname;
        @JsonProperty("position")
        private String position;
        @JsonProperty("email")
        private String email;
        @JsonProperty("tel")
        private String tel;
        @JsonProperty("url")
        private String url;
        @JsonProperty("bookmarks")
        private Bookmarks bookmarks;
    }

    /**
     * Bookmarked ids per kind, each a comma-separated list such as "12,40".
     */
    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Bookmarks {
        @JsonProperty("speakers")
        private String speakers;
        @JsonProperty("exhibitors")
        private String exhibitors;
        @JsonProperty("schedulers")
        private String schedulers;
        @JsonProperty("products")
        private String products;
    }
}
