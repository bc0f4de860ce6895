/*
 * Handles barcode-lookup result messages for the product-create screen: a success either fills the
 * empty name field or offers the found name beside it, and a failure shows the message text as the
 * hint.
 */
package com.ixsalia.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixsalia.milestone.R;

final class BarcodeHandler extends Handler {
	final ProductCreate owner;

	BarcodeHandler(ProductCreate productCreate) {
		owner = productCreate;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 1: // 商品信息查询结果
			// arg1 of 1 marks a successful lookup with the name in obj; any other arg1 means obj
			// holds the text to show instead.
			if (msg.arg1 == 1) {
				// String concatenation turns a null obj into the text "null" rather than throwing.
				String productName = msg.obj + "";
				// A name the user already typed is kept; the looked-up name is then shown in
				// barcodeProductName instead of replacing it.
				if (this.owner.productNameEdit.getText().toString().length() == 0) {
					this.owner.barcodeHint.setText(R.string.ui_201404_barcode_get_suc);
					this.owner.productNameEdit.setText(productName);
				} else {
					this.owner.barcodeHint.setText(R.string.ui_201404_barcode_recommendName);
					this.owner.barcodeProductName.setVisibility(View.VISIBLE);
					this.owner.barcodeProductName.setText(productName);
				}
			} else {
				this.owner.barcodeHint.setText(msg.obj + "");
			}			
			break;
		}
		
	}
}
