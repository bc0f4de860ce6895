/*
 * Opens the template list for the current business type with request code 5. It passes the type
 * under the BusinessType key after printing it to standard output; no analytics event is logged.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.template.AllTemplateList;

final class TemplateClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	TemplateClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(salesActivity, AllTemplateList.class);
		final Bundle b = new Bundle();
		b.putString("BusinessType", salesActivity.bizType);
		System.out.println(salesActivity.bizType);
		intent.putExtras(b);
		salesActivity.startActivityForResult(intent, 5);
	}
}
