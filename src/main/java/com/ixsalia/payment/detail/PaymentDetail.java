/*
 * Holds the detail-screen settings for payment orders (type 100018) in one shared static instance.
 * The constructor sets the visible sections, column keys and resource labels. getInstance builds
 * the instance lazily and onCreateHook drops it. onSelectHook fills the header, partner and item
 * rows in that order, and createIntentForAction opens the order behind a chosen item row.
 */
package com.ixsalia.payment.detail;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.purchases.detail.PurchaseOrderDetail;
import com.ixsalia.purchases.detail.PurchaseReturnOrderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;

import java.util.ArrayList;

/**
 * Detail view settings for payment orders (transaction type 100018).
 */
public final class PaymentDetail extends OrderDetailBase
{
	private PaymentDetail( Context context )
	{
		// This field carries the type code that onSelectHook passes to loadPaymentHeader and
		// loadPaymentItems.
		orderNo 			= "100018";

		this.context 		= context;

		enablePrint			= false;
		
		showPrint 			= true;
		showCopy	 		= true;
		showDelete			= true;
		
		showEdit		= true;

		showReceive 		= false;
		showDiscount 		= false;
		showFee 			= true;
		showRemark 			= true;
		showAddress 		= false;
		showStatus 			= false;
		showWarehouse 		= false;
		showPartner 		= false;
		showProduct 		= true;
		showAmount 			= false;
		showDue 			= false;
		showNote 			= true;
		showTotal 			= false;
		showAfter 			= false;
		showLatter 			= true;

		isPreorder 			= true;

		remark				= "sOrderDateStr";
		orderDate 			= "sOrderNo";
		shopName 			= null;
		partnerName 		= null;
		partnerId 			= "sOrderDue";
		partnerMobile 		= "sOrderAfterReceive";
		note 				= null;
		orderTypeCode 		= null;
		// Starts at the current time when the instance is created.
		orderTime 			= new Time();

		orderTime.setToNow();
		
		// One option entry, id 0, mapped to the sub_item_container view.
		optionIds 			= new Integer[] { 0 };
		optionIndexes 		= new int[] { R.id.sub_item_container };

		searchText 			= context.getString( R.string.payment_order_detail_title    		);
		backLabel 			= this.context.getString( R.string.order_detail_back 			);
		orderInfoLabel 		= context.getString( R.string.order_detail_info_label 		);
		dateLabel 			= context.getString( R.string.order_detail_time_label 		);
		orderNoLabel 		= context.getString( R.string.order_detail_order_label 		);
		bpartnerLabel 		= context.getString( R.string.order_detail_bp_label 			);
		warehouseLabel 		= context.getString( R.string.order_detail_warehouse_label 	);
		commentLabel 		= context.getString( R.string.order_detail_comment_label 	);
		receiveLabel 		= context.getString( R.string.payment_order_detail_receive_label 		);
		// The second amount label is filled from the payment-specific resource.
		amountLabel2 		= context.getString( R.string.payment_order_detail_amount_label 		);
		receivedLabel 		= context.getString( R.string.payment_order_detail_real_receive_label 	);
		
		productLabel 		= context.getString( R.string.payment_order_detail_item_label			);
		orderNoPrefix 		= context.getString( R.string.payment_order_detail_item_price_label 		);
		orderDateText 		= context.getString( R.string.payment_order_detail_item_qty_label 			);
		orderStatusText 	= context.getString( R.string.payment_order_detail_item_currency 		);
		orderAddressText 	= context.getString( R.string.payment_order_detail_item_receive_label 	);

		printLabel 			= context.getString( R.string.order_detail_print_label 		);
		copyLabel 			= context.getString( R.string.order_detail_copy_label 		);
		deleteLabel 		= context.getString( R.string.order_detail_delete_label 		);

		// productItems starts empty and is filled by loadPaymentItems in onSelectHook.
		productItems 		= new ArrayList<>();
		receiveItems 		= new ArrayList<>();
	}
	
	public static PaymentDetail getInstance( Context context )
	{
		// Lazy creation. A later context argument is ignored while an instance already exists.
		if ( instance == null )
			instance = new PaymentDetail( context );
		
		return instance;
	}
	
	/**
	 * Returns the intent need to launch the proper activity.
	 * @param context
	 * @param position
	 */
	@Override
	public final Intent createIntentForAction( Context context, int position )
	{
		Intent intent;

		// The row at position in productItems supplies the order number, so position must be in
		// range. The order's type code is then looked up from it.
		String orderNo 			= (String) productItems.get( position ).get( "sOrderNo" );
		String productTypeName 	= loadProductTypeName( orderNo );
		
		//Create an intent that will take user to OrderDetailActivity packaged with order number and product type name.
		intent = new Intent( context, OrderDetailActivity.class );
		intent.putExtra( "sOrderNo", orderNo );
		intent.putExtra( "sProductTransacType", productTypeName );

		OrderDetailBase order = null;
		
		// Only the four sales and purchase order or return codes map to a detail singleton. For
		// those, hasDiscount is turned off before the detail activity opens, and any other code
		// changes nothing.
		if ( productTypeName.equals( "100001" ) )
			order = SalesOrderDetail.getInstance( context );
		else if ( productTypeName.equals( "100015" ) )
			order = ReturnDetail.getInstance( context );
		else if ( productTypeName.equals( "100002" ) )
			order = PurchaseOrderDetail.getInstance( context );
		else if ( productTypeName.equals( "100016" ) )
			order = PurchaseReturnOrderDetail.getInstance( context );
		
		if ( order != null )
			order.hasDiscount = false;
		
		return intent;
	}

	/**
	 * Shared by all callers until onCreateHook resets it to null.
	 */
	public static PaymentDetail instance = null;

	@Override
	public final void onCreateHook( )
	{
		super.onCreateHook();

		// After the superclass hook, the instance is dropped so the next getInstance call rebuilds
		// it with that call's context.
		instance = null;
	}

	@Override
	public final void onSelectHook( String orderNo )
	{
		// Stored before the loaders run, since the header load receives orderNoText. The partner
		// load reads partnerIdText only afterwards.
		this.orderNoText = orderNo;
		
		loadPaymentHeader( this.orderNoText, this.orderNo );

		loadPartnerInfo( partnerIdText );

		// Items are loaded into productItems using the document number parameter and the 100018
		// type code.
		loadPaymentItems( productItems, orderNo, this.orderNo );
	}

	@Override
	public final boolean isEditable()
	{
		super.isEditable();

		return deleteOrderRecord( orderNoText );
	}
}
