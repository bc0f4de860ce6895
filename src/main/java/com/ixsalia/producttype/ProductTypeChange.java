/*
 * Edit screen for an existing product type, built on ProductTypeCC. onCreate records the starting
 * parent id, name and parent name, and wires the delete button to DeleteClickListener, whose
 * dialogs call DeleteDialogCallback to delete and close. save() rejects a parent that lies on the
 * edited type's own path and builds the new path string. When the parent changed it also rewrites
 * the stored paths, then updates the row, all inside one transaction that is marked successful
 * only if every step succeeded.
 */
package com.ixsalia.producttype;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

/**
 * 类 编辑类别界面
 */
public class ProductTypeChange extends ProductTypeCC {

	/**
	 * Parent id when the screen opened. save compares it with typeId to detect a parent change,
	 * and DeleteClickListener passes it to the deletion.
	 */
	long firstParentId;
	ConfirmDialogBuilder dialogHelper;
	Dialog dialog;
	/**
	 * Name when the screen opened; the delete success message uses it even if the field was edited
	 * since.
	 */
	String originalName;
	String parentTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.ui_201404_productType_update_title);

		// Captured right after super.onCreate and before any user input, so these are the starting
		// values.
		firstParentId = this.typeId;
		Log.i("tag", "FirstParentID" + firstParentId);
		this.originalName = this.typeValueView.getText().toString();
		this.parentTypeName  = parentSpinner.getSelectedItem() + "";
		dialogHelper = new ConfirmDialogBuilder(this);

		deleteButton.setVisibility(View.VISIBLE);

		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}
	/**
	 * An inner class, so onConfirm can use the activity's getString, originalName and finish.
	 * DeleteClickListener builds it with the values to delete.
	 */
	final class DeleteDialogCallback implements
			ConfirmDialogBuilder.ConfirmDialogCallback {

	    private boolean hasProducts;
		private long typeId;
		private long parentId;

		public DeleteDialogCallback(boolean hasProducts, long typeId,
				long parentId) {
			this.hasProducts = hasProducts;
			this.typeId = typeId;
			this.parentId = parentId;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onConfirm() {
			// Deletes through ProductType, shows the result as a toast and finishes whether or not
			// the deletion succeeded.
			ProductType productType = new ProductType(ProductTypeChange.this);
			boolean isSuccessful = productType.deleteProductType(hasProducts,
					typeId, parentId);
			String message;
			if (isSuccessful) {
				message = getString(R.string.prodcut_type_delete_success,
						originalName);
			} else {
				message = getString(R.string.ui_201404_productType_delete_fail);
			}
			Toast.makeText(getApplicationContext(),
					message, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected final void save() {

		// true表示可以把此类别编辑到所选择的父类;false表示不可以把此类别编辑到所选择的父类
		boolean validParentSet = true;

		if (this.parentItem != null) {
			// remark holds the parent's id path joined by "->"; a null remark is treated as the
			// parent's id alone.
			String parentIds = this.parentItem.remark;
			String[] pIdArray = null;
			if (parentIds == null) {
				pIdArray = new String[] { this.parentItem.id + "" };
			} else {
				pIdArray = parentIds.split("->");
			}
			String editIdString = "" + this.editId;
			// Choosing the edited type or one of its descendants as parent is refused. For
			// example, editing 7 with parent path 5->7->9 finds 7 and sets validParentSet to
			// false.
			for (String pId : pIdArray) {
				if (editIdString.equals(pId)) {
					validParentSet = false;
					break;
				}
			}
		}

		if (!validParentSet) {
			Toast.makeText(getApplicationContext(),
					R.string.ui_201404_productType_parentTypeIsError,
					Toast.LENGTH_SHORT).show();
		} else {
			String typeName = typeValueView.getText().toString().trim();
			if ("".equals(typeName)) {
				Toast.makeText(getApplicationContext(),
						R.string.ptl_productTypeSearchHint, Toast.LENGTH_SHORT)
						.show();
			} else {
				ProductType productType = new ProductType(this);
				boolean successful = true;

				String newFieldValue;
				// When typeId equals ProductType.getFieldType() the path is the id alone.
				// Otherwise it is the parent's path, "->" and the id, so parent path 5->12 with
				// editId 30 gives 5->12->30.
				if (this.typeId == ProductType.getFieldType()) {
					newFieldValue = "" + this.editId;
				} else {
					newFieldValue = productType.getFieldValueById(this.typeId)
							+ "->" + this.editId;
				}

				// nStringID is the number of path segments, so 5->12->30 gives 3.
				int newNStringId = newFieldValue.split("->").length;
				// Held until endTransaction below, on both the success and the failure path.
				ProductType.beginTransaction();
				long id = this.editId;

				// Path rewriting happens only when the parent changed. renameStringPrefix gets the
				// old path and the new one.
				if (this.firstParentId != this.typeId) {
					// 本次编辑更改了类别, 所选择的父类与原来的不一样
					if (currentItem == null || currentItem.remark == null) {
						// 当前类别没有带 FieldValue, 从数据库中查询
						ServerSyncSetting setting = new ServerSyncSetting(
								ProductType.context);
						// The old path is read from the database when currentItem lacks it; a
						// missing row makes the save fail.
						setting.queryById(id + "");
						Cursor cursor = setting.query();
						if (cursor.moveToFirst()) {
							String garmentIdSequence = cursor
									.getString(cursor
											.getColumnIndex("sFieldValue"));
							cursor.close();
							setting.close();

							// 根据本次编辑操作, 该类别的新的 FieldValue
							successful = ProductType.renameStringPrefix(
									garmentIdSequence, newFieldValue);
						} else {
							successful = false;
							cursor.close();
							setting.close();
						}
					} else {
						// 当前类别已带有 FieldValue
						// 根据本次编辑操作, 该类别的新的 FieldValue
						successful = ProductType.renameStringPrefix(
								currentItem.remark, newFieldValue);
					}
				}

				productType.putValue("sFieldName", typeName);
				productType.putValue("nFieldType",
						this.typeId + "");

				// 包含父类和编辑的类别ID, 比如 5->864731240533620989
				productType.putValue("sFieldValue", newFieldValue);

				productType.putValue("nStringID",
						newNStringId + "");
				// After an earlier failure the row update is skipped, so the transaction is never
				// marked successful.
				if (successful) {
					successful = productType.updateProductType(this.editId);
				}

				if (successful) {
					this.dataHelper.setAddDataId(this.editId);
					// Marked successful only on this path, before endTransaction below.
					ProductType.setTransactionSuccessful();
					Toast.makeText(getApplicationContext(),
							productType.getMessage(), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(
							getApplicationContext(),
							R.string.ui_201404_productType_update_Error,
							Toast.LENGTH_SHORT).show();
				}
				// Runs on both the success and the failure path, then the helper is closed.
				ProductType.endTransaction();
				productType.close();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once and consumes the key, without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
