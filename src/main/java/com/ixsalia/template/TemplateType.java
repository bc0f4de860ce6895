/*
 * Shows six template types and, on a tap, starts the creation screen for that type and closes
 * itself. Each row pairs a localized order type name with the ID at the same index of
 * R.array.TemplateTypeID. The target screen is chosen by comparing the row's name with the
 * all_template_*_typename strings, so a row starts a screen only when its order_type_* text equals
 * one of them.
 */
package com.ixsalia.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.production.Assemble_Template_Create;
import com.ixsalia.production.Dismantle_Template_Create;
import com.ixsalia.purchases.PurchasesReturnTemplateMultiselectionActivity;
import com.ixsalia.purchases.PurchasesTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesReturnTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesTemplateMultiselectionActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateType extends MainRootActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button backButton;

    private Button helpButton;
    private TextView titleText;
    private ListView typeList;
    private List<HashMap<String, String>> typeItems;

    /**
     * Only the back button is given this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.template_type_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        // Each entry holds "typeName" and "typeId", the keys the SimpleAdapter binds to the two
        // text views.
        this.typeItems = new ArrayList<HashMap<String, String>>();

        this.backButton = ((Button) findViewById(R.id.ui_titlebar_back_btn));
        this.helpButton = ((Button) findViewById(R.id.ui_titlebar_help_btn));
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        this.helpButton.setVisibility(View.INVISIBLE);
        this.titleText = ((TextView) findViewById(R.id.ui_titlebar_txt));
        this.titleText.setText(getString(R.string.template_type_titlebar_text));
        // Row count; R.array.TemplateTypeID must hold at least six items, or the loop indexes past
        // its end.
        int i = 6;
        String[] typeNames = {getString(R.string.order_type_sale), getString(R.string.order_type_sale_return), getString(R.string.order_type_purchase), getString(R.string.order_type_purchase_return), getString(R.string.order_type_assemble), getString(R.string.order_type_dismantle)};
        String[] typeIds = getResources().getStringArray(R.array.TemplateTypeID);

        for (int j = 0; j < i; j++) {
           HashMap<String, String> map = new HashMap<String, String>();
            map.put("typeName", typeNames[j]);
            map.put("typeId", typeIds[j]);
            this.typeItems.add(map);
        }
        // The from and to arrays pair up by index: "typeName" goes to productTextValue and
        // "typeId" to itemIDTextValue.
        SimpleAdapter saTypeList = new SimpleAdapter(this, this.typeItems, R.layout.simpletextview_2_copy, new String[]{"typeName", "typeId"}, new int[]{R.id.productTextValue, R.id.itemIDTextValue});
        this.typeList = ((ListView) findViewById(R.id.lv_templateType));
        this.typeList.setAdapter(saTypeList);
        this.typeList.setOnItemClickListener(this);
        this.backButton.setOnClickListener(this);

        setTitleBarViews(backButton,R.drawable.ixsalia_201404_return_arrow,null,0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes typeItems directly, since the adapter shows it in list order.
        HashMap<String, String> item = this.typeItems.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String type = item.get("typeName");
        bundle.putString("typeName", type);
        bundle.putString("typeId", item.get("typeId"));
        intent.putExtras(bundle);
        // Example: a row whose name equals all_template_sale_typename fails the first two tests,
        // matches the third and starts SalesTemplateMultiselectionActivity; a name matching none
        // starts nothing but still finishes below.
        if (type.equals(getString(R.string.all_yemplate_assemble_typename))) {
            intent = new Intent(this, Assemble_Template_Create.class);
            startActivity(intent);
        } else if (type.equals(getString(R.string.all_template_dismantle_typename))) {
            intent = new Intent(this, Dismantle_Template_Create.class);
            startActivity(intent);
        } else if (type.equals(getString(R.string.all_template_sale_typename))) {
            intent = new Intent(this, SalesTemplateMultiselectionActivity.class);
            startActivity(intent);
        } else if (type.equals(getString(R.string.all_template_saleReturn_typename))) {
            intent = new Intent(this, SalesReturnTemplateMultiselectionActivity.class);
            startActivity(intent);
        } else if (type.equals(getString(R.string.all_template_purchase_typename))) {
            intent = new Intent(this, PurchasesTemplateMultiselectionActivity.class);
            startActivity(intent);
        } else if (type.equals(getString(R.string.all_template_purchaseReturn_typename))) {
            intent = new Intent(this, PurchasesReturnTemplateMultiselectionActivity.class);
            startActivity(intent);
        }

        // AllTemplateList opened this screen with startActivityForResult, so finishing here lets
        // its onActivityResult reload the list.
        finish();
        // Called right after finish, so the custom animation applies to this transition.
        overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
    }
}
