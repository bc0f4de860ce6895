/*
 * Click listener whose onClick does nothing; it only keeps the Assemble_create screen it was built
 * with.
 */
package com.ixsalia.production;

import android.view.View;

/**
 * 组装单销售处理Activity
 * 空监听器
 */
 final class EmptyClickListener implements View.OnClickListener
{
    final Assemble_create createScreen;

	/**
	 * 构造器
	 */
	EmptyClickListener(Assemble_create createScreen)
	{
		this.createScreen = createScreen;
	}

	@Override
	public final void onClick(View arg0)
	{
	}	
}
