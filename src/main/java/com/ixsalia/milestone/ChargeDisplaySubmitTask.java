/*
 * Background work started by the charge display's submit button. It builds a network client that
 * syncs the t_user and t_userchargedoc tables and stores it in the activity's syncTask.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

class ChargeDisplaySubmitTask implements Runnable{
	ChargeDisplaySubmitTask (ChargeDisplaySubmitListener parentListener){
		ChargeDisplaySubmitTask.this.parentListener = parentListener;
	}
	ChargeDisplaySubmitListener parentListener = null;
	
	@Override
	public void run()
	{
        // sync t_user / t_userchargedoc
        try {
        	parentListener.activity.syncTask = new ReceiverNetworkClient(parentListener.activity,
        			14, -1, System.currentTimeMillis(), "t_user,t_userchargedoc");
        }
        catch(Exception e) {
        	// If the constructor throws, the exception is only printed and syncTask keeps its
        	// earlier value.
        	e.printStackTrace();
        }
        
    }
}
