/*
 * Stand-in for the TalkingData game-analytics SDK: its service can't be had here, so each call is only
 * logged. getDeviceId gives the device's own id, Settings.Secure.ANDROID_ID.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " " + channel);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity);
	}

	public static void onEvent(String id, Map<String, Object> values) {
		Log.i(TAG, "onEvent " + id + " " + values);
	}
}
