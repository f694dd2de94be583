/*
 * Draws home-screen widgets that count whole days until or since a chosen date. Each widget
 * instance has its own settings in the default preferences, under keys ending in its widget id.
 * onEnabled schedules a daily broadcast built by createClockTickIntent, and onReceive turns that
 * broadcast, or a system time change, into updateAppWidget for every widget of this provider.
 * onUpdate attaches a tap handler that starts UpdateWidgetService, then redraws. updateAppWidget
 * builds the RemoteViews with the bitmap helpers below. onDeleted drops a widget's date and count
 * keys, and onDisabled cancels the daily alarm.
 */
package com.renvetor.android.timegoal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.renvetor.adapter.ImageAdapter;

import java.io.File;
import java.util.Calendar;

public class WidgetProvider1_1 extends AppWidgetProvider {
	
	/**
	 * Action of the daily alarm broadcast; onReceive matches on it, and createClockTickIntent
	 * builds intents with it.
	 */
	public String CLOCK_WIDGET_UPDATE =  "com.renvetor.timegoal";
	String PREFS_NAME =  "TimeGoalPrefrence";
	/**
	 * sharedEditor and preferences are reassigned at the start of each method that uses them, so
	 * they carry no state between calls.
	 */
	SharedPreferences.Editor sharedEditor;
	/**
	 * Holds the provider's widget ids from the last matching onReceive.
	 */
	static int[] idd;

