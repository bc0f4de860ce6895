/*
 * Steps back one level through the new-purchase screen: from the item editor to the item list,
 * from the item list to the header, and from the header out of the screen. Checks run in that
 * order, so the innermost shown layout wins; if none is shown, nothing happens.
 */
package com.ixsalia.purchases;

import android.view.View;

final class PurchaseNewBackListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewBackListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(View view) {
		if (purchasesNew.itemLayout.isShown() == true) {
			// 退出单行明细编辑模式，状态切换到单据创建/修改
			Purchases_new.showItemList(purchasesNew);
		} else if (purchasesNew.itemListLayout.isShown() == true) {
			// 退出单据信息编辑模式，状态切换到创建/修改单据
			purchasesNew.showHeader();
		} else if(purchasesNew.headerLayout.isShown() == true) {
			purchasesNew.finish();
		}
	}
}
