package com.renvetor.android.timegoal;

public final class BuildConfig 
{
	  public final static boolean DEBUG = true;
}
