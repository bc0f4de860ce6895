/*
 * Validates the manual order form and saves one stock movement for it when the order type's rules
 * allow. Field values, the paid choice and sellOut's static orderType, shopId and userId feed a
 * chain of checks, each of which sets flag and message. DatabaseHelper.addProductStock is called
 * only when flag survives, and a new product is inserted first when the form has no product id. A
 * save resets the form through the activity's cancel listener and empties sellOut's last* statics;
 * a failed check shows a dialog when the sell-in check set lastSearchText, or a toast otherwise.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

final class SubmitClickListener implements android.view.View.OnClickListener {
    final sellOut activity;

    SubmitClickListener(sellOut activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        DatabaseHelper dbHelper3 = new DatabaseHelper(activity);
        // Looked up once from the static order type and used by every addProductStock call below.
        long orderTypeId = dbHelper3.getTransacTypeId(sellOut.orderType);
        String iid = ((TextView)activity.findViewById(R.id.s_iidValue)).getText().toString();
        String name = ((EditText)activity.findViewById(R.id.s_productValue)).getText().toString().trim();
        String barcode = ((EditText)activity.findViewById(R.id.s_barcodeValue)).getText().toString().trim();
        String amount = ((EditText)activity.findViewById(R.id.s_amountValue)).getText().toString().trim();
        String unitPrice = ((EditText)activity.findViewById(R.id.s_unitPriceValue)).getText().toString().trim();
        String totalPrice = ((EditText)activity.findViewById(R.id.s_totalPriceValue)).getText().toString().trim();
        String comment = ((EditText)activity.findViewById(R.id.s_commentValue)).getText().toString().trim();
        String paid = "0";
        // Paid is the whole total when the paid button is checked and zero otherwise; with total
        // "12.50" checked, paid becomes "12.50".
        if (((RadioButton)activity.findViewById(R.id.s_paidRadioButton)).isChecked())
            paid = totalPrice;
        String contactName = activity.contactNameValue.getText().toString().trim();
        String contactMobile = activity.contactMobileValue.getText().toString().trim();
        String warehouseName = activity.warehouseButton.getText().toString().trim();
        // True only when amount, unit price, total price, product name and warehouse name are all
        // non-empty after trimming; a blank one skips every check and shows the name prompt.
        boolean flag = amount != "" && !amount.equals(null) && amount.length() > 0 && unitPrice != "" && !unitPrice.equals(null) && unitPrice.length() > 0 && totalPrice != "" && !totalPrice.equals(null) && totalPrice.length() > 0 && name != "" && !name.equals("") && name.length() > 0 && warehouseName != "" && !warehouseName.equals("") && warehouseName.length() > 0;
        if (flag)
        {
            // Cleared first so the dialog below appears only when this click's sell-in check sets
            // it again.
            sellOut.lastSearchText = "";
            // A non-numeric amount throws NumberFormatException from here out of onClick.
            double dAmount = Double.parseDouble(amount);
            // This is the placeholder BarcodeTextWatcher writes into the id view when no product
            // matches; that placeholder and an empty id, as ManualClickListener sets, both mean
            // the form has no known product.
            String nullInputLiteral = activity.getString(R.string.s_iidValue);
            // Unit keeps this default unless the product row below is found.
            long unit = 400001L;
            if (!iid.equals(nullInputLiteral) && iid != nullInputLiteral && !iid.equals(""))
            {
                Cursor c = dbHelper3.queryProduct(iid);
                if (c.moveToFirst())
                    unit = c.getLong(c.getColumnIndex("nProductUnit"));
                c.close();
            }
            String message;
            // Sell-out orders need an existing product; any other type may go on without one, and
            // the product is created when the line is saved.
            if (sellOut.orderType.equals(activity.getString(R.string.order_type_sell_out)) && (iid.equals(nullInputLiteral) || iid == nullInputLiteral || iid.equals("")))
            {
                flag = false;
                message = activity.getString(R.string.sj_product_notexist);
            } else
            {
                message = "";
                flag = true;
            }
            // A zero amount is rejected for every order type.
            if (flag && dAmount == 0.0D)
            {
                flag = false;
                message = activity.getString(R.string.sj_input_0);
            }
            if (flag && sellOut.orderType.equals(activity.getString(R.string.order_type_sell_out)))
            {
                // Only positive sell-out amounts are checked against stock in the chosen
                // warehouse; the message carries the remaining stock, e.g. "... 3.0 " for three
                // left, and is shown only if the check fails.
                if (dAmount > 0.0D)
                {
                    flag = dbHelper3.hasEnoughStock(activity.warehouseId, Long.parseLong(iid), dAmount);
                    double leftItems = dbHelper3.getStockAmount(Long.parseLong(iid), activity.warehouseId);
                    message = (new StringBuilder(String.valueOf(activity.getString(R.string.sj_no_stock)))).append(" ").append(leftItems).append(" ").toString();
                } else
                {
                    flag = true;
                }
            } else
            if (flag && sellOut.orderType.equals(activity.getString(R.string.order_type_sell_in)))
            {
                // A negative sell-in amount is checked against warehouse stock too; setting
                // lastSearchText sends a failure to the dialog instead of a toast.
                if (dAmount < 0.0D)
                {
                    if (iid.equals(""))
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_product_notexist), 1000).show();
                    else
                    {
                        flag = dbHelper3.hasEnoughStock(activity.warehouseId, Long.parseLong(iid), dAmount);
                        message = activity.getString(R.string.sj_pls_sell_in);
                        sellOut.lastSearchText = activity.getString(R.string.order_type_sell_in);
                    }
                } else
                {
                    flag = true;
                }
            }
            if (flag)
            {
                if (!iid.equals(nullInputLiteral) && iid != nullInputLiteral && !iid.equals(""))
                {
                    // Known product: the line is saved against iid, with shop and user ids parsed
                    // from sellOut's strings and the inventory id taken from a string resource.
                    if (dbHelper3.addProductStock(Long.parseLong(sellOut.shopId), orderTypeId, Long.parseLong(iid), name, dAmount, unit, Double.parseDouble(unitPrice), Double.parseDouble(totalPrice), Double.parseDouble(paid), Long.parseLong(activity.getString(R.string.default_nPhysicalInventoryID)), Long.parseLong(sellOut.userId), activity.partnerId, contactName, contactMobile, activity.warehouseId, activity.openedAtMillis, comment))
                    {
                        // Calling the cancel listener with a null view resets the form after the
                        // save.
                        activity.cancelClickListener.onClick(null);
                        Toast.makeText(activity.getApplicationContext(), (new StringBuilder(String.valueOf(activity.getString(R.string.sj_product)))).append("'").append(name).append("'").append(activity.getString(R.string.sj_new_order)).toString(), 1000).show();
                    } else
                    {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_newproductFailed), 1000).show();
                    }
                } else
                {
                    // unknown product: create it first, then save the order line for it
                    long shopId = Long.parseLong(sellOut.shopId);
                    double dUnitPrice = Double.parseDouble(unitPrice);
                    double dTotalPrice = Double.parseDouble(totalPrice);
                    double dPaid = Double.parseDouble(paid);
                    long invItemId = Long.parseLong(activity.getString(R.string.default_nPhysicalInventoryID));
                    long userId = Long.parseLong(sellOut.userId);
                    long customid = activity.partnerId;
                    long warehouseId = activity.warehouseId;
                    long openedAtMillis = activity.openedAtMillis;
                    long productId;
                    if (-1L > 0L)
                    {
                        dbHelper3.addProductStock(shopId, orderTypeId, -1L, name, dAmount, unit, dUnitPrice, dTotalPrice, dPaid, invItemId, userId, customid, contactName, contactMobile, warehouseId, openedAtMillis, comment);
                        productId = -1L;
                    } else
                    {
                        // New product: its row is created with the entered unit price in all four
                        // price slots, the typed barcode and the resolved unit; a negative
                        // returned id counts as failure.
                        productId = dbHelper3.insertProduct(shopId, name, "", dbHelper3.defaultProductType, dbHelper3.defaultProductStatus, dUnitPrice, dUnitPrice, dUnitPrice, dUnitPrice, barcode, "", unit, 0L, dbHelper3.defaultCurrency, userId, comment);
                        // Short-circuit: a negative productId skips addProductStock and goes
                        // straight to the failure toast.
                        if (productId < 0L || !dbHelper3.addProductStock(shopId, orderTypeId, productId, name, dAmount, unit, dUnitPrice, dTotalPrice, dPaid, invItemId, userId, customid, contactName, contactMobile, warehouseId, openedAtMillis, comment))
                        {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_newproductFailed), 1000).show();
                            dbHelper3.close();
                            // Returning here skips the clearing of the last* statics below, so
                            // ManualClickListener will refill the form with them.
                            return;
                        }
                    }
                    TextView in = (TextView)activity.findViewById(R.id.s_iidValue);
                    // The new id is written into the id view so the form now refers to the created
                    // product.
                    in.setText((new StringBuilder()).append(productId).toString());
                    Toast.makeText(activity.getApplicationContext(), (new StringBuilder(String.valueOf(activity.getString(R.string.sj_product)))).append("'").append(name).append("'").append(activity.getString(R.string.sj_new_product)).toString(), 1000).show();
                    Toast.makeText(activity.getApplicationContext(), (new StringBuilder(String.valueOf(activity.getString(R.string.sj_product)))).append("'").append(name).append("'").append(activity.getString(R.string.sj_new_order)).toString(), 1000).show();
                    activity.cancelClickListener.onClick(null);
                }
                // Emptied after a save so the next switch to the manual tab starts with blank
                // fields.
                sellOut.lastBarcode = "";
                sellOut.lastProductName = "";
                sellOut.lastPartnerName = "";
                dbHelper3.close();
            } else
            if (!sellOut.lastSearchText.equals(""))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setTitle(activity.getString(R.string.sj_go_sellin));
                builder.setPositiveButton(activity.getString(R.string.sj_ok), new OrderTypeSaveClickListener(this));
                builder.setNegativeButton(activity.getString(R.string.sj_cancel), new DialogDismissClickListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                dbHelper3.close();
            } else
            {
                Toast.makeText(activity.getApplicationContext(), message, 1000).show();
                dbHelper3.close();
            }
        } else
        {
            // Reached when any required field is blank.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_pls_input_name), 1000).show();
            dbHelper3.close();
        }
    }
}
