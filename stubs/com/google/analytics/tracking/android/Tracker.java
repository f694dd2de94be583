// Stand-in for Google Analytics' Tracker, which is not served on Maven Central: it sends nothing
// and logs each event under the tag "Analytics".
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Logs events instead of sending them to Google Analytics.
 */
public class Tracker {
	public void trackEvent(String category, String action, String label, Long value) {
		Log.i("Analytics", "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		trackEvent(category, action, label, value);
	}
}
