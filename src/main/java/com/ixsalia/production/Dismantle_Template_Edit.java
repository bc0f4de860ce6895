/*
 * Dismantle template edit screen built on Dismantle_create. It shows the delete button, hides the
 * save button, order-number row, history and chooser, and routes the help button to
 * DismantleTemplateEditActionListener. If the intent carries a templateNo, that template is loaded
 * into the form. Like the create screen, it stores sWindowID "13" and reloads shop settings, but
 * it leaves orderType and returnType as inherited.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 组装销售单管理 模板编辑修改页面
 */
public class Dismantle_Template_Edit extends Dismantle_create
{
  View.OnClickListener editClickListener = new DismantleTemplateDeleteListener(this);

  /**
   * Number of the template being edited, taken from the "templateNo" intent extra; null when the
   * extra is absent.
   */
  String templateNo;


  View.OnClickListener backClickListener2 = new DismantleTemplateEditActionListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);


    this.templateDeleteButton.setVisibility(View.VISIBLE);
    this.templateSaveButton.setVisibility(View.GONE);
    this.helpButton.setOnClickListener(this.backClickListener2);
    this.helpButton2.setVisibility(View.GONE);
    this.orderNoLayout.setVisibility(View.GONE);
    this.templateChooseLayout.setVisibility(View.INVISIBLE);
    this.historyText.setVisibility(View.INVISIBLE);

    warehouseLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);

    this.templateNo = getIntent().getStringExtra("templateNo");

    // A missing or empty number skips loading, so the form stays as the parent set it up.
    if (!TextUtils.isEmpty(this.templateNo)) {
      fillFromMap(loadTemplate(this.templateNo));
    }

    // The delete listener is attached only after the form is filled.
    this.templateDeleteButton.setOnClickListener(this.editClickListener);

    SharedPreferences orderSP = this.getSharedPreferences("settings", MODE_PRIVATE);
    SharedPreferences.Editor spe = orderSP.edit();
    // Committed synchronously so loadShopSettings reads the new window id.
    spe.putString("sWindowID", "13").commit();
    this.loadShopSettings();

    TextView titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
    // The title is the dismantle type name followed by template_lable.
    titleText.setText(new StringBuilder(String.valueOf(getString(R.string.order_type_dismantle))).append(getString(R.string.template_lable)).toString());
  }
}
