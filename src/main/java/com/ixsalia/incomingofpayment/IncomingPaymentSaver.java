/*
 * Saves the rows of a receipt or payment document through the product-document DAO. saveRecords
 * walks the rows in order, and plain rows are saved as they are. An order row whose remainder is
 * non-zero and checked first gets an extra settlement row with its own reference number, which the
 * order row then records. The first failed save stops the walk and returns false.
 */
package com.ixsalia.incomingofpayment;

import android.content.Context;
import android.text.format.Time;

import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;
import java.util.List;

public final class IncomingPaymentSaver extends ProductDocDao {
    protected Context context;

    public IncomingPaymentSaver(Context context) {
        super(context);
        this.context = context;
    }

    @Deprecated
    @Override
    public final void onPrepare(HashMap<String, Object> items) {
        // Only sRefNo is copied from the map into the pending values.
        putValue("sRefNo", (String) items.get("sRefNo"));
    }

    public final boolean saveRecords(List<HashMap<String, Object>> records, String business_type,
            Time time) {
        // With no database, nothing is saved and false is returned.
        if (getDatabase() != null) {
            int RECORDS_LEN = records.size();
            for (int i = 0; i < RECORDS_LEN; i++) {
                HashMap<String, Object> itemMap = records.get(i);

                // Rows without sRemain and bChecked are saved unchanged, while a row with either
                // key takes the branch below, which reads both keys.
                if (!itemMap.containsKey("sRemain") && !itemMap.containsKey("bChecked")) {
                    clearValues();
                    fillValues(itemMap);

                    if (!save()) {
                        return false;
                    }
                } else {
                    String sRemain = (String) itemMap.get("sRemain");

                    double fRemain = 0;

                    // An empty remainder counts as 0, so no settlement row is made; for example,
                    // sRemain "" with bChecked true saves only the order row.
                    if (!sRemain.equals("")) {
                        fRemain = Double.parseDouble(sRemain);
                    }

                    boolean bChecked = (Boolean) itemMap.get("bChecked");
                    boolean bIsTrue = fRemain != 0 && bChecked;

                    String sRefNo = null;
                    String sOrderNo = (String) itemMap.get("sOrderNo");

                    if (bIsTrue) {
                        HashMap<String, Object> itemSettleMap = new HashMap<String, Object>();
                        // The settlement row starts as a shallow clone of the order row, so it
                        // carries all the order row's other fields.
                        itemSettleMap = (HashMap<String, Object>) itemMap.clone();

                        String prefix = "";

                        // Business type 100017 gives settlement type 100025, and 100018 gives
                        // 100026; any other type leaves the prefix empty.
                        if (business_type.equals("100017")) {
                            prefix = "100025";
                        } else if (business_type.equals("100018")) {
                            prefix = "100026";
                        }

                        Long nDateTime = Long.parseLong((String) itemMap.get("nDateTime"));

                        String suffix = OrderNoSettings.getOrderNoPrefix(context, prefix);

                        AppPreferences prefs = new AppPreferences(context);
                        String sTickID = prefs.getUserPhone("");

                        prefs.clearCachedPrefs();

                        // The reference number is the prefix setting, the user phone and the time
                        // to the second, joined by hyphens. Every settlement row made in one call
                        // shares the same time part.
                        sRefNo = suffix + "-" + sTickID + "-" + time.format("%Y%m%d%H%M%S");

                        itemSettleMap.put("nProductTransacType", prefix);
                        itemSettleMap.put("fReceived", String.valueOf(fRemain));
                        itemSettleMap.put("sRefNo", sRefNo);
                        itemSettleMap.put("nStockDirection", "300002");
                        // The settlement row's nDateTime is one greater than the order row's; for
                        // example, 1000 becomes 1001.
                        itemSettleMap.put("nDateTime", nDateTime + 1 + "");

                        clearValues();
                        fillValues(itemSettleMap);

                        if (!save()) {
                            return false;
                        }
                    }

                    // The order row is saved after its settlement row. When a settlement row was
                    // made, the order row keeps that reference number in sSpareField1.
                    clearValues();
                    fillValues(itemMap);

                    if (sRefNo != null) {
                        putValue("sSpareField1", sRefNo);
                    }

                    if (!save()) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }
}
