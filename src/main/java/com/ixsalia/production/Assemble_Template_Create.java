/*
 * Turns the assemble-order entry screen into a template-creation screen. After the parent builds
 * the views, onCreate sets the template transaction codes and hides the date, order-number,
 * history and template-choice areas. It also sends the title-bar help button to a template-create
 * listener, stores a window ID in the settings preferences, loads shop settings and sets a
 * combined title.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

public class Assemble_Template_Create extends Assemble_create {

    /**
     * Built with this activity during field initialization, before onCreate runs.
     */
    View.OnClickListener createClickListener = new CreateTemplateClickListener2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These codes are assigned only after super.onCreate has returned, so the parent's own
        // onCreate still saw their earlier values.
        orderType = "100021";
        returnType = "100022";
        templateSaveButton.setVisibility(View.GONE);
        helpButton.setOnClickListener(createClickListener);
        dateLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        historyText.setVisibility(View.INVISIBLE);
        templateChooseLayout.setVisibility(View.INVISIBLE);
        warehouseLayout
                .setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
        SharedPreferences sp = this.getSharedPreferences("settings",
                android.content.Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before loadShopSettings is called.
        sp.edit().putString("sWindowID", "12").commit();
        this.loadShopSettings();
        TextView titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
        // The title joins the assemble order-type text and the template label with no separator.
        titleTxt.setText(this.getString(R.string.order_type_assemble) + getString(R.string.template_lable));
    }

}
