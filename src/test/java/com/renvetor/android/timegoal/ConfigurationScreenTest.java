/*
 * Drives the widget configuration screen under Robolectric with native graphics. Each test places
 * a fresh widget, opens WidgetActivity1_1 with the configure action for it and works the controls.
 * It then checks the preview, the preferences stored under a key name plus the widget id, and the
 * views drawn into the placed widget. The static helpers here are reused by the other test
 * classes. Tests that switch the default time zone must reset it, since daysAcrossSpringForward
 * changes it for the whole JVM.
 */
package com.renvetor.android.timegoal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvetor.adapter.ImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigurationScreenTest {
	/**
	 * Preferences and the widget manager come from the same application, so keys the screen writes
	 * can be read here and by the provider.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	AppWidgetManager widgets = AppWidgetManager.getInstance(app);
	int widgetId;
	ActivityController<WidgetActivity1_1> controller;

	/**
	 * Every test starts with a widget already placed through the shadow widget manager, as the
	 * home screen does before asking for configuration.
	 */
	@Before
	public void placeWidget() {
		widgetId = shadowOf(widgets).createWidget(WidgetProvider1_1.class, R.layout.widget_layout1_1);
	}

	/**
	 * setup() takes the activity through create, start and resume; the controller is kept so a
	 * test can drive pause and stop later.
	 */
	WidgetActivity1_1 open() {
		controller = Robolectric.buildActivity(WidgetActivity1_1.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
		return controller.get();
	}

	static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/**
	 * Works on an Activity or on any View root, such as a widget's drawn view or a dialog's decor
	 * view.
	 */
	static View view(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
	}

	/**
	 * Uses the current default time zone, so call it after any zone change to get dates in that
	 * zone.
	 */
	static Calendar daysFromToday(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		return date;
	}

	// Sets New York time and returns the days, forward or back, to a date whose clocks are an hour
	// ahead of today's, so that the span holds a day of 23 hours.
	static int daysAcrossSpringForward() {
		TimeZone newYork = TimeZone.getTimeZone("America/New_York");
		// Changes the JVM-wide default that later Calendar instances and the activity both use;
		// callers reset it with setDefault(null) in a finally block.
		TimeZone.setDefault(newYork);
		Calendar date = Calendar.getInstance();
		boolean summer = newYork.inDaylightTime(date.getTime());
		// Walks backward while in summer time and forward otherwise, so the walk always reaches
		// the change from standard time into summer time.
		int step = summer ? -1 : 1, days = 0;
		// Compares at today's time of day. For example, in standard time with summer time starting
		// on the third day ahead, the loop stops with days = 3.
		while (newYork.inDaylightTime(date.getTime()) == summer) {
			date.add(Calendar.DAY_OF_MONTH, step);
			days += step;
		}
		// The extra step goes one day past the first day found across the change, so that example
		// returns 4.
		return days + step;
	}

	/**
	 * Idling the main looper delivers the broadcast to its receivers, so assertions made right
	 * after see their effects.
	 */
	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Calendar months are 0-based, as DatePicker.updateDate expects, so the values pass through
	 * unchanged.
	 */
	static void pick(Activity activity, Calendar date) {
		((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(date.get(Calendar.YEAR),
				date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Only for ImageViews whose drawable is a BitmapDrawable; anything else fails with
	 * ClassCastException.
	 */
	static Bitmap bitmapOf(Object screen, int id) {
		return ((BitmapDrawable) ((ImageView) view(screen, id)).getDrawable()).getBitmap();
	}

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * The shadow's view for this id reflects the latest RemoteViews pushed to the widget.
	 */
	View widget() {
		return shadowOf(widgets).getViewFor(widgetId);
	}

	@Test
	public void placingAWidgetOpensItsConfigurationScreenCancelledUntilSave() {
		WidgetActivity1_1 activity = open();
		Calendar today = Calendar.getInstance();
		DatePicker picker = (DatePicker) activity.findViewById(R.id.datePicker);
		// A fresh screen starts on today's date, so the preview counts 0.
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		assertEquals(today.get(Calendar.MONTH), picker.getMonth());
		assertEquals(today.get(Calendar.YEAR), picker.getYear());
		assertEquals("0", text(activity, R.id.day_preview));
		assertEquals(app.getString(R.string.text_daysleft), text(activity, R.id.status_preview));
		// The result is already set to cancel and already carries the widget id, so leaving
		// without saving reports a cancel for this widget.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// In this environment the ad request is expected to log that no banner was filled.
		assertEquals("banner: no fill", ShadowLog.getLogsForTag("Ads").get(0).msg);

		// Stopping the activity must log the matching stop event after the start event.
		controller.pause().stop();
		assertEquals("start WidgetActivity1_1", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		assertEquals("stop WidgetActivity1_1", ShadowLog.getLogsForTag("Analytics").get(1).msg);
	}

	@Test
	public void pickingADateCountsDaysLeftOrSince() {
		WidgetActivity1_1 activity = open();
		pick(activity, daysFromToday(10));
		assertEquals("10", text(activity, R.id.day_preview));
		assertEquals(app.getString(R.string.text_daysleft), text(activity, R.id.status_preview));

		// Past dates count as a positive number of days with the "since" label, not as a negative
		// count.
		pick(activity, daysFromToday(-400));
		assertEquals("400", text(activity, R.id.day_preview));
		assertEquals(app.getString(R.string.text_dayssience), text(activity, R.id.status_preview));

		// Today counts as 0 days left, not 0 days since.
		pick(activity, daysFromToday(0));
		assertEquals("0", text(activity, R.id.day_preview));
		assertEquals(app.getString(R.string.text_daysleft), text(activity, R.id.status_preview));

		// The zone is set before open(), so both the new screen and daysFromToday compute in New
		// York time. Across the 23-hour day the count must still equal the number of calendar days
		// walked.
		int days = daysAcrossSpringForward();
		try {
			activity = open();
			pick(activity, daysFromToday(days));
			assertEquals("" + Math.abs(days), text(activity, R.id.day_preview));
		} finally {
			TimeZone.setDefault(null);
		}
	}

	@Test
	public void eventLabelGoesTopOrBottomAndBlankHidesIt() {
		WidgetActivity1_1 activity = open();
		Spinner position = (Spinner) activity.findViewById(R.id.select_pos);
		View top = activity.findViewById(R.id.top_event_preview);
		View bottom = activity.findViewById(R.id.bottom_event_preview);
		((EditText) activity.findViewById(R.id.edt_event)).setText("Exam");
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals("Exam", text(activity, R.id.top_event_preview));
		assertEquals(View.GONE, bottom.getVisibility());

		// Spinner position 1 moves the label to the bottom slot and hides the top one.
		position.setSelection(1);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals("Exam", text(activity, R.id.bottom_event_preview));
		assertEquals(View.GONE, top.getVisibility());

		((EditText) activity.findViewById(R.id.edt_event)).setText("   ");
		// A label of only spaces counts as blank and hides both slots.
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
	}

	/**
	 * Clicks a colour button and checks the picker launch: the request code also travels as the
	 * "CASE" extra, next to the widget id and the colour to start from. Returns the launch so a
	 * result can be fed back for it.
	 */
	IntentForResult clickColour(Activity activity, int button, int request, int startColour) {
		activity.findViewById(button).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ColorPickerActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		assertEquals(request, started.intent.getIntExtra("CASE", 0));
		assertEquals(widgetId, started.intent.getIntExtra("WidgetID", 0));
		assertEquals(startColour, started.intent.getIntExtra("color", 0));
		return started;
	}

	@Test
	public void colourButtonsStartThePickerOnTheSavedColourAndTakeItsResult() {
		// Colours stored for this widget seed each picker, so the three clicks must start on red,
		// green and blue.
		prefs.edit().putInt("fontcolor" + widgetId, Color.RED).putInt("labelcolor" + widgetId, Color.GREEN)
				.putInt("bgColor" + widgetId, Color.BLUE).commit();
		WidgetActivity1_1 activity = open();
		// Font colour uses request code 1000, background 2000 and label 3000.
		IntentForResult font = clickColour(activity, R.id.btn_font_color, 1000, Color.RED);
		// receiveResult runs the activity's result handling for this launch; a returned colour
		// must recolour both preview texts.
		shadowOf(activity).receiveResult(font.intent, Activity.RESULT_OK, new Intent().putExtra("color", Color.YELLOW));
		assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.day_preview)).getCurrentTextColor());
		assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.status_preview)).getCurrentTextColor());

		IntentForResult label = clickColour(activity, R.id.btn_label_color, 3000, Color.GREEN);
		// A cancelled pick with no data must leave the label at its stored green.
		shadowOf(activity).receiveResult(label.intent, Activity.RESULT_CANCELED, null);
		// The label background is a GradientDrawable whose first gradient colour holds the label
		// colour.
		GradientDrawable labelBackground = (GradientDrawable) activity.findViewById(R.id.top_event_preview).getBackground();
		assertEquals(Color.GREEN, labelBackground.getColors()[0]);
		label = clickColour(activity, R.id.btn_label_color, 3000, Color.GREEN);
		shadowOf(activity).receiveResult(label.intent, Activity.RESULT_OK, new Intent().putExtra("color", Color.CYAN));
		labelBackground = (GradientDrawable) activity.findViewById(R.id.top_event_preview).getBackground();
		assertEquals(Color.CYAN, labelBackground.getColors()[0]);

		IntentForResult background = clickColour(activity, R.id.btn_background_color, 2000, Color.BLUE);
		shadowOf(activity).receiveResult(background.intent, Activity.RESULT_OK, new Intent().putExtra("color", Color.MAGENTA));
		// The preview image is painted with the returned background colour.
		assertEquals(Color.MAGENTA, bitmapOf(activity, R.id.imgeview_preview).getPixel(37, 37));

		((EditText) activity.findViewById(R.id.edt_event)).setText("Exam");
		// Save must push all three chosen colours into the placed widget.
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(Color.YELLOW, ((TextView) widget().findViewById(R.id.txt_days)).getCurrentTextColor());
		assertEquals(Color.CYAN, bitmapOf(widget(), R.id.img_widget_title).getPixel(55, 10));
		assertEquals(Color.MAGENTA, bitmapOf(widget(), R.id.img_widget_background).getPixel(37, 37));
	}

	@Test
	public void colourPickerStartsAtTheGivenColourAndReturnsTheMix() {
		// Alpha 0x80 checks that the picker keeps alpha while the bars change only red, green and
		// blue.
		Intent start = new Intent(app, ColorPickerActivity.class).putExtra("title", "Font Color")
				.putExtra("color", 0x80112233);
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, start).setup().get();
		assertEquals("Font Color", text(picker, R.id.title));
		SeekBar green = (SeekBar) picker.findViewById(R.id.color_green);
		assertEquals(0x22, green.getProgress());
		// Setting progress from code still fires onProgressChanged, which rebuilds the colour.
		green.setProgress(0xFF);
		picker.findViewById(R.id.color_ok).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(0x8011FF33, shadowOf(picker).getResultIntent().getIntExtra("color", 0));

		// Same starting intent; pressing back with no OK click must leave the default cancel
		// result.
		ColorPickerActivity cancelled = Robolectric.buildActivity(ColorPickerActivity.class, start).setup().get();
		cancelled.onBackPressed();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void presetGridPicksAPresetThatRotatesAndIsSaved() {
		WidgetActivity1_1 activity = open();
		((RadioGroup) activity.findViewById(R.id.rdgroup)).check(R.id.rdbutton_premode);
		activity.findViewById(R.id.btn_pre_select).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(ImageAdapter.mThumbIds.length, gridView.getAdapter().getCount());
		// Clicking position 2 must close the dialog and draw that preset into the preview.
		gridView.performItemClick(null, 2, 2);
		assertFalse(grid.isShowing());
		Bitmap preview = bitmapOf(activity, R.id.imgeview_preview);
		assertEquals(80, preview.getWidth());
		assertEquals(0xFFFFB300, preview.getPixel(40, 30));

		// Each rotate turns the preview by 90 degrees, swapping width 80 for 60. Two clicks bring
		// it back to 80 and store 180.
		activity.findViewById(R.id.btn_rotate).performClick();
		assertEquals(60, bitmapOf(activity, R.id.imgeview_preview).getWidth());
		activity.findViewById(R.id.btn_rotate).performClick();
		assertEquals(80, bitmapOf(activity, R.id.imgeview_preview).getWidth());

		activity.findViewById(R.id.btn_save).performClick();
		// POSPHOTO 1 marks a preset background, and POSPREMODE holds the grid index that was
		// clicked.
		assertEquals(1, prefs.getInt("POSPHOTO" + widgetId, 0));
		assertEquals(2, prefs.getInt("POSPREMODE" + widgetId, 0));
		assertEquals(180, prefs.getInt("ENGLE" + widgetId, 0));
		Bitmap background = bitmapOf(widget(), R.id.img_widget_background);
		assertEquals(80, background.getWidth());
		assertEquals(0xFFFFB300, background.getPixel(40, 30));
	}

	/**
	 * Ignores alpha and allows red, green and blue to differ by up to 7 each, for a photo that is
	 * written to disk and read back.
	 */
	static void assertNear(int expected, int actual) {
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	/**
	 * Opens the photo source list and picks an entry, 0 for the camera or 1 for the gallery, and
	 * returns the launch it causes.
	 */
	IntentForResult choosePhoto(Activity activity, int item) {
		activity.findViewById(R.id.btn_your_select).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void ownPhotoFromCameraOrGalleryIsCroppedStoredAndShown() {
		WidgetActivity1_1 activity = open();
		((RadioGroup) activity.findViewById(R.id.rdgroup)).check(R.id.rdbutton_yourphoto);
		IntentForResult camera = choosePhoto(activity, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(3, camera.requestCode);
		// The camera returns a small bitmap in the "data" extra, which must lead straight to a
		// crop request with code 1.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", solid(50, 40, Color.RED)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(1, crop.requestCode);

		// Registers an app that answers the crop action for image types. Without it, a gallery
		// pick shows a notice instead of cropping, as the next test checks.
		Intent cropAction = new Intent("com.android.camera.action.CROP").setType("image/*");
		ResolveInfo cropApp = new ResolveInfo();
		cropApp.activityInfo = new ActivityInfo();
		cropApp.activityInfo.packageName = "crop.app";
		cropApp.activityInfo.name = "crop.app.Crop";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(cropAction, cropApp);
		IntentForResult gallery = choosePhoto(activity, 1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(4, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, crop.requestCode);
		// The crop request must carry the uri of the picked image.
		assertEquals(picked, crop.intent.getData());

		// The crop returns its bitmap in "data", and that bitmap becomes the preview.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", solid(100, 100, 0xFF2060A0)));
		assertEquals(0xFF2060A0, bitmapOf(activity, R.id.imgeview_preview).getPixel(50, 50));
		activity.findViewById(R.id.btn_save).performClick();
		// Save writes the photo into the FileCache folder and stores its path; POSPHOTO 2 marks an
		// own photo.
		File photo = new File(prefs.getString("PATH" + widgetId, ""));
		assertTrue(photo.isFile());
		assertEquals(new File(app.getFilesDir(), "photos"), photo.getParentFile());
		assertEquals(2, prefs.getInt("POSPHOTO" + widgetId, 0));
		assertNear(0xFF2060A0, bitmapOf(widget(), R.id.img_widget_background).getPixel(50, 50));
	}

	@Test
	public void galleryPickWithoutACropAppShowsTheNotice() {
		WidgetActivity1_1 activity = open();
		// No crop app is registered here, so the pick must stop at the notice with no further
		// launch.
		IntentForResult gallery = choosePhoto(activity, 1);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.text_camerafuncationlity), shadowOf(notice).getMessage().toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void saveWritesEveryKeyDrawsTheWidgetAndReturnsOk() {
		WidgetActivity1_1 activity = open();
		Calendar date = daysFromToday(5);
		pick(activity, date);
		((EditText) activity.findViewById(R.id.edt_event)).setText("Trip");
		activity.findViewById(R.id.btn_save).performClick();

		assertEquals(date.get(Calendar.DAY_OF_MONTH), prefs.getInt("DAY" + widgetId, -1));
		assertEquals(date.get(Calendar.MONTH), prefs.getInt("MONTH" + widgetId, -1));
		assertEquals(date.get(Calendar.YEAR), prefs.getInt("YEAR" + widgetId, -1));
		// The stored count matches the preview: a date 5 days ahead gives 5 with the "left" label.
		assertEquals(5, prefs.getInt("diffrentDays" + widgetId, -1));
		assertEquals(app.getString(R.string.text_daysleft), prefs.getString("DAYSSTATUS" + widgetId, ""));
		assertEquals("Trip", prefs.getString("EVENT" + widgetId, ""));
		// POSITION 0 is the top label slot, which is why the top frame is visible and the bottom
		// one is gone.
		assertEquals(0, prefs.getInt("POSITION" + widgetId, -1));
		assertEquals(widgetId, prefs.getInt("APPWIDGETID" + widgetId, -1));
		// The colour keys are written even when the user never picked a colour.
		assertTrue(prefs.contains("bgColor" + widgetId));
		assertTrue(prefs.contains("fontcolor" + widgetId));
		assertTrue(prefs.contains("labelcolor" + widgetId));

		View widget = widget();
		assertEquals("5", text(widget, R.id.txt_days));
		assertEquals(app.getString(R.string.text_daysleft), text(widget, R.id.txt_widget_days));
		assertEquals("Trip", text(widget, R.id.txt_widget_title));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.frm_widget_title).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.frm_widget_bottom).getVisibility());
		// With default settings the background drawn into the widget is 74 pixels wide.
		assertEquals(74, bitmapOf(widget, R.id.img_widget_background).getWidth());

		// Only a save turns the result into OK and finishes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSavedGalleryPhotoIsScaledDownForTheWidgetAndAMissingOneIsSkipped() throws Exception {
		// Writes a large JPEG straight to disk and points mode 3 and the PATH key at it, as for a
		// gallery photo that is already saved.
		File photo = new File(app.getFilesDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			solid(1000, 750, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		prefs.edit().putInt("POSPHOTO" + widgetId, 3).putString("PATH" + widgetId, photo.getPath()).commit();
		open().findViewById(R.id.btn_save).performClick();
		// Both the save and the daily tick must scale the 1000×750 photo down to a bitmap 70
		// pixels high.
		assertEquals(70, bitmapOf(widget(), R.id.img_widget_background).getHeight());
		send(new Intent("com.renvetor.timegoal"));
		assertEquals(70, bitmapOf(widget(), R.id.img_widget_background).getHeight());

		// With the file gone, save must still finish and the tick must still draw the count rather
		// than fail.
		photo.delete();
		WidgetActivity1_1 activity = open();
		activity.findViewById(R.id.btn_save).performClick();
		assertTrue(activity.isFinishing());
		send(new Intent("com.renvetor.timegoal"));
		assertEquals("0", text(widget(), R.id.txt_days));
	}

	/**
	 * Clicks the placed widget and follows the chain of calls. The click starts
	 * UpdateWidgetService with the widget id as a string in "appid". Robolectric only records
	 * started services, so the service is built here and its start command run to get the activity
	 * launch it makes.
	 */
	Intent tapWidget() {
		widget().findViewById(R.id.layout_main).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(new ComponentName(app, UpdateWidgetService.class), service.getComponent());
		assertEquals("" + widgetId, service.getStringExtra("appid"));
		Robolectric.buildService(UpdateWidgetService.class, service).create().startCommand(0, 1);
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, WidgetActivity1_1.class), settings.getComponent());
		return settings;
	}

	@Test
	public void tappingAPlacedWidgetOpensItsSettings() {
		assertEquals("" + widgetId, tapWidget().getStringExtra("id"));
		// As after a restart, when the click target that Save draws is the first one made.
		PendingIntent.getService(app, widgetId, new Intent(app, UpdateWidgetService.class), 0).cancel();

		// Saving again redraws the widget, click target included.
		WidgetActivity1_1 activity = open();
		pick(activity, daysFromToday(3));
		((EditText) activity.findViewById(R.id.edt_event)).setText("Exam");
		activity.findViewById(R.id.btn_save).performClick();

		// Settings opened from a tap get the id as the "id" extra, not the configure extra, yet
		// must show this widget's saved label and count.
		Activity settings = Robolectric.buildActivity(WidgetActivity1_1.class, tapWidget()).setup().get();
		assertEquals("Exam", text(settings, R.id.edt_event));
		assertEquals("3", text(settings, R.id.day_preview));
	}
}
