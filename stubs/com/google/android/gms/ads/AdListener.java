// Stand-in for Google Mobile Ads' AdListener, which is not served on Maven Central: the two
// callbacks this app overrides.
package com.google.android.gms.ads;

/**
 * Lacks the library's other callbacks, such as onAdClosed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
