/*
 * Each time it is started, this service posts a status-bar notification that opens Main when
 * tapped; Alarm_receiver starts it when the alarm fires. The work happens in the old onStart
 * callback, and onBind returns null, so the service can be started but not bound.
 */
package mmsd.phyochan.mmmobilemarket.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import mmsd.phyochan.mmmobilemarket.Main;
import mmsd.phyochan.mmmobilemarket.R;

// Shows a notification that opens the main screen

public class Alarm_service extends Service {
	private NotificationManager mManager;

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		mManager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		Intent mainIntent = new Intent(getApplicationContext(), Main.class);
		
		Notification notification = new Notification(R.drawable.ic_launcher,
				"\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1040\u101a\u1039\u1016\u102f\u102d\u1095\u1005\u102d\u1010\u1039\u1000\u1030\u1038\u1019\u101b\u103d\u102d\u1018\u1030\u1038\u101c\u102c\u1038 ?", System.currentTimeMillis());
		// CLEAR_TOP with SINGLE_TOP reuses a Main already in the task, closing the screens above
		// it, instead of stacking a new copy.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT keeps the pending intent for request code 0 but refreshes it with
		// this intent's extras.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, mainIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(getApplicationContext(),
				"Example Market", "\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1040\u101a\u1039\u1016\u102f\u102d\u1095\u1005\u102d\u1010\u1039\u1000\u1030\u1038\u1019\u101b\u103d\u102d\u1018\u1030\u1038\u101c\u102c\u1038 ?",
				pendingNotificationIntent);
		// The fixed id 0 makes each later alarm replace this notification rather than add a second
		// one.
		mManager.notify(0, notification);
	} 	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
