package mmsd.phyochan.mmmobilemarket.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Starts the notification service when the alarm fires

public class Alarm_receiver extends BroadcastReceiver{
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 Intent i = new Intent(context, Alarm_service.class);
		 context.startService(i);
	 }
}
