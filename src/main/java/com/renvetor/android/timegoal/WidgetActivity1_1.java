/*
 * Configures one home-screen countdown widget: the user picks a target date, an event label with
 * its position and colors, and a background that is a plain color, a preset image or a photo.
 * Every setting is kept in the default SharedPreferences under a key suffixed with the widget id,
 * loaded in onCreate and written back only when Save is pressed, which then builds the widget's
 * RemoteViews and returns RESULT_OK. The background mode number (numSelection, persisted as
 * POSPHOTO) selects how both the preview and the widget are drawn: 0 and 4 for color, 1 for
 * preset, 2 for a cropped photo saved to the file cache, 3 for a gallery file decoded from its
 * path. Photos and colors come back through onActivityResult, and camera or gallery results go
 * through a crop step first. On each resume a background thread fetches an XML message list and
 * may show a dialog chosen by how many times the screen has been opened.
 */
package com.renvetor.android.timegoal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renvetor.adapter.FileCache;
import com.renvetor.adapter.ImageAdapter;
import com.renvetor.adapter.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fields hold the working copy of one widget's settings between user actions and Save; none of
 * them reach preferences until the Save button's listener commits them.
 */
public class WidgetActivity1_1 extends Activity implements TextWatcher {
	Dialog myDialog = null;
	Uri selectedImage;
	Uri imageUri;
	Bitmap bitmap;
	Bitmap bitmap2;
	boolean photo_select = false;
	ImageView imgeviewPreview, imgeviewPreviewIcon, btn_rotate,
			btn_background_color;
	/**
	 * degree is the fixed 90-degree rotate step; engle_premode and engle_yourphoto are the total
	 * rotation kept separately for the preset image and the photo, so switching radios restores
	 * each one's own angle.
	 */
	int degree = 90, posPreModeBack, posphoto, engle_premode = 0,
			engle_yourphoto = 0, appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * preferences and mSharedPreferences are both the default SharedPreferences; the first holds
	 * per-widget keys, the second the open counter and dismissed message ids shared by all
	 * widgets.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor sharedEditor;
	String edittext_change, filename, imgPath, backgroudString;
	Button btn_pre_select, btn_your_photo_select;
	private SharedPreferences mSharedPreferences;
	private Dialog mNag_Screen;
	private Preference mActivityPreference, mGetSourceCodePreference,
			mDialogPreference;
	FileCache fileCache;
	TextView day_preview, status_preview, top_event_preview,
			middle_event_preview, bottom_event_preview;
	long diffrentMilliSecond, diffrentDays;
	private SharedPreferences.Editor Background;
	/**
	 * posSpinner is the label position (0 top, 1 bottom); numSelection is the background mode that
	 * Save stores as POSPHOTO; bgColor, FontColor and LabelColor are packed ARGB ints.
	 */
	int width, posSpinner, numSelection, selectedYear, selectedMonth,
			selectedDay, bgColor, FontColor, LabelColor, isImageSel = 0;

	int checkedRadioButton;
	String eventName, daysStatus;
	EditText edt_event;
	Spinner spinnerTitlePosition;
	Uri mImageCaptureUri;
	Document doc;
	/**
	 * Static, so the chosen preset index outlives this instance; -1 means no preset has been
	 * picked, and onCreate resets it so a preset from an earlier configuration screen does not
	 * carry over.
	 */
	static int posPreMode = -1;
	AlertDialog errorDialogBox = null;

	/**
	 * Eight corner radii in pixels as x,y pairs for top-left, top-right, bottom-right and
	 * bottom-left: this array rounds only the top corners by 6, the next only the bottom corners.
	 */
	float radiTopCornor[] = { 6, 6, 6, 6, 0, 0, 0, 0 };
	float radiBottomCornor[] = { 0, 0, 0, 0, 6, 6, 6, 6 };

	// Nag Screen Code
	private static final String TOTAL_IDS = "total_ids";
	/**
	 * Counts how often the screen has resumed; a message becomes eligible once this exceeds its
	 * afterOpens attribute, and closing a message resets it to 0.
	 */
	private static final String NUMBER_OF_OPENS = "numberOfOpens";
	private static final String URL_NAG_SCREEN = "https://messages.example/appmessages/timegoal_messages.xml";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		APPLog.log("Widget Activity 1_1");
		// Cleared before anything reads it, so an index set by another widget's configuration
		// cannot be drawn or saved for this one.
		posPreMode = -1;

		Intent launchIntent = getIntent();
		// Get the App Widget ID from the Intent that launched the Activity

		Bundle extras = launchIntent.getExtras();
		if (extras != null) {
			// An id of 0 from the extras makes the code read a string extra named "id" instead,
			// which is how a launch from the widget itself supplies the id; parseInt throws if
			// that extra is missing or not a number.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			APPLog.log(" Appwidget id : " + appWidgetId);
			if (appWidgetId == 0) {
				String appid = getIntent().getStringExtra("id");
				appWidgetId = Integer.parseInt(appid);
				APPLog.log("if appwidget id : " + appWidgetId);
			}
			// Cancelled result by default until the configuration is saved.
			Intent cancelResultValue = new Intent();
			cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			// Widget hosts treat a cancelled result as the user backing out, so this stays in
			// force unless Save replaces it with RESULT_OK.
			setResult(RESULT_CANCELED, cancelResultValue);
		} else {
			try {
				// With no extras at all the id comes only from the "id" string extra; a failed
				// parse is just logged and appWidgetId stays INVALID_APPWIDGET_ID, which later
				// makes Save finish without updating any widget.
				appWidgetId = Integer
						.parseInt(getIntent().getStringExtra("id"));
				APPLog.log("else widgetid : " + appWidgetId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.layout1_1);
		adMob();

		spinnerTitlePosition = (Spinner) findViewById(R.id.select_pos);
		spinnerTitlePosition
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// posSpinner is saved by Save and also read by onTextChanged, so the
						// preview and the stored position stay in step with the spinner.
						posSpinner = position;
						previewTextPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.labelpos));
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTitlePosition.setAdapter(arrayAdapter);

		TextView txt_title = (TextView) findViewById(R.id.title_config);
		String textTitle = String.format(getResources().getString(
				R.string.title_config));
		txt_title.setText(textTitle);
		Utility.fontTitle(txt_title, this);

