/*
 * Runs on the thread started by the price-change confirm dialog. It builds a ReceiverNetworkClient
 * for the t_stock, t_product and t_productdoc tables and stores it as the activity's downloadTask.
 */
package com.ixsalia.product;

import com.ixsalia.network.ReceiverNetworkClient;

final class ProductSyncRunnable implements Runnable {
	final ProductChangePriceDialogCallback owner;

    ProductSyncRunnable(ProductChangePriceDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Any exception is printed and swallowed, and downloadTask keeps its previous value.
		try {
			this.owner.owner.downloadTask = new ReceiverNetworkClient(this.owner.owner, 14, -1L, System.currentTimeMillis(), "t_stock,t_product,t_productdoc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
