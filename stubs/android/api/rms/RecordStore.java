/*
 * Stand-in for the J2ME-style record store that the game's engine ships: a small working replacement.
 * Each store is one file in the running application's files directory, so it outlasts the process.
 * Record ids start at 1; failures are thrown.
 */
package android.api.rms;

import android.app.ActivityThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordStore {
	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
		File file = new File(ActivityThread.currentApplication().getFilesDir(), name + ".rms");
		if (!file.exists() && !createIfNecessary)
			throw new FileNotFoundException("no record store " + name);
		RecordStore rs = new RecordStore(file);
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for (int n = in.readInt(); n > 0; n--) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.add(data);
				}
			} finally {
				in.close();
			}
		}
		return rs;
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int id) {
		return records.get(id - 1).clone();
	}

	public void setRecord(int id, byte[] data, int offset, int numBytes) throws IOException {
		records.set(id - 1, Arrays.copyOfRange(data, offset, offset + numBytes));
		write();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		write();
		return records.size();
	}

	/** Every change is already written, so closing has nothing left to do. */
	public void closeRecordStore() {
	}

	private void write() throws IOException {
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] data : records) {
				out.writeInt(data.length);
				out.write(data);
			}
		} finally {
			out.close();
		}
	}
}
