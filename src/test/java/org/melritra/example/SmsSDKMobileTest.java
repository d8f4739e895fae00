/*
 * Checks purchasing through the China Mobile path and the carrier detection in
 * SmsSDK.getMobileType. A subscriber id starting 46000 makes getProviders return 4, and Pay then
 * goes through PPAgent, which answers unpaid until a test calls PPAgent.setPaid(true).
 */
package org.melritra.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.spe.jidi.listener.PPAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melritra.lib.SmsSDK;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SmsSDKMobileTest {
	@Test
	public void buysAnItemThroughChinaMobile() throws Exception {
		GameActivity game = Games.start("460001234567890").get();
		assertEquals(4, SmsSDK.getProviders());
		int count = game.smsSDK.getSendOkLike();

		Games.buy(game, 2);
		// For the unpaid answer, item 2 goes out as code HH00014AH003 at price 600, the message
		// state ends at 2, and the paid count stays where it was.
		assertTrue(Games.logged("PPAgent").contains("pay HH00014AH003 600 "));
		assertEquals(2, SmsSDK.getMessageState());
		assertEquals(count, game.smsSDK.getSendOkLike());

		PPAgent.setPaid(true);
		Games.buy(game, 2);
		// A paid answer leaves state 1 and raises the paid count by exactly one.
		assertEquals(1, SmsSDK.getMessageState());
		assertEquals(count + 1, game.smsSDK.getSendOkLike());
	}

	@Test
	public void ignoresAPayWhileOneIsInProgressAndLetsTheGameSetItsState() throws Exception {
		GameActivity game = Games.start("460001234567890").get();
		// Pay(0) is still waiting for its Handler answer when buy calls Pay(1). So only item 0's
		// code (HH00014AH001) goes out and item 1's (HH00014AH002) never does, and buy idles the
		// looper until Pay(0) is answered.
		SmsSDK.Pay(0);
		Games.buy(game, 1);
		String calls = Games.logged("PPAgent");
		assertTrue(calls, calls.contains("HH00014AH001") && !calls.contains("HH00014AH002"));

		int count = game.smsSDK.getSendOkLike();
		// The test expects a negative argument to leave the count unchanged and 1 to add one, so
		// the pair nets count + 1.
		game.smsSDK.setSendOkLike(-2);
		game.smsSDK.setSendOkLike(1);
		assertEquals(count + 1, game.smsSDK.getSendOkLike());
		// The game can set the state itself; 0 reads back as 0.
		SmsSDK.setMessageState(0);
		assertEquals(0, SmsSDK.getMessageState());
	}

	@Test
	public void readsTheCarrierFromTheSubscriberIdThenTheSimOperator() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager sim = shadowOf(context.getSystemService(TelephonyManager.class));
		sim.setSubscriberId("460021234567890");
		sim.setSimOperator("46001");
		// The subscriber id decides first: 46002 gives 4 even though the operator says 46001.
		assertEquals(4, SmsSDK.getMobileType(context));
		sim.setSubscriberId("310260000000000");
		// An id outside those prefixes falls back to the SIM operator, where 46001 gives 2.
		assertEquals(2, SmsSDK.getMobileType(context));
		sim.setSimOperator("46003");
		assertEquals(3, SmsSDK.getMobileType(context));
		sim.setSimOperator("310260");
		// An operator that matches no case gives 4.
		assertEquals(4, SmsSDK.getMobileType(context));
		sim.setSimOperator("46003");
		// With the phone-state permission withdrawn the answer is 4, although the same operator
		// gave 3 above.
		sim.setReadPhoneStatePermission(false);
		assertEquals(4, SmsSDK.getMobileType(context));
	}
}
