/*
 * Dismantle template-creation screen built on Dismantle_create. After the parent's setup it sets
 * order type 100023 and return type 100024, hides the order-number, history and template-chooser
 * parts, and sends the help button to DismantleTemplateCreateClickListener. It then stores
 * sWindowID "13" before reloading shop settings and sets the title.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 组装销售单处理Activity，分解业务选项 模板创建页面
 */

public class Dismantle_Template_Create extends Dismantle_create
{
  View.OnClickListener returnClickListener = new DismantleTemplateCreateClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Assigned after super.onCreate, so anything the parent's onCreate did with these fields saw
    // the inherited values.
    orderType = "100023";
    returnType = "100024";
    this.templateSaveButton.setVisibility(View.GONE);
    this.helpButton.setOnClickListener(returnClickListener);
    this.helpButton2.setVisibility(View.GONE);
    this.orderNoLayout.setVisibility(View.GONE);
    this.historyText.setVisibility(View.INVISIBLE);
    this.templateChooseLayout.setVisibility(View.INVISIBLE);

    warehouseLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);


    SharedPreferences orderSP = this.getSharedPreferences("settings", MODE_PRIVATE);
    SharedPreferences.Editor spe = orderSP.edit();
    // commit writes synchronously, so "13" is stored before loadShopSettings runs.
    spe.putString("sWindowID", "13").commit();
    this.loadShopSettings();

    TextView titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
    // The title is the dismantle type name followed by template_lable.
    titleText.setText(new StringBuilder(String.valueOf(getString(R.string.order_type_dismantle))).append(getString(R.string.template_lable)).toString());
  }
}
