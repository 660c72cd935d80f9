/*
 * Drives a sliding-up social panel for one entity, identified by id, type and key. The panel holds
 * an action bar of buttons, a comment list, a header input and a progress bar. The constructor
 * binds views from the given panel and wires the header and slide listeners. applyTheme should run
 * before setEnabledActions, because each button's icon is chosen from isLightTheme when the button
 * is created. Likes, comment actions and comment submits start services with the entity's
 * identifiers. Results come back as Post objects through handleStateChange, which toggles the
 * progress bar, refreshes the list and badges, and resets the header input.
 */
package com.alsadex.common.ui.socialbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.animation.ObjectAnimator;
import com.devspark.appmsg.AppMsg;
import com.alsadex.common.menu.CommentActionListener;
import com.alsadex.common.menu.CommentAdapter;
import com.alsadex.common.menu.FilterableAdapter;
import com.alsadex.common.posts.Post;
import com.alsadex.common.posts.RequestStatus;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;
import com.alsadex.services.social.LikeCommentService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.ReportCommentService;
import com.alsadex.util2.EmailNotConfirmedDialog;
import com.alsadex.util2.ToastUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class SocialBarController implements View.OnClickListener, View.OnLongClickListener, CommentActionListener, SocialBarListener, SlidingUpPanelLayout.PanelSlideListener {
	private Context context;
	private View emptyView;
	private SlidingUpPanelLayout panelLayout;
	private ViewGroup container;
	private LinearLayout actionBar;
	private ListView commentList;
	private SmoothProgressBar progressBar;
	private SocialBarHeader header;
	private DefaultTheme theme;
	private ViewGroup listContainer;
	private boolean isLightTheme;
	/**
	 * Maps an action key such as "like" to its enabled flag. It is also handed to the comment
	 * adapter when that adapter is first built.
	 */
	private HashMap<String, Boolean> enabledActions;
	private SocialBarImageView photoButton;
	private SocialBarImageView textButton;
	private SocialBarImageView checkinButton;
	private SocialBarImageView likeButton;
	private LayoutInflater inflater;
	/**
	 * Created lazily by the first showComments call and reused after that.
	 */
	private FilterableAdapter<Comment> commentAdapter;
	private ImageView expandButton;
	/**
	 * Together with entityType and entityKey, passed unchanged to every service this controller
	 * starts.
	 */
	private long entityId;
	private String entityType;
	private String entityKey;
	
	/**
	 * v must itself be the SlidingUpPanelLayout, because it is cast directly. The expand button is
	 * looked up inside the action bar, not in v.
	 */
	public SocialBarController(Context context, DefaultTheme theme, View v, long entityId, String entityType, String entityKey) {
		this.context = context;
		this.theme = theme;
		this.entityId = entityId;
		this.entityType = entityType;
		this.entityKey = entityKey;
		inflater = LayoutInflater.from(context);
		panelLayout = (SlidingUpPanelLayout) v;
		container = (ViewGroup) v.findViewById(R.id.socialbar_container);
		actionBar = (LinearLayout) v.findViewById(R.id.socialbar_bar);
		commentList = (ListView) v.findViewById(R.id.socialbar_list);
		emptyView = v.findViewById(R.id.socialbar_empty);
		progressBar = (SmoothProgressBar) v.findViewById(R.id.socialbar_smoothprogressbar);
		header = (SocialBarHeader) v.findViewById(R.id.socialbar_header);
		listContainer = (ViewGroup) v.findViewById(R.id.socialbar_list_container);
		expandButton = (ImageView) actionBar.findViewById(R.id.expand_collapse);

		header.setOnSendClickListener(this);
		panelLayout.setPanelSlideListener(this);
		expandButton.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Toggles between expanded and collapsed. The arrow rotation follows through the
				// slide callbacks below.
				if (panelLayout.isPanelExpanded())
					panelLayout.collapsePanel();
				else panelLayout.expandPanel();
			}
		});
	}

	public void hideLoading() {
		fadeOutProgress();
	}

	public void refreshHeader() {
		if (header != null)
			header.refreshState();
	}

	/**
	 * Backgrounds and colors come from the theme argument, while badge colors still use the
	 * constructor's theme. isLightTheme is kept for buttons that addActionButton creates later.
	 */
	public void applyTheme(DefaultTheme theme, boolean isLightTheme) {
		this.isLightTheme = isLightTheme;
		actionBar.setBackgroundDrawable(theme.getBackground());
		progressBar.setSmoothProgressDrawableColor(theme.getFillColor());
		expandButton.setImageResource(this.isLightTheme ? R.drawable.ic_action_collapse_holo_light : R.drawable.ic_action_collapse_holo_dark);
	}

	public void setEnabledActions(HashMap<String, Boolean> enabledActions) {
		this.enabledActions = enabledActions;
		// Drop the previous action buttons, keeping the last two children of the bar
		actionBar.removeViews(0, actionBar.getChildCount()-2);
		// Only entries whose value is TRUE add a button, so null or FALSE skips it. HashMap
		// iteration order is unspecified, so button order does not follow insertion order.
		for (Map.Entry<String, Boolean> entry : enabledActions.entrySet())
			if (Boolean.TRUE.equals(entry.getValue()))
				addActionButton(entry.getKey());
	}

	/**
	 * Returns true only when it actually collapsed an expanded panel, which lets a caller tell
	 * whether the event was consumed.
	 */
	public boolean collapsePanel() {
		if (panelLayout != null && panelLayout.isPanelExpanded()) {
			panelLayout.collapsePanel();
			return true;
		}
		return false;
	}

	private void addActionButton(String key) {
		// Keys other than these five are ignored. Each button gets an id that onClick and
		// onLongClick dispatch on.
		if ("like".equals(key) || "text".equals(key) || "img".equals(key) || "checkin".equals(key) || "share".equals(key)) {
			SocialBarImageView imageView = (SocialBarImageView) inflater.inflate(R.layout.widget_socialbar_imageview, actionBar, false);
			imageView.setBadgeColors(theme.getActionBarColor(), theme.getFillColor(), theme.getActionBarColor());
			imageView.setOnClickListener(this);
			imageView.setOnLongClickListener(this);
			
			if ("like".equals(key)) {
				likeButton = imageView;
				imageView.setImageResource(isLightTheme  ? R.drawable.ic_action_like_holo_light : R.drawable.ic_action_like_holo_dark);
				imageView.setId(R.id.socialbar_action_like);
			}
			else if ("text".equals(key)) {
				textButton = imageView;
				imageView.setImageResource(isLightTheme  ? R.drawable.ic_action_chat_holo_light : R.drawable.ic_action_chat_holo_dark);
				imageView.setId(R.id.socialbar_action_text);
			}
			else if ("img".equals(key)) {
				photoButton = imageView;
				imageView.setImageResource(isLightTheme  ? R.drawable.ic_action_camera_holo_light : R.drawable.ic_action_camera_holo_dark);
				imageView.setId(R.id.socialbar_action_photo);
			}
			else if ("checkin".equals(key)) {
				// Check-in reuses the like icons.
				checkinButton = imageView;
				imageView.setImageResource(isLightTheme  ? R.drawable.ic_action_like_holo_light : R.drawable.ic_action_like_holo_dark);
				imageView.setId(R.id.socialbar_action_checkin);
			}
			else if ("share".equals(key)) {
				imageView.setImageResource(isLightTheme  ? R.drawable.ic_action_share_holo_light : R.drawable.ic_action_share_holo_dark);
				imageView.setId(R.id.socialbar_action_share);
			}
			
			// Inserting before the last two children keeps the bar's fixed trailing views, such as
			// the expand button, at its end.
			actionBar.addView(imageView, actionBar.getChildCount()-2);
		}
	}

	/**
	 * Later calls only swap the items, so the enabledActions map given to the adapter is the one
	 * current at the first call.
	 */
	public void showComments(List<Comment> list) {
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(commentList.getContext(), list, enabledActions, this, context.getResources().getColor(R.color.social_comments_background));
			commentList.setEmptyView(emptyView);
			commentList.setAdapter(commentAdapter);
		}
		else {
			commentAdapter.updateItems(list, null);
		}
	}

	/**
	 * A button is null when its action was never enabled, and then its badge is skipped.
	 */
	public void updateCounts(int likeCount, int commentCount) {
		if (likeButton != null)
			likeButton.setBadgeCount(likeCount, true);
		if (textButton != null)
			textButton.setBadgeCount(commentCount, true);
	}

	/**
	 * Two independent switches run in turn: first on the request status, then on the action. An
	 * error casts context to Activity for AppMsg and uses post.tag as the message text. On
	 * success, the comment badge shows the size of the returned list.
	 */
	public void handleStateChange(Post post) {
		switch (post.status) {
			case ERROR: {
				onLoadFinished();
				AppMsg message = AppMsg.makeText((Activity) context, post.tag, AppMsg.STYLE_ALERT);
				showMessage(message);
				break;
			}
			case STARTED:
				showLoading();
				break;
			case SUCCESS:
				onLoadFinished();
				showComments(post.comments);
				updateCounts(post.count, post.comments.size());
				break;
			default:
				break;
		}
		// For a POST, an error keeps the typed text but re-enables the buttons, and success clears
		// the input. A STARTED post leaves the input disabled as the send click left it.
		switch (post.action) {
			case POST:
				if (post.status == RequestStatus.ERROR) {
					header.resetInput(false);
					break;
				}
				if (post.status == RequestStatus.SUCCESS)
					header.resetInput(true);
				break;
			default:
				break;
		}
	}

	public void enableInput() {
		onLoadFinished();
		header.updateButtons();
	}

	public void showLoading() {
		fadeInProgress();
	}

	public void onLoadFinished() {
		fadeOutProgress();
	}
	
	/**
	 * The bar fades to alpha 0 over 100 ms instead of changing visibility, so it keeps its place
	 * in the layout.
	 */
	private void fadeOutProgress() {
		if (progressBar != null)
			ObjectAnimator.ofFloat(progressBar, "alpha", new float[]{0f}).setDuration(100L).start();
	}
	
	private void fadeInProgress() {
		if (progressBar != null)
			ObjectAnimator.ofFloat(progressBar, "alpha", new float[]{1f}).setDuration(100L).start();
	}

	public boolean isPanelExpanded() {
		return panelLayout.isPanelExpanded();
	}

	public void showMessage(AppMsg message) {
		// Anchors the message inside the list container before handing it on.
		message.setParent(listContainer);
		EmailNotConfirmedDialog.dismiss(message);
	}

	// Rotates the expand arrow along with the panel's slide offset
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		expandButton.setRotation((1f - slideOffset) * 180f);
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Collapsing also hides the soft keyboard opened for the comment input.
		expandButton.setRotation(0f);
		header.hideKeyboard();
	}

	@Override
	public void onPanelExpanded(View panel) {
		expandButton.setRotation(180f);
	}

	@Override
	public void onPanelAnchored(View panel) {}

	@Override
	public void onCommentSubmit(String body) {
		// Called by the header after it has already disabled its send button.
		PostCommentService.start(context, entityId, entityType, entityKey, body);
	}

	@Override
	public void onClick(View v) {
		// Ids come from addActionButton. Clicks on any other view do nothing.
		switch (v.getId()) {
			case R.id.socialbar_action_like:
				onLikeClicked();
				break;
			case R.id.socialbar_action_text:
				openComposer();
				break;
			case R.id.socialbar_action_photo:
				onPhotoClicked();
				break;
			case R.id.socialbar_action_checkin:
				onCheckinClicked();
				break;
			case R.id.socialbar_action_share:
				onShareClicked();
				break;
		}
	}

	private void openComposer() {
		// Expands first, then focuses. The header shows the keyboard after a short delay.
		panelLayout.expandPanel();
		header.focusInput();
	}
	
	private void onPhotoClicked() {
	}

	private void onCheckinClicked() {
	}

	private void onLikeClicked() {
		LikeEntityService.start(context, entityId, entityType, entityKey);
	}

	private void onShareClicked() {
	}

	@Override
	public boolean onCommentAction(int action, Comment comment) {
		// Returns true when the action id is handled. A reply only prefills a mention in the input
		// and starts no service.
		switch (action) {
			case R.id.socialbar_action_commentLike:
				LikeCommentService.start(context, entityId, entityType, entityKey, comment.getId());
				return true;
			case R.id.socialbar_action_commentReply:
				header.insertMention(comment.getAuthor());
				return true;
			case R.id.socialbar_action_commentReport:
				ReportCommentService.start(context, entityId, entityType, entityKey, comment.getId());
				return true;
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press shows the button's label as a toast beside it. Other views return false, so
		// default long-click handling goes on.
		String message = null;
		switch (v.getId()) {
			case R.id.socialbar_action_like:
				message = context.getString(R.string.global_like);
				break;
			case R.id.socialbar_action_text:
				message = context.getString(R.string.global_comment);
				break;
			case R.id.socialbar_action_photo:
				message = context.getString(R.string.global_pick_take_photo);
				break;
			case R.id.socialbar_action_checkin:
				message = context.getString(R.string.global_checkin);
				break;
			case R.id.socialbar_action_share:
				message = context.getString(R.string.global_share);
				break;
		}
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.showToastNearView(context, message, v);
			return true;
		}
		return false;
	}
}
