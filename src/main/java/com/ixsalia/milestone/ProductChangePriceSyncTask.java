/*
 * Runs on the thread started by the confirm click. It creates a ReceiverNetworkClient for the
 * activity with the string "t_stock,t_product,t_productdoc" and the current time, and stores it in
 * the activity's networkTask field. Any exception is printed and not rethrown.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class ProductChangePriceSyncTask implements Runnable{
    final ProductChangePriceConfirmClick owner;

    ProductChangePriceSyncTask(ProductChangePriceConfirmClick productChangePriceConfirmClick) {
        this.owner = productChangePriceConfirmClick;
    }

    @Override
    public void run() {
        try {
            owner.activity.networkTask = new ReceiverNetworkClient(owner.activity,
                    14, -1L, System.currentTimeMillis(),
                    "t_stock,t_product,t_productdoc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
