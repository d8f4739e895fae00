/* Stand-in for the TalkingData game-analytics SDK's mission reports: each call is only logged. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	private static final String TAG = "TDGAMission";

	public static void onBegin(String mission) {
		Log.i(TAG, "onBegin " + mission);
	}

	public static void onCompleted(String mission) {
		Log.i(TAG, "onCompleted " + mission);
	}

	public static void onFailed(String mission, String cause) {
		Log.i(TAG, "onFailed " + mission + " " + cause);
	}
}
