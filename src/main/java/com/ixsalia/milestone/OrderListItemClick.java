/*
 * Opens the detail screen for the order the user taps in the paged order list. It reads the user
 * id from the "settings" preferences and moves the adapter's cursor to the tapped row. From that
 * row it reads the transaction type code and the order number into a Bundle, then starts
 * OrderDetailActivity. Every branch targets the same activity; they differ only in which extras
 * they add and in folding some type codes into one.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;

final class OrderListItemClick implements AdapterView.OnItemClickListener{
	final orderList orderListActivity;

	OrderListItemClick(orderList orderListActivity) {
        this.orderListActivity = orderListActivity;
    }
	/**
	 * The cursor and user id are kept as fields and overwritten on each click; the cursor belongs
	 * to the list's adapter and is not closed here.
	 */
	Cursor mCursor = null;
	long user_id = 0;
	   //当用戶點擊一單具体的交易单后的响应事件
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MobclickAgent.onEvent(orderListActivity, "ixsalia_android_transaction_click_item");
			//當用戶點擊具體的交易单时，系统读取该笔交易的相应信息；
			SharedPreferences settings = 
				orderListActivity.getSharedPreferences("settings", Context.MODE_PRIVATE);//读取用戶数据
	      	user_id = Long.parseLong(settings.getString("user_id", "-1"));
			
			// 读取列表中的数据
	      	ReloadablePageListView mPlayerList = (ReloadablePageListView) orderListActivity.findViewById(R.id.ol_lv);
	      	mCursor=((SqlPagedCursorAdapter) mPlayerList.getAdapter()).getCursor(); 
	      	// moveToFirst then move(position) lands on row `position`. For position 3 the cursor
	      	// goes to row 0, then forward three rows to row 3. This relies on the adapter's cursor
	      	// rows lining up with the list positions.
	      	mCursor.moveToFirst();
	      	mCursor.move(position);
	      	mCursor.getLong(mCursor.getColumnIndex("_id"));
	      	String order_type= mCursor.getString(mCursor
	                .getColumnIndex("nProductTransacType"));//得到交易单据的类型，影响后面的定性；
	      	
			//启动下一个Activity
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Codes 100001/100015 and 100002/100016 add the same four extras: orderNo and sOrderNo
			// both holding the order number, source "0" for the order list, and the type code.
			if (order_type.equals("100001") || order_type.equals("100015") ) {
				//用OrderDetailActivity显示交易数据；
				intent.setClass(orderListActivity.getApplicationContext(), OrderDetailActivity.class);
				bundle.putString("orderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("sOrderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("source","0"); //to specify source activity: 0 for order list
				bundle.putString("sProductTransacType",order_type);
			}else if(order_type.equals("100002") || order_type.equals("100016") ){
				intent.setClass(orderListActivity.getApplicationContext(), OrderDetailActivity.class);
				bundle.putString("orderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("sOrderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("source","0"); 
				bundle.putString("sProductTransacType",order_type);
			}else if(order_type.equals("100017") || order_type.equals("100018")){
				//用OrderDetailActivity显示交易数据；
				intent.setClass(orderListActivity.getApplicationContext(), OrderDetailActivity.class);
				// Codes 100017 and 100018 get the order number under both keys and the type code,
				// but no source extra.
				bundle.putString("orderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("sOrderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("sProductTransacType",order_type);
			}else if(order_type.equals("100021") || order_type.equals("100022")||order_type.equals("100023")|| order_type.equals("100024") ){
				//將具體跳至單據的詳情
				if(order_type.equals("100022") ) {
					// Because of this folding, the detail screen receives 100021 for both 100021
					// and 100022, and 100023 for both 100023 and 100024.
					order_type="100021";
				}
				if(order_type.equals("100024") ) {
					order_type="100023";
				}
				intent.setClass(orderListActivity.getApplicationContext(), OrderDetailActivity.class);
				bundle.putString("source","0"); //to specify source activity: 0 for order list
				bundle.putString("orderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));	
				bundle.putString("sOrderNo",mCursor.getString(mCursor.getColumnIndex("sOrderNo")));	
				bundle.putString("sProductTransacType",order_type);
			}else {
				// Any other code, including one not listed above, passes only sOrderNo and the
				// type code, with no orderNo or source extras.
				intent.setClass(orderListActivity, OrderDetailActivity.class);
				// 把用戶点击单據的单据号传给下一个Activity：Order Details;
				bundle.putString("sOrderNo", mCursor.getString(mCursor.getColumnIndex("sOrderNo")));
				bundle.putString("sProductTransacType", order_type);
			}
			// Extras are attached once after the branches, so every path ends with the same
			// startActivity call.
			intent.putExtras(bundle);
			orderListActivity.startActivity(intent);
	    }
}
