/*
 * Stores string settings by key in a single device record store, one record per setting, each
 * holding "#" + key + "#" + value. Every call opens the store, scans or changes records, and
 * closes it again, so no handle stays open between calls.
 */
package elnetia;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Configuration {

	private static String recordStoreName = "";
	static {
		recordStoreName = "loveSMS_11";
	}

	private static RecordStore recordStore;

	private Configuration() {

	}

	/**
	 * Scans every record and returns the text after the tag in the last record that contains it;
	 * gives "" when no record matches and null if the store fails.
	 */
	public static String Get(String key) {
		String value = "";
		try {
			int numOfRecords = 0;

			recordStore = RecordStore.openRecordStore(recordStoreName, true);

			numOfRecords = recordStore.getNumRecords();

			for (int i = 1; i <= numOfRecords; i++) {
				String tag = "#" + key + "#";

				byte[] rec = recordStore.getRecord(i);
				String text = new String(rec);

				if (text.indexOf(tag) >= 0) {
					value = text.substring(text.indexOf(tag)
							+ tag.length());

				}

			}
			
			recordStore.closeRecordStore();
			
		} catch (RecordStoreException rse) {
			return null;
		}
		return value;
	}

	public static String Set(String key, String value) {
		String val = "";
		try {

			int numOfRecords = 0;
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			numOfRecords = recordStore.getNumRecords();

			for (int i = 1; i <= numOfRecords; i++) {
				String tag = "#" + key + "#";
				byte[] rec = recordStore.getRecord(i);
				String text = new String(rec);
				if (text.indexOf(tag) >= 0) {

					val = "#" + key + "#" + value;

					recordStore.setRecord(i, val.getBytes(), 0, val.getBytes().length);

				}

			}

			recordStore.closeRecordStore();
			// val is still the initial empty literal only when no record matched, so an unknown
			// key gets a new record through Add.
			if (val == "")
				Add(key, value);

			return "";
		} catch (RecordStoreException rse) {
			return rse.getMessage();
		}
	}

	public static String Add(String key, String value) {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			String data = "#" + key + "#" + value;
			recordStore.addRecord(data.getBytes(), 0, data.getBytes().length);
			recordStore.closeRecordStore();
			return "";
		} catch (RecordStoreException rse) {
			return rse.getMessage();
		}
	}

}
