/*
 * Variant of the stream editor used from orders that does not save anything. It checks that an
 * amount and a cost type are present, packs the fee into a string map and returns it as the
 * feeItem result. onCreate hides the time and partner sections set up by the parent.
 */
package com.ixsalia.cost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.util.HashMap;

public class StreamCreateForOrders extends StreamCreateUpdate {
	ViewGroup timeLayout;
	@Override
	protected final void saveStream() {
		HashMap<String, String> item = new HashMap<String,String>();
		String amount = amountText.getText().toString();
		if(amount.equals("")){
			Toast.makeText(this, R.string.ui_201406_stream_amount_no, Toast.LENGTH_SHORT).show();
		}else{
			item.put("fAmount", amount);
			String nProductTransacType = costTypeText.getTag().toString();
			// A tag of "0" means no cost type has been picked.
			if("0".equals(nProductTransacType)){
				Toast.makeText(this, R.string.ui_201406_stream_cost_type_no, Toast.LENGTH_SHORT).show();
			}else{
				item.put("nProductTransacType", nProductTransacType);
				item.put("sText", remarksText.getText().toString().trim());
				item.put("nStockDirection", payRadio.isChecked() ? "300001" : "300002");
				// The current time in milliseconds is used as sOrderNo, and the direction is
				// 300001 when pay is checked, otherwise 300002.
				item.put("sOrderNo", System.currentTimeMillis()+"");
				item.put("nProductID", "0");
				item.put("sDirectionText", payRadio.isChecked() ? payRadio.getText().toString() : revRadio.getText().toString());
				item.put("sTypeText", costTypeText.getText().toString());
				Intent data = new Intent();
				data.putExtra("feeItem", item);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timeLayout = (ViewGroup)findViewById(R.id.time_l);
		timeLayout.setVisibility(View.GONE);
		partnerLayout.setVisibility(View.GONE);
	}
}
