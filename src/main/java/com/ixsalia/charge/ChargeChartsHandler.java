/*
 * Reacts to result codes from a charts update: -1 draws the charts, 0 and 1 show different failure
 * toasts. Nothing happens once the activity is finishing.
 */
package com.ixsalia.charge;

import android.os.Handler;
import android.os.Message;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

// 信息消息句柄
final class ChargeChartsHandler extends Handler
{
	final ChargeCharts charts;
	
	ChargeChartsHandler(ChargeCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if(!charts.isFinishing())
		{
			// The icon animation is cleared for every message code, including codes with no case.
			if(charts.icon != null) charts.icon.clearAnimation();
			
			switch(msg.what)
			{
				// 成功
				case -1:
				{
					try
					{
						// Exceptions thrown while drawing are printed and dropped, so the handler
						// keeps running.
						ChargeCharts.showCharts(charts);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
				// 更新失败
				case 0:
				{
					CommonUtil2.showToast(charts, R.string.UPDATE_FAIL);
					break;
				}
				// 网络错误
				case 1:
				{
					CommonUtil2.showToast(charts, R.string.UPDATE_FAIL_NETWORK);
					break;
				}
			}
		}
	}
}
