/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.renvetor.android.timegoal;

import android.util.Log;

public class APPLog 
{
	private static final String APP_TAG = "TimeGoal";

	public static int log(String message) 
	{
		return Log.i(APP_TAG, message);
	}
}
