/*
 * Checks the China Telecom path. A subscriber id starting 46003 makes getProviders return 3,
 * onCreate then reaches EgamePay.init, and pause and resume reach EgameAgent. It also checks that
 * the paid count survives a new SmsSDK instance.
 */
package org.melritra.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melritra.lib.SmsSDK;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsSDKTelecomTest {
	@Test
	public void detectsTelecomAndHandsItTheLifecycle() {
		ActivityController<GameActivity> game = Games.start("460030000000001");
		assertEquals(3, SmsSDK.getProviders());
		assertTrue(Games.logged("EgamePay").contains("init"));
		game.pause().resume();
		String calls = Games.logged("EgameAgent");
		assertTrue(calls, calls.contains("onPause") && calls.contains("onResume"));
	}

	@Test
	public void buysAnItemThroughTelecom() throws Exception {
		GameActivity game = Games.start("460030000000001").get();
		int count = game.smsSDK.getSendOkLike();

		Games.buy(game, 9);
		String calls = Games.logged("EgamePay");
		// Item 9 is sent to EgamePay as the map entries toolsAlias=TOOL10 and toolsName=一键满级. The
		// unpaid answer through payFailed leaves state 2 and the count unchanged.
		assertTrue(calls, calls.contains("toolsAlias=TOOL10") && calls.contains("toolsName=一键满级"));
		assertEquals(2, SmsSDK.getMessageState());
		assertEquals(count, game.smsSDK.getSendOkLike());

		EgamePay.setPaid(true);
		Games.buy(game, 9);
		assertEquals(1, SmsSDK.getMessageState());
		assertEquals(count + 1, game.smsSDK.getSendOkLike());
	}

	@Test
	public void keepsThePaidCountAcrossStarts() {
		GameActivity game = Games.start("460030000000001").get();
		game.smsSDK.setSendOkLike(-3);
		// The negative set is ignored, and InitBankMoney replaces the in-memory count with the
		// saved one, which is 0 before any save.
		game.smsSDK.InitBankMoney();
		assertEquals(0, game.smsSDK.getSendOkLike());

		game.smsSDK.saveBankMoney(7);
		game.smsSDK.saveBankMoney(5);
		// Only the last save counts (5, not 7), and a new SmsSDK reads it back, so the count is
		// kept outside the instance.
		SmsSDK next = new SmsSDK();
		next.InitBankMoney();
		assertEquals(5, next.getSendOkLike());
	}
}
