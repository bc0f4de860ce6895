/*
 * Opens OrderNoInput so the user can edit Assemble_Template's order number, passing the business
 * type and the current number. The result comes back to the owner under request code 4.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;

final class AssembleTemplateOrderNoListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateOrderNoListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_order_no");
    // If orderNoExists reports the current number, a toast says so, and the input screen opens in
    // either case.
    if (this.owner.orderNoExists(this.owner.orderNo))
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.sales_new_orderExisting), 1000).show();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, OrderNoInput.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("BusinessType", this.owner.bizType);
    localBundle.putString("sOrderNo", this.owner.orderNo);
    localIntent.putExtras(localBundle);
    this.owner.startActivityForResult(localIntent, 4);
  }
}
