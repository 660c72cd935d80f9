/*
 * Record of one post: id, title, body, request status, tag, comments, action kind and count, all
 * in public mutable fields. The constructor is package-private, so only code in this package, such
 * as PostBuilder, can create instances.
 */
package com.alsadex.common.posts;

import com.alsadex.models.Comment;

import java.util.List;

public class Post {
    public long id;
    public String title;
    public String body;
    public RequestStatus status;
    public String tag;
    public List<Comment> comments;
    public ActionType action;
    public int count;

    Post(long id, String title, String body, RequestStatus status, String tag, List<Comment> comments, ActionType action, int count) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.status = status;
        this.tag = tag;
        this.comments = comments;
        this.action = action;
        this.count = count;
    }
}
