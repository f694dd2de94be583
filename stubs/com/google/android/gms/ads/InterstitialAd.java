// Stand-in for Google Mobile Ads' InterstitialAd, which is not served on Maven Central: no ad is
// ever fetched; a load is logged under the tag "Ads" and reported to the listener as no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Loads always fail as no fill and show does nothing, unlike the library's fetched ads.
 */
public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "interstitial " + adUnitId + ": no fill");
		if (adListener != null)
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
