/* Stand-in for the TalkingData game-analytics SDK's item reports: each call is only logged. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	private static final String TAG = "TDGAItem";

	public static void onPurchase(String item, int number, int price) {
		Log.i(TAG, "onPurchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		Log.i(TAG, "onUse " + item + " " + number);
	}
}
