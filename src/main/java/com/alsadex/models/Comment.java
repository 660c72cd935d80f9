/*
 * Concrete Comment entity that CommentBase's DAO shortcuts cast to; unlike the Long-keyed models
 * here its key is a String id, and each constructor forwards to CommentBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment extends CommentBase {

    public Comment() {
    }

    public Comment(String id) {
        super(id);
    }

    public Comment(String id, String author, String message, java.util.Date date, Integer likeCount, String status, String idLnsEntity) {
        super(id, author, message, date, likeCount, status, idLnsEntity);
    }

}
