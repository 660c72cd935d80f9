/*
 * Handles a click in a comment's overflow menu by calling the adapter's CommentActionListener with
 * the clicked item's id and the comment captured at construction. The listener's return value is
 * returned as the click result.
 */
package com.alsadex.common.menu;

import com.actionbarsherlock.view.MenuItem;
import com.alsadex.common.ui.views.OnMenuItemSelectedListener;
import com.alsadex.models.Comment;

class CommentMenuListener implements OnMenuItemSelectedListener {
    final CommentAdapter adapter;
    private Comment comment;

    CommentMenuListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return adapter.listener.onCommentAction(item.getItemId(), comment);
    }
}
