/*
 * Handles the delete button on the edit screen. For an existing type it counts the active child
 * types and the products, then shows one of three dialogs. If there are child types, a one-button
 * notice with no callback appears. Otherwise a confirm dialog appears carrying a
 * DeleteDialogCallback that does the deletion, and its wording says whether products will move to
 * the parent type. The dialog is stored on the activity before it is shown.
 */
package com.ixsalia.producttype;

import android.database.Cursor;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.stock2.ServerSyncSetting;

final class DeleteClickListener implements View.OnClickListener {
	private final ProductTypeChange activity;

	DeleteClickListener(ProductTypeChange activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An editId of zero means no existing type is being edited, so the click does nothing.
		if (this.activity.editId != 0) { // 编辑
			ProductType productType = new ProductType(this.activity);
			long id = (this.activity.editId);
			ServerSyncSetting typeSetting = new ServerSyncSetting(
					ProductType.context);
			// Child types are rows whose nFieldType equals this type's id, limited to the current
			// shop and to active rows.
			typeSetting
					.setSelection(
							"nFieldType =? and nShopId=? and sIsActive='Y'",
							new String[] { id + "", productType.getShopId() });

			Cursor typeCursor = typeSetting.query();
			int typeNumber = typeCursor.getCount();
			typeCursor.close();
			typeSetting.close();
			// Any active child blocks deletion, and the notice gets a null callback instead of the
			// delete callback.
			boolean isParentProductType = typeNumber > 0;
			if (isParentProductType) {
				// 该类别下还有子类
				this.activity.dialog = this.activity.dialogHelper
						.create(
								R.string.ui_201404_productType_delete_no_title,
								R.string.ui_201404_productType_delete_no,
								R.string.ui_201404_dialog_sure,
								0, 
								true,
								null);
			} else {
				// 该类别下一个子类也没有

				final String SQL = "select count(*) from t_product where nproducttype="
						+ this.activity.editId;
				// Products are counted with a raw count(*) on t_product keyed by the type id; if
				// the cursor has no row the count stays 0.
				Cursor productsCursor = ProductType.getDatabase()
						.rawQuery(SQL, null);
				int productsCount = 0;
				if (productsCursor.moveToFirst()) {
					productsCount = productsCursor.getInt(0);
				}
				productsCursor.close();
				boolean hasProducts = productsCount > 0;

				// One callback serves both confirm dialogs; hasProducts and firstParentId are
				// passed through to the deletion.
				ProductTypeChange.DeleteDialogCallback callback = this.activity.new DeleteDialogCallback(
						hasProducts, this.activity.editId, this.activity.firstParentId);
				// When firstParentId is 5 the shown parent name comes from the default-type string
				// resource; otherwise it is the parentTypeName captured in onCreate.
				if (hasProducts) {
					// 该类别下没有子类，但是有商品
					String parentTypeName = this.activity.firstParentId == 5 ? 
							this.activity.getString(R.string.ui_201404_product_default_type_name) : 
								this.activity.parentTypeName;
					this.activity.dialog = this.activity.dialogHelper
							.create(
									this.activity.getString(R.string.ui_201404_productType_delete),
									this.activity.getString(R.string.ui_201404_productType_delete_move_Variables, "\"" + parentTypeName + "\""),
									this.activity.getString(R.string.ui_201404_dialog_delete),
									this.activity.getString(R.string.ui_201404_dialog_cancel),
									false, 
									callback);
				} else { // 没有商品
					this.activity.dialog = this.activity.dialogHelper
							.create(
									R.string.ui_201404_productType_delete_title,
									R.string.ui_201404_productType_delete,
									R.string.ui_201404_dialog_delete,
									R.string.ui_201404_dialog_cancel,
									false,
									callback);
				}
			}
			// Every branch above assigns activity.dialog, so there is always a dialog to show
			// here.
			this.activity.dialog.show();
			// Closed only at the end because getShopId was needed for the child query.
			productType.close();
		}
	}
}
