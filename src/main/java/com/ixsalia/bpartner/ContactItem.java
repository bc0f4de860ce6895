/*
 * One contact row of the import list; equality compares only the name field.
 */
package com.ixsalia.bpartner;

public final class ContactItem {
	boolean selected;
	String contactId;
	String sortKey;
	String name;

	@Override
	public final boolean equals(Object other) {
		String name2 = ((ContactItem) other).name;
		if (name.equals(name2)) {
			return true;
		} else {
			return false;
		}
	}
}
