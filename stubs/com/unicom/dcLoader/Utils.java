/*
 * Stand-in for China Unicom's billing SDK: billing is not rebuilt here. It logs each call and answers
 * unpaid (result 2) unless a test's own setPaid(true) makes it answer paid (result 1).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils instance = new Utils();
	private static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String code, int result, int resultCode, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + code);
		if (paid)
			listener.PayResult(code, 1, 0, "paid");
		else
			listener.PayResult(code, 2, 0, "unpaid");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause " + context);
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}
}
