/*
 * Drives WidgetProvider1_1 by broadcasts alone, with preferences written directly rather than
 * through the configuration screen. It checks the daily alarm, the recount of saved widgets on
 * tick, time change and update, and per-widget click targets. It also checks how the label and
 * background keys are drawn and which keys deletion removes.
 */
package com.renvetor.android.timegoal;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

import static com.renvetor.android.timegoal.ConfigurationScreenTest.bitmapOf;
import static com.renvetor.android.timegoal.ConfigurationScreenTest.daysAcrossSpringForward;
import static com.renvetor.android.timegoal.ConfigurationScreenTest.daysFromToday;
import static com.renvetor.android.timegoal.ConfigurationScreenTest.send;
import static com.renvetor.android.timegoal.ConfigurationScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	AppWidgetManager widgets = AppWidgetManager.getInstance(app);

	/**
	 * Names the provider as the explicit target, so the broadcast is delivered to it directly.
	 */
	Intent toProvider(String action) {
		return new Intent(action).setClass(app, WidgetProvider1_1.class);
	}

	int place() {
		return shadowOf(widgets).createWidget(WidgetProvider1_1.class, R.layout.widget_layout1_1);
	}

	View view(int widgetId) {
		return shadowOf(widgets).getViewFor(widgetId);
	}

	/**
	 * Writes the target date plus a deliberately stale count, so a redraw must recompute the count
	 * from the date: 10 days back with 9 stored must read 10.
	 */
	void saveDate(int widgetId, int daysFromToday, int storedCount) {
		Calendar date = daysFromToday(daysFromToday);
		prefs.edit().putInt("DAY" + widgetId, date.get(Calendar.DAY_OF_MONTH))
				.putInt("MONTH" + widgetId, date.get(Calendar.MONTH)).putInt("YEAR" + widgetId, date.get(Calendar.YEAR))
				.putInt("diffrentDays" + widgetId, storedCount).commit();
	}

	/**
	 * Checks the count and its label both in preferences and in the views drawn into the widget.
	 */
	void assertCount(int widgetId, int count, int status) {
		assertEquals(count, prefs.getInt("diffrentDays" + widgetId, -1));
		assertEquals(app.getString(status), prefs.getString("DAYSSTATUS" + widgetId, ""));
		assertEquals("" + count, text(view(widgetId), R.id.txt_days));
		assertEquals(app.getString(status), text(view(widgetId), R.id.txt_widget_days));
	}

	@Test
	public void enablingSchedulesTheDailyTickAndDisablingCancelsIt() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Enabling must schedule a daily repeating wake-up alarm that broadcasts the
		// "com.renvetor.timegoal" action, the same action the other tests send to force a recount.
		send(toProvider(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		assertEquals("com.renvetor.timegoal", shadowOf(alarm.operation).getSavedIntent().getAction());

		// Disabling must cancel that alarm.
		send(toProvider(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void tickTimeSetAndUpdateRecountEverySavedWidget() {
		int saved = place();
		// The second widget is placed but never saved; it must stay blank and gain no count key.
		int unsaved = place();
		saveDate(saved, -10, 9);
		send(new Intent("com.renvetor.timegoal"));
		assertCount(saved, 10, R.string.text_dayssience);
		assertEquals("", text(view(unsaved), R.id.txt_days));
		assertFalse(prefs.contains("diffrentDays" + unsaved));

		saveDate(saved, 4, 10);
		// A system time change must also trigger the recount, here to 4 days left.
		send(new Intent("android.intent.action.TIME_SET"));
		assertCount(saved, 4, R.string.text_daysleft);

		saveDate(saved, 0, 4);
		// A standard update for an explicit id list recounts those widgets; a date of today reads
		// 0 with the "left" label.
		send(toProvider(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { saved }));
		assertCount(saved, 0, R.string.text_daysleft);

		// Switches the default zone to New York. The count across the 23-hour day must still equal
		// the number of calendar days, and the finally block restores the zone.
		int days = daysAcrossSpringForward();
		try {
			saveDate(saved, days, 0);
			send(new Intent("com.renvetor.timegoal"));
			assertCount(saved, Math.abs(days), days > 0 ? R.string.text_daysleft : R.string.text_dayssience);
		} finally {
			TimeZone.setDefault(null);
		}
	}

	@Test
	public void widgetsPlacedTogetherEachOpenTheirOwnSettings() {
		// Though placed in one call, the two widgets must each carry their own id in the click's
		// "appid" extra.
		for (int widgetId : shadowOf(widgets).createWidgets(WidgetProvider1_1.class, R.layout.widget_layout1_1, 2)) {
			view(widgetId).findViewById(R.id.layout_main).performClick();
			assertEquals("" + widgetId, shadowOf(app).getNextStartedService().getStringExtra("appid"));
		}
	}

	@Test
	public void redrawPlacesTheLabelAndBackgroundFromTheKeys() {
		int widgetId = place();
		saveDate(widgetId, 1, 1);
		// POSITION 1 puts the label in the bottom slot. POSPHOTO 1 with POSPREMODE 0 picks the
		// first preset, and ENGLE 90 turns it, giving a background 60 pixels wide.
		prefs.edit().putString("EVENT" + widgetId, "Run").putInt("POSITION" + widgetId, 1)
				.putInt("POSPHOTO" + widgetId, 1).putInt("POSPREMODE" + widgetId, 0)
				.putInt("ENGLE" + widgetId, 90).commit();
		send(new Intent("com.renvetor.timegoal"));
		View widget = view(widgetId);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.frm_widget_bottom).getVisibility());
		assertEquals("Run", text(widget, R.id.bottom_widget_title));
		assertEquals(View.GONE, widget.findViewById(R.id.txt_widget_title).getVisibility());
		Bitmap background = bitmapOf(widget, R.id.img_widget_background);
		assertEquals(60, background.getWidth());
		assertEquals(0xFFC62828, background.getPixel(30, 40));

		// A blank label hides both slots, and POSPHOTO 0 paints the background with the stored
		// bgColor.
		prefs.edit().putString("EVENT" + widgetId, "  ").putInt("POSITION" + widgetId, 0)
				.putInt("POSPHOTO" + widgetId, 0).putInt("bgColor" + widgetId, Color.BLUE).commit();
		send(new Intent("com.renvetor.timegoal"));
		widget = view(widgetId);
		assertEquals(View.GONE, widget.findViewById(R.id.txt_widget_title).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.bottom_widget_title).getVisibility());
		assertEquals(Color.BLUE, bitmapOf(widget, R.id.img_widget_background).getPixel(37, 37));
	}

	@Test
	public void removingAWidgetDropsItsDateAndCountKeysOnly() {
		int widgetId = place();
		saveDate(widgetId, 3, 3);
		prefs.edit().putString("DAYSSTATUS" + widgetId, "days left").putInt("APPWIDGETID" + widgetId, widgetId)
				.putString("EVENT" + widgetId, "Trip").putInt("bgColor" + widgetId, Color.BLUE).commit();
		send(toProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		// Deleting must remove exactly the date, count, status and id keys, while the label and
		// colour keys stay behind.
		for (String key : new String[] { "DAY", "MONTH", "YEAR", "diffrentDays", "DAYSSTATUS", "APPWIDGETID" })
			assertFalse(key, prefs.contains(key + widgetId));
		assertEquals("Trip", prefs.getString("EVENT" + widgetId, ""));
		assertEquals(Color.BLUE, prefs.getInt("bgColor" + widgetId, 0));
	}
}
