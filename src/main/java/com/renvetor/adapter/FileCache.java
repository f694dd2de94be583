/*
 * Makes sure a "photos" folder exists under the app's files dir, then hands out a new, uniquely
 * named .jpg file in it on each call.
 */
package com.renvetor.adapter;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's own folder for the photos chosen as widget backgrounds. Each getFile() creates a new
 * file there, so every widget keeps its own photo.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getFilesDir(), "photos");
		// If the folder can't be made, getFile later fails with the IOException from
		// createTempFile.
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile() throws IOException {
		return File.createTempFile("widget", ".jpg", cacheDir);
	}
}
