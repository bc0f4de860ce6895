/*
 * Turns a tap on one of the business-type rows of a BusinessTypeSelector screen into that screen's
 * result. The tapped view id picks a type code, which is stored in the selector's selectedType
 * field, and a localized name. Both go back to the caller in a result intent, and then the
 * selector finishes.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class BusinessTypeClickListener implements View.OnClickListener {
    final BusinessTypeSelector selector;

    BusinessTypeClickListener(BusinessTypeSelector selector) {
        this.selector = selector;
    }

    /**
     * Each row id sets selectedType and typeName as a pair; the order of the two assignments
     * inside a case makes no difference.
     */
    public final void onClick(View view) {
        // Stays empty when the view id matches no case; selectedType then keeps whatever value the
        // selector already held, and that value is still returned.
        String typeName = "";
        switch(view.getId()) {
            case R.id.business_type_purchaseLayout: {
                selector.selectedType = "100002";
                typeName = selector.getString(R.string.order_type_purchase);
                break;
            }
            case R.id.business_type_purchase_returnLayout: {
                selector.selectedType = "100016";
                typeName = selector.getString(R.string.order_type_purchase_return);
                break;
            }
            case R.id.business_type_salesLayout: {
                typeName = selector.getString(R.string.order_type_sale);
                selector.selectedType = "100001";
                break;
            }
            case R.id.business_type_sales_returnLayout: {
                typeName = selector.getString(R.string.order_type_sale_return);
                selector.selectedType = "100015";
                break;
            }
            case R.id.business_type_paymentLayout: {
                selector.selectedType = "100018";
                typeName = selector.getString(R.string.order_type_payment);
                break;
            }
            case R.id.business_type_incoming_of_paymentLayout: {
                selector.selectedType = "100017";
                typeName = selector.getString(R.string.order_type_incoming_of_payment);
                break;
            }
            case R.id.business_type_stock_checkLayout: {
                selector.selectedType = "100004";
                typeName = selector.getString(R.string.order_type_stock_check);
                break;
            }
            case R.id.business_type_stock_moveLayout: {
                selector.selectedType = "100013";
                typeName = selector.getString(R.string.order_type_stockMove);
                break;
            }
            case R.id.business_type_assemble_Layout: {
                selector.selectedType = "100021";
                typeName = selector.getString(R.string.order_type_assemble);
                break;
            }
            case R.id.business_type_dismantle_Layout: {
                selector.selectedType = "100023";
                typeName = selector.getString(R.string.order_type_dismantle);
                break;
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The result carries the code and the display name under these two keys, so whatever reads
        // the result must use the same key strings.
        bundle.putString("sProductTransacType", selector.selectedType);
        bundle.putString("sProductTransacTypeName", typeName);
        intent.putExtras(bundle);
        intent.setClass(selector, orderQuery.class);
        // The result must be set before finish, because finish is what hands it back to the
        // activity that started the selector.
        selector.setResult(Activity.RESULT_OK, intent);
        selector.finish();
    }
}
