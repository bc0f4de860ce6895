/*
 * Process-wide registry of card readers keyed by name, created on the first getInstance call.
 * Callers put readers straight into the public readers map. stopActive stops only the reader under
 * activeKey. stopAll stops every registered reader and empties the map, so a reader must be put
 * back before it can be started again.
 */
package com.unionpay.mobile.android.vipos;

import com.unionpay.mobile.android.vipos.callback.CardReader;
import com.unionpay.mobile.android.vipos.callback.ReaderListener;

import java.util.HashMap;
import java.util.Map;

public final class ReaderManager implements ResultCallback {

	private static ReaderManager instance = null;

	public HashMap<String, CardReader> readers = null;

	public ReaderListener view;

	public String activeKey = null;
	public String lastKey = null;

	private ReaderManager() {
		readers = new HashMap<String, CardReader>();
	}

	public static final ReaderManager getInstance() {
		if (instance == null) {
			instance = new ReaderManager();
		}
		return instance;
	}

	public final void stopActive() {
		// A null or empty activeKey means no reader is active, and nothing is stopped.
		if (activeKey != null && activeKey.length() > 0) {
			CardReader reader = readers.get(activeKey);
			reader.stop();
		}
	}

	public final void stopAll() {
		if (readers != null) {
			for (Map.Entry<String, CardReader> entry : readers.entrySet()) {
				CardReader reader = entry.getValue();
				reader.stop();
			}
		}
		readers.clear();
	}

}
