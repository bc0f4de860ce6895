/*
 * Turns a tap on the sync table list into a launch of the Sync activity, passing the names of the
 * tables that row stands for under the "table_list" extra. Positions 0 to 6 each have a fixed name
 * array, and any other position does nothing.
 */
package com.ixsalia.sync;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SyncItemClickListener implements AdapterView.OnItemClickListener {

	SyncItemClickListener(final TableListForSync tableList) {
		this.tableList = tableList;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View item, final int position, final long rowid) {
        // A fresh Intent and Bundle are built on every click, so extras from an earlier tap never
        // carry over to the next launch.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (position) {
			case 0:
				// 全表同步
				intent.setClass(tableList, Sync.class);
				// Row 0 sends 23 names and is a superset of every other case below, so a full sync
				// also covers each partial one.
				bundle.putStringArray("table_list", new String[]{"t_account","t_accountdoc"
                        			,"t_ads","t_adsdoc","t_autopost","t_help","t_helpdoc","t_product"
                        			,"t_productdoc","t_shop","t_string","t_user","t_userchargedoc"
                        			,"t_bpartner", "t_warehouse", "t_stock"
                        			,"t_window","t_window_access","t_role","t_charge_template","t_charge_item","t_charge_item_doc"
                        			,"t_lang"
                        			});
                // The extras are attached before startActivity, since the launch uses the Intent
                // as it is at that call.
                intent.putExtras(bundle);
				tableList.startActivity(intent);
				break;
            case 1:
                intent.setClass(tableList, Sync.class);
                bundle.putStringArray("table_list", new String[]{
                        "t_product"
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            case 2:
                intent.setClass(tableList, Sync.class);
                bundle.putStringArray("table_list", new String[]{
                        "t_bpartner"
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            case 3:
                intent.setClass(tableList, Sync.class);
                // The trailing comma is legal in a Java array initializer and adds no element, so
                // this array holds two names.
                bundle.putStringArray("table_list", new String[]{
                        "t_warehouse", "t_stock",
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            case 4:
                intent.setClass(tableList, Sync.class);
                bundle.putStringArray("table_list", new String[]{
                        "t_productdoc"
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            case 5:
                intent.setClass(tableList, Sync.class);
                // Six names here; the trailing comma again adds no empty entry.
                bundle.putStringArray("table_list", new String[]{
                        "t_window", "t_window_access"
                        , "t_role", "t_shop", "t_string", "t_user",
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            case 6:
                intent.setClass(tableList, Sync.class);
                bundle.putStringArray("table_list", new String[]{
                        "t_charge_template", "t_charge_item", "t_charge_item_doc"
                        , "t_userchargedoc"
                });
                intent.putExtras(bundle);
                tableList.startActivity(intent);
                break;
            // Positions past 6 fall through here and start nothing.
            default:
                break;
		}
	}
	
	
	/**
	 * Serves both as the Context for the Intent's target class and as the activity that starts
	 * Sync.
	 */
	private final TableListForSync tableList;
}
