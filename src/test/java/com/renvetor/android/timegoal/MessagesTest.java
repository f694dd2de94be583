/*
 * Checks the pop-up messages that WidgetActivity1_1 shows once enough opens have been counted. The
 * list is read on a background thread, and a message that is due appears as a dialog. Closing it
 * or acting on it is recorded in preferences.
 */
package com.renvetor.android.timegoal;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.renvetor.android.timegoal.ConfigurationScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message list comes from stubs/messages.xml, where the build points timegoal.messages.url. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Stores the open count first, then opens the screen for widget 5. It waits for the thread
	 * named "XML Thread" to end and idles the main looper, so a dialog posted back from that
	 * thread is showing before the caller asserts.
	 */
	WidgetActivity1_1 openAfter(int opens) throws InterruptedException {
		prefs.edit().putInt("numberOfOpens", opens).commit();
		WidgetActivity1_1 activity = Robolectric.buildActivity(WidgetActivity1_1.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("XML Thread"))
				thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void aMessageShowsPastItsOpensAndCloseLeadsToTheNext() throws Exception {
		openAfter(2);
		// At 2 opens nothing is due yet; at 3 the first message appears.
		assertNull(ShadowDialog.getLatestDialog());

		openAfter(3);
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("Enjoying TimeGoal?", text(message.getWindow().getDecorView(), R.id.title));
		assertEquals("Rate", text(message.getWindow().getDecorView(), R.id.buy_btn));
		message.findViewById(R.id.close_btn).performClick();
		assertFalse(message.isShowing());
		// Closing records the message id as id0, raises total_ids to 1 and resets the open count
		// to 0.
		assertEquals("rate", prefs.getString("id0", null));
		assertEquals(1, prefs.getInt("total_ids", 0));
		assertEquals(0, prefs.getInt("numberOfOpens", -1));

		WidgetActivity1_1 activity = openAfter(6);
		message = ShadowDialog.getLatestDialog();
		assertEquals("Share your goal", text(message.getWindow().getDecorView(), R.id.title));
		// The action button of the next message must open a view intent for the store search.
		message.findViewById(R.id.buy_btn).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://search?q=pub:renvetor"), view.getData());
	}

	@Test
	public void aMessageMissingAPartShowsNothing() throws Exception {
		// A list with one message that is due at once and has a title and content but nothing
		// more.
		File list = File.createTempFile("messages", ".xml");
		Files.write(list.toPath(), ("<messages><message id=\"m\" afterOpens=\"0\"><title>T</title>"
				+ "<content>C</content></message></messages>").getBytes("UTF-8"));
		// The property is pointed at the temp file's URI and put back in finally, so later tests
		// read the stub list again.
		String setting = System.getProperty("timegoal.messages.url");
		System.setProperty("timegoal.messages.url", list.toURI().toString());
		try {
			openAfter(5);
			// A message missing a part must not produce any dialog.
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			System.setProperty("timegoal.messages.url", setting);
			list.delete();
		}
	}
}