	SharedPreferences preferences;

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	
		// The cancel matches the alarm set in onEnabled because createClockTickIntent yields an
		// equal PendingIntent: the same action and request code 0.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(createClockTickIntent(context));
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int i = 0, N = appWidgetIds.length; i < N; i++) {
		    final int appWidgetId = appWidgetIds[i];
		    preferences = PreferenceManager.getDefaultSharedPreferences(context);

		    // Each key gets its own editor and a synchronous commit. Once DAY is gone,
		    // updateAppWidget reads -1 for this id and draws nothing.
		    preferences.edit().remove("DAYSSTATUS"+appWidgetId).commit();
		    preferences.edit().remove("APPWIDGETID"+appWidgetId).commit();
		    preferences.edit().remove("diffrentDays"+appWidgetId).commit();
		    preferences.edit().remove("DAY"+appWidgetId).commit();
		    preferences.edit().remove("MONTH"+appWidgetId).commit();
		    preferences.edit().remove("YEAR"+appWidgetId).commit();
		    
		}
	}
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// The first trigger is 00:00:10 today, with milliseconds left as they were. When the
		// widget is enabled later in the day that time has passed, so AlarmManager fires at once
		// and then once per INTERVAL_DAY. Example: enabling at 15:00 gives an immediate redraw,
		// then one shortly after each midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 10);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context,WidgetProvider1_1.class),  PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, createClockTickIntent(context));
	}	 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// TIME_SET also redraws, so the count follows a manual clock or date change instead of
		// waiting for the next daily alarm.
		if (CLOCK_WIDGET_UPDATE.equals(intent.getAction())||intent.getAction().equalsIgnoreCase("android.intent.action.TIME_SET")) {
	        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);  
	        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
	        idd =   appWidgetManager.getAppWidgetIds(thisAppWidget);
	        for (int appWidgetID: ids) {
	            updateAppWidget(context, appWidgetManager, appWidgetID);
	        }
	    }
	    // Passed on in every case so that the standard widget broadcasts still reach onUpdate,
	    // onDeleted, onEnabled and onDisabled.
	    super.onReceive(context, intent);
	}
	
	PendingIntent createClockTickIntent(Context context) {
	    Intent intent = new Intent(CLOCK_WIDGET_UPDATE);
	    // Request code 0 with FLAG_UPDATE_CURRENT makes each call return the same PendingIntent
	    // for this action, which is what lets onDisabled cancel the alarm.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    return pendingIntent;
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// Perform this loop procedure for each App Widget that belongs to this provider
	    final int N = appWidgetIds.length;

	    for (int i=0; i<N; i++) {
	        int appWidgetId = appWidgetIds[i];
	        
	        // A click on the widget starts UpdateWidgetService
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout1_1);
	        
	        // Extras are not part of PendingIntent matching, so the widget id is also the request
	        // code. That keeps one PendingIntent per widget instead of one shared by all. With
	        // flags 0, an existing match is returned as it was first made.
	        Intent configIntent = new Intent(context,UpdateWidgetService.class);
	        configIntent.putExtra("appid",appWidgetId+"");
	        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIds);
	        PendingIntent configPendingIntent = PendingIntent.getService(context,appWidgetId,configIntent,0);
	        views.setOnClickPendingIntent(R.id.layout_main, configPendingIntent);
	        
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	        
	      }
		// Redraws every widget of this provider, not only those in appWidgetIds. For a widget with
		// no stored date, updateAppWidget returns early, so the bare layout and tap handler set
		// above remain.
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
	    int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
	    for (int appWidgetID: ids) {
	        updateAppWidget(context, appWidgetManager, appWidgetID);
	    }
	}
	
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) 
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		sharedEditor = preferences.edit();
		// Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left.
		// This array rounds only the two top corners by 7, and the next one only the bottom two.
		float radiTopCornor[] = new float[8] ;
		radiTopCornor[0] = 7;
		radiTopCornor[1] = 7;
		radiTopCornor[2] = 7;
		radiTopCornor[3] = 7;
		radiTopCornor[4] = 0;
		radiTopCornor[5] = 0;
		radiTopCornor[6] = 0;
		radiTopCornor[7] = 0;
		
		float radiBottomCornor[] = new float[8] ;
		radiBottomCornor[0] = 0;
		radiBottomCornor[1] = 0;
		radiBottomCornor[2] = 0;
		radiBottomCornor[3] = 0;
		radiBottomCornor[4] = 7;
		radiBottomCornor[5] = 7;
		radiBottomCornor[6] = 7;
		radiBottomCornor[7] = 7;
		                

		// Every setting is read from a key built from a fixed name plus the widget id; for
		// example, "EVENT" and id 12 give "EVENT12".
		int posSpinner = preferences.getInt("POSITION"+appWidgetId,0);
		String eventtext = preferences.getString("EVENT"+appWidgetId,"");
		int posphoto = preferences.getInt("POSPHOTO"+appWidgetId,0);
		String imgPath = preferences.getString("PATH"+appWidgetId,"");
		int posPreMode = preferences.getInt("POSPREMODE"+appWidgetId,0);
		int engle_premode = preferences.getInt("ENGLE"+appWidgetId,0);
		int engle_yourphoto = preferences.getInt("ENGLEYOUR"+appWidgetId,0);
		// White with alpha 0, so the default background is fully transparent.
		int bgColor = preferences.getInt("bgColor"+ appWidgetId, 0x00FFFFFF);
		int FontColor = preferences.getInt("fontcolor"+appWidgetId, Color.rgb(37, 122, 205));
		int LabelColor = preferences.getInt("labelcolor"+appWidgetId, Color.rgb(37, 122, 205));
		
		
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout1_1);
		// -1 marks a widget with no saved date, and such a widget gets no redraw at all.
		int tmp_check = -1;
		try{
			
			tmp_check = preferences.getInt("DAY"+appWidgetId,-1);
		 }catch (Exception e) {
			 e.printStackTrace();
		}
		
		if(tmp_check!=-1){
			
		
		int diffrentDays = preferences.getInt("diffrentDays"+appWidgetId,0);
		String daysStatus = preferences.getString("DAYSSTATUS"+appWidgetId,context.getResources().getString(R.string.text_daysleft));
		int selectedDay = preferences.getInt("DAY"+appWidgetId,1);
		int selectedMonth= preferences.getInt("MONTH"+appWidgetId,1);
		int selectedYear = preferences.getInt("YEAR"+appWidgetId,2000);
		
		Calendar calendarCurrent = Calendar.getInstance();
		Calendar calendarSelected = (Calendar) calendarCurrent.clone();
		
		Calendar cal = Calendar.getInstance();
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentYear = cal.get(Calendar.YEAR);

		
		// MONTH is passed straight to Calendar, so the stored value must be zero-based (0 =
		// January). Both calendars keep the one time of day taken by getInstance.
		calendarCurrent.set(currentYear, currentMonth, currentDay);
		calendarSelected.set(selectedYear, selectedMonth, selectedDay);

			
		long millsecondCurrent = calendarCurrent.getTimeInMillis();
		long millsecondSelected = calendarSelected.getTimeInMillis();
			
		long tmp_diffrentDays =0;
		String tmp_daysStatus = context.getResources().getString(R.string.text_daysleft);
		calendarCurrent.set(currentYear, currentMonth, currentDay);
		calendarSelected.set(selectedYear, selectedMonth, selectedDay);
			
		// Example: today 1 June and a chosen 11 June give 10 with text_daysleft. A chosen 22 May
		// gives 10 with text_dayssience. The same date gives 0 with text_daysleft.
		if(selectedYear==currentYear && selectedMonth==currentMonth && selectedDay==currentDay)
			{
			long tmp_diffrentMilliSecond = 0;
			tmp_diffrentDays = tmp_diffrentMilliSecond / (24 * 60 * 60 * 1000);
			tmp_daysStatus = context.getResources().getString(R.string.text_daysleft);
			}else {
					if(millsecondSelected>millsecondCurrent)
					{
						
					long tmp_diffrentMilliSecond = millsecondSelected - millsecondCurrent;
					// Rounded to whole days, so the hour that a daylight-saving change adds or
					// takes away does not change the count.
					tmp_diffrentDays = Math.round(tmp_diffrentMilliSecond / (24 * 60 * 60 * 1000.0));
					tmp_daysStatus = context.getResources().getString(R.string.text_daysleft);
					}else if(millsecondCurrent>millsecondSelected)
					{
						
					long tmp_diffrentMilliSecond = millsecondCurrent - millsecondSelected;
					tmp_diffrentDays = Math.round(tmp_diffrentMilliSecond / (24 * 60 * 60 * 1000.0));
					tmp_daysStatus = context.getResources().getString(R.string.text_dayssience);
					}	
			}
		    // Count and status are persisted only when the count has changed; the views below
		    // always show the freshly computed values.
		    if(tmp_diffrentDays!=diffrentDays)
		    	{
		    	sharedEditor.putString("DAYSSTATUS"+appWidgetId,tmp_daysStatus);
			    sharedEditor.putInt("diffrentDays"+appWidgetId, (int)tmp_diffrentDays);
			    sharedEditor.commit();
			    
			    
		    	}
		    updateViews.setTextViewText(R.id.txt_days,tmp_diffrentDays+"");
		    updateViews.setTextColor(R.id.txt_days,FontColor);
			updateViews.setTextViewText(R.id.txt_widget_days,tmp_daysStatus+"");
			updateViews.setTextColor(R.id.txt_widget_days,FontColor);
			
			// POSITION chooses the label. 0 puts the event text at the top over a strip rounded on
			// top, and 1 puts it at the bottom over a strip rounded below. 2 leaves the layout's
			// title views as they are. A blank or whitespace-only event hides both title texts.
			switch (posSpinner) {
			case 0:
	
				if(eventtext.trim().length()<1)
					{
					updateViews.setViewVisibility(R.id.txt_widget_title, View.GONE);
					updateViews.setViewVisibility(R.id.bottom_widget_title, View.GONE);
					}else{
						updateViews.setViewVisibility(R.id.txt_widget_title, View.VISIBLE);
						updateViews.setViewVisibility(R.id.frm_widget_title, View.VISIBLE);
						updateViews.setImageViewBitmap(R.id.img_widget_title, getRoundedColorDrawable(LabelColor,radiTopCornor,0));
						updateViews.setTextViewText(R.id.txt_widget_title, eventtext);
					    updateViews.setViewVisibility(R.id.bottom_widget_title, View.GONE);
					}
				break;
			case 1:
				if(eventtext.trim().length()<1)
				{
					updateViews.setViewVisibility(R.id.txt_widget_title, View.GONE);
					updateViews.setViewVisibility(R.id.bottom_widget_title, View.GONE);
				}else{
					updateViews.setViewVisibility(R.id.bottom_widget_title, View.VISIBLE);
					updateViews.setViewVisibility(R.id.frm_widget_bottom, View.VISIBLE);
					updateViews.setImageViewBitmap(R.id.img_widget_bottom, getRoundedColorDrawable(LabelColor,radiBottomCornor,0));
				    updateViews.setTextViewText(R.id.bottom_widget_title, eventtext);
				    updateViews.setViewVisibility(R.id.txt_widget_title, View.GONE);
				}
				break;
			case 2:
			
				break;
			}
			
			// POSPHOTO picks the background: 1 is a built-in image, 2 and 3 are the photo at PATH,
			// and 4 and 0 are a square of bgColor. Any other value leaves the background view
			// untouched.
			if(posphoto==1)
			{
				updateViews.setViewVisibility(R.id.img_widget_background, View.VISIBLE);
				// posPreMode must be a valid index into ImageAdapter.mThumbIds, or this throws.
				Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(),ImageAdapter.mThumbIds[posPreMode]);
				updateViews.setImageViewBitmap(R.id.img_widget_background,getRoundedCornerBitmap(rotate(mBitmap,engle_premode), 6));
			}else if(posphoto==2)
			{
				try{
					// If the file exists but does not decode, the result is null and rotate
					// throws. The catch then leaves the background unchanged for this redraw.
					final File imgFile  = new File(imgPath);
					
					if(imgFile.exists()){
						updateViews.setViewVisibility(R.id.img_widget_background, View.VISIBLE);
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						updateViews.setImageViewBitmap(R.id.img_widget_background, getRoundedCornerBitmap(rotate(myBitmap,engle_yourphoto),  6));
					}	
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}else if(posphoto==3){
					  if(imgPath != null)
					  {
						   // The first pass reads only the size. A photo wider than 800 pixels is
						   // then decoded at half size; for example, 1600 by 1200 becomes 800 by
						   // 600.
						   BitmapFactory.Options opts = new BitmapFactory.Options();
						   opts.inJustDecodeBounds = true;
						   BitmapFactory.decodeFile(imgPath, opts);

						   // Decode bitmap with inSampleSize set
						   opts.inJustDecodeBounds = false;
						   Bitmap bitmap;
						   if(opts.outWidth > 800) {
						       opts.inSampleSize = 2;
						       bitmap = BitmapFactory.decodeFile(imgPath, opts);
						   }
						   else {
							   bitmap = BitmapFactory.decodeFile(imgPath, opts);
						   }
						   // A missing or unreadable file leaves the background as the layout has it.
						   // The photo is scaled down as Save does, to fit through RemoteViews.
						   if (bitmap != null) {
							   updateViews.setViewVisibility(R.id.img_widget_background, View.VISIBLE);
							   updateViews.setImageViewBitmap(R.id.img_widget_background, getRoundedCornerBitmap(rotate(WidgetActivity1_1.scaleDownBitmap(bitmap, 70, context),engle_yourphoto), 6));
						   }
					  }
				
			}else if(posphoto==4){
					updateViews.setViewVisibility(R.id.img_widget_background, View.VISIBLE);
					updateViews.setImageViewBitmap(R.id.img_widget_background, getRoundedCornerBitmap(getBackground(bgColor), 6));		
				
			}else if(posphoto==0){
				updateViews.setViewVisibility(R.id.img_widget_background, View.VISIBLE);
				updateViews.setImageViewBitmap(R.id.img_widget_background, getRoundedCornerBitmap(getBackground(bgColor), 6));		
			}
			
			// The tap handler is set again because these RemoteViews replace the whole widget
			// view, including the handler set in onUpdate.
			Intent configIntent = new Intent(context,UpdateWidgetService.class);
			  
			configIntent.putExtra("appid",appWidgetId+"");
	        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetId);
	        PendingIntent configPendingIntent = PendingIntent.getService(context,appWidgetId,configIntent,0);
	        updateViews.setOnClickPendingIntent(R.id.layout_main, configPendingIntent);
				
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
				 
		}
	}
	
	/**
	 * Returns a new bitmap turned by engle degrees, with filtering. The result is sized to the
	 * rotated bounds, so 90 degrees on a 200 by 100 bitmap gives 100 by 200.
	 */
	public Bitmap rotate(Bitmap bitmap, int engle){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// rotate the Bitmap
		matrix.preRotate(engle);
		// recreate the new Bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
		matrix, true);
	}
	
	/**
	 * Makes a 74 by 74 bitmap painted with bgcolor; its corners are rounded later by
	 * getRoundedCornerBitmap. With the default 0x00FFFFFF the alpha is 0, so the bitmap stays
	 * fully transparent. Any exception returns null, which getRoundedCornerBitmap passes on as
	 * null.
	 */
	public Bitmap getBackground(int bgcolor)
	{
		
		Bitmap output  = null;
		try{
		
		Bitmap changed = Bitmap.createBitmap(74, 74, Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(changed);
		myCanvas.drawColor(bgcolor);
		int  color = bgcolor;
		
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, changed.getWidth(), changed.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		myCanvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		myCanvas.drawRoundRect(rectF, 4, 4, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		myCanvas.drawBitmap(changed, rect, rect, paint);

		output = changed;
		} catch (Exception e) {
			output = null;
		}
		return output;
		
	}
	
	/**
	 * Draws an opaque rounded rectangle of radius pixels as a mask, then draws the source with
	 * SRC_IN. SRC_IN keeps source pixels only inside the mask, so the corners turn transparent.
	 * The output has the source's size, and a null source gives null.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) 
	{
		Bitmap output = null;
		int roundPx = 0;
		if(bitmap!=null)
		{
			 output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		     Canvas canvas = new Canvas(output);

		     final int color = 0xff424242;
		     final Paint paint = new Paint();
		     final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
		     final RectF rectF = new RectF(rect);
		     roundPx = pixels;
		     paint.setAntiAlias(true);
		     canvas.drawARGB(0, 0, 0, 0);
		     paint.setColor(color);
		     canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		     canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output ;
	}
	
	
	/**
	 * Renders a 110 by 20 strip of color with the given per-corner radii; it is used behind the
	 * widget title text.
	 */
	Bitmap getRoundedColorDrawable(int color,float []radius,int padding) {

		  PaintDrawable backgroundDrawable = new PaintDrawable(color);
		  backgroundDrawable.setCornerRadii(radius);
		  backgroundDrawable.setPadding(padding, padding, padding, padding);
		  Bitmap changed = Bitmap.createBitmap(110, 20, Bitmap.Config.ARGB_8888);
			Canvas myCanvas = new Canvas(changed);
			
			backgroundDrawable.setBounds(0,0,110,20);
			backgroundDrawable.draw(myCanvas);

		  return changed;

		}
	
	
	
}
