/*
 * Runs as an ordinary JUnit test but asserts nothing. It walks through the launcher screen, then
 * through a newly placed widget's configuration screen. It reports each one through show(), which
 * prints chosen texts and renders the whole window to an image file.
 */
package com.renvetor.android.timegoal;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what the home screen does. It opens the app from the launcher, places a
 * widget, opens that widget's configuration screen, prints what each screen shows and saves each
 * as a PNG under target/screens/. Run with: mvn -q test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

	@Test
	public void run() throws Exception {
		// setup() lays the window out, and show() relies on that for a non-zero size.
		Activity launcher = Robolectric.buildActivity(TimeGoalActivity.class).setup().get();
		show("launcher", launcher, text(launcher, R.id.title_config) + "\n" + text(launcher, R.id.txt_thnakyou));

		int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(WidgetProvider1_1.class, R.layout.widget_layout1_1);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		Activity config = Robolectric.buildActivity(WidgetActivity1_1.class, configure).setup().get();
		show("configure", config, text(config, R.id.title_config) + "\nwidget " + widgetId + ": "
				+ text(config, R.id.day_preview) + " " + text(config, R.id.status_preview));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Native graphics mode makes draw() produce real pixels. The decor view must already be laid
	 * out, since createBitmap throws if either dimension is 0.
	 */
	private static void show(String name, Activity activity, String text) throws Exception {
		System.out.println("== " + name + " ==\n" + text + "\n");
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so files land under the directory the test runs in; mkdirs creates
		// target/screens on first use.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
