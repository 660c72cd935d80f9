/*
 * Fluent builder for Post. The constructor fixes id, title, body and action, and each chained call
 * sets one more field before build copies them all into a new Post. Status, tag and comments stay
 * null, and count stays 0, unless set. The mark methods overwrite one another, so the last one
 * called wins.
 */
package com.alsadex.common.posts;

import com.alsadex.models.Comment;

import java.util.List;

public class PostBuilder {

    public PostBuilder(long id, String title, String body, ActionType action) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.action = action;
    }

    private long id;
    private String title;
    private String body;
    private ActionType action;
    private RequestStatus status;
    private String tag;
    private List<Comment> comments;
    private int count;

    public PostBuilder markError() {
        this.status = RequestStatus.ERROR;
        return this;
    }

    public PostBuilder markSuccess() {
        this.status = RequestStatus.SUCCESS;
        return this;
    }

    public PostBuilder markStarted() {
        this.status = RequestStatus.STARTED;
        return this;
    }

    public PostBuilder withComments(List<Comment> comments) {
        this.comments = comments;
        return this;
    }

    public PostBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PostBuilder withCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Each call makes a new Post, but repeated builds share the same comments list reference.
     */
    public Post build() {
        return new Post(id, title, body, status, tag, comments, action, count);
    }
}
