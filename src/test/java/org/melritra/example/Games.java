/*
 * Helpers shared by the example's tests. start fixes the SIM's subscriber id and the device's
 * ANDROID_ID before building GameActivity, and buy drives one purchase until its answer arrives.
 * logged and times read back what the SDK classes wrote through android.util.Log. Callers must
 * start first, because buy needs the created activity and its smsSDK.
 */
package org.melritra.example;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

import org.melritra.lib.SmsSDK;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the example game on a given SIM, finishes purchases and reads what reached the stand-ins. */
final class Games {
	static final String DEVICE_ID = "a1b2c3d4e5f60718";

	static ActivityController<GameActivity> start(String subscriberId) {
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// Both values are set before the activity is built because onCreate already uses them: the
		// carrier is chosen from the subscriber id, and DEVICE_ID becomes the account and order id
		// that TalkingGame reports.
		shadowOf(telephony).setSubscriberId(subscriberId);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		// setup() runs create, start and resume, so one resume has already reached both SDKs when
		// this returns.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Buys item id as game code does, then runs the main looper until the answer, for at most two seconds. */
	static void buy(GameActivity game, int id) throws InterruptedException {
		SmsSDK.Pay(id);
		// The loop idles the main looper because PPAgent answers through a Handler message; 100
		// rounds of 20 ms give the two-second limit.
		for (int i = 0; i < 100 && game.smsSDK.Messaging(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if no answer came within those 100 rounds.
		assertFalse(game.smsSDK.Messaging());
	}

	/** The lines that the stand-in logging under this tag wrote, one a line. */
	static String logged(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.append(item.msg).append('\n');
		return lines.toString();
	}

	/** How often the stand-in logging under this tag wrote text. */
	static int times(String tag, String text) {
		// Quoting makes the text literal, since it may hold parentheses. Limit -1 keeps trailing
		// empty pieces: "aXbX" split on "X" gives [a, b, ""], and 3 - 1 = 2; without -1 the last
		// empty piece drops and the count comes out as 1.
		return logged(tag).split(Pattern.quote(text), -1).length - 1;
	}
}
