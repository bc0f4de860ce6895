package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class SelectDataItemClickListener implements View.OnClickListener {

    final com.ixsalia.ui.main201404.activity.SelectData.ItemAdapter itemHolder;

    SelectDataItemClickListener(final com.ixsalia.ui.main201404.activity.SelectData.ItemAdapter itemHolderParam) {
        itemHolder = itemHolderParam;
    }


    @Override
    public final void onClick(View paramView) {
        // The row view's tag is its ItemViewHolder. The ListItem is carried on nameView's tag.
        SelectData.ItemViewHolder viewHolder = (SelectData.ItemViewHolder) paramView.getTag();
        SelectData.ListItem item = (SelectData.ListItem) viewHolder.nameView.getTag();

        // In updatable mode a tap edits the item. Otherwise the tap selects it.
        if (itemHolder.selectData.updatable) {
            itemHolder.selectData.openItemEditor(item, paramView);
        } else {
            itemHolder.selectData.onItemSelected(item, paramView);
        }
    }
}
