/*
 * Checks the China Unicom path. A subscriber id starting 46001 makes getProviders return 2, and
 * pause and resume reach Utils. A purchase goes through Utils.pay, whose listener answer sets the
 * message state, the paid count and a toast.
 */
package org.melritra.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melritra.lib.SmsSDK;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsSDKUnicomTest {
	@Test
	public void detectsUnicomAndHandsItTheLifecycle() {
		ActivityController<GameActivity> game = Games.start("460012345678901");
		assertEquals(2, SmsSDK.getProviders());
		game.pause().resume();
		String calls = Games.logged("Utils");
		assertTrue(calls, calls.contains("onPause") && calls.contains("onResume"));
	}

	@Test
	public void buysAnItemThroughUnicom() throws Exception {
		GameActivity game = Games.start("460012345678901").get();
		int count = game.smsSDK.getSendOkLike();

		Games.buy(game, 3);
		// Item 3 goes out as code 004; the unpaid answer leaves state 2, the failure toast and an
		// unchanged count.
		assertTrue(Games.logged("Utils").contains("pay 004"));
		assertEquals(2, SmsSDK.getMessageState());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(count, game.smsSDK.getSendOkLike());

		Utils.setPaid(true);
		Games.buy(game, 3);
		assertEquals(1, SmsSDK.getMessageState());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(count + 1, game.smsSDK.getSendOkLike());
	}
}
