/*
 * Opens the order number input screen with the order type and the current number, and the new
 * number returns under request code 4.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;
import com.umeng.analytics.MobclickAgent;

final class OrderNoClickListener implements View.OnClickListener {
  final Assemble_create owner;

  OrderNoClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_order_no");
    // A number that is already used only triggers a warning toast; the input screen opens either
    // way.
    if (this.owner.isOrderNoUsed(this.owner.orderNo))
      Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.sales_new_orderExisting), 1000).show();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, OrderNoInput.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("BusinessType", this.owner.orderType);
    localBundle.putString("sOrderNo", this.owner.orderNo);
    localIntent.putExtras(localBundle);
    this.owner.startActivityForResult(localIntent, 4);
  }
}
