/*
 * Row click handler for the SelectData list. It recovers the clicked item from view tags, then
 * opens the editor or reports a selection, depending on the screen's updatable flag.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class SelectDataItemClickListener implements View.OnClickListener {

    final com.ixsalia.ui.main201404.activity.SelectData.ItemAdapter adapter;

    SelectDataItemClickListener(final com.ixsalia.ui.main201404.activity.SelectData.ItemAdapter adapterParam) {
        adapter = adapterParam;
    }


    @Override
    public final void onClick(View paramView) {
        // Relies on the adapter having stored an ItemViewHolder on the row view and the ListItem
        // on its name view.
        SelectData.ItemViewHolder viewHolder = (SelectData.ItemViewHolder) paramView.getTag();
        SelectData.ListItem item = (SelectData.ListItem) viewHolder.nameView.getTag();

        if (adapter.selectData.updatable) {
            adapter.selectData.openItemEditor(item, paramView);
        } else {
            adapter.selectData.onItemSelected(item, paramView);
        }
    }
}
