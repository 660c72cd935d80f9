/*
 * Background task that checks one event for update messages and broadcasts them on the default
 * EventBus. start() runs it only when neither the application nor the current event's
 * UpdateManager is already updating. doInBackground stores the event id and calls checkForUpdates.
 * onPostExecute posts an UpdateBatch for that id when the result is non-null and the app is judged
 * to be in the foreground.
 */
package com.alsadex.common.image;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;

import com.alsadex.Application;
import com.alsadex.common.ids.StringPair;
import com.alsadex.common.ids.UpdateBatch;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.modules.eventslauncher.EventsListActivity;
import com.alsadex.update.UpdateManager;
import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageUpdateTask extends AsyncTaskBase<Long, Void, UpdateMessage[]> {
	/**
	 * Written on the worker thread by loadMessages and read afterwards in handleResult to tag the
	 * posted batch.
	 */
	private long eventId;

	@Override
	protected UpdateMessage[] doInBackground(Long... params) {
		return loadMessages(params);
	}

	@Override
	protected void onPostExecute(UpdateMessage[] result) {
		handleResult(result);
	}

	public void start(long eventId) {
		if (!Application.getInstance().isUpdating()
				&& !UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).isUpdating()) {
			super.executeTask(eventId);
		}
	}

	private void postBatch(UpdateMessage[] messages, long eventId) {
		EventBus.getDefault().post(new UpdateBatch(eventId, messages));
	}

	protected UpdateMessage[] loadMessages(Long... params) {

		eventId = params[0];

		UpdateManager updManager = UpdateManager.getInstance(eventId);
		UpdateMessage result[] = null;

		try {

			result = updManager.checkForUpdates();

		} catch (ServiceException e) {
			Thread.currentThread();
			try {
				// After a ServiceException the thread waits one second, then posts the error code
				// and message as a StringPair only if hasUpnetError returns true; the result stays
				// null either way.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			if (UpdateManager.getInstance(eventId).hasUpnetError()) {
				EventBus.getDefault().post(new StringPair(e.getErrorCode(), e.getMessage()));
			}
		}

		return result;
	}

	protected void handleResult(UpdateMessage[] result) {
		super.onPostExecute(result);

		if (result != null && isAppInForeground()) {
			this.postBatch(result, eventId);
			// The application's updating flag is cleared only on this path; a null result or a
			// background app leaves it unchanged.
			Application.getInstance().setUpdating(false);
		}
	}

	/**
	 * Foreground means all of these: the screen is on, and the top activity of the most recent
	 * task belongs to this package and is not EventsListActivity.
	 */
	public static boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) Application.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		
	    if (!taskInfo.isEmpty()) {
	        ComponentName topActivity = taskInfo.get(0).topActivity;

			PowerManager powermanager = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
			boolean screenOn = powermanager.isScreenOn();
			
			if (screenOn==false) {
				return false;//i am in background
			}
			
			if (topActivity.getPackageName().equals(Application.getInstance().getPackageName())) {
	        	
	        	if (!topActivity.getClassName().equals(EventsListActivity.class.getName())) {
		            return true;
		        }
	        }
	    }
	    return false; //i am in background
	}
}
