/*
 * For message 1 on ChargePackage, arg1 == 1 shows the buy-device part and arg2 == 1 shows the
 * charts; any other values pass false. Other codes are ignored, and so is every message once the
 * activity is finishing.
 */
package com.ixsalia.charge;

import android.os.Handler;
import android.os.Message;

// 信息消息句柄
final class ChargePackageHandler extends Handler
{
	final ChargePackage chargePackage;
	
	ChargePackageHandler(ChargePackage chargePackage) 
	{
		this.chargePackage = chargePackage;
	}

	@Override  
	public final void handleMessage(Message msg)
	{
		if(!chargePackage.isFinishing())
		{
			switch(msg.what)
			{
				case 1:
				{
					chargePackage.showBuyDevice(msg.arg1 == 1);
					chargePackage.showCharts(msg.arg2 == 1);
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}
}
