/* Stand-in for the TalkingData game-analytics SDK's currency reports: each call is only logged. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	private static final String TAG = "TDGAVirtualCurrency";

	public static void onChargeRequest(String orderId, String name, int amount, String currency, int gameMoney, String paymentType) {
		Log.i(TAG, "onChargeRequest " + orderId + " " + name + " " + amount + " " + currency + " " + gameMoney + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TAG, "onChargeSuccess " + orderId);
	}

	public static void onReward(int gameMoney, String reason) {
		Log.i(TAG, "onReward " + gameMoney + " " + reason);
	}
}
