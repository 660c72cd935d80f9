/*
 * Shows comments in a list, each row with an author, a message, a relative date, a like badge and
 * an overflow menu. The attributes map turns liking and reporting on. Comments with status
 * "waiting" are shown as pending moderation, with a labelled author, a tinted background and no
 * actions. Likes and menu choices reach the CommentActionListener, the menu ones through
 * CommentMenuListener. updateItems swaps in a new list and closes the previous one when it is a
 * greenDAO LazyList.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.OverflowMenu;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;

import de.greenrobot.dao.query.LazyList;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends FilterableAdapter<Comment>  {

    CommentActionListener listener;
    private List<Comment> comments;
    private LayoutInflater inflater;
    private Context context;
    private boolean showLike, showReply, showReport, showOverflow;
    private TextAppearanceSpan moderationSpan;
    private int likeColor;

    public CommentAdapter(Context context, List<Comment> comments, HashMap<String, Boolean> attributes, CommentActionListener listener,
                          int likeColor) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // A feature is on only when its key maps to Boolean.TRUE; a missing key, a null value or
        // false all turn it off.
        showLike = attributes.containsKey("commentLike") && Boolean.TRUE.equals(attributes.get("commentLike"));
        showReport = attributes.containsKey("commentReport") && Boolean.TRUE.equals(attributes.get("commentReport"));
        showReply = true;
        // showReply is always true here, so showOverflow is always true, and the menu offers at
        // least Reply.
        showOverflow = showReply || showReport;
        moderationSpan = new TextAppearanceSpan(this.context, R.style.TextView_Comment_Moderation);
        this.likeColor = likeColor;
    }

    @Override
    public void updateItems(List<Comment> items, String filter) {
        // A LazyList holds an open database cursor, so the list being replaced is closed before
        // the reference to it is lost.
        if (comments != null && (comments instanceof LazyList)) {
            ((LazyList)comments).close();
        }
        comments = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Comment getItem(int pos) {
        return comments.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Returning false makes an attached AdapterView treat the adapter as never empty, so it does
     * not switch to its empty view even with zero comments.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        CommentViewHolder holder;

        if (v == null) {
            holder = new CommentViewHolder();
            v = inflater.inflate(R.layout.socialbar_comments_list_item, parent, false);
            holder.authorView = (TextView) v.findViewById(R.id.textview1);
            holder.messageView = (TextView) v.findViewById(R.id.textview2);
            holder.dateView = (TextView) v.findViewById(R.id.textview_date);
            holder.overflowButton = (ImageView) v.findViewById(R.id.overflow);
            holder.likeButton = (SocialBarImageView) v.findViewById(R.id.like);
            // Like and overflow settings are fixed when the adapter is built, so they are applied
            // once, when the row is inflated; the per-bind code below may still hide them for
            // moderated comments.
            if (showLike) {
                holder.likeButton.setBadgeColors(likeColor, 0xA0202020, 0xFFFFFFFF);
            } else {
                holder.likeButton.setVisibility(View.GONE);
            }
            if (showOverflow) {
                holder.overflowButton.setVisibility(View.VISIBLE);
            } else {
                holder.overflowButton.setVisibility(View.GONE);
            }
            v.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) v.getTag();
        }

        final Comment comment = getItem(pos);
        // Only the exact status string "waiting" marks a comment as pending moderation; a null
        // status counts as not pending.
        boolean moderation = "waiting".equals(comment.getStatus());

        holder.authorView.setText(decorateAuthor(comment.getAuthor(), moderation));
        holder.messageView.setText(comment.getMessage());
        if (comment.getDate() != null) {
            holder.dateView.setText(DateUtils.getRelativeTimeSpanString(comment.getDate().getTime()));
        }
        // Comments pending moderation get no like or overflow buttons, and their listeners are not
        // reassigned below.
        int visible = moderation ? View.GONE : View.VISIBLE;
        holder.likeButton.setVisibility(showLike ? visible : View.GONE);
        holder.overflowButton.setVisibility(showOverflow ? visible : View.GONE);
        if (visible == View.VISIBLE) {
            if (showOverflow) {
                holder.overflowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommentMenu(v, comment);
                    }
                });
            }
            if (showLike) {
                // A null like count shows as 0. The flag is true only when this view last
                // displayed the same comment id, which tells the badge that it is being rebound
                // rather than reused for another comment.
                holder.likeButton.setBadgeCount(comment.getLikeCount() == null ? 0 : comment.getLikeCount(),
                        holder.commentId != null && holder.commentId.equals(comment.getId()));
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentAction(R.id.socialbar_action_commentLike, comment);
                        }
                    }
                });
            }

        }

        // The background is reset for non-moderated comments because the row may be a recycled one
        // that showed a moderated comment.
        if (moderation) {
            v.setBackgroundColor(context.getResources().getColor(R.color.comment_item_background_moderation));
        } else {
            v.setBackgroundDrawable(null);
        }
        // Recorded after binding so that the next getView call on this view can compare against
        // it.
        holder.commentId = comment.getId();
        return v;
    }

    /**
     * For a pending comment by a three-character author the result is the author, a space and the
     * label, with the span running from index 4 to the end; a null author gives just the label,
     * spanned from 0.
     */
    private CharSequence decorateAuthor(CharSequence author, boolean moderation) {
        if (moderation) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (author != null) {
                sb.append(author).append(' ');
            }
            int length = sb.length();
            sb.append("(Waiting for moderation...)");
            // The span covers only the appended label, so the author text keeps the row's normal
            // appearance.
            sb.setSpan(moderationSpan, length, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sb;
        }
        return author;
    }

    /**
     * Builds a popup anchored to the tapped overflow button, with Reply always and Report only
     * when reporting is enabled. Each item's id is one of the socialbar action ids, which is
     * passed on as the action type.
     */
    private void showCommentMenu(View overflowButton, final Comment comment) {
        OverflowMenu menu = new OverflowMenu(context, overflowButton);

        if (showReply) {
            menu.getMenu().add(0, R.id.socialbar_action_commentReply, 0, "Reply");
        }
        if (showReport) {
            menu.getMenu().add(0, R.id.socialbar_action_commentReport, 0, "Report");
        }
        menu.setOnMenuItemSelectedListener(new CommentMenuListener(CommentAdapter.this, comment));
        menu.show();
    }
}