		Button btn_submit = (Button) findViewById(R.id.btn_save);
		edt_event = (EditText) findViewById(R.id.edt_event);
		btn_background_color = (ImageView) findViewById(R.id.btn_background_color);
		// These color listeners read preferences, which is assigned further down in onCreate; that
		// is sound only because clicks cannot arrive before onCreate returns.
		btn_background_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(WidgetActivity1_1.this,
						ColorPickerActivity.class);
				i.putExtra("title", "Widget Background Color");
				i.putExtra("WidgetID", appWidgetId);
				// The request code 2000 is what onActivityResult switches on to treat the returned
				// "color" extra as the widget background; CASE carries the same number to the
				// picker.
				i.putExtra("CASE", 2000);
				i.putExtra("color",
						preferences.getInt("bgColor" + appWidgetId, Color.BLACK));
				startActivityForResult(i, 2000);
			}
		});
		ImageView btnFontColor = (ImageView) findViewById(R.id.btn_font_color);
		btnFontColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WidgetActivity1_1.this,
						ColorPickerActivity.class);
				i.putExtra("title", "Font Color");
				i.putExtra("WidgetID", appWidgetId);
				i.putExtra("CASE", 1000);
				i.putExtra("color",
						preferences.getInt("fontcolor" + appWidgetId, Color.BLACK));
				startActivityForResult(i, 1000);

			}
		});

		ImageView btn_label_color = (ImageView) findViewById(R.id.btn_label_color);
		btn_label_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_label = new Intent(WidgetActivity1_1.this,
						ColorPickerActivity.class);
				intent_label.putExtra("title", "Label Background Color");
				intent_label.putExtra("WidgetID", appWidgetId);
				intent_label.putExtra("CASE", 3000);
				intent_label.putExtra("color", preferences.getInt("labelcolor"
						+ appWidgetId, Color.BLACK));
				startActivityForResult(intent_label, 3000);
			}
		});
		btn_rotate = (ImageView) findViewById(R.id.btn_rotate);
		btn_your_photo_select = (Button) findViewById(R.id.btn_your_select);
		btn_pre_select = (Button) findViewById(R.id.btn_pre_select);
		imgeviewPreview = (ImageView) findViewById(R.id.imgeview_preview);
		imgeviewPreviewIcon = (ImageView) findViewById(R.id.imgeview_preview_icon);

		day_preview = (TextView) findViewById(R.id.day_preview);
		status_preview = (TextView) findViewById(R.id.status_preview);

		top_event_preview = (TextView) findViewById(R.id.top_event_preview);
		middle_event_preview = (TextView) findViewById(R.id.middle_event_preview);
		bottom_event_preview = (TextView) findViewById(R.id.bottom_event_preview);

		// All three label previews start hidden; previewTextPosition shows the top or bottom one
		// later if there is label text.
		top_event_preview.setVisibility(View.GONE);
		bottom_event_preview.setVisibility(View.GONE);
		middle_event_preview.setVisibility(View.GONE);

		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdgroup);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Restoring the saved settings for this widget id; each default is what a widget that was
		// never saved gets, for example an empty label at position 0 with the none radio checked.
		eventName = preferences.getString("EVENT" + appWidgetId, "");
		posSpinner = preferences.getInt("POSITION" + appWidgetId, 0);
		posphoto = preferences.getInt("POSPHOTO" + appWidgetId, 0);
		numSelection = posphoto;
		checkedRadioButton = preferences.getInt("CHECKEDRADIO" + appWidgetId,
				R.id.rdbutton_none);
		engle_premode = preferences.getInt("ENGLE" + appWidgetId, 0);
		engle_yourphoto = preferences.getInt("ENGLEYOUR" + appWidgetId, 0);
		APPLog.log("CHECK ID" + checkedRadioButton);
		// Must stay non-null: previewTextPosition calls trim() on it, and the "" default covers a
		// widget with no saved text.
		edittext_change = preferences
				.getString("edittext_change" + appWidgetId, "");
		spinnerTitlePosition.setSelection(posSpinner);
		edt_event.setText(eventName);
		backgroudString = preferences.getString("PATH" + appWidgetId, "");
		imgPath = backgroudString;

		daysStatus = preferences.getString("DAYSSTATUS" + appWidgetId,
				getResources().getString(R.string.text_daysleft));
		diffrentDays = preferences.getInt("diffrentDays" + appWidgetId, 0);
		// The default background is a semi-transparent ARGB value, used only until the user picks
		// a color and saves.
		bgColor = preferences.getInt("bgColor" + appWidgetId, 0x8AE6D1D1);
		FontColor = preferences.getInt("fontcolor" + appWidgetId,
				Color.rgb(37, 122, 205));
		day_preview.setTextColor(FontColor);
		status_preview.setTextColor(FontColor);

		LabelColor = preferences.getInt("labelcolor" + appWidgetId,
				Color.rgb(37, 122, 205));
		// Two equal gradient colors give a flat fill; the corner radii make the top label round
		// only on top and the bottom label only on the bottom, matching the bitmaps Save draws for
		// the widget.
		GradientDrawable gridTop = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, new int[] { LabelColor, LabelColor });
		gridTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gridTop.setCornerRadii(radiTopCornor);
		if (gridTop != null) {
			top_event_preview.setBackgroundDrawable(gridTop);
		}

		GradientDrawable gridBottom = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, new int[] { LabelColor, LabelColor });
		gridBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gridBottom.setCornerRadii(radiBottomCornor);
		if (gridBottom != null) {
			bottom_event_preview.setBackgroundDrawable(gridBottom);
		}

		// Runs with the saved label text, since the text watcher is not registered yet and the
		// setText above did not fire onTextChanged.
		previewTextPosition(posSpinner);
		day_preview.setText("" + diffrentDays);
		status_preview.setText("" + daysStatus);

		// Registered after the saved text is put in the box, so restoring it does not trigger a
		// preview update; from here on every keystroke does.
		edt_event.addTextChangedListener(this);
		// Sets up the date picker and overwrites daysStatus and the selected date fields, either
		// with today or with the saved date.
		datePickerChangeFuction();

		// Google Ads
		googleAdFunction();

		// POSPREMODE is the preset index saved from posPreMode. -1 means no preset was ever saved.
		posPreModeBack = preferences.getInt("POSPREMODE" + appWidgetId, -1);

		// Redraws the preview for the saved background mode and sets the radio and buttons to
		// match; the radio listener is attached afterwards, so these check() calls do not run its
		// handler.
		if (posphoto == 1) {

			// Restoring posPreMode lets a later switch back to the preset radio redraw this image
			// without a new pick.
			posPreMode = posPreModeBack;
			// POSPREMODE is written on every Save, so a saved mode 1 comes with the preset index
			// it was saved with.
			imgeviewPreview
					.setImageResource(ImageAdapter.mThumbIds[posPreModeBack]);
			BitmapDrawable mDrawable = (BitmapDrawable) imgeviewPreview
					.getDrawable();
			Bitmap mBitmap = mDrawable.getBitmap();
			// The resource is decoded unrotated and then rotated once by the saved total angle,
			// for example 180 after two rotate clicks.
			imgeviewPreview.setImageBitmap(rotate(mBitmap, engle_premode));
			radioGroup.check(R.id.rdbutton_premode);
			btn_pre_select.setEnabled(true);
			btn_pre_select.setBackgroundResource(R.drawable.selector_btn_select);
			btn_your_photo_select.setBackgroundResource(R.drawable.selectbtn);
			btn_your_photo_select.setEnabled(false);
			btn_rotate.setVisibility(View.VISIBLE);
			btn_rotate.setEnabled(true);
			btn_rotate.setImageResource(R.drawable.selector_btn_rotate);
			btn_background_color.setImageResource(R.drawable.widgetbgcolor_hover);
			btn_background_color.setVisibility(View.GONE);
		} else if (posphoto == 2) {
			try {
				File imgFile = new File(backgroudString);
				if (imgFile.exists()) {

					// Mode 2 is a JPEG written to the file cache by the crop result; if the file
					// is gone the preview stays as the layout has it but the radio still shows the
					// photo choice.
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());
					// Rounding happens before rotating here, the same order Save uses for this
					// mode on the widget.
					imgeviewPreview
							.setImageBitmap(getRoundedCornerBitmap(myBitmap, 7));
					Bitmap mBitmap = ((BitmapDrawable) imgeviewPreview
							.getDrawable()).getBitmap();
					imgeviewPreview.setImageBitmap(rotate(mBitmap,
							engle_yourphoto));

				} else {
					APPLog.log("Else Execute....");
				}
				radioGroup.check(R.id.rdbutton_yourphoto);
				btn_your_photo_select.setEnabled(true);
				btn_your_photo_select
						.setBackgroundResource(R.drawable.selector_btn_select);
				btn_pre_select.setBackgroundResource(R.drawable.selectbtn);
				btn_pre_select.setEnabled(false);
				btn_rotate.setVisibility(View.VISIBLE);
				btn_rotate.setEnabled(true);
				btn_rotate.setImageResource(R.drawable.selector_btn_rotate);
				btn_background_color.setImageResource(R.drawable.widgetbgcolor_hover);
				btn_background_color.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (posphoto == 3) {
			if (backgroudString != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// A bounds-only decode fills outWidth without allocating pixels, so the width
				// check below costs no memory.
				BitmapFactory.decodeFile(backgroudString, opts);
				APPLog.log("" + opts.outWidth);
				opts.inJustDecodeBounds = false;
				if (opts.outWidth > 800) {
					// A sample size of 2 halves each side, so a 1600 by 1200 image decodes at 800
					// by 600; images 800 pixels wide or less decode at full size.
					opts.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(backgroudString, opts);
				} else
					bitmap = BitmapFactory.decodeFile(backgroudString, opts);
				// A missing or unreadable file leaves the preview as the layout has it.
				if (bitmap != null) {
					imgeviewPreview
							.setImageBitmap(getRoundedCornerBitmap(bitmap, 7));
					Bitmap mBitmap = ((BitmapDrawable) imgeviewPreview
							.getDrawable()).getBitmap();
					imgeviewPreview.setImageBitmap(rotate(mBitmap, engle_yourphoto));
				}
				isImageSel = 1;
				radioGroup.check(R.id.rdbutton_yourphoto);
				btn_your_photo_select.setEnabled(true);
				btn_your_photo_select
						.setBackgroundResource(R.drawable.selector_btn_select);
				btn_pre_select.setBackgroundResource(R.drawable.selectbtn);
				btn_pre_select.setEnabled(false);
				btn_rotate.setVisibility(View.VISIBLE);
				btn_rotate.setEnabled(true);
				btn_rotate.setImageResource(R.drawable.selector_btn_rotate);
				btn_background_color.setImageResource(R.drawable.widgetbgcolor_hover);
				btn_background_color.setVisibility(View.GONE);
			} else {
				Toast.makeText(getApplicationContext(), "Please Try Again",
						500).show();
			}
		} else if (posphoto == 4) {
			// Modes 4 and 0 draw the same plain color tile and leave only the background color
			// button usable.
			imgeviewPreview.setImageBitmap(getRoundedCornerBitmap(
					getBackground(bgColor), 7));
			radioGroup.check(R.id.rdbutton_none);
			btn_pre_select.setBackgroundResource(R.drawable.selectbtn);
			btn_pre_select.setEnabled(false);
			btn_your_photo_select.setBackgroundResource(R.drawable.selectbtn);
			btn_your_photo_select.setEnabled(false);
			btn_rotate.setImageResource(R.drawable.rotate_hover);
			btn_rotate.setVisibility(View.GONE);
			btn_background_color.setVisibility(View.VISIBLE);
			btn_background_color.setImageResource(R.drawable.selector_btn_widgetbgcolor);
			btn_background_color.setEnabled(true);
		} else if (posphoto == 0) {
			imgeviewPreview.setImageBitmap(getRoundedCornerBitmap(
					getBackground(bgColor), 7));
			radioGroup.check(R.id.rdbutton_none);
			btn_pre_select.setBackgroundResource(R.drawable.selectbtn);
			btn_pre_select.setEnabled(false);
			btn_your_photo_select.setBackgroundResource(R.drawable.selectbtn);
			btn_your_photo_select.setEnabled(false);
			btn_rotate.setImageResource(R.drawable.rotate_hover);
			btn_rotate.setVisibility(View.GONE);
			btn_background_color.setVisibility(View.VISIBLE);
			btn_background_color.setImageResource(R.drawable.selector_btn_widgetbgcolor);
			btn_background_color.setEnabled(true);
		}

		// Switching the radio redraws the preview from what is already in memory but changes no
		// saved value until Save; numSelection is updated only where an image can actually be
		// shown.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						checkedRadioButton = radioGroup
								.getCheckedRadioButtonId();
						switch (checkedRadioButton) {
						case R.id.rdbutton_premode:
							btn_pre_select.setEnabled(true);
							btn_your_photo_select.setClickable(false);
							btn_pre_select.setClickable(true);
							btn_pre_select
									.setBackgroundResource(R.drawable.selector_btn_select);
							btn_your_photo_select
									.setBackgroundResource(R.drawable.selectbtn);

							APPLog.log("preModeSelctionChecked value :- "
									+ posPreModeBack + posPreMode);

							btn_background_color.setImageResource(R.drawable.widgetbgcolor_hover);
							btn_background_color.setVisibility(View.GONE);
							// With no preset picked yet (posPreMode == -1), the preview keeps whatever
							// was drawn before.
							if (posPreMode != -1) {

								// Decoded again from the resource rather than taken from the
								// preview, so the saved angle is applied to an unrotated image
								// each time.
								Bitmap mBitmap = BitmapFactory
										.decodeResource(getResources(),
												ImageAdapter.mThumbIds[posPreMode]);

								imgeviewPreview.setImageBitmap(rotate(mBitmap,
										engle_premode));

								btn_rotate.setVisibility(View.VISIBLE);
								btn_rotate.setEnabled(true);
								btn_rotate
										.setImageResource(R.drawable.selector_btn_rotate);

								// Records which preset is now active so a later switch back lands
								// on it.
								posPreModeBack = posPreMode;
								numSelection = 1;
							} else
								break;
							break;

						case R.id.rdbutton_yourphoto:
							btn_your_photo_select.setEnabled(true);
							btn_your_photo_select.setClickable(true);
							btn_pre_select.setClickable(false);
							btn_your_photo_select
									.setBackgroundResource(R.drawable.selector_btn_select);
							btn_pre_select
									.setBackgroundResource(R.drawable.selectbtn);

							APPLog.log("Image Path :- " + imgPath + "Num :- "
									+ numSelection);
							btn_background_color.setImageResource(R.drawable.widgetbgcolor_hover);
							btn_background_color.setVisibility(View.GONE);
							// With no photo path yet (a widget that was never given a photo),
							// nothing is redrawn and numSelection keeps its old value.
							if (!imgPath.trim().equals("")) {
								// Rotate Button
								try {
									File imgFile = new File(imgPath);
									if (imgFile.exists()) {
										Bitmap myBitmap = BitmapFactory
												.decodeFile(imgFile
														.getAbsolutePath());
										imgeviewPreview
												.setImageBitmap(rotate(
														getRoundedCornerBitmap(
																myBitmap, 7),
														engle_yourphoto));
										btn_rotate
												.setVisibility(View.VISIBLE);
										btn_rotate.setEnabled(true);
										btn_rotate
												.setImageResource(R.drawable.selector_btn_rotate);
									} else {
										APPLog.log("Else Execute....");
									}

									// Set even when the file no longer exists, so Save may store
									// mode 2 with a missing file, which then leaves the widget
									// background untouched.
									numSelection = 2;
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else
								break;

							break;

						case R.id.rdbutton_none:
							// Color picker Background

							// To disable your selection button
							btn_your_photo_select.setClickable(false);
							btn_pre_select.setClickable(false);
							// To edit your selection background
							btn_your_photo_select
									.setBackgroundResource(R.drawable.selectbtn);
							btn_pre_select
									.setBackgroundResource(R.drawable.selectbtn);
							imgeviewPreview
									.setImageBitmap(getRoundedCornerBitmap(
											getBackground(bgColor), 7));

							btn_rotate.setImageResource(R.drawable.rotate_hover);
							btn_rotate.setVisibility(View.GONE);
							btn_background_color.setVisibility(View.VISIBLE);
							btn_background_color
									.setImageResource(R.drawable.selector_btn_widgetbgcolor);
							btn_background_color.setEnabled(true);
							// Mode 4 tells Save to paint the widget with bgColor, the same as mode
							// 0.
							numSelection = 4;
							break;

						// Other ids, including -1 when the group is cleared, disable both select
						// buttons.
						default:
							btn_your_photo_select.setEnabled(false);
							btn_pre_select.setEnabled(false);
							break;

						}
					}
				});

		// Keeps the keyboard from opening over the form when the screen starts, even though it has
		// a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		width = display.getWidth(); // deprecated
		fileCache = new FileCache(this);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EasyTracker.getTracker().trackEvent("TimeGoal Widget",
						"Widget Submit", "Submit", 100L);
				EasyTracker.getTracker().sendEvent("TimeGoal Widget",
						"Widget Submit", "Submit", 100L);
				preferences = PreferenceManager
						.getDefaultSharedPreferences(WidgetActivity1_1.this);

				// Every key carries the widget id suffix, so several widgets each keep their own
				// settings in one preferences file.
				sharedEditor = preferences.edit();
				sharedEditor.putString("EVENT" + appWidgetId, edt_event
						.getText().toString());
				sharedEditor.putInt("CHECKEDRADIO" + appWidgetId,
						checkedRadioButton);
				sharedEditor.putString("PATH" + appWidgetId, imgPath);
				sharedEditor.putInt("POSPHOTO" + appWidgetId, numSelection);
				// Stores the in-memory preset index, which is -1 unless a preset was picked or
				// restored during this visit.
				sharedEditor.putInt("POSPREMODE" + appWidgetId, posPreMode);
				sharedEditor.putInt("POSITION" + appWidgetId, posSpinner);
				sharedEditor
						.putString("DAYSSTATUS" + appWidgetId, daysStatus);
				sharedEditor.putInt("APPWIDGETID" + appWidgetId, appWidgetId);

				// diffrentDays is a long; the int cast is enough for any day count a date picker
				// can produce.
				sharedEditor.putInt("diffrentDays" + appWidgetId,
						(int) diffrentDays);
				sharedEditor.putInt("DAY" + appWidgetId, selectedDay);
				sharedEditor.putInt("MONTH" + appWidgetId, selectedMonth);
				sharedEditor.putInt("YEAR" + appWidgetId, selectedYear);
				sharedEditor.putString("edittext_change" + appWidgetId,
						edittext_change);
				sharedEditor.putInt("ENGLE" + appWidgetId, engle_premode);
				sharedEditor.putInt("ENGLEYOUR" + appWidgetId, engle_yourphoto);
				sharedEditor.putInt("bgColor" + appWidgetId, bgColor);
				sharedEditor.putInt("fontcolor" + appWidgetId, FontColor);
				sharedEditor.putInt("labelcolor" + appWidgetId, LabelColor);

				// commit() writes synchronously, so the POSPHOTO value read back below is the one
				// just stored.
				sharedEditor.commit();

				if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					AppWidgetManager appWidgetManager = AppWidgetManager
							.getInstance(WidgetActivity1_1.this);
					RemoteViews remoteViews = new RemoteViews(
							getPackageName(),
							R.layout.widget_layout1_1);
					Intent configIntent = new Intent(WidgetActivity1_1.this,
							UpdateWidgetService.class);
					configIntent.putExtra("appid", appWidgetId + "");

					// Using the widget id as the request code keeps one PendingIntent per widget.
					// Otherwise widgets would share a single PendingIntent and its "appid" extra.
					PendingIntent configPendingIntent = PendingIntent
							.getService(WidgetActivity1_1.this, appWidgetId,
									configIntent, 0);
					remoteViews.setTextViewText(
							R.id.txt_days, ""
									+ diffrentDays);

					remoteViews.setTextViewText(
							R.id.txt_widget_days,
							"" + daysStatus);
					remoteViews.setTextColor(
							R.id.txt_days,
							FontColor);
					remoteViews.setTextColor(
							R.id.txt_widget_days,
							FontColor);
					// Only positions 0 (top label) and 1 (bottom label) are handled; an empty or
					// all-space label hides both label frames.
					switch (posSpinner) {
					case 0:
						if (edt_event.getText().toString().trim().length() < 1) {
							remoteViews.setViewVisibility(
									R.id.frm_widget_title, View.GONE);
							remoteViews.setViewVisibility(
									R.id.frm_widget_bottom, View.GONE);

						} else {
							remoteViews.setViewVisibility(
									R.id.frm_widget_title, View.VISIBLE);
							remoteViews.setViewVisibility(
									R.id.txt_widget_title, View.VISIBLE);

							remoteViews.setTextViewText(
									R.id.txt_widget_title, edt_event.getText());

							// The label background is a 110 by 20 rounded bitmap drawn in code,
							// since a RemoteViews cannot take a GradientDrawable like the preview
							// does.
							remoteViews.setImageViewBitmap(
									R.id.img_widget_title,
									getRoundedColorDrawable(LabelColor,
											radiTopCornor, 0));
							remoteViews.setViewVisibility(
									R.id.frm_widget_bottom, View.GONE);
						}
						break;
					case 1:
						if (edt_event.getText().toString().trim().length() < 1) {
							remoteViews.setViewVisibility(
									R.id.frm_widget_title, View.GONE);
							remoteViews.setViewVisibility(
									R.id.frm_widget_bottom, View.GONE);
						} else {
							remoteViews.setViewVisibility(
									R.id.frm_widget_bottom, View.VISIBLE);
							remoteViews.setViewVisibility(
									R.id.bottom_widget_title, View.VISIBLE);
							remoteViews.setTextViewText(
									R.id.bottom_widget_title,
									edt_event.getText());
							remoteViews.setImageViewBitmap(
									R.id.img_widget_bottom,
									getRoundedColorDrawable(LabelColor,
											radiBottomCornor, 0));
							remoteViews.setViewVisibility(
									R.id.frm_widget_title, View.GONE);
						}
						break;
					}
					// Tapping anywhere on the widget fires the PendingIntent built above, which
					// starts UpdateWidgetService with this widget's id.
					remoteViews.setOnClickPendingIntent(
							R.id.layout_main,
							configPendingIntent);
					// Reading the value back from preferences gives the same number as
					// numSelection, since it was written just above.
					posphoto = preferences.getInt("POSPHOTO" + appWidgetId, 0);
					if (posphoto == 1) {
						// Mode 1 without a chosen preset leaves the widget background as it was.
						if (posPreMode != -1) {
							int i = ImageAdapter.mThumbIds[posPreMode];
							remoteViews.setViewVisibility(
									R.id.img_widget_background, View.VISIBLE);
							// The resource is set first and then replaced by the rotated bitmap in
							// the same RemoteViews, so the bitmap is what the widget shows.
							remoteViews.setImageViewResource(
									R.id.img_widget_background, i);
							Bitmap mBitmap = BitmapFactory
									.decodeResource(
											WidgetActivity1_1.this
													.getResources(),
											ImageAdapter.mThumbIds[posPreMode]);

							remoteViews
									.setImageViewBitmap(
											R.id.img_widget_background,
											rotate(mBitmap, engle_premode));
						}
					} else if (posphoto == 2) {
						APPLog.log("posPhoto Execute 2 " + imgPath);
						try {
							File imgFile = new File(imgPath);
							if (imgFile.exists()) {
								remoteViews.setViewVisibility(
										R.id.img_widget_background,
										View.VISIBLE);
								Bitmap myBitmap = BitmapFactory
										.decodeFile(imgFile.getAbsolutePath());
								remoteViews.setImageViewBitmap(
										R.id.img_widget_background,
										rotate(getRoundedCornerBitmap(myBitmap,
												7), engle_yourphoto));
							} else {
								APPLog.log("Else Execute....");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (posphoto == 3) {
						APPLog.log("posPhoto imgpath widget set:- " + imgPath);

						if (imgPath != null) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imgPath, opts);
							APPLog.log("" + opts.outWidth);
							opts.inJustDecodeBounds = false;
							if (opts.outWidth > 800) {
								opts.inSampleSize = 2;
								bitmap = BitmapFactory.decodeFile(imgPath, opts);
							} else
								bitmap = BitmapFactory.decodeFile(imgPath, opts);
							APPLog.log("old bitmap :- " + bitmap);
							// A missing or unreadable file leaves the widget background as it is.
							if (bitmap != null) {
								// Scales to 70 dp high keeping the aspect ratio, which bounds the
								// bitmap size sent to the widget host.
								bitmap = scaleDownBitmap(bitmap, 70,
										WidgetActivity1_1.this);
								APPLog.log("new bitmap :- " + bitmap);

								remoteViews.setViewVisibility(
										R.id.img_widget_background, View.VISIBLE);

								remoteViews.setImageViewBitmap(
										R.id.img_widget_background,
										rotate(getRoundedCornerBitmap(bitmap, 7),
												engle_yourphoto));
							}
							isImageSel = 1;
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Try Again", 500).show();
						}
					} else if (posphoto == 4) {
						remoteViews.setViewVisibility(
								R.id.img_widget_background, View.VISIBLE);
						// The widget uses corner radius 6 while the preview uses 7 for the same
						// color tile.
						remoteViews.setImageViewBitmap(
								R.id.img_widget_background,
								getRoundedCornerBitmap(
										getBackground(bgColor), 6));
					} else if (posphoto == 0) {
						remoteViews.setViewVisibility(
								R.id.img_widget_background, View.VISIBLE);
						remoteViews.setImageViewBitmap(
								R.id.img_widget_background,
								getRoundedCornerBitmap(
										getBackground(bgColor), 6));
					}
					// Pushes the whole RemoteViews to the host for this one widget id; other
					// widgets are not touched.
					appWidgetManager
							.updateAppWidget(appWidgetId, remoteViews);

					Intent resultValue = new Intent();
					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							appWidgetId);

					// Replaces the cancelled default, so the host keeps the newly placed widget;
					// finish() then returns this result.
					setResult(RESULT_OK, resultValue);
				}

				finish();

			}
		});

		/*
		 * Alert Dialog for selecting Image from Gellery or from Camera.
		 */
		myDialog = new Dialog(this);

		// The list dialog built next is what the photo button shows; item 0 opens the camera with
		// request code 3, item 1 the gallery with request code 4, and myDialog.cancel() only
		// closes this separate empty dialog.
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.text_selectimage))
				.setItems(getResources().getStringArray(R.array.camera_photo),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {

									myDialog.cancel();

									Intent cameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(cameraIntent, 3);

								} else if (which == 1) {
									myDialog.cancel();
									Intent photoPickerIntent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(photoPickerIntent,
											4);
								}
							}
						});
		final AlertDialog aler = builder.create();

		btn_your_photo_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aler.show();
			}
		});

		btn_pre_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh grid dialog is built for every click and shows the preset thumbnails
				// from ImageAdapter.mThumbIds; the click position is used directly as an index
				// into that array.
				final Dialog dialog = new Dialog(WidgetActivity1_1.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.gridview);
				GridView gridview1 = (GridView) dialog
						.findViewById(R.id.gridview);
				gridview1.setAdapter(new ImageAdapter(WidgetActivity1_1.this));

				gridview1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View v, int position, long arg3) {

								// Picking a preset sets posPreMode and mode 1. Only Save persists them.
								posPreMode = position;

								imgeviewPreview.setVisibility(View.VISIBLE);
								// A newly picked preset is shown unrotated while engle_premode
								// keeps its old value, so the angle Save applies may differ from
								// what the preview shows.
								imgeviewPreview
										.setImageResource(ImageAdapter.mThumbIds[position]);

								btn_rotate.setVisibility(View.VISIBLE);
								btn_rotate.setEnabled(true);
								btn_rotate
										.setImageResource(R.drawable.selector_btn_rotate);

								numSelection = 1;

								dialog.cancel();

							}
						});
				dialog.show();

			}
		});

		btn_rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The preview's current bitmap is rotated another 90 degrees, so rotations build
				// up on the drawn image while the angle counter tracks the total.
				BitmapDrawable mDrawable = (BitmapDrawable) imgeviewPreview
						.getDrawable();
				Bitmap mBitmap = mDrawable.getBitmap();
				switch (radioGroup.getCheckedRadioButtonId()) {

				case R.id.rdbutton_premode:
					// The counter goes 90, 180, 270, 360 and then wraps; a click at 360 resets it
					// to 0 and adds 90, so a stored 360 draws the same as 0.
					if (engle_premode == 360) {
						engle_premode = 0;
					}
					imgeviewPreview.setImageBitmap(rotate(mBitmap, degree));
					engle_premode += 90;
					break;

				case R.id.rdbutton_yourphoto:
					if (engle_yourphoto == 360) {
						engle_yourphoto = 0;
					}
					imgeviewPreview.setImageBitmap(rotate(mBitmap, degree));
					engle_yourphoto += 90;
					break;
				}

			}
		});

	}

	/**
	 * Loads a banner into the layout's adView; the request marks the emulator as a test device so
	 * it receives test ads.
	 */
	public void adMob() {

		AdView adview = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(adRequest);

	}

	/* Here For Google Analytics Events */
	@Override
	protected void onStart() {
		// The analytics tracker expects activityStart here to be paired with activityStop in
		// onStop for each visible period.
		EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();

		/*
		 * Here We start our thread.It will check Display NagScreen or not
		 */

		if (mNag_Screen == null || !mNag_Screen.isShowing()) {
			// The counter grows by one on each counted resume, for example 5 becomes 6, and is
			// committed before the fetch so parseXmlContent later sees the new value.
			int numberOfOpens = mSharedPreferences.getInt(NUMBER_OF_OPENS, 0);
			numberOfOpens += 1;
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putInt(NUMBER_OF_OPENS, numberOfOpens);
			e.commit();
			// Network access runs off the UI thread; the result is passed back through the doc
			// field and threadComplete.
			Thread xmlThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A system property named timegoal.messages.url, if set, replaces the
						// built-in message address.
						URL sourceUrl = new URL(System.getProperty("timegoal.messages.url", URL_NAG_SCREEN));
						InputSource inp = new InputSource(
								sourceUrl.openStream());

						DocumentBuilderFactory dBuilderFactory = DocumentBuilderFactory
								.newInstance();
						// Refuse DOCTYPE declarations where the parser supports it
						try {
							// Disallowing DOCTYPE and not expanding entity references keeps the
							// parser from resolving declarations inside the fetched document;
							// parsers without that feature just skip the setting.
							dBuilderFactory.setFeature(
									"http://apache.org/xml/features/disallow-doctype-decl",
									true);
						} catch (ParserConfigurationException ignored) {
							// feature not supported by this parser
						}
						dBuilderFactory.setExpandEntityReferences(false);
						DocumentBuilder documentBuilder = dBuilderFactory
								.newDocumentBuilder();
						doc = documentBuilder.parse(inp);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}

					// Always posted, even after a failed fetch; doc then keeps whatever an earlier
					// resume parsed, or null, which threadComplete ignores.
					runOnUiThread(threadComplete);
				}
			}, "XML Thread");
			xmlThread.start();
		}
	}

	/**
	 * Runs on the UI thread because parseXmlContent may build and show a dialog.
	 */
	Runnable threadComplete = new Runnable() {
		@Override
		public void run() {
			if (doc != null)
				parseXmlContent(doc);
		}
	};

	/**
	 * Shows at most one message: the first one in document order whose id has not been dismissed
	 * and whose afterOpens is below the open count.
	 */
	private void parseXmlContent(Document doc) {

		// IDs of the messages that were already dismissed
		ArrayList<String> arrIds = new ArrayList<String>();

		int numberOfOpens = mSharedPreferences.getInt(NUMBER_OF_OPENS, 0);
		int total_ids = mSharedPreferences.getInt(TOTAL_IDS, 0);
		// Dismissed ids are stored as id0, id1, ... idN-1 with N in TOTAL_IDS, so they are read
		// back by index.
		for (int i = 0; i < total_ids; i++) {
			arrIds.add(mSharedPreferences.getString("id" + i, null));
		}

		try {
			NodeList nodes = doc.getElementsByTagName("message");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				// A missing or non-numeric afterOpens makes parseInt throw, which the outer catch
				// logs, ending the scan with no message shown.
				int afterOpens = Integer.parseInt(element
						.getAttribute("afterOpens"));
				String id = element.getAttribute("id");

				// Check, if the App was opened more often than the limit
				if (!arrIds.contains(id) && numberOfOpens > afterOpens) {
					Element line = (Element) element.getElementsByTagName(
							"content").item(0);
					String html_content = Utility
							.getCharacterDataFromElement(line);

					NodeList node_title = element
							.getElementsByTagName("title");
					line = (Element) node_title.item(0);
					String title = Utility.getCharacterDataFromElement(line);

					// Each message is expected to have content, title and a buttons element with
					// buy_button and close_button children; a missing one ends in the catch below.
					Element element_buttons = ((Element) element
							.getElementsByTagName("buttons").item(0));
					NodeList node_buy_btn = element_buttons
							.getElementsByTagName("buy_button");
					line = (Element) node_buy_btn.item(0);
					String buy_button = Utility
							.getCharacterDataFromElement(line);
					String buy_action = line.getAttribute("action");
					String app_id = line.getAttribute("app_id");

					NodeList node_close_btn = element_buttons
							.getElementsByTagName("close_button");
					line = (Element) node_close_btn.item(0);
					String close_button = Utility
							.getCharacterDataFromElement(line);
					String close_action = line.getAttribute("action");

					showNagScreen(title, html_content, buy_button,
							close_button, id, total_ids, buy_action,
							close_action, app_id);
					// Only the first eligible message is shown per resume; later ones wait for
					// their own turn.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// for nag screen and we set content on webview
	private void showNagScreen(String title, String html_content,
			String buy_button, String close_button, final String id,
			final int total_ids, final String buy_action,
			final String close_action, final String app_id) {

		// Kept in a field so onResume can tell whether it is still showing and the close listener
		// can cancel it.
		mNag_Screen = new Dialog(this);
		mNag_Screen.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mNag_Screen.setContentView(R.layout.nag_screen);

		WebView webView = (WebView) mNag_Screen.findViewById(R.id.content);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The content is wrapped in a black font tag and loaded as HTML with a transparent WebView
		// background so it sits on the dialog's own background.
		webView.loadData("<font color=\"#000000\" size=\"3\">" + html_content
				+ "</font>", "text/html", "UTF-8");
		((TextView) mNag_Screen.findViewById(R.id.title)).setText(title);
		((TextView) mNag_Screen.findViewById(R.id.buy_btn)).setText(buy_button);
		((TextView) mNag_Screen.findViewById(R.id.close_btn))
				.setText(close_button);
		((TextView) mNag_Screen.findViewById(R.id.buy_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						APPLog.log(Build.MANUFACTURER + "");

						/* Here for Google Analytics */
						EasyTracker.getTracker()
								.trackEvent("NagScreenTimeGoal",
										id
												+ " Buy Button Clicked-Purchase Pro Version",
										id + " But it.", 200L);
						EasyTracker.getTracker()
								.sendEvent("NagScreenTimeGoal",
										id
												+ " Buy Button Clicked-Purchase Pro Version",
										id + " But it.", 200L);

						Uri uri;
						try {
							// The buy action is opened as a VIEW intent on the parsed URI;
							// whatever app handles that URI receives it.
							uri = Uri.parse(buy_action);

							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							uri = Uri.parse(buy_action);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				});

		((TextView) mNag_Screen.findViewById(R.id.close_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a close action of exactly "close" dismisses and records the
						// message; any other value leaves the button doing nothing.
						if (close_action.equals("close")) {

							/* Here for Google Analytics */
							EasyTracker.getTracker().trackEvent(
									"NagScreenTimeGoal",
									id + " Cancel Button Clicked-"
											+ "Purchase Pro Version", id
											+ " Cancel it.", 200L);
							EasyTracker.getTracker().sendEvent(
									"NagScreenTimeGoal",
									id + " Cancel Button Clicked-"
											+ "Purchase Pro Version", id
											+ " Cancel it.", 200L);

							mNag_Screen.cancel();
							SharedPreferences.Editor e = mSharedPreferences.edit();
							// The id goes into the next free slot, so it is skipped by future
							// scans, and the open count restarts at 0 for the next message's
							// afterOpens test.
							e.putString("id" + total_ids, id);
							e.putInt(TOTAL_IDS, total_ids + 1);
							e.putInt(NUMBER_OF_OPENS, 0);
							e.commit();
						}
					}
				});

		// On BlackBerry devices without an app id the message is only marked
		// as shown.
		if (Build.MANUFACTURER.equals("Research In Motion")
				&& app_id.length() == 0) {
			// Records the message exactly as a close click does, without the dialog ever
			// appearing.
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putString("id" + total_ids, id);
			e.putInt(TOTAL_IDS, total_ids + 1);
			e.putInt(NUMBER_OF_OPENS, 0);
			e.commit();
		} else {
			if (mNag_Screen != null) {

				/* Here for Google Analytics */
				EasyTracker.getTracker().trackEvent("NagScreenTimeGoal",
						" Nag Screen Display", " NagScreenTimeGoal", 300L);
				EasyTracker.getTracker().sendEvent("NagScreenTimeGoal",
						" Nag Screen Display", " NagScreenTimeGoal", 300L);

				mNag_Screen.show();

			}
		}
	}

	/**
	 * Paints an opaque rounded rectangle, then draws the source with SRC_IN so only pixels inside
	 * that shape survive, giving transparent corners of the given radius; a null bitmap returns
	 * null.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = null;
		final int color = 0xff424242;
		if (bitmap != null) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;

			paint.setAntiAlias(true);
			// Starts from fully transparent pixels so everything outside the rounded rectangle
			// stays transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}

	/**
	 * Builds the same ad request as adMob for the same adView; onCreate calls both.
	 */
	public void googleAdFunction() {
		AdView adview = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(adRequest);

	}

	// function is to resize bitmap when set to widget and scale to width
	// dynamic.
	public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight,
			Context context) {

		APPLog.log("Execute this function.");
		final float densityMultiplier = context.getResources()
				.getDisplayMetrics().density;

		// For newHeight 70 on a density 2.0 screen h is 140; a 800 by 600 photo then gets w = 800
		// * 140 / 600 = 186 after truncation.
		int h = (int) (newHeight * densityMultiplier);
		int w = (int) ((photo.getWidth() * h) / ((double) photo.getHeight()));

		// Filtering is on, so the scaled bitmap is smoothed rather than nearest-pixel.
		photo = Bitmap.createScaledBitmap(photo, w, h, true);

		return photo;
	}

	// Date Picker customize
	public void datePickerChangeFuction() {

		APPLog.log("current app id ::  " + appWidgetId);
		DatePicker datepicker = (DatePicker) findViewById(R.id.datePicker);

		try {
			// Looks up the picker's private fields by name through reflection; when a field is not
			// there nothing happens, and any failure, such as a missing child view, is only
			// logged, so the date picker still works unstyled.
			Field f[] = datepicker.getClass().getDeclaredFields();
			for (Field field : f) {

				if (field.getName().equals("mYearPicker")) {
					field.setAccessible(true);
					View picker = (View) field.get(datepicker);
					picker.setVisibility(View.VISIBLE);
					// Negative padding tightens the spinners; text size 26 and the padding below
					// are applied to the inner input field found by a platform resource id.
					picker.setPadding(-2, 0, -2, 0);
					View childpicker = findViewById(Resources.getSystem()
							.getIdentifier("year", "id", "android"));
					EditText textview = (EditText) childpicker.findViewById(Resources
							.getSystem().getIdentifier("timepicker_input",
									"id", "android"));
					textview.setTextSize(26);
					textview.setPadding(-3, 0, -3, 0);

				}
				if (field.getName().equals("mDayPicker")) {
					field.setAccessible(true);
					View picker = (View) field.get(datepicker);
					picker.setVisibility(View.VISIBLE);
					picker.setPadding(-2, 0, -2, 0);
					View childpicker = findViewById(Resources.getSystem()
							.getIdentifier("month", "id", "android"));
					EditText textview = (EditText) childpicker.findViewById(Resources
							.getSystem().getIdentifier("timepicker_input",
									"id", "android"));
					textview.setTextSize(26);
					textview.setPadding(-3, 0, -3, 0);

				}
				if (field.getName().equals("mMonthPicker")) {
					field.setAccessible(true);
					View picker = (View) field.get(datepicker);
					picker.setVisibility(View.VISIBLE);
					picker.setPadding(-2, 0, -2, 0);
					View childpicker = findViewById(Resources.getSystem()
							.getIdentifier("day", "id", "android"));
					EditText textview = (EditText) childpicker.findViewById(Resources
							.getSystem().getIdentifier("timepicker_input",
									"id", "android"));
					textview.setTextSize(26);
					textview.setPadding(-3, 0, -3, 0);

				}
			}
		} catch (SecurityException e) {
			APPLog.log("" + e.getMessage());
		} catch (IllegalArgumentException e) {
			APPLog.log("" + e.getMessage());
		} catch (IllegalAccessException e) {
			APPLog.log("" + e.getMessage());
		} catch (Exception e) {
			APPLog.log("" + e.getMessage());
		}

		/* Create a calendar */
		final Calendar calendarCurrent = Calendar.getInstance();
		// calendarSelected starts as a copy of calendarCurrent, so both keep the same time of day
		// when only year, month and day are changed later.
		final Calendar calendarSelected = (Calendar) calendarCurrent.clone();

		/* Current Date */
		Calendar cal = Calendar.getInstance();
		final int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		final int currentMonth = cal.get(Calendar.MONTH);
		final int currentYear = cal.get(Calendar.YEAR);

		/* Setting a current date and year */
		selectedDay = cal.get(Calendar.DAY_OF_MONTH);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedYear = cal.get(Calendar.YEAR);
		// Reset here to the days-left text so a widget with no saved date starts in countdown
		// wording; the saved branch below replaces it.
		daysStatus = getResources().getString(R.string.text_daysleft);
		APPLog.log("Current Date: " + currentDay + "/" + (currentMonth + 1) + "/"
				+ currentYear);

		int savedDays = 0;
		try {
			// A saved count of 0 cannot be told apart from no saved date, so a widget saved on its
			// target day reopens at today's date.
			savedDays = preferences.getInt(("diffrentDays" + appWidgetId), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// for current date display set

		if (savedDays == 0) {
			APPLog.log("current datepicker ");
			// The picker starts at today and the listener recomputes the count and wording on each
			// change; until the user changes the date, the preview keeps what onCreate showed.
			datepicker.init(currentYear, currentMonth, currentDay,
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							/* Set Event date(Calendar) */
							calendarSelected.set(year, monthOfYear, dayOfMonth);

							/* Set Current Date(Calendar) */
							calendarCurrent.set(currentYear, currentMonth, currentDay);

							/* Converting the date into milliseconds */
							long millsecondCurrent = calendarCurrent.getTimeInMillis();
							long millsecondSelected = calendarSelected.getTimeInMillis();

							// Both calendars keep the one time of day they were created with, so
							// the difference is whole days, give or take the hour of a
							// daylight-saving change. The date comparison sets 0 for today directly.
							if (year == currentYear && monthOfYear == currentMonth && dayOfMonth == currentDay) {

								diffrentMilliSecond = 0;
								diffrentDays = diffrentMilliSecond
										/ (1000 * 60 * 60 * 24);
								daysStatus = getResources().getString(R.string.text_daysleft);
								APPLog.log("If Left Days: " + diffrentDays);

							} else {
								// millsecondCurrent is today. A larger value means the picked
								// date is in the past and uses the "since" text, while a future
								// date uses "days left".
								if (millsecondCurrent > millsecondSelected) {
									diffrentMilliSecond = millsecondCurrent- millsecondSelected;
									// One day is 1000 * 60 * 60 * 24 = 86,400,000 ms. The count is
									// rounded to whole days, so 255,600,000 ms (3 days less the hour
									// lost to a daylight-saving change) gives 3.
									diffrentDays = Math.round(diffrentMilliSecond/ (1000 * 60 * 60 * 24.0));
									daysStatus = getResources().getString(R.string.text_dayssience);
									APPLog.log("Since Days: " + diffrentDays);
								} else if (millsecondSelected > millsecondCurrent) {
									// A date 10 days ahead gives 864,000,000 ms, which divides to
									// exactly 10.0 and rounds to 10 with the days-left wording.
									diffrentMilliSecond = millsecondSelected - millsecondCurrent;
									diffrentDays = Math.round(diffrentMilliSecond/ (1000 * 60 * 60 * 24.0));
									daysStatus = getResources().getString(R.string.text_daysleft);
									APPLog.log("Left Days: " + diffrentDays);
								} else {
									diffrentDays = 0;
									daysStatus = getResources().getString(R.string.text_daysleft);
									APPLog.log("1else Left Days: " + diffrentDays);
								}
							}

							// for zero day message set
							if (diffrentDays == 0) {
								daysStatus = getResources()
										.getString(R.string.text_daysleft);
							}
							day_preview.setText("" + diffrentDays);
							status_preview.setText(daysStatus);

							// The picked date is kept only in fields and is stored by Save as DAY,
							// MONTH and YEAR; the month is the zero-based Calendar month.
							selectedDay = dayOfMonth;
							selectedMonth = monthOfYear;
							selectedYear = year;

						}
					});
		} else {
			// if save record then that time execute.
			APPLog.log("seleced  datepicker ");
			// The saved count and wording are shown as stored, without comparing the saved date
			// against today, until the user changes the picker.
			daysStatus = preferences
					.getString("DAYSSTATUS" + appWidgetId,
							getResources().getString(
									R.string.text_daysleft));
			diffrentDays = preferences.getInt(
					"diffrentDays" + appWidgetId, 0);
			selectedDay = preferences.getInt("DAY" + appWidgetId, 1);
			selectedMonth = preferences.getInt("MONTH" + appWidgetId, 1);
			// These defaults matter only if the count was saved but the date keys were not;
			// normally Save writes all of them together.
			selectedYear = preferences.getInt("YEAR" + appWidgetId, 2000);

			APPLog.log("appWidgetId  :: " + appWidgetId);
			APPLog.log("diffrentDays :: " + diffrentDays);
			APPLog.log("selectedDay  :: " + selectedDay);
			APPLog.log("selectedMonth:: " + selectedMonth);
			APPLog.log("selectedYear :: " + selectedYear);

			// Same calculation as the other listener, but the picker opens on the saved date, so
			// changing it recomputes against today.
			datepicker.init(selectedYear, selectedMonth, selectedDay,
					new DatePicker.OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							APPLog.log("Event Date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

							/* Set Event date(Calendar) */
							calendarSelected.set(year, monthOfYear, dayOfMonth);
							/* Set Current Date(Calendar) */
							calendarCurrent.set(currentYear, currentMonth,currentDay);

							/* Converting the date into milliseconds */
							long millsecondCurrent = calendarCurrent.getTimeInMillis();
							long millsecondSelected = calendarSelected.getTimeInMillis();

							if (year == currentYear && monthOfYear == currentMonth && dayOfMonth == currentDay) {
								diffrentMilliSecond = 0;
								diffrentDays = diffrentMilliSecond/ (1000 * 60 * 60 * 24);
								daysStatus = getResources().getString(R.string.text_daysleft);
								APPLog.log("If Left Days: " + diffrentDays);

							} else {
								if (millsecondCurrent > millsecondSelected) {
									diffrentMilliSecond = millsecondCurrent
											- millsecondSelected;
									diffrentDays = Math.round(diffrentMilliSecond
											/ (1000 * 60 * 60 * 24.0));
									daysStatus = getResources()
											.getString(R.string.text_dayssience);

									APPLog.log("Since Days: " + diffrentDays);

								} else if (millsecondSelected > millsecondCurrent) {
									diffrentMilliSecond = millsecondSelected
											- millsecondCurrent;
									diffrentDays = Math.round(diffrentMilliSecond
											/ (1000 * 60 * 60 * 24.0));
									daysStatus = getResources()
											.getString(R.string.text_daysleft);
									APPLog.log("Left Days: " + diffrentDays);

								} else {
									diffrentDays = 0;
									daysStatus = getResources().getString(
											R.string.text_daysleft);
									APPLog.log("2else Left Days: "
											+ diffrentDays);
								}
							}
							if (diffrentDays == 0) {
								daysStatus = getResources().getString(
										R.string.text_daysleft);
							}

							day_preview.setText("" + diffrentDays);
							status_preview.setText(daysStatus);

							selectedDay = dayOfMonth;
							selectedMonth = monthOfYear;
							selectedYear = year;

						}
					});
		}

	}

	/* Change Background Image Wallpaper */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Request codes: 3 camera and 4 gallery both lead to a crop that returns under 1; 2 reads
		// a path from selectedImage; 1000, 2000 and 3000 carry font, background and label colors.
		// Results other than RESULT_OK are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle extras = data.getExtras();
					// The crop returns its bitmap in the "data" extra because the crop intent
					// asked for return-data; a missing extra leads to the catch and the error
					// dialog.
					bitmap = extras.getParcelable("data");
					imgeviewPreview.setVisibility(View.VISIBLE);

					imgeviewPreview.setImageBitmap(getRoundedCornerBitmap(
							bitmap, 7));

					// enable the rotate button
					btn_rotate.setVisibility(View.VISIBLE);
					btn_rotate.setEnabled(true);
					btn_rotate.setImageResource(R.drawable.selector_btn_rotate);
					bitmap2 = bitmap;

					photo_select = true;
					// Code to save in File for later widget usage
					File file = fileCache.getFile();

					imgPath = file.getPath();
					numSelection = 2;
					try (OutputStream fOut = new FileOutputStream(file)) {
						// JPEG quality 85; try-with-resources closes the stream even when compress
						// or flush throws.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
						fOut.flush();

						// Also adds the saved file to the device media store under the file's own
						// name.
						MediaStore.Images.Media.insertImage(
								getContentResolver(), file.getAbsolutePath(),
								file.getName(), file.getName());

					} catch (FileNotFoundException e) {
						AlertDialog diaBox = makeDialogBox();
						diaBox.show();
					} catch (IOException e) {
						AlertDialog diaBox = makeDialogBox();
						diaBox.show();
					}
					// Set even when writing the file failed; only the error dialog reports that.
					isImageSel = 1;
				} catch (Exception e) {
					AlertDialog diaBox = makeDialogBox();
					diaBox.show();
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {

				try {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Asks the media provider for the DATA column of selectedImage to get a plain
					// file path; a null cursor or empty result throws and shows the error dialog.
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					cursor.close();

					imgPath = filePath;
					// A null path leaves everything unchanged; otherwise the image is decoded with
					// the same halving rule as onCreate for widths over 800.
					if (imgPath != null) {

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, opts);
						APPLog.log("" + opts.outWidth);
						opts.inJustDecodeBounds = false;
						if (opts.outWidth > 800) {
							opts.inSampleSize = 2;
							bitmap = BitmapFactory.decodeFile(filePath, opts);
						} else
							bitmap = BitmapFactory.decodeFile(filePath, opts);
						imgeviewPreview.setVisibility(View.VISIBLE);
						imgeviewPreview.setImageBitmap(getRoundedCornerBitmap(
								bitmap, 7));

						// set rotate button enable
						btn_rotate.setVisibility(View.VISIBLE);
						btn_rotate.setEnabled(true);
						btn_rotate
								.setImageResource(R.drawable.selector_btn_rotate);

						bitmap2 = bitmap;

						photo_select = true;
						// Mode 3 means the widget is drawn from this path by decoding it again at
						// Save time.
						numSelection = 3;

						isImageSel = 1;

					}
				} catch (Exception e) {
					AlertDialog diaBox = makeDialogBox();
					diaBox.show();
				}
			}
			break;

		/* Camera */
		case 3:
			if (resultCode == RESULT_OK) {

				try {

					Bundle extras = data.getExtras();
					// The camera intent had no output URI, so the result is the small thumbnail
					// bitmap in the "data" extra.
					bitmap = extras.getParcelable("data");

					Intent intent = new Intent("com.android.camera.action.CROP");

					intent.setType("image/*");
					// The thumbnail is first written to the media store so the crop activity can
					// receive it by URI; insertImage returns the new item's URI as a string.
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), bitmap, "some Title",
							"some_Description"));
					intent.setData(u);

					// Requests a square 100 by 100 crop returned as data, which then arrives under
					// request code 1.
					intent.putExtra("outputX", 100);
					intent.putExtra("outputY", 100);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);

					startActivityForResult(intent, 1);

				} catch (Exception e) {
					AlertDialog diaBox = makeDialogBox();
					diaBox.show();
				}
			}

			break;

		case 4:
			if (resultCode == RESULT_OK) {
				try {

					Intent intent = new Intent("com.android.camera.action.CROP");

					intent.setType("image/*");
					// Counts the activities that answer the crop action before starting one; with
					// none the error dialog is shown and the picked image is not used.
					List<ResolveInfo> list = getPackageManager()
							.queryIntentActivities(intent, 0);

					int size = list.size();

					if (size == 0) {

						AlertDialog diaBox = makeDialogBox();
						diaBox.show();
						break;
					} else {
						selectedImage = data.getData();
						intent.setData(selectedImage);
						APPLog.log("Uri Data2 :- " + selectedImage);

						intent.putExtra("outputX", 100);
						intent.putExtra("outputY", 100);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", true);

						// The crop is started only when exactly one activity can handle it, named
						// by its package and class so no chooser appears.
						if (size == 1) {
							Intent i = new Intent(intent);
							ResolveInfo res = list.get(0);

							i.setComponent(new ComponentName(
									res.activityInfo.packageName,
									res.activityInfo.name));
							startActivityForResult(i, 1);
						}

					}

				} catch (Exception e) {
					AlertDialog diaBox = makeDialogBox();
					diaBox.show();
				}
			}
			break;
		case 1000:
			APPLog.log("request====" + requestCode + "   result====" + resultCode);

			if (requestCode == 1000 && resultCode == RESULT_OK) {

				// The new font color recolors only the preview here; Save stores it and applies it
				// to the widget.
				FontColor = data.getIntExtra("color", Color.BLACK);
				day_preview.setTextColor(FontColor);
				status_preview.setTextColor(FontColor);

				APPLog.log("Value 1000 :- "
						+ data.getIntExtra("color", Color.BLACK));
			}
			break;
		case 2000:
			APPLog.log("request====" + requestCode + "   result====" + resultCode);

			if (requestCode == 2000 && resultCode == RESULT_OK) {
				// The new background color is drawn at once as the preview tile, whatever the
				// radio shows; Save uses it only for modes 0 and 4.
				bgColor = data.getIntExtra("color", Color.BLACK);
				imgeviewPreview.setImageBitmap(getRoundedCornerBitmap(
						getBackground(bgColor), 7));
			}
			break;

		case 3000:
			if (requestCode == 3000 && resultCode == RESULT_OK) {
				APPLog.log("request====" + requestCode + "   result====" + resultCode);
				LabelColor = data.getIntExtra("color", Color.BLACK);
				// Rebuilds both label backgrounds with the new color, keeping the top and bottom
				// corner rounding used in onCreate.
				GradientDrawable gridTop = new GradientDrawable(
						GradientDrawable.Orientation.TL_BR, new int[] { LabelColor, LabelColor });
				gridTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				gridTop.setCornerRadii(radiTopCornor);
				if (gridTop != null) {
					top_event_preview.setBackgroundDrawable(gridTop);
				}

				GradientDrawable gridBottom = new GradientDrawable(
						GradientDrawable.Orientation.TL_BR, new int[] { LabelColor, LabelColor });
				gridBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				gridBottom.setCornerRadii(radiBottomCornor);
				if (gridBottom != null) {
					bottom_event_preview.setBackgroundDrawable(gridBottom);
				}
				APPLog.log("Value 3000 :- "
						+ data.getIntExtra("color", Color.BLACK));
			}
			break;
		}
	}

	/**
	 * Builds the notice used for camera or image failures. Callers call show().
	 */
	private AlertDialog makeDialogBox() {
		// Stored in a field so the OK listener can cancel it; each call replaces the field with
		// the newest dialog.
		errorDialogBox = new AlertDialog.Builder(this)
				.setMessage(
						getResources().getString(
								R.string.text_camerafuncationlity))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								errorDialogBox.cancel();

							}
						}).create();

		errorDialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return errorDialogBox;
	}

	/**
	 * Shows the label text in the preview row matching the spinner: 0 shows the top label, 1 the
	 * bottom; empty or all-space text hides both, and other positions change nothing.
	 */
	public void previewTextPosition(int position) {
		switch (position) {
		
		case 0:
			if (edittext_change.trim().length() < 1) {
				top_event_preview.setVisibility(View.GONE);
				bottom_event_preview.setVisibility(View.GONE);

			} else {
				top_event_preview.setVisibility(View.VISIBLE);
				top_event_preview.setText("" + edittext_change);
				middle_event_preview.setVisibility(View.GONE);
				bottom_event_preview.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (edittext_change.trim().length() < 1) {
				top_event_preview.setVisibility(View.GONE);
				bottom_event_preview.setVisibility(View.GONE);
			} else {
				bottom_event_preview.setVisibility(View.VISIBLE);
				bottom_event_preview.setText("" + edittext_change);
				top_event_preview.setVisibility(View.GONE);

				middle_event_preview.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the text in edittext_change, which Save stores and previewTextPosition reads, and
		// refreshes the preview on every change.
		edittext_change = "" + s;
		previewTextPosition(posSpinner);

	}

	/**
	 * Rotates the whole bitmap about its origin; createBitmap moves the result so it starts at
	 * 0,0, so for 90 or 270 degrees width and height swap, for example 100 by 50 becomes 50 by
	 * 100.
	 */
	public Bitmap rotate(Bitmap bitmap, int engle) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();

		matrix.preRotate(engle);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}

	/**
	 * Builds a 74 by 74 tile of the given color; callers round its corners with
	 * getRoundedCornerBitmap, and any exception yields null.
	 */
	public Bitmap getBackground(int bgcolor) {
		Bitmap bitmap = null;
		try {

			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			bitmap = Bitmap.createBitmap(74, 74, conf);
			Canvas canvas = new Canvas(bitmap);
			// drawColor fills the whole tile first; the transparent drawARGB after it draws in the
			// default mode and so leaves that fill in place.
			canvas.drawColor(bgcolor);

			final int color = bgcolor;

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, 4, 4, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;

	}

	/**
	 * Paints a 110 by 20 bitmap with the color and the given corner radii array, which is how Save
	 * gives the widget a label background with only top or only bottom corners rounded.
	 */
	public Bitmap getRoundedColorDrawable(int color, float radius[], int padding) {

		PaintDrawable paintDrawable = new PaintDrawable(color);
		paintDrawable.setCornerRadii(radius);
		// Padding affects only the drawable's reported content insets, not what draw paints here;
		// callers pass 0.
		paintDrawable.setPadding(padding, padding, padding, padding);

		Bitmap outputBitmap = Bitmap.createBitmap(110, 20,

		Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);

		paintDrawable.setBounds(0, 0, 110, 20);
		paintDrawable.draw(canvas);

		return outputBitmap;
	}

}
