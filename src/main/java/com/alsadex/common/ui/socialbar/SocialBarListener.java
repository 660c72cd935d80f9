package com.alsadex.common.ui.socialbar;

/**
 * Told by the SocialBarHeader when the user sends the comment typed in its input.
 */
public interface SocialBarListener {

    void onCommentSubmit(String body);
}
