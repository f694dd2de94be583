/*
 * Turns a widget-click start command into a launch of WidgetActivity1_1, then stops itself;
 * nothing binds to it.
 */
package com.renvetor.android.timegoal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a click on a placed widget. Opens the configuration screen for that widget, passing
 * on the "appid" string extra as the "id" extra that WidgetActivity1_1 reads.
 */
public class UpdateWidgetService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent configIntent = new Intent(this, WidgetActivity1_1.class);
		// Needed to start an activity from a service, which has no task of its own.
		configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		configIntent.putExtra("id", intent.getStringExtra("appid"));
		startActivity(configIntent);
		// Stops only if no newer start has arrived; being not sticky, it is not restarted after
		// being killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
