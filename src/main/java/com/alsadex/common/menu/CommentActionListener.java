/*
 * Callback that receives a comment action, identified by an integer id, together with its comment.
 */
package com.alsadex.common.menu;

import com.alsadex.models.Comment;

public interface CommentActionListener {
	public boolean onCommentAction(int actionType, Comment comment);
}
