/*
 * Sets up carrier billing through SmsSDK and analytics through TalkingGame when the cocos2d-x
 * activity is created. Each pause and resume goes to both after the engine's own step, and each
 * destroy goes to both before it.
 */
package org.melritra.example;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.melritra.lib.SmsSDK;
import org.melritra.lib.TalkingGame;

/**
 * The game's activity: it starts carrier billing and analytics, and hands them the lifecycle.
 * Game code then buys with SmsSDK.Pay(id) and reports through TalkingGame's static calls.
 */
public class GameActivity extends Cocos2dxActivity {
	/**
	 * Package-private, because the tests read purchase state through this instance, as in
	 * game.smsSDK.getSendOkLike().
	 */
	SmsSDK smsSDK;
	TalkingGame talkingGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smsSDK = new SmsSDK();
		SmsSDK.InitSDK();
		talkingGame = new TalkingGame();
		talkingGame.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SmsSDK.PauseSDK();
		talkingGame.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SmsSDK.ResumeSDK();
		talkingGame.onResume();
	}

	@Override
	protected void onDestroy() {
		SmsSDK.DestroySDK();
		talkingGame.onDestory();
		super.onDestroy();
	}
}
