/*
 * Offers ten business types as tappable rows: purchase, purchase return, sales, sales return,
 * payment, incoming payment, stock check, stock move, assemble and dismantle. All ten rows share
 * one BusinessTypeClickListener built with this activity, and the title-bar back button has its
 * own listener. onCreate only looks up the rows, attaches the listeners and adjusts the title bar.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BusinessTypeSelector extends Activity {
	private Button backButton;
    private Button helpButton;
    private LinearLayout purchaseLayout;
    private LinearLayout purchaseReturnLayout;
    private LinearLayout salesLayout;
    private LinearLayout salesReturnLayout;
    private LinearLayout paymentLayout;
    private LinearLayout incomingPaymentLayout;
    private LinearLayout stockCheckLayout;
    private LinearLayout stockMoveLayout;
    private LinearLayout assembleLayout;
    private LinearLayout dismantleLayout;
    protected String selectedType;
    
    /**
     * A single instance serves all ten rows, so it can tell them apart only through the view
     * passed to its onClick.
     */
    View.OnClickListener itemClickListener = new BusinessTypeClickListener(this);
    View.OnClickListener backClickListener = new BusinessTypeSelectorCloseListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.business_type_selector);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type);
		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
        purchaseLayout = (LinearLayout)findViewById(R.id.business_type_purchaseLayout);
        purchaseReturnLayout = (LinearLayout)findViewById(R.id.business_type_purchase_returnLayout);
        salesLayout = (LinearLayout)findViewById(R.id.business_type_salesLayout);
        salesReturnLayout = (LinearLayout)findViewById(R.id.business_type_sales_returnLayout);
        paymentLayout = (LinearLayout)findViewById(R.id.business_type_paymentLayout);
        incomingPaymentLayout = (LinearLayout)findViewById(R.id.business_type_incoming_of_paymentLayout);
        stockCheckLayout = (LinearLayout)findViewById(R.id.business_type_stock_checkLayout);
        stockMoveLayout = (LinearLayout)findViewById(R.id.business_type_stock_moveLayout);
        assembleLayout = (LinearLayout)findViewById(R.id.business_type_assemble_Layout);
        dismantleLayout = (LinearLayout)findViewById(R.id.business_type_dismantle_Layout);
		
		backButton.setOnClickListener(backClickListener);
		purchaseLayout.setOnClickListener(itemClickListener);
		purchaseReturnLayout.setOnClickListener(itemClickListener);
		salesLayout.setOnClickListener(itemClickListener);
		salesReturnLayout.setOnClickListener(itemClickListener);
		paymentLayout.setOnClickListener(itemClickListener);
		incomingPaymentLayout.setOnClickListener(itemClickListener);
		stockCheckLayout.setOnClickListener(itemClickListener);
		stockMoveLayout.setOnClickListener(itemClickListener);
		assembleLayout.setOnClickListener(itemClickListener);
		dismantleLayout.setOnClickListener(itemClickListener);
		
		// The shared title bar layout has a help button, but this screen offers no help action, so
		// it is hidden.
		helpButton.setVisibility(View.GONE);
		// Lets the back button take focus even in touch mode.
		backButton.setFocusableInTouchMode(true);
	}
	
}
