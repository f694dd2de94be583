/*
 * Checks the launcher activity: its title and how-to text, and that each newly created activity
 * raises the stored ad and open counters by one and logs one ad request under the "Ads" tag.
 */
package com.renvetor.android.timegoal;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeGoalActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void openingTheAppShowsTitleAndHowTo() {
		TimeGoalActivity activity = Robolectric.buildActivity(TimeGoalActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.title_config);
		assertEquals(app.getString(R.string.app_name), title.getText().toString());
		// A typeface must be set on the title.
		assertNotNull(title.getTypeface());
		String howTo = ((TextView) activity.findViewById(R.id.txt_thnakyou)).getText().toString();
		// The how-to text must contain every one of these strings, in any order.
		for (int id : new int[] { R.string.txt_thankyou, R.string.txt_areyou, R.string.txt_usetimegoal,
				R.string.txt_christmas, R.string.txt_love, R.string.txt_oruse, R.string.txt_diet,
				R.string.txt_smoke, R.string.txt_simply })
			assertTrue(howTo.contains(app.getString(id)));
	}

	@Test
	public void eachNewActivityCountsOneOpenAndAsksForOneAd() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ActivityController<TimeGoalActivity> first = Robolectric.buildActivity(TimeGoalActivity.class).setup();
		// Pausing and resuming the same activity must not count again; only creating a new
		// activity does.
		first.pause().resume();
		assertEquals(1, prefs.getInt("adCount", 0));
		assertEquals(1, prefs.getInt("openCount", 0));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

		Robolectric.buildActivity(TimeGoalActivity.class).setup();
		assertEquals(2, prefs.getInt("adCount", 0));
		assertEquals(2, prefs.getInt("openCount", 0));
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
		// The second request, like the first, must end in a no-fill log.
		assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.endsWith("no fill"));
	}
}
