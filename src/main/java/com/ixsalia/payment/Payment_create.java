/*
 * Builds the payment (type 100018) variant of the incoming-payment create screen by setting this
 * screen's titles, type code and analytics calls on top of the inherited flow. It also overrides
 * the hooks that summarise one purchase order's amounts and choose the multiselection and success
 * screens. loadOrderSummary turns one query row into the map of raw and display values that the
 * list rows use.
 */
package com.ixsalia.payment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.incomingofpayment.IncomingOfPayment_create;
import com.ixsalia.incomingofpayment.IncomingOfPayment_list;
import com.ixsalia.incomingofpayment.PayableMultiselectionActivity;
import com.ixsalia.incomingofpayment.PaymentSuccessActivity;
import com.ixsalia.incomingofpayment.data.SalesPaymentOrderSelector;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

import java.util.HashMap;

/**
 * Creates a payment (transaction type 100018) against outstanding purchase orders.
 */
public class Payment_create extends IncomingOfPayment_create
{
	/**
	 * Both listeners hold this activity and read transactionType only when clicked, so they pick
	 * up the value assigned later in onCreate. Each opens the partner list with request code 1.
	 */
	View.OnClickListener partnerClickListener = new PartnerClickListener( this );
	View.OnClickListener partnerPickListener = new PartnerPickListener( this );

    @Override
	public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        
        // Logs one analytics event each time this screen is created.
        com.umeng.analytics.MobclickAgent.onEvent( this, "payment" );//注意使用Activity填写为“this”
		
		// Replaces the inherited session with the shared order selector bound to this activity.
		session = SalesPaymentOrderSelector.getInstance( Payment_create.this );
		
		( (TextView) findViewById( R.id.ui_titlebar_txt ) ).setText( R.string.order_type_payment );
		(( TextView )findViewById( R.id.incoming_of_payment_orderNoLabel )).setText( R.string.payment_sOrderNo );
		(( TextView )findViewById( R.id.incoming_of_payment_ItemTxw )).setText( R.string.payment_itemTxt );
		(( TextView )findViewById( R.id.incoming_of_payment_AmountLabel )).setText( R.string.payment_AmountTxt );
		(( TextView )findViewById( R.id.incoming_of_payment_ref_OrderNoLable )).setText( R.string.payment_RefOrderNoLabel );
		
		// Assigned before the two calls below, so any read of transactionType they make sees the
		// payment type rather than the superclass value.
		transactionType 	= "100018";

		loadDocumentNo();
    	checkOrderExisting();
		
