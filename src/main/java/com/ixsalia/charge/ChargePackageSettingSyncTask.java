/*
 * Runs on the thread started by the sync listener. It builds a ReceiverNetworkClient with code 1,
 * -1L and the current time, stores it in setting.networkTask, and prints and drops any exception.
 */
package com.ixsalia.charge;

import com.ixsalia.network.ReceiverNetworkClient;

// 数据同步
final class ChargePackageSettingSyncTask implements Runnable
{
	final ChargePackageSettingSyncListener listener;
	
	ChargePackageSettingSyncTask(ChargePackageSettingSyncListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			final int SYNCHRONOUS01 = 1;
			listener.setting.networkTask = new ReceiverNetworkClient(listener.setting, SYNCHRONOUS01, -1L, System.currentTimeMillis());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
