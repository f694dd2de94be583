/*
 * Shows the app title and a multi-paragraph welcome text, each in a bundled font. On the first
 * resume of each instance it loads a full-screen interstitial ad and shows it. onCreate must run
 * first because it sets context, which onResume uses to open the default preferences. onResume
 * also raises two launch counters kept in those preferences. The ad listener shows the ad once it
 * has loaded and logs load failures through APPLog, with a reason from getErrorReason.
 */
package com.renvetor.android.timegoal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvetor.adapter.Utility;

public class TimeGoalActivity extends Activity {

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	InterstitialAd interstitialAd;
	Context context;
	/**
	 * Both counters mirror the "adCount" and "openCount" preference values after the last
	 * increment.
	 */
	int adCount = 0;
	int openCount = 0;
	SharedPreferences pref;
	/**
	 * Set true just before the ad request, so later onResume calls on the same instance neither
	 * count again nor request another ad; a new instance starts at false.
	 */
	boolean adOpenStatus=false;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_goal);

		context = this;
			TextView txt_title = (TextView) findViewById(R.id.title_config);
			String textTitle = String.format(getResources().getString(
					R.string.app_name));
			txt_title.setText(textTitle);
			Utility.fontTitle(txt_title, this);
			TextView txt_thankyou = (TextView) findViewById(R.id.txt_thnakyou);
			// Paragraphs are joined with blank lines, and the two example groups are indented with
			// tabs under their lead-in lines.
			String text = String.format(getResources().getString(
					R.string.txt_thankyou)
					+ "\n\n"
					+ getResources().getString(R.string.txt_areyou)
					+ "\n\n"
					+ getResources().getString(R.string.txt_usetimegoal)
					+ "\n\n\t"
					+ getResources().getString(R.string.txt_christmas)
					+ "\n\t"
					+ getResources().getString(R.string.txt_love)
					+ "\n\n"
					+ getResources().getString(R.string.txt_oruse)
					+ "\n\n\t"
					+ getResources().getString(R.string.txt_diet)
					+ "\n\t"
					+ getResources().getString(R.string.txt_smoke)
					+ "\n\n"
					+ getResources().getString(R.string.txt_simply));
		
			txt_thankyou.setText(text);
			Utility.fontRobot_NOR(txt_thankyou, this);
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Example: a stored adCount of 4 becomes 5 and is committed synchronously before the ad is
		// requested.
		if (adOpenStatus==false) {
			adCount = pref.getInt("adCount", 0);
			adCount++;
			openCount = pref.getInt("openCount", 0);
			openCount ++;
			editor.putInt("adCount", adCount);
			editor.putInt("openCount", openCount);
			editor.commit();
			// Create an interstitial ad.
			this.interstitialAd = new InterstitialAd(this);
			this.interstitialAd.setAdUnitId(AD_UNIT_ID);

			interstitialAd.setAdListener(new AdListener() {
				
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				public void onAdFailedToLoad(int errorCode) {
					String msg = String.format("onAdFailedToLoad (%s)",
							getErrorReason(errorCode));
					APPLog.log(msg);
							}
			});
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adOpenStatus = true;
			interstitialAd.loadAd(adRequest);
			
		}
		

	}
	
	
	/**
	 * Maps the four known load error codes to short text. Any other code gives an empty string, so
	 * the log reads "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
}
