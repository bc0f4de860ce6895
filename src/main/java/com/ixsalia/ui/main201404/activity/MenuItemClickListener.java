/*
 * Click handler for main menu items: it reads the item's map from the view tag, turns off the
 * sales guide for the sales item, then saves the item's window ID and starts the activity named by
 * sClassName.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.Map;

final class MenuItemClickListener implements View.OnClickListener {

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a MainActivity.MenuItemHolder; if its map lacks nItemText, the equals
        // call below throws.
        Map<String, String> itemData = ((MainActivity.MenuItemHolder) view.getTag()).menuItem;

        String menuItemName = itemData.get("nItemText");

        AppPreferences prefs = new AppPreferences(this.activity);

        if (menuItemName.equals(activity.getString(R.string.mainmenu_sales))) {
            prefs.settingsPrefs.edit()
                .putBoolean("showXSGuide", false).commit();

            // The clicked item view itself is treated as the container of the guide overlay, so
            // this cast requires the item view to be a ViewGroup.
            ViewGroup floatView = (ViewGroup) view;
            View guideView = floatView.findViewById(R.id.container);
            if (guideView != null)
                floatView.removeView(guideView);
        }

        prefs.setWindowId(itemData.get("sWindowID"));
        prefs.clearCachedPrefs();

        activity.startActivityByName(itemData.get("sClassName"));
    }

    final MainActivity activity;
}
