/*
 * Checks what TalkingGame's static calls send to the TalkingData classes, read back from their log
 * tags. Each test starts the game first, because the reports name the account by the device id
 * that Games.start sets. The int overloads look names up by number, and the exact-string checks
 * also pin the order and format of each line.
 */
package org.melritra.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melritra.lib.TalkingGame;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TalkingGameTest {
	private ActivityController<GameActivity> game;

	@Before
	public void startGame() {
		game = Games.start("460001234567890");
	}

	@Test
	public void handsTheSdkTheLifecycleAndRegistersTheAccountOnResume() {
		// Counted first because setup() has already resumed once; each further resume marks the
		// account once more.
		int accounts = Games.times("TDGAAccount", "ANONYMOUS");
		game.pause().resume();
		String calls = Games.logged("TalkingDataGA");
		assertTrue(calls, calls.contains("onPause") && calls.contains("onResume"));
		assertEquals(accounts + 1, Games.times("TDGAAccount", "ANONYMOUS"));
	}

	@Test
	public void reportsChargesAndTheFirstPayingUserOnce() {
		long before = System.currentTimeMillis();
		TalkingGame.PayRequest("vip1", 6, 28);
		long after = System.currentTimeMillis();
		// The order id is the device id followed by the current time in milliseconds, so that
		// number is checked to fall between the two clock reads.
		Matcher request = Pattern.compile("onChargeRequest (" + Games.DEVICE_ID + "(\\d+)) vip1 6 CNY 28 三网 SDK")
				.matcher(Games.logged("TDGAVirtualCurrency"));
		assertTrue(request.find());
		long millis = Long.parseLong(request.group(2));
		assertTrue(millis >= before && millis <= after);

		TalkingGame.PaySuccess("vip1", 6);
		// PaySuccess reports the order id that the preceding PayRequest made.
		assertTrue(Games.logged("TDGAVirtualCurrency").contains("onChargeSuccess " + request.group(1)));
		String events = Games.logged("TalkingDataGA");
		assertTrue(events, events.contains("onEvent 充值统计") && events.contains("充值信息=vip1(6CNY)")
				&& events.contains("合计金额（CNY）=6"));

		// The int overload turns 0 into the name 钻石大礼包 for both the request and the success.
		TalkingGame.PayRequest(0, 20, 240);
		TalkingGame.PaySuccess(0, 20);
		assertTrue(Games.logged("TDGAVirtualCurrency").contains(" 钻石大礼包 20 CNY 240 "));
		events = Games.logged("TalkingDataGA");
		assertTrue(events.contains("充值信息=钻石大礼包(20CNY)"));
		// There are two successful payments, yet the paying-user event goes out only once.
		assertEquals(1, Games.times("TalkingDataGA", "onEvent 付费用户"));
	}

	@Test
	public void reportsRewardsAndItems() {
		TalkingGame.FreePay("签到", 5);
		// Reward number 8 is named 每日登录.
		TalkingGame.FreePay(8, 10);
		String rewards = Games.logged("TDGAVirtualCurrency");
		assertTrue(rewards, rewards.contains("onReward 5 签到") && rewards.contains("onReward 10 每日登录"));

		TalkingGame.BuyGameRes("心", 2, 10);
		// Items use their own table, where 0 is 玲玲 and 14 is 购买比赛模式门票.
		TalkingGame.BuyGameRes(0, 1, 240);
		TalkingGame.UseGameRes("心", 1);
		TalkingGame.UseGameRes(14, 1);
		assertEquals("onPurchase 心 2 10\nonPurchase 玲玲 1 240\nonUse 心 1\nonUse 购买比赛模式门票 1\n",
				Games.logged("TDGAItem"));
	}

	@Test
	public void reportsMissionsWithTheirCauses() {
		// Tasks are prefixed Task- and gates Gate-. Cause 0 gives different texts for each (用户死亡
		// for a task, 角色死亡 for a gate), 1 gives 用户退出, and 7 gives 未知.
		TalkingGame.TaskBegin("t");
		TalkingGame.TaskEnd("t");
		TalkingGame.TaskFail("t", 0);
		TalkingGame.TaskFail("t", 1);
		TalkingGame.TaskFail("t", 7);
		TalkingGame.GateBegin("g");
		TalkingGame.GateEnd("g");
		TalkingGame.GateFail("g", 0);
		assertEquals("onBegin Task-t\nonCompleted Task-t\nonFailed Task-t 用户死亡\nonFailed Task-t 用户退出\n"
				+ "onFailed Task-t 未知\nonBegin Gate-g\nonCompleted Gate-g\nonFailed Gate-g 角色死亡\n",
				Games.logged("TDGAMission"));
	}

	@Test
	public void setsTheAccountLevel() {
		// The level is set on the account named by the device id.
		TalkingGame.setLevel(12);
		assertTrue(Games.logged("TDGAAccount").contains("setLevel " + Games.DEVICE_ID + " 12"));
	}
}
