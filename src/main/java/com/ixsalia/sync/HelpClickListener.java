/*
 * Help button on TableListForSync: opens HelpDisplay with a "helptitle" extra taken from the order
 * type saved in the private "settings" preferences.
 */
package com.ixsalia.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class HelpClickListener implements OnClickListener {
    // 帮助按钮事件
    final TableListForSync tableList;
    
    HelpClickListener(TableListForSync table) {
        tableList = table;
    }
    
    @Override
    public final void onClick(View v) {
        SharedPreferences pos_sell =
                tableList.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Falls back to the order_type_sell_out string when no order_type key has been stored.
        String strType =
                pos_sell.getString("order_type",
                        tableList.getString(R.string.order_type_sell_out));
        
        // The help activity is started without finishing this screen, so going back returns to the
        // sync table list.
        Intent intent = new Intent() ;
        intent.setClass(tableList, HelpDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("helptitle", strType);
        intent.putExtras(bundle);
        tableList.startActivity(intent);
    }
}
