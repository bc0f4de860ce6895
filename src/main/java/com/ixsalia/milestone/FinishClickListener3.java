/*
 * Click listener that closes the ChargeDirect activity passed to its constructor by calling finish
 * on it.
 */
package com.ixsalia.milestone;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener
{

	/**
	 * 外部类的引用
	 */
	final ChargeDirect activity;
	
	/**
	 * 类FinishClickListener3的构造函数
	 * @param chargedirect	外部类的引用
	 */
	FinishClickListener3(ChargeDirect chargedirect)
	{
		this.activity = chargedirect;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
