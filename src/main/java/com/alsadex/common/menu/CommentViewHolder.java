/*
 * Cached child views of one comment row; commentId is the id of the comment the row last
 * displayed.
 */
package com.alsadex.common.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.imageviews.SocialBarImageView;

public class CommentViewHolder {
    TextView authorView;
    TextView messageView;
    TextView dateView;
    SocialBarImageView likeButton;
    ImageView overflowButton;
    public String commentId;
}
