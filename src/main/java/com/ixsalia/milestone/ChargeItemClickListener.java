/*
 * Routes taps on the Charge menu list. The tapped row's title, taken from Charge.menuTitles at the
 * same position, is compared with string resources to choose the action. Most titles start another
 * activity through an explicit intent. The synchronize title instead shows a cancelable progress
 * dialog on Charge and starts SyncRunnable2 on a new thread, which sets Charge.syncTask. A title
 * that matches none of the resources does nothing.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.appDemo4.AlixDemo;

final class ChargeItemClickListener implements AdapterView.OnItemClickListener
{

	/**
	 * 外部类的引用
	 */
	final Charge activity;
	
	/**
	 * 类ChargeItemClickListener的构造函数
	 * @param charge	外部类的引用
	 */
	ChargeItemClickListener(Charge charge)
	{
		this.activity = charge;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Matching is by text, so each entry of menuTitles must equal one of the resources exactly
		// to trigger anything.
		String selected = Charge.menuTitles[position];
		Intent intent = new Intent();
		if (selected.equals(activity.getString(R.string.chj_card)))
		{
			// 卡充值
			intent.setClass(activity, ChargeDirect.class);
			activity.startActivity(intent);
		}
		else if (selected.equals(activity.getString(R.string.chj_alipay)))
		{
			// 支付宝充值
			intent.setClass(activity, AlixDemo.class);
			activity.startActivity(intent);
		}
		else if (selected.equals(activity.getString(R.string.chj_query)))
		{
			// 消费查询
			intent.setClass(activity, ChargeDisplay.class);
			activity.startActivity(intent);
		}
		else if (selected.equals(activity.getString(R.string.chj_synchronize)))
		{
			// 点击同步
			activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.pb_title),activity.getString(R.string.pb_message));
			activity.progressDialog.setCancelable(true);
			// The client is built off the UI thread, and the runnable reaches Charge through this
			// listener's activity field.
			Thread thread = new Thread(new SyncRunnable2(this));
			thread.start();
		}
		else if (selected.equals(activity.getString(R.string.ch_chargeQuestion)))
		{
			// 充值问题
			intent.setClass(activity, about_ixsalia.class);
			activity.startActivity(intent);
		}
	}
}
