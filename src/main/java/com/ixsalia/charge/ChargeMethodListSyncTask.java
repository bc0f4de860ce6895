/*
 * Runs on the worker thread started by the list item listener. It builds a ReceiverNetworkClient
 * and stores it in list.networkTask, printing and dropping any exception.
 */
package com.ixsalia.charge;

import com.ixsalia.network.ReceiverNetworkClient;

// 数据同步
final class ChargeMethodListSyncTask implements Runnable
{
	final ChargeMethodListItemClickListener listener;
	
	ChargeMethodListSyncTask(ChargeMethodListItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// Code for the second constructor argument; ChargePackageSettingSyncTask passes 1 in
			// the same slot.
			final int SYNCHRONOUS01 = 4;
			listener.list.networkTask = new ReceiverNetworkClient(listener.list, SYNCHRONOUS01, -1L, System.currentTimeMillis());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
