// Stand-in for Google Mobile Ads' AdView banner, which is not served on Maven Central: an empty
// view; a load is logged under the tag "Ads" as no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * loadAd fetches no banner, unlike the library's AdView.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "banner: no fill");
	}
}
