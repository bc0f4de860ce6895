/*
 * Coupon invitation screen. It wires the SMS, QQ and WeChat buttons to one shared share listener,
 * links the help row to ChargeCouponHelp, and fills two text views with colored HTML. Each text
 * alternates gray and red segments: invitation text, the event, a get text, the reward amount and
 * a red-packet text.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.util.UiListeners.StartActivityListener;

/**
 * 充值中心-优惠劵
 *
 */
public class ChargeCoupon extends Charge {

			TextView registrationText;
			TextView buyText;
			View shareSmsView;
			View shareQqView;
			View shareWeixinView;

			/**
			 * One listener instance serves all three share buttons, so it has to tell them apart
			 * by the clicked view.
			 */
			View.OnClickListener shareListener = new ChargeCouponShareListener(this);

			@Override
			protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						setContentView(R.layout.ui201408_charge_coupon);
						setTitle(R.string.ui_201408_charge_coupon_invitation_title);

						registrationText = (TextView) findViewById(R.id.registration_text);
						buyText = (TextView) findViewById(R.id.buy_text);
						shareSmsView = findViewById(R.id.duanxin);
						shareSmsView.setOnClickListener(shareListener);

						shareQqView = findViewById(R.id.qq);
						shareQqView.setOnClickListener(shareListener);

						shareWeixinView = findViewById(R.id.weixin);
						shareWeixinView.setOnClickListener(shareListener);
						// Opens the coupon help screen with no request code, so no result comes
						// back here.
						findViewById(R.id.help_l).setOnClickListener(new StartActivityListener(this, ChargeCouponHelp.class));

						int gray = getResources().getColor(R.color.ui201406_smj_report_black);
						int red = getResources().getColor(R.color.ui201408_charge_red);

						String invitation = getString(R.string.ui_201408_charge_coupon_invitation);
						String registration = getString(R.string.ui_201408_charge_coupon_registration);
						String buy = getString(R.string.ui_201408_charge_coupon_buy);
						String get = getString(R.string.ui_201408_charge_coupon_get);
						String yuan = getString(R.string.ui_201408_charge_coupon_yuan);
						String red2 = getString(R.string.ui_201408_charge_coupon_red);

					   //邀请用户的text控件
						TextView[] textsArray = { registrationText, buyText };
						//邀请用户红色
						String[] messagesArray = { registration, buy };
						//购买奖励的红包金额
						String[] values = { "5" + yuan, "100" + yuan };

						// 加载数据
						for (int i = 0; i < 2; i++) {
									// For each event the line reads gray invitation, red event,
									// gray get text, red amount, gray red-packet text; index 0
									// pairs registration with 5 yuan and index 1 pairs buying with
									// 100 yuan.
									StringBuffer text = new StringBuffer();
									text.append("<font color=" + gray + ">" + invitation + "</font>");
									text.append("<font color=" + red + ">" + messagesArray[i] + "</font>");
									text.append("<font color=" + gray + ">" + get + "</font>");
									text.append("<font color=" + red + ">" + values[i] + "</font>");
									text.append("<font color=" + gray + ">" + red2 + "</font>");
									// Html.fromHtml turns the font tags into colored spans; the
									// color values are the resource ints written as decimal
									// numbers.
									textsArray[i].setText(Html.fromHtml(text.toString()));
						}
			}

}
