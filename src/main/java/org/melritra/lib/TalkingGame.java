/*
 * Reports game analytics to TalkingData. An instance's init stores the shared static Activity,
 * resolves a channel ID, starts the SDK and restores two saved flags. After that, static methods
 * forward payments, rewards, item purchases and use, task and gate progress, and player level.
 * Shared static state (context, the last order number, the one-time flags) ties the calls
 * together, so init must run before any reporter that reads context. Integer overloads look a name
 * up in a table and delegate to the string version.
 */
package org.melritra.lib;

import android.api.rms.RecordStore;
import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TalkingGame {
	private static final String TAG_FIRSTSTARTUESER = "首次启动用户";
	private static final String TAG_PAYUESER = "付费用户";
	private static final String TAG_RMBSHOP = "充值统计";
	private static Activity context;
	/**
	 * Master switch: each string-based reporter and lifecycle method returns at once when false,
	 * and the integer overloads reach it through the method they delegate to.
	 */
	private static boolean isOpen = true;
	private static String PaySDK = "三网 SDK";
	/**
	 * Set by the latest PayRequest and read by PaySuccess, so a success always reports against the
	 * most recent request.
	 */
	private static String PayOrderNumber = "";

	public static int[] payDimondNum = { 240, 588, 188, 28, 28, 28,// 6
			90, 50, 10, 88, 20, 20, 20, 10, 30 };
	/**
	 * Name tables for the integer overloads: payRmbName serves PayRequest and PaySuccess,
	 * givinRmbName serves FreePay, and payDimondName serves BuyGameRes and UseGameRes. An index at
	 * or past a table's length throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] payRmbName = { "钻石大礼包", "钻石礼包", "钻石小礼包", "钻石兑换",
			"vip1","vip2","vip3","vip4","vip5",
			"一键满级", "0.1元复活", "0.1元清楚挑战关卡CD" };
	public static String[] givinRmbName = { "钻石大礼包vip", "钻石礼包vip", "钻石小礼包vip",
			"钻石兑换vip", "普通关卡三星", "比赛关卡新纪录", "购买角色雷雷赠送", "购买角色玲玲赠送","每日登录"  };
	public static String[] payDimondName = { "玲玲", "雷雷", "大礼包", "冰冻意志",
			"消除陷阱", "消除挡板", "挑战关卡", "死亡复活", "心", "死亡道具提示", "人物升级", "雷雷技能升级",
			"冲刺技能", "护盾技能", "购买比赛模式门票" };

	/**
	 * One-time flags written by Save and restored by Load. Once a flag is true, its event is not
	 * sent again.
	 */
	private static boolean FirstStart = false, FirstPay = false;

	private String appId = "YOUR_TALKINGDATA_APP_ID";
	private String channelID = "2200112286";

	public void init(Activity c) {
		if (!isOpen)
			return;
		context = c;

		// The channel ID has to be known before TalkingDataGA.init, which takes it as an argument.
		LoadChannelID();
		TalkingDataGA.init(context, appId, channelID);
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(context));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		// Load must come before FirstStartUeser, so a flag saved on an earlier launch suppresses a
		// repeat first-start event.
		Load();

		FirstStartUeser();
	}

	public void onPause() {
		if (!isOpen)
			return;
		TalkingDataGA.onPause(context);
	}

	public void onResume() {
		if (!isOpen)
			return;
		TalkingDataGA.onResume(context);
		// The anonymous account keyed by device ID is set again on each resume, the same way as in
		// init.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(context));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}

	public void onDestory() {
		if (!isOpen)
			return;
	}

	private static void setData(String Lable, Map<String, Object> list) {
		if (!isOpen)
			return;
		TalkingDataGA.onEvent(Lable, list);
	}

	public static void PayRequest(String PayName, int RMB, int GameMoney) {
		if (!isOpen)
			return;
		// The order number is the device ID with the current epoch milliseconds appended, e.g. ID
		// "ab" at 12345 ms gives "ab12345". This needs the context set by init.
		PayOrderNumber = TalkingDataGA.getDeviceId(context)
				+ System.currentTimeMillis();

		TDGAVirtualCurrency.onChargeRequest(PayOrderNumber, PayName, RMB,
				"CNY", GameMoney, PaySDK);
	}

	public static void PayRequest(int RmbPayID, int RMB, int GameMoney) {
		PayRequest(payRmbName[RmbPayID], RMB, GameMoney);
	}

	public static void PaySuccess(String PayName, int RMB) {
		if (!isOpen)
			return;
		// Completes the order stored by the last PayRequest, so callers must pair each request
		// with its success.
		TDGAVirtualCurrency.onChargeSuccess(PayOrderNumber);

		Map<String, Object> kv = new HashMap<String, Object>();

		// For PayName "X" and RMB 6 the label is "X(6CNY)", and the amount is also sent on its own
		// under a separate key.
		kv.put("充值信息", PayName + "(" + RMB + "CNY)");
		kv.put("合计金额（CNY）", RMB);

		setData(TAG_RMBSHOP, kv);

		// Sends the first-pay event only on the first successful payment.
		PayUeser();
	}

	public static void PaySuccess(int RmbPayID, int RMB) {
		PaySuccess(payRmbName[RmbPayID], RMB);
	}

	public static void FreePay(String FreeName, int GameMoney) {
		if (!isOpen)
			return;
		TDGAVirtualCurrency.onReward(GameMoney, FreeName);
	}

	public static void FreePay(int RmbPayID, int GameMoney) {
		FreePay(givinRmbName[RmbPayID], GameMoney);
	}

	public static void BuyGameRes(String ResName, int Number, int Price) {
		if (!isOpen)
			return;
		TDGAItem.onPurchase(ResName, Number, Price);
	}

	public static void BuyGameRes(int PopsPayID, int Number, int Price) {
		BuyGameRes(payDimondName[PopsPayID], Number, Price);
	}

	public static void UseGameRes(String ResName, int Number) {
		if (!isOpen)
			return;
		TDGAItem.onUse(ResName, Number);
		for (int i = 0; i < payDimondName.length; i++)
			if (ResName.equals(payDimondName[i])) {
				return;
			}
	}

	public static void UseGameRes(int PopsPayID, int Number) {
		UseGameRes(payDimondName[PopsPayID], Number);
	}

	public static void TaskBegin(String taskname) {
		if (!isOpen)
			return;
		// Tasks and gates both go through TDGAMission, so the "Task-" and "Gate-" prefixes keep
		// their names apart.
		String name = "Task-" + taskname;
		TDGAMission.onBegin(name);
	}

	public static void TaskEnd(String taskname) {
		if (!isOpen)
			return;
		String name = "Task-" + taskname;
		TDGAMission.onCompleted(name);
	}

	public static void TaskFail(String taskname, int FailType) {
		if (!isOpen)
			return;
		String name = "Task-" + taskname, cause = "未知";
		// FailType 0 and 1 choose fixed causes; any other value, e.g. 7, keeps the default cause.
		switch (FailType) {
		case 0:
			cause = "用户死亡";
			break;
		case 1:
			cause = "用户退出";
			break;
		}
		TDGAMission.onFailed(name, cause);
	}

	public static void GateBegin(String gatename) {
		if (!isOpen)
			return;
		String name = "Gate-" + gatename;
		TDGAMission.onBegin(name);
	}

	public static void GateEnd(String gatename) {
		if (!isOpen)
			return;
		String name = "Gate-" + gatename;
		TDGAMission.onCompleted(name);
	}

	public static void GateFail(String gatename, int FailType) {
		if (!isOpen)
			return;
		String name = "Gate-" + gatename, cause = "未知";
		// Same mapping as TaskFail, with a different cause text for 0.
		switch (FailType) {
		case 0:
			cause = "角色死亡";
			break;
		case 1:
			cause = "用户退出";
			break;
		}
		TDGAMission.onFailed(name, cause);
	}

	public static void setLevel(int lv) {
		if (!isOpen)
			return;
		// Fetches the device-keyed account again to set its level; this needs the context set by
		// init.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(context));
		account.setLevel(lv);
	}

	private static void FirstStartUeser() {
		// Returns early once the flag is set. Otherwise it sends the event, sets the flag and
		// persists it through Save.
		if (FirstStart)
			return;
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put("合计数量", 1);
		setData(TAG_FIRSTSTARTUESER, kv);

		FirstStart = true;
		Save();
	}

	private static void PayUeser() {
		if (FirstPay)
			return;
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put("合计数量", 1);
		setData(TAG_PAYUESER, kv);

		FirstPay = true;
		Save();
	}

	/**
	 * Reads two booleans from record 1 of the store named "TG" plus the package name, in the order
	 * Save writes them. Any exception is swallowed, and the flags keep their current values.
	 */
	private void Load() {
		if (!isOpen)
			return;
		try {
			RecordStore rs = RecordStore.openRecordStore("TG"
					+ context.getApplication().getPackageName(), true);
			if (rs.getNumRecords() > 0) {
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				FirstStart = dis.readBoolean();
				FirstPay = dis.readBoolean();
				bais.close();
				dis.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Serialises the flags in the same order Load reads them. It then overwrites record 1, or adds
	 * the data as the first record when the store is empty.
	 */
	private static void Save() {
		if (!isOpen)
			return;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(FirstStart);
			dos.writeBoolean(FirstPay);
			data = baos.toByteArray();

			baos.close();
			dos.close();
		} catch (Exception e) {
		}

		try {
			RecordStore rs = RecordStore.openRecordStore("TG"
					+ context.getApplication().getPackageName(), true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {

		}
	}

	private final String CHANNEL_FILE = "mmiap.xml";

	/**
	 * Reads a classpath resource line by line into one string without line breaks. Returns null
	 * when the resource is absent or a read throws IOException.
	 */
	private String getResFileContent(String filename) {
		String s = null;
		InputStream is = context.getClass().getClassLoader()
				.getResourceAsStream(filename);
		if (is != null) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			try {
				while (bufferedReader.ready()) {
					String content = bufferedReader.readLine();
					builder.append(content);
				}
				bufferedReader.close();
			} catch (IOException e) {
				return s;
			}
			s = builder.toString();
		}
		return s;
	}

	/**
	 * Returns a channel ID that is already held. Otherwise it reads the channel resource and takes
	 * the text of the last channel element, using "0000000001" when the file is absent or parsing
	 * throws.
	 */
	public String LoadChannelID() {
		if (this.channelID != null)
			return this.channelID;
		String channleStr = getResFileContent(CHANNEL_FILE);
		if (channleStr == null) {
			this.channelID = "0000000001";
			return this.channelID;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			byte[] data = channleStr.getBytes();

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			parser.setInput(bais, "utf-8");
			int event = parser.getEventType();
			String tag;
			// Walks every pull event to the end of the document. nextText reads the element body,
			// and a later channel tag overwrites an earlier one.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("channel".equals(tag)) {
						this.channelID = parser.nextText();
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			this.channelID = "0000000001";
		} catch (IOException e) {
			this.channelID = "0000000001";
		}
		return this.channelID;
	}
}
