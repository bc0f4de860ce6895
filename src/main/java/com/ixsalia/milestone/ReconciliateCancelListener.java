/*
 * Cancels a reconciliation download: it dismisses the progress dialog, stops the network client,
 * and clears both fields on the activity.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

  public final class ReconciliateCancelListener implements DialogInterface.OnClickListener {
	
	  final ReconciliateActivity activity;

	  public ReconciliateCancelListener(ReconciliateActivity activity) {
	    this.activity = activity;
	  }

	 
		  
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
		// Each field is checked for null, so a second cancel, or a cancel before the client
		// exists, skips that part.
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
			activity.progressDialog=null;
		
		}
		if(activity.networkTask!=null){
			activity.networkTask.stopReceiver();
			activity.networkTask=null;
		}
			
		}
	   
	  }