		businessType 		= 1; 
        
    }

	@Override
    public void onPause( )
    {
		super.onPause();

		// Pause and resume are reported to the analytics agent in pairs, after the superclass
		// calls.
		com.umeng.analytics.MobclickAgent.onPause( this );
    }

	@Override
    public void onResume( )
    {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume( this );
    }
	
	/**
	 * Returns the amount, received and due figures of one order for one partner as a map of raw
	 * strings plus formatted display copies. The map stays empty when the cursor is null or has no
	 * rows.
	 */
	@Override
    protected final HashMap<String, Object> loadOrderSummary( String orderNo, String bPartnerId )
	{
		HashMap<String, Object> payableItem = new HashMap<String, Object>();
		
		DatabaseHelper helper = new DatabaseHelper( this );
		
		// t1 sums fAmount, counting type 100002 as positive and 100016 as negative. t2 sums
		// fReceived, counting 100002, 100018 and 100026 as positive and 100016 as negative. Rows
		// with nDeletionFlag 1 are skipped, and a null flag counts as kept. Example: amount 500
		// with a 100 return gives 400; payments of 150 and 50 give 200 received, so
		// fOrderDueAmount is 200.
		String sql = " Select "
					+ " _id, "
					+ " nProductTransacType, "
					+ " fOrderAmount, "
					+ " fOrderReceived, "
					+ " (fOrderAmount - fOrderReceived) as fOrderDueAmount, "
					+ " nDateTime, "
					+ " t1.sOrderNo "
					+ " From ( "
					+ "Select " 
					+ "\tsum( "
					+ "case " 
					+ "\t\t\twhen nProductTransacType = 100002 then fAmount"
					+ "\t\t\twhen nProductTransacType = 100016 then -1*fAmount"
					+ "\t\t\telse 0"
					+ "\t\tend ) " 
					+ "\tas fOrderAmount,"
					+ "\tsOrderNo, "
					+ "\tnProductTransacType, "
					+ "\tnDateTime ,"
					+ "\t_id "
					+ "\tFrom [T_PRODUCTDOC] "
					+ "\twhere (nProductTransacType = 100002 Or nProductTransacType = 100016) "
					+ "\tAnd nBpartnerID = ?"
					+ "\tAnd sOrderNo = ? "
					+ "\tAnd (nDeletionFlag is null Or nDeletionFlag <> 1) ) as t1 "
					+ " Left Join " 
					+ " ("
					+ "\tSelect"
					+ "\tsum( "
					+ "case " 
					+ "\t\t\twhen (nProductTransacType = 100002 "
					+ "\t\t\t\tOr nProductTransacType = 100018 "
					+ "\t\t\t\tOr nProductTransacType = 100026) "
					+ "\t\t\t\tthen fReceived "
					+ "\t\t\twhen nProductTransacType = 100016 then -1*fReceived "
					+ "\t\t\telse 0"
					+ "\t\tend ) " 
					+ "\tas fOrderReceived,"
					+ "\tsOrderNo"
					+ "\tFrom [T_PRODUCTDOC] "
					+ "\twhere (nProductTransacType = 100002 "
					+ "\t\tOr nProductTransacType = 100016"
					+ "\t\tOr nProductTransacType = 100018"
					+ "\t\tOr nProductTransacType = 100026) "
					+ "\tAnd nBpartnerID = ?"
					+ "\tAnd sOrderNo = ? "
					+ "\tAnd (nDeletionFlag is null Or nDeletionFlag <> 1) ) as t2 " 
					+ " on [t1].[sOrderNo] = [t2].[sOrderNo] ";
		
		// Placeholder order is partner then order number, once for t1 and once for t2. A null
		// argument becomes the text "null" through String.valueOf.
		String[] sqlArgs = new String[] {
				String.valueOf( bPartnerId ), String.valueOf( orderNo ),
				String.valueOf( bPartnerId ), String.valueOf( orderNo ) };
		
	    Cursor cursor  = helper.db.rawQuery( sql, sqlArgs );
	    
	    // The subqueries aggregate without GROUP BY, so only the first row is read. _id, type and
	    // nDateTime come from one of the matched rows.
	    if ( cursor != null && cursor.getCount() != 0 )
	    {
	    	cursor.moveToFirst();
	    	
	    	// Numeric columns are read as text, so they reach formatNumber and the map as strings.
	    	String id 					= cursor.getString( cursor.getColumnIndex( "_id" ) );
	    	String orderNo_ 			= cursor.getString( cursor.getColumnIndex( "sOrderNo" ) );
	    	String orderAmount 			= cursor.getString( cursor.getColumnIndex( "fOrderAmount" ) );
	    	String orderReceived 		= cursor.getString( cursor.getColumnIndex( "fOrderReceived" ) );
	    	String orderDueAmount 		= cursor.getString( cursor.getColumnIndex( "fOrderDueAmount" ) );
	    	String orderDateTime 		= cursor.getString( cursor.getColumnIndex( "nDateTime" ) );
	    	String productTransacType 	= cursor.getString( cursor.getColumnIndex( "nProductTransacType" ) );
	    	
	    	String orderDateTimeText 	= new String();
	    	Time time = new Time();
			// nDateTime is parsed as epoch milliseconds. Time.month is zero-based, hence the +1;
			// March 5 at 09:07 gives "03-05 09:07".
			time.set( Long.parseLong( orderDateTime ) );
	    	orderDateTimeText = String.format( "%02d-%02d %02d:%02d", time.month+1, time.monthDay, time.hour, time.minute ); 
	    	
	    	payableItem.put( "_id", id );
	    	payableItem.put( "sOrderNo", orderNo_ );
	    	payableItem.put( "sAmount", orderAmount );
	    	payableItem.put( "sReceived", orderReceived );
	    	payableItem.put( "sDue", orderDueAmount );
	    	// The paid and receiving amounts start at the full due amount, and the remainder
	    	// starts at "0".
	    	payableItem.put( "fReceived", orderDueAmount );
	    	payableItem.put( "sDateTime", orderDateTime );
	    	payableItem.put( "sProductTransacType", productTransacType );
	    	payableItem.put( "sReceiving", orderDueAmount );
	    	payableItem.put( "sTimeStr", orderDateTimeText );
	    	payableItem.put( "sRemain", "0" );
	    	// Each row starts unchecked, with its extra view hidden.
	    	payableItem.put( "bChecked", false );
	    	payableItem.put( "nVis", View.GONE );
	    	// The sDis keys hold display-formatted copies of the raw values stored above.
	    	payableItem.put( "sDisAmount", CommonUtil2.formatNumber( this, orderAmount, true ) );
	    	payableItem.put( "sDisDue", CommonUtil2.formatNumber( this, orderDueAmount, true ) );
	    	payableItem.put( "sDisfReceived", CommonUtil2.formatNumber( this, orderDueAmount, true ) );
	    	payableItem.put( "sDisReceiving", CommonUtil2.formatNumber( this, orderDueAmount, true ) );
	    	payableItem.put( "sDisReceived", CommonUtil2.formatNumber( this, orderReceived, true ) );
	    	payableItem.put( "sDisRemain", CommonUtil2.formatNumber( this, "0", true ) );
	    }
	    
	    // The cursor and helper are closed before returning, and the map holds only copied
	    // strings.
	    if ( cursor != null )
	    	cursor.close();
	    
	    helper.close();
	    
	    return payableItem;
	}

	@Override
	protected final void prepareMultiselectionIntent( Intent multiselectionIntent )
	{
		// Points the inherited multiselection intent at the payable-order picker.
		multiselectionIntent.setClass( Payment_create.this, PayableMultiselectionActivity.class );
	}

	@Override
	protected final void putSuccessExtras( Intent paymentSuccessIntent )
	{
		// Hands the success screen the type code plus the class names of this create screen and
		// the payment list, as plain strings.
		Bundle extras = new Bundle();

		extras.putString( "BusinessType", transactionType );
		extras.putString( "history_activity_sProductTransacType", transactionType );
		extras.putString( "create_activity_class_name", Payment_create.class.getName() );
		extras.putString( "history_activity_class_name", IncomingOfPayment_list.class.getName() );
		
		paymentSuccessIntent.putExtras( extras );
		paymentSuccessIntent.setClass( Payment_create.this, PaymentSuccessActivity.class );
	}

	@Override
	protected final void initDocument()
	{
		super.initDocument();

		// Runs after the superclass set up the document, so this total label overrides whatever
		// text it set.
		orderAmountTextW.setText( getString( R.string.payment_total ) );
	}
}
