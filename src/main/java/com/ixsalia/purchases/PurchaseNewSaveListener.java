/*
 * Saves the new-purchase screen. It first copies the header inputs (order number, type, partner,
 * warehouse, contact, mobile, discount and creation time) into every item map, so each row carries
 * them. A docId label of "0" marks a new order: its items go to ProductStockDao.importPurchaseList
 * and the screen closes, or a toast reports that there are no items. Any other id updates only
 * contact, mobile and comment through updateDocContact, using the first item.
 */
package com.ixsalia.purchases;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.util.HashMap;
import java.util.List;

final class PurchaseNewSaveListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewSaveListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(View view) {
		// 保存采购单到数据库
		Purchases_new page = purchasesNew;
		Purchases_new purchases = purchasesNew;
		// page, purchases and purchasesNew all refer to the same screen, and the maps are changed
		// in place. Reassigning items therefore keeps the same list.
		List all = purchasesNew.items;

		// 用户输入的数据
		String orderNo = purchases.orderNoEdit.getText().toString().trim();
		String contact = purchases.contactEdit.getText().toString().trim();
		String contactMobile = purchases.contactMobileEdit.getText().toString().trim();
		String discount = purchases.discountEdit.getText().toString().trim();

		//更新items列表
		for (int i = 0; i < all.size(); i++) {
			new HashMap<String, String>();
			HashMap<String, String> map = (HashMap<String, String>) all.get(i);
			map.put("orderNo", orderNo);
			// Ids and creationTime are stored as strings in the maps.
			map.put("bizType", purchases.orderTypeId + "");
			map.put("bPartnerID", purchases.bpartnerId + "");
			map.put("warehouseID", purchases.warehouseId + "");
			map.put("contact", contact);
			map.put("contactMobile", contactMobile);
			map.put("discount", discount);
			map.put("nDateTime", purchases.creationTime + "");
		}
		page.items = all;

		ProductStockDao productStockDao = new ProductStockDao(purchasesNew);
		String docId = "";
		String orderNo2 = "";
		docId = purchasesNew.docIdText.getText().toString().trim();
		orderNo2 = purchasesNew.orderNoEdit.getText().toString().trim();
		// The id is compared as trimmed text, so only an exact "0" counts as new.
		if (docId.equals("0")) {
			//如果是新建单，则更新到库存
			if (!purchasesNew.items.isEmpty()) {
				productStockDao.importPurchaseList(purchasesNew, purchasesNew.items);
				Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.purchases_new_orderCreatedSuccess1) + orderNo2 + purchasesNew.getString(R.string.purchases_new_orderCreatedSuccess2), 1000).show();
				purchasesNew.finish();
			} else {
				Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.purchases_new_noItem), 1000).show();
			}
		} else {
			//如果是修改单，则仅更新数据库以及表头信息
			new HashMap<String, String>();
			// This branch reads items.get(0), so an existing order needs at least one item, and
			// its productDocID must be a numeric string.
			HashMap<String, Object> map = purchasesNew.items.get(0);
			// contact and contactMobile come from the screen, through the loop above, while sText
			// keeps the first item's own comment.
			productStockDao.updateDocContact(Long.parseLong((String) map.get("productDocID")), (String) map.get("contact"), (String) map.get("contactMobile"), (String) map.get("sText"));
		}
		productStockDao.close();
	}
}
