/*
 * Turns the assemble-order screen into a screen for editing or deleting an existing template.
 * onCreate lets the parent build the views, then shows the delete button and hides the save button
 * and the date, order-number, history and template-choice areas. It sends the title-bar help
 * button to a save listener. When the launching intent carries a templateNo, that template is
 * loaded and its values are filled into the screen. Only after that are the delete listener
 * attached and the shop settings loaded.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

public class Assemble_Template_edit extends Assemble_create {

    View.OnClickListener primaryClickListener = new TemplateDeleteClickListener(this);
    View.OnClickListener secondaryClickListener = new TemplateEditSaveListener(this);
    /**
     * Taken from the intent's templateNo extra in onCreate.
     */
    String templateNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delete button is made visible here, and its listener is attached only after any
        // template has been loaded.
        templateDeleteButton.setVisibility(View.VISIBLE);
        templateSaveButton.setVisibility(View.GONE);
        templateChooseLayout.setVisibility(View.INVISIBLE);
        historyText.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(secondaryClickListener);
        dateLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        historyText.setVisibility(View.INVISIBLE);
        templateChooseLayout.setVisibility(View.INVISIBLE);
        warehouseLayout
                .setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
        templateNo = getIntent().getStringExtra("templateNo");
        // TextUtils.isEmpty covers both a missing extra and an empty string, and in either case
        // the screen is left unfilled.
        if (!TextUtils.isEmpty(templateNo)) {
            fillFromMap(loadTemplate(templateNo));
        }
        templateDeleteButton.setOnClickListener(primaryClickListener);
        SharedPreferences sp = this.getSharedPreferences("settings",
                android.content.Context.MODE_PRIVATE);
        // commit stores the window ID synchronously, before loadShopSettings runs.
        sp.edit().putString("sWindowID", "12").commit();
        this.loadShopSettings();
        TextView titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
        titleTxt.setText(this.getString(R.string.order_type_assemble) + getString(R.string.template_lable));
    }
}
