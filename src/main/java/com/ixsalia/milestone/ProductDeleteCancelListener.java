/*
 * No button of the product delete dialog. It does nothing, so the dialog closes and the product
 * stays.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductDeleteCancelListener implements DialogInterface.OnClickListener
{

	final ProductChangeDeleteListener parent;

	ProductDeleteCancelListener(ProductChangeDeleteListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
	}
}
