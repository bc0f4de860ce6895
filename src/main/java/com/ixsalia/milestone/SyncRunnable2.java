/*
 * Runnable that ChargeItemClickListener starts on a background thread. It builds a
 * ReceiverNetworkClient for the Charge activity and stores it in syncTask.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class SyncRunnable2 implements Runnable
{

	/**
	 * 外部类的引用
	 */
	final ChargeItemClickListener outer;
	
	/**
	 * 类SyncRunnable2的构造函数
	 * @param itemclicklistener	外部类的引用
	 */
	SyncRunnable2(ChargeItemClickListener itemclicklistener)
	{
		this.outer = itemclicklistener;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		try
		{
			// If the constructor throws, the exception is only printed and syncTask keeps its
			// earlier value.
			outer.activity.syncTask = new ReceiverNetworkClient(outer.activity, 4, -1L, System.currentTimeMillis());	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
