/*
 * Adds nothing to DbHelperBase; the constructor only passes the context to the superclass.
 */
package com.ixsalia.charge;

import android.content.Context;

import com.ixsalia.db.DbHelperBase;

public final class ChargeDialog extends DbHelperBase {

	public ChargeDialog(Context paramContext) {
		super(paramContext);
	}
}
