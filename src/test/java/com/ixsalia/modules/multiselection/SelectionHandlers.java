package com.ixsalia.modules.multiselection;

/** The multi-select handler is one static for sales, returns and purchases: a fresh app process has none. */
public final class SelectionHandlers {

	private SelectionHandlers() {
	}

	public static void release() {
		if (MultiSelectionHandler.instance != null) {
			MultiSelectionHandler.instance.release();
			MultiSelectionHandler.instance = null;
		}
	}
}
