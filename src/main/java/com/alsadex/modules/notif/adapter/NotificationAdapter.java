/*
 * Adapts a list of PushNotification records to rows of the push_item layout, reusing the
 * NotificationViewHolder kept in each row's tag. Drawing a row also acknowledges it: a status-0
 * notification is moved to status 1, saved, and its system notification cancelled, so rendering
 * the list changes stored state. setNotifications swaps the list, closing a previous greenDAO
 * LazyList before replacing it.
 */
package com.alsadex.modules.notif.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.common.ui.views.layouts.MessageLinearLayout;
import com.alsadex.meditalger.R;
import com.alsadex.models.PushNotification;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports 0.
	 */
	private List<PushNotification> notifications;
	private NotificationManager notificationManager;

	public NotificationAdapter(Context context, List<PushNotification> notifications) {
		this.notifications = notifications;
		this.inflater = LayoutInflater.from(context);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int getCount() {
		return notifications == null ? 0 : notifications.size();
	}

	@Override
	public PushNotification getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not stored ids, so they shift whenever the list is replaced.
		return position;
	}

	public void setNotifications(List<PushNotification> notifications) {
		// A LazyList keeps an open database cursor, so it is closed before its reference is
		// dropped; other List types are simply replaced.
		if (this.notifications != null && this.notifications instanceof LazyList) {
			((LazyList<?>) this.notifications).close();
		}

		this.notifications = notifications;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View currentView;
		NotificationViewHolder viewHolder;
		if (convertView == null) {

			currentView = inflater.inflate(R.layout.push_item, parent, false);
			viewHolder = new NotificationViewHolder();
			viewHolder.titleView = (TextView) currentView.findViewById(R.id.textview_title);
			viewHolder.descView = (TextView) currentView.findViewById(R.id.textview_desc);
			viewHolder.dateView = (TextView) currentView.findViewById(R.id.textview_date);
			viewHolder.itemLayout = (MessageLinearLayout) currentView;

			currentView.setTag(viewHolder);
		} else {
			currentView = convertView;
			viewHolder = (NotificationViewHolder) convertView.getTag();
		}
		PushNotification notification = getItem(position);

		// si le message est nouveau
		switch (notification.getStatus()) {
		// Case 0 has no break, so after being saved as 1 it falls into case 1 and is still drawn
		// unread on this first display; any status other than 0 or 1 is drawn read.
		case 0:

			// on le marque comme non vu
			notification.setStatus(1);
			// en bdd
			notification.update();

			// on supprime la notification
			if (notificationManager != null && notification.getPushCode() != null) {
				// The push code serves as the system notification id given to cancel; a null code
				// skips the cancel.
				notificationManager.cancel(notification.getPushCode());
			}

			// et on considère qu'il n'est pas lu

		case 1:

			viewHolder.itemLayout.setRead(false);
			break;

		default:
			viewHolder.itemLayout.setRead(true);
			break;
		}

		// An empty or null title hides the view, and VISIBLE is set again in the other branch
		// because a recycled row may have been hidden.
		if (TextUtils.isEmpty(notification.getTitle())) {
			viewHolder.titleView.setVisibility(View.GONE);
		} else {
			viewHolder.titleView.setText(notification.getTitle());
			viewHolder.titleView.setVisibility(View.VISIBLE);
		}

		viewHolder.descView.setText(notification.getMessage());
		Date date = notification.getDate();
		// Shows the time relative to now, such as "5 minutes ago"; a null date clears the text.
		viewHolder.dateView.setText(date == null ? null : DateUtils.getRelativeTimeSpanString(notification.getDate().getTime()));

		return currentView;
	}
}
