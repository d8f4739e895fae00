/* Stand-in for the TalkingData game-analytics SDK's account: each call is only logged. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private static final String TAG = "TDGAAccount";

	public enum AccountType {
		ANONYMOUS
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.i(TAG, "setAccountType " + accountId + " " + type);
	}

	public void setLevel(int level) {
		Log.i(TAG, "setLevel " + accountId + " " + level);
	}
}
