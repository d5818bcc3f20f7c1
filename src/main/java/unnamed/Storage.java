package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Values kept under key names in one record store; each record holds its key followed by the
 * value, and a write replaces the record of its key.
 */
public final class Storage {
	private RecordStore store;

	public Storage(String name) throws RecordStoreException {
		store = RecordStore.openRecordStore(name, true);
	}

	/** Throws IOException for a key never stored. */
	public final int readInt(String key) throws IOException {
		return read(key).readInt();
	}

	/** Throws IOException for a key never stored. */
	public final boolean readBoolean(String key) throws IOException {
		return read(key).readBoolean();
	}

	/** A score never stored reads as the default entry. */
	public final HighScore get(String key) throws IOException {
		DataInputStream in = value(key);
		if (in == null) {
			return new HighScore();
		}
		String name = in.readUTF();
		return new HighScore(name, in.readInt());
	}

	public final void writeInt(String key, int value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		keyed(bytes, key).writeInt(value);
		save(key, bytes);
	}

	public final void writeBoolean(String key, boolean value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		keyed(bytes, key).writeBoolean(value);
		save(key, bytes);
	}

	public final void put(String key, HighScore score) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = keyed(bytes, key);
		out.writeUTF(score.name);
		out.writeInt(score.score);
		save(key, bytes);
	}

	public final void close() throws RecordStoreException {
		store.closeRecordStore();
	}

	private DataOutputStream keyed(ByteArrayOutputStream bytes, String key) throws IOException {
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(key);
		return out;
	}

	private void save(String key, ByteArrayOutputStream bytes) throws IOException {
		byte[] data = bytes.toByteArray();
		int id = find(key);
		try {
			if (id < 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(id, data, 0, data.length);
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	private DataInputStream read(String key) throws IOException {
		DataInputStream in = value(key);
		if (in == null) {
			throw new IOException("No value stored under " + key);
		}
		return in;
	}

	/** Returns the value's stream, past its key, or null for a key never stored. */
	private DataInputStream value(String key) throws IOException {
		int id = find(key);
		if (id < 0) {
			return null;
		}
		DataInputStream in = open(id);
		in.readUTF();
		return in;
	}

	/** Returns the record id of the key, or -1. */
	private int find(String key) throws IOException {
		try {
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				if (open(id).readUTF().equals(key)) {
					return id;
				}
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
		return -1;
	}

	private DataInputStream open(int id) throws IOException {
		try {
			return new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}
}
