package com.ixsalia.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.bpartner.BusinessPartner;

/**
 * Opens the business partner list so the user can pick the partner of the payment.
 */
final class PartnerClickListener implements View.OnClickListener
{
	final Payment_create activity;
	
	PartnerClickListener( Payment_create activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onClick( View v )
	{
		Intent partnerIntent = new Intent();

		partnerIntent.setClass( activity, BusinessPartner.class );
		
		Bundle extras = new Bundle();
		
		extras.putString( "BusinessType", activity.transactionType );
		
		partnerIntent.putExtras( extras );

		// Request code 1, the same code PartnerPickListener uses, so both routes come back with
		// the same code.
		activity.startActivityForResult( partnerIntent, 1 );
	}
}
