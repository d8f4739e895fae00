/*
 * Checks how TalkingGame uses the record store named TG plus the package name: at start it sends
 * the first-start event only while the store's FirstStart flag is false. saveFlags writes that
 * record before each start, so every case begins from a known store.
 */
package org.melritra.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.api.rms.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalkingGameStartTest {
	private static final String FIRST_START = "onEvent 首次启动用户";

	@Test
	public void sendsTheFirstStartOnlyWhileTheStoreHasNotSavedIt() throws Exception {
		saveFlags(true);
		Games.start("460001234567890");
		// Start also sends the TalkingData init with its app id and channel, and marks the
		// account, named by the device id, as anonymous.
		assertTrue(Games.logged("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID 2200112286"));
		assertTrue(Games.logged("TDGAAccount").contains("setAccountType " + Games.DEVICE_ID + " ANONYMOUS"));
		assertEquals(0, Games.times("TalkingDataGA", FIRST_START));

		saveFlags(false);
		Games.start("460001234567890");
		Games.start("460001234567890");
		// Two starts from a false flag send the event once. The first start must save the flag as
		// true, so the second start reads it and sends nothing.
		assertEquals(1, Games.times("TalkingDataGA", FIRST_START));
	}

	/** Writes the store as an earlier start would have left it: FirstStart, then FirstPay. */
	private static void saveFlags(boolean firstStart) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(firstStart);
		out.writeBoolean(false);
		byte[] data = bytes.toByteArray();
		RecordStore rs = RecordStore.openRecordStore("TG" + RuntimeEnvironment.getApplication().getPackageName(), true);
		// The first call adds record 1, and later calls overwrite it, since that record then
		// exists.
		if (rs.getNumRecords() > 0)
			rs.setRecord(1, data, 0, data.length);
		else
			rs.addRecord(data, 0, data.length);
		rs.closeRecordStore();
	}
}
