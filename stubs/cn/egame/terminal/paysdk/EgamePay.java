/*
 * Stand-in for China Telecom's billing SDK: billing is not rebuilt here. It logs each call and answers
 * unpaid (payFailed) unless a test's own setPaid(true) makes it answer paid (paySuccess).
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context);
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		if (paid)
			listener.paySuccess(params);
		else
			listener.payFailed(params, -1);
	}
}
