// Stands in for the J2ME layer on Android: record stores kept as files in the app's files dir,
// or in the folder that the system property rms.dir names.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import javax.microedition.midlet.MIDlet;

/**
 * One file per store ("rms_" + name), big-endian: s32 nextId, s32 count, then count times
 * (s32 id, s32 length, bytes). Record ids start at 1. Handles of one store share its data.
 * Stores are cached by file, so each folder has its own.
 * deleteRecordStore on an open store resets it (no records, next id 1) instead of throwing.
 */
public class RecordStore {
	private static final HashMap<String, Data> s_Stores = new HashMap<String, Data>();

	private static class Data {
		File m_File;
		TreeMap<Integer, byte[]> m_Records = new TreeMap<Integer, byte[]>();
		int m_NextId = 1;
		int m_OpenCount;
	}

	private final Data m_Data;
	private boolean m_Open = true;

	private RecordStore(Data d) {
		m_Data = d;
	}

	private static File FileOf(String name) throws IOException {
		if (MIDlet.s_App == null) {
			throw new IOException("no app");
		}
		// a folder named at the start outlasts the app's files dir, as a phone's app storage does
		String dir = System.getProperty("rms.dir");
		File d = dir != null ? new File(dir) : MIDlet.s_App.getFilesDir();
		d.mkdirs();
		return new File(d, "rms_" + name);
	}

	/** create=false on a missing store throws FileNotFoundException. */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		synchronized (s_Stores) {
			File f = FileOf(name);
			Data d = s_Stores.get(f.getPath());
			if (d == null) {
				d = new Data();
				d.m_File = f;
				if (f.exists()) {
					Load(d);
				}
				else if (create) {
					Save(d);
				}
				else {
					throw new FileNotFoundException("record store not found: " + name);
				}
				s_Stores.put(f.getPath(), d);
			}
			d.m_OpenCount++;
			return new RecordStore(d);
		}
	}

	/** Deletes the store, or only empties it while it is open. */
	public static void deleteRecordStore(String name) throws IOException {
		synchronized (s_Stores) {
			File f = FileOf(name);
			Data d = s_Stores.get(f.getPath());
			if (d != null && d.m_OpenCount > 0) {
				synchronized (d) {
					d.m_Records.clear();
					d.m_NextId = 1;
					Save(d);
				}
				return;
			}
			s_Stores.remove(f.getPath());
			if (!f.exists()) {
				throw new FileNotFoundException("record store not found: " + name);
			}
			f.delete();
		}
	}

	private static void Load(Data d) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(d.m_File))) {
			d.m_NextId = in.readInt();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				int id = in.readInt();
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				d.m_Records.put(id, b);
			}
		}
	}

	private static void Save(Data d) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(d.m_File))) {
			out.writeInt(d.m_NextId);
			out.writeInt(d.m_Records.size());
			for (java.util.Map.Entry<Integer, byte[]> e : d.m_Records.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		}
	}

	public void closeRecordStore() throws IOException {
		synchronized (s_Stores) {
			Check();
			m_Open = false;
			m_Data.m_OpenCount--;
		}
	}

	private void Check() throws IOException {
		if (!m_Open) {
			throw new IOException("record store not open");
		}
	}

	private byte[] Record(int id) throws IOException {
		Check();
		byte[] b = m_Data.m_Records.get(id);
		if (b == null) {
			throw new IOException("invalid record id " + id);
		}
		return b;
	}

	public int getNumRecords() throws IOException {
		synchronized (m_Data) {
			Check();
			return m_Data.m_Records.size();
		}
	}

	/** The new record's id. */
	public int addRecord(byte[] data, int off, int len) throws IOException {
		synchronized (m_Data) {
			Check();
			byte[] b = new byte[len];
			if (len > 0) {
				System.arraycopy(data, off, b, 0, len);
			}
			int id = m_Data.m_NextId++;
			m_Data.m_Records.put(id, b);
			Save(m_Data);
			return id;
		}
	}

	public void setRecord(int id, byte[] data, int off, int len) throws IOException {
		synchronized (m_Data) {
			Record(id);
			byte[] b = new byte[len];
			if (len > 0) {
				System.arraycopy(data, off, b, 0, len);
			}
			m_Data.m_Records.put(id, b);
			Save(m_Data);
		}
	}

	/** A copy; null for an empty record. */
	public byte[] getRecord(int id) throws IOException {
		synchronized (m_Data) {
			byte[] b = Record(id);
			return b.length == 0 ? null : b.clone();
		}
	}

	/** Copies the record into buf at off (a buffer too small throws); returns its length. */
	public int getRecord(int id, byte[] buf, int off) throws IOException {
		synchronized (m_Data) {
			byte[] b = Record(id);
			System.arraycopy(b, 0, buf, off, b.length);
			return b.length;
		}
	}

	public int getRecordSize(int id) throws IOException {
		synchronized (m_Data) {
			return Record(id).length;
		}
	}
}
