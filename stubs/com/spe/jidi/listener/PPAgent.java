/*
 * Stand-in for China Mobile's billing SDK: billing is not rebuilt here. It logs each call and answers
 * the handler with a message whose data holds "code": 1 (unpaid) unless a test's own setPaid(true)
 * makes it 0 (paid).
 */
package com.spe.jidi.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PPAgent {
	private static final String TAG = "PPAgent";
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Context context, Handler handler, String code, int price, String extra, boolean flag) {
		Log.i(TAG, "pay " + code + " " + price + " " + extra + " " + flag);
		Bundle data = new Bundle();
		data.putInt("code", paid ? 0 : 1);
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
