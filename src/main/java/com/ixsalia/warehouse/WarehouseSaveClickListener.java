/*
 * Saves the warehouse form of a WarehouseCreate activity when its button is clicked. It copies the
 * trimmed text of five edit fields into the activity's string fields and turns the two check boxes
 * into 'Y' or 'N' flags. An empty name only shows a message. A nonzero warehouseId updates that
 * row through the DatabaseHelper's database in one transaction, and a zero id inserts a new row
 * through WarehouseDao. The activity finishes after an update, and after an insert only when
 * createWarehouse returns true.
 */
package com.ixsalia.warehouse;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.warehouse.query.WarehouseDao;

/**
 * 保存 更新
 */
final class WarehouseSaveClickListener implements View.OnClickListener {
    final WarehouseCreate activity;

    WarehouseSaveClickListener(WarehouseCreate warehouseDetails) {
        activity = warehouseDetails;
    }

	/* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

    @Override
    public final void onClick(final View view) {
        // The analytics event is sent before any validation, so every click is counted, including
        // those rejected for an empty name.
        MobclickAgent.onEvent(activity, "ixsalia_android_warehouse_create_click_save");

        // This helper is opened on every click and closed at the end of onClick after whichever
        // branch ran.
        DatabaseHelper ppdb = new DatabaseHelper(activity);
        activity.nameText = activity.nameEdit.getText().toString().trim();
        activity.descriptionText = activity.descriptionEdit.getText().toString().trim();
        activity.numberText = activity.numberEdit.getText().toString().trim();
        activity.addressText = activity.addressEdit.getText().toString().trim();
        activity.memoText = activity.memoEdit.getText().toString().trim();
        // The flags are ints holding char codes; later they are cast back with (char) and passed
        // to String.valueOf, giving the one-letter strings "Y" or "N" stored in the columns.
        int isMoveIn = 'N';
        int isMoveOut = 'N';
        if (activity.moveInCheckBox.isChecked()) {
            isMoveIn = 'Y';
        }
        if (activity.moveOutCheckBox.isChecked()) {
            isMoveOut = 'Y';
        }
        // Only the name is required, and since it was trimmed above, a name made only of spaces
        // also counts as empty.
        if (activity.nameText.length() == 0) {
//名称为空的话
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wh_noInputMsg), 1000).show();
        } else {
            if (activity.warehouseId != 0) {//num为0是要进行插入操作， 不为0则：更新
                // 更新操作
                long id = activity.warehouseId;
                String warehouseName = activity.nameText;
                String warehouseDescription = activity.descriptionText;
                String warehouseNumber = activity.numberText;
                String warehouseAddress = activity.addressText;
                String warehouseText = activity.memoText;
                // If any statement in the try block throws, setTransactionSuccessful is skipped,
                // so endTransaction rolls back the flag clearing together with the row update.
                ppdb.db.beginTransaction();// 开始事务
                try {
                    if (isMoveIn == 'Y') {//isDefaultIn=='Y'才去更新
                        // Clearing 'Y' from every warehouse of the shop before this row is written
                        // as 'Y' leaves at most one default move-in warehouse per shop; nIsUpdated
                        // is also reset to 0 on the cleared rows.
                        String sql = "update T_WAREHOUSE set sIsDefaultMoveIn = 'N',nIsUpdated=0 where sIsDefaultMoveIn = 'Y' and nShopID = "
                                + ppdb.shopId;
                        ppdb.db.execSQL(sql);
                    }
                    if (isMoveOut == 'Y') {//isDefaultOut=='Y'才去更新
                        String sql = "update T_WAREHOUSE set sIsDefaultMoveOut = 'N',nIsUpdated=0 where sIsDefaultMoveOut = 'Y' and nShopID = "
                                + ppdb.shopId;
                        ppdb.db.execSQL(sql);
                    }
                    // The user's text goes in as bound parameters while the id is concatenated as
                    // a long. nUpdateFlag grows by 2 on each update: null becomes 2, then 2
                    // becomes 4.
                    String sql = "update T_WAREHOUSE set sNumber = ?"
                            + ",sName = ?"
                            + ",sDescription = ?"
                            + ",sAddress = ?"
                            + ",sText = ?"
                            + ",sIsDefaultMoveIn = ?"
                            + ",sIsDefaultMoveOut = ?"
                            + ",nIsUpdated=0"
                            + " , nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end"
                            + " where _id = " + id;

                    ppdb.db.execSQL(sql, new Object[]{
                            warehouseNumber,
                            warehouseName,
                            warehouseDescription,
                            warehouseAddress,
                            warehouseText,
                            String.valueOf((char) isMoveIn),
                            String.valueOf((char) isMoveOut)});
                    ppdb.db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ppdb.db.endTransaction();// 结束事务
                // Only after the transaction ends is the edited id stored through setAddDataId and
                // the cached preferences cleared.
                AppPreferences appPreferences=new AppPreferences(activity);
                appPreferences.setAddDataId(activity.warehouseId);
                appPreferences.clearCachedPrefs();

                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.wh_updateMsg1)
                                + activity.nameText
                                + activity.getString(R.string.wh_updateMsg2),
                        1000).show();
                activity.finish();
            } else {
                // The insert path stages each value under its column name with putValue;
                // createWarehouse then checks allowsInsert before inserting.
                WarehouseDao warehouseAction = new WarehouseDao(activity);
                warehouseAction.putValue("sName", activity.nameText);// 仓库名字
                warehouseAction.putValue("sDescription", activity.descriptionText);// 仓库说明
                warehouseAction.putValue("sNumber", activity.numberText);//仓库编号
                warehouseAction.putValue("sAddress", activity.addressText);//仓库地址
                warehouseAction.putValue("sText", activity.memoText);//备注
                warehouseAction.putValue("sIsDefaultMoveIn", String.valueOf((char) isMoveIn));// 默认入库
                warehouseAction.putValue("sIsDefaultMoveOut", String.valueOf((char) isMoveOut));// 默认出库
                boolean createSuccess = warehouseAction.createWarehouse();
                // The DAO's message is shown whether the insert succeeded or not, and the DAO is
                // closed before the activity may finish.
                Toast.makeText(activity.getApplicationContext(), warehouseAction.getMessage(), Toast.LENGTH_SHORT).show();
                warehouseAction.close();
                if(createSuccess){
                    activity.finish();
                }
            }
        }
        ppdb.close();
    }
}
