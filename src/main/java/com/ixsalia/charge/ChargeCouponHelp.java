/*
 * Coupon help screen: nine help strings are appended to one text view, alternating gray and red,
 * starting and ending with gray.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 充值中心-优惠劵-帮助
 * 
 */
public class ChargeCouponHelp extends Charge {

			@Override
			protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						setContentView(R.layout.ui201408_charge_coupon_help);
						setTitle(R.string.ui_201408_charge_coupon_help);

						int gray = getResources().getColor(R.color.ui201406_smj_report_black);
						int red = getResources().getColor(R.color.ui201408_charge_red);
						// Index i colors messages[i]: even indexes are gray and odd ones red,
						// giving 5 gray and 4 red segments.
						int[] colors = { gray, red, gray, red, gray, red, gray, red, gray };
						String[] messages = { getString(R.string.ui_201408_charge_coupon_help_1_value_1),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_2),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_3),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_4),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_5),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_6),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_7),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_8),
																	getString(R.string.ui_201408_charge_coupon_help_1_value_9) };

						TextView helpMessage1View = (TextView) findViewById(R.id.value1);
						// The bound 9 matches the length of both colors and messages; adding a
						// message means extending both arrays and this bound.
						for (int i = 0; i < 9; i++) {
									helpMessage1View.append(Html.fromHtml("<font color=" + colors[i] + ">" + messages[i] + "</font>"));
						}
			}

}
