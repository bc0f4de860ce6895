/*
 * Builds a share message from a string resource plus the user's stored phone number. It sends the
 * message by SMS or as a plain-text ACTION_SEND aimed at one named external activity, depending on
 * which share view was clicked. For the named targets it first checks
 * CommonUtil.isActivityResolvable, and shows a toast and stops if the target is absent. A view
 * that matches none of the three does nothing.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

final class ChargeCouponShareListener implements OnClickListener
{
	final ChargeCoupon coupon;
	
	ChargeCouponShareListener(ChargeCoupon coupon)
	{
		this.coupon = coupon;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		AppPreferences settings = new AppPreferences(coupon);
		
		// With no stored phone the default is "", so the message is only the resource text.
		String keys = new StringBuilder(coupon.getString(R.string.ui_201408_charge_coupon_sms)).append(settings.getUserPhone("")).toString();
		settings.clearCachedPrefs();
		
		// 短信分享
		if(v == coupon.shareSmsView)
		{
			// SMS path: ACTION_VIEW with the mms-sms type and the message in the sms_body extra,
			// with no explicit component.
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", keys);
			intent.setType("vnd.android-dir/mms-sms");
		}
		// 其他分享
		else
		{
			// Both named targets share this text intent; only the explicit component set below
			// differs.
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TITLE, coupon.getString(R.string.share_title));
			intent.putExtra(Intent.EXTRA_TEXT, keys);
			
			// QQ好友
			if(v == coupon.shareQqView)
			{
				// Checked before setClassName so that a missing app gives a toast and a return
				// instead of a failed launch.
				if(CommonUtil.isActivityResolvable(coupon.getApplicationContext(), "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"))
				{
					intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
				}
				else
				{
					CommonUtil2.showToast(coupon, R.string.ui_201408_charge_coupon_qq_no);
					return;
				}
			}
			// 微信好友
			else if(v == coupon.shareWeixinView)
			{
				if(CommonUtil.isActivityResolvable(coupon.getApplicationContext(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"))
				{
					intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
				}
				else
				{
					CommonUtil2.showToast(coupon, R.string.ui_201408_charge_coupon_weixin_no);
					return;
				}
			}
			// 未知类型
			else return;
		}
		
		// 尝试打开分享
		try
		{
			// Any launch exception, such as no handler for the SMS intent, is printed and dropped.
			coupon.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
