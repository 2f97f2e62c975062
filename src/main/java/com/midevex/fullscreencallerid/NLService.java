/*
 * Remembers the latest notification in the call category in a static field and forgets it when
 * that same notification is removed. The static answer() fires its Answer action for
 * CallerScreen's button.
 */
package com.midevex.fullscreencallerid;

import android.app.Notification;
import android.app.PendingIntent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

// The notification listener that MainActivity asks the user to enable "to answer call": it keeps the
// ringing call's notification, and answer() sends that notification's Answer action.
public class NLService extends NotificationListenerService {

	private static StatusBarNotification callNotification;

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (Notification.CATEGORY_CALL.equals(sbn.getNotification().category)) {
			callNotification = sbn;
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// Matching by key keeps the removal of some other notification from clearing the call.
		if (callNotification != null && callNotification.getKey().equals(sbn.getKey())) {
			callNotification = null;
		}
	}

	static void answer() {
		// Nothing happens until a call notification has been posted, or when that notification has
		// no actions.
		Notification.Action[] actions = callNotification == null ? null : callNotification.getNotification().actions;
		for (int i = 0; actions != null && i < actions.length; i++) {
			// Titles match without regard to case, and a null title becomes text that never
			// matches. Only the first match is sent, and it returns even if sending fails.
			if ("Answer".equalsIgnoreCase(String.valueOf(actions[i].title))) {
				try {
					actions[i].actionIntent.send();
				} catch (PendingIntent.CanceledException e) {
					Log.e("NLService", "Answer action cancelled", e);
				}
				return;
			}
		}
	}
}
