/*
 * Renewal screen. It shows the selected user's phone, a computed balance amount, the currency and
 * the expiry date, and, unless the account never expires, compares the chosen package cost with
 * that amount. When the amount covers the cost a buy button shows; otherwise the shortfall, a
 * payment method row and a recharge-and-buy button appear. Package and payment method are picked
 * in other activities whose results trigger a refresh. PurchaseThread posts the purchase request
 * off the UI thread and reports a status code through handler, and onPageClose reads
 * SERVICE_RETURN to open the transaction details or show a failure toast.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.charge.validity.ChargeExpiryQuery;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CloudApi;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners.StartActivityListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 充值中心-续费
 * 
 */
public class ChargeBuyAccount extends Charge {

			private View phoneLayout;
			private TextView phoneText;
			private TextView currencyText;
			private TextView toTimeText;
			private View buyAccountLayout;
			private TextView amountView;
			private View typeLayout;
			TextView typeText;
			private TextView costView;
			private View buyView;
			private View payTypeLayout;
			TextView payTypeText;
			private View lackAmountLayout;
			TextView lackAmountText;
			private View rechargeBuyView;

			AppPreferences userData;
			private ChargeExpiryQuery chargeTemplate;
			ConfirmDialogBuilder uiDialogHelper;
			Dialog progressDialog;

			/**
			 * Request codes matched in onActivityResult; requestPackage and requestPayType are
			 * passed to the selector activities started from onCreate.
			 */
			private final int requestPhone = 9;
			private final int requestPackage = 1;
			private final int requestPayType = 2;

			/**
			 * Local message codes are negative, so they stay apart from the positive resultSuccess
			 * and from any positive status the server returns.
			 */
			private final int errorNoResponse = -5;
			private final int errorParse = -4;
			private final int errorServer = -3;
			private final int errorCancelled = -2;
			private final int errorException = -1;
			private final int resultSuccess = 1;

			private Handler handler = new BuyAccountHandler(this);

			@Override
			protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						setContentView(R.layout.ui201408_charge_buy_account);
						setTitle(R.string.ui_201408_charge_buy_account);

						phoneLayout = findViewById(R.id.phone_l);
						phoneText = (TextView) phoneLayout.findViewById(R.id.phone);
						currencyText = (TextView) findViewById(R.id.curr);
						toTimeText = (TextView) findViewById(R.id.toTime);
						buyAccountLayout = findViewById(R.id.buy_account_ll);
						amountView = (TextView) buyAccountLayout.findViewById(R.id.amount);
						typeLayout = buyAccountLayout.findViewById(R.id.type_l);
						typeText = (TextView) typeLayout.findViewById(R.id.type);
						costView = (TextView) buyAccountLayout.findViewById(R.id.cost);
						buyView = buyAccountLayout.findViewById(R.id.buy);
						payTypeLayout = buyAccountLayout.findViewById(R.id.pay_type_l);
						payTypeText = (TextView) payTypeLayout.findViewById(R.id.pay_type);
						lackAmountLayout = buyAccountLayout.findViewById(R.id.lack_amount_l);
						lackAmountText = (TextView) lackAmountLayout.findViewById(R.id.lack_amount);
						rechargeBuyView = buyAccountLayout.findViewById(R.id.rechargeBuy);

						typeLayout.setOnClickListener(new StartActivityListener(this, ChargePackageSelector.class, requestPackage));
						payTypeLayout.setOnClickListener(new StartActivityListener(this, ChargeMethodSelector.class, requestPayType));
						buyView.setOnClickListener(new BuyAccountClickListener(this));
						rechargeBuyView.setOnClickListener(new ChargeBuyAccountPayClickListener(this));

						chargeTemplate = new ChargeExpiryQuery(this);
						userData = new AppPreferences(this);
						uiDialogHelper = new ConfirmDialogBuilder(this);

						// The charge target starts as the logged-in user, with "-1" and "" as
						// defaults; refreshOrderInfo parses this id as a long, and "-1" parses.
						userData.setChargeUserId(userData.getUserId("-1"));
						userData.setChargeUserPhone(userData.getUserPhone(""));
						refreshOrderInfo();
			}

			@Override
			protected void onDestroy() {

						chargeTemplate.close();
						userData.clearCachedPrefs();
						super.onDestroy();
			}

			@Override
			protected void onStart() {

						super.onStart();
						// 如果已经更新标记，则关闭界面
						if (userData.isProductDocUpdated()) {
									// onPageClose sets this flag after a successful purchase, so
									// coming back to this screen afterwards closes it.
									finish();
						}
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

						// Cancelled or failed picks are ignored; for requestPhone the returned
						// intent must carry "id" and "phone" extras.
						if (resultCode == Activity.RESULT_OK) {
									switch (requestCode) {

									case requestPhone:
												userData.setChargeUserId(data.getStringExtra("id"));
												userData.setChargeUserPhone(data.getStringExtra("phone"));
												refreshOrderInfo();
												break;
									case requestPackage:
												refreshCouponInfo();
												break;
									case requestPayType:
												payTypeText.setText(userData.getChargeMethod());
												break;
									}
						}
			}

			// 更新订单内容显示
			private void refreshOrderInfo() {

						phoneText.setText(userData.getChargeUserPhone());

						DatabaseHelper dbHelper = new DatabaseHelper(this);
						String userId = userData.getChargeUserId();
						// getUserBalance takes the charge user's id parsed as a long; its result
						// is used as the first factor of the amount below.
						Object expireDate = dbHelper.getUserBalance(Long.parseLong(userId));
						int nowDate = 5;
						// 各项相乘得到金额，任一项为0则金额为0
						Object[] months = { expireDate, nowDate };
						// Multiplies every non-empty factor; a zero factor forces 0. For example a
						// balance of 20 times 5 gives 100, while a balance of 0 gives 0 without
						// multiplying further.
						BigDecimal d = BigDecimal.valueOf(1);
						for (int i = 0, len = months.length; i < len; i++) {
									if (!"".equals(months[i])) {
												double m = CommonUtil2.toDouble(months[i]);
												if (m == 0) {
															d = BigDecimal.valueOf(0);
															break;
												}
												d = d.multiply(BigDecimal.valueOf(m));
										}
						}

						double amount = d.doubleValue();
						dbHelper.close();
						amountView.setText(CommonUtil2.formatNumber(this, amount, true));
						// The raw double is stored as the tag so refreshCouponInfo can compare it
						// with the cost without parsing the formatted text.
						amountView.setTag(amount);
						// Expected to hold the currency string at index 0 and the expiry time as a
						// Long at index 1.
						Object[] objs = chargeTemplate.getExpirationInfo(userId);

						String currency = (String) objs[0];
						currencyText.setText(currency);

						long toTime = (Long) objs[1];
						toTimeText.setTag(toTime);
						// 0 表示永久有效
						if (toTime == 0) {
							toTimeText.setText(R.string.ui_201408_charge_buy_account_toTime_permanent);
							// An account that never expires cannot be renewed, so the whole
							// purchase area is hidden and the cost comparison is skipped.
							buyAccountLayout.setVisibility(View.GONE);
						} else {// 日期
							buyAccountLayout.setVisibility(View.VISIBLE);
									SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd");
									toTimeText.setText(datef.format(new Date(toTime)));

									// Runs after the amount tag was set above, which
									// refreshCouponInfo needs.
									refreshCouponInfo();
									payTypeText.setText(userData.getChargeMethod());
						}
			}

			/**
			 * 续费金额刷新显示
			 */
			private void refreshCouponInfo() {

						typeText.setText(userData.getChargePackageString());
						// Package cost in whole yuan, read from settings; 0 when the package has
						// not been chosen.
						int cost = userData.settingsPrefs.getInt("ixsalia_cny_amount", 0);
						costView.setText(cost + getString(R.string.ui_201408_charge_coupon_yuan));

						// amountView's tag must already hold a Double, as set by refreshOrderInfo;
						// otherwise this unboxing fails.
						double amount = (Double) amountView.getTag();
						// A negative amount counts as nothing, so the full cost is owed. Examples
						// with cost 30: amount 100 gives 70 and the buy button; amount 20 gives
						// -10, so 10 is shown as missing; amount -5 gives -30.
						double lack = amount < 0 ? -cost : CommonUtil2.subtract(amount, cost);
						if (lack >= 0) {
									buyView.setVisibility(View.VISIBLE);
									payTypeLayout.setVisibility(View.GONE);
									lackAmountLayout.setVisibility(View.GONE);
									rechargeBuyView.setVisibility(View.GONE);
						} else {
									buyView.setVisibility(View.GONE);
									payTypeLayout.setVisibility(View.VISIBLE);
									lackAmountLayout.setVisibility(View.VISIBLE);
									// Negates the shortfall so it shows as a positive number.
									lackAmountText.setText(lack * -1 + "");
									rechargeBuyView.setVisibility(View.VISIBLE);
								}
			}



			/**
			 * Builds a signed request for the charge user, adds the chosen package id, posts it
			 * and sends exactly one message whose what field carries the outcome.
			 */
			final class PurchaseThread extends Thread {
						@Override
						public final void run() {

									long serviceID = Long.parseLong(userData.getChargeUserId());
									Message msg = new Message();
									StringBuffer sb;
									try {
												sb = CommonUtil.buildSignedUrl(serviceID, NetworkConstants.CHARGE_BUY_ACCOUNT);
												sb.append("&nChargeTemplateID=").append(userData.getChargePackageId());
									} catch (Exception e) {
												e.printStackTrace();
												// Failing to build the request is reported with the
												// same code as an empty reply.
												msg.what = errorNoResponse;
												handler.sendMessage(msg);
												return;
									}

									try {
												String str = CloudApi.postRaw(sb.toString());
												if (str != null && !"".equals(str)) {
															try {
																		// A numeric reply becomes the code directly, so a
																		// body of "1" yields the same value as
																		// resultSuccess; non-numeric text is sent as obj
																		// with errorParse.
																		msg.what = Integer.parseInt(str);
															} catch (Exception e) {
																		e.printStackTrace();
																		msg.what = errorParse;
																		msg.obj = str;
															}
												} else {
															msg.what = errorNoResponse;
												}
												handler.sendMessage(msg);
									} catch (Exception e) {
												e.printStackTrace();
												msg.what = errorException;
												handler.sendMessage(msg);
									}
						}
			}

			@Override
			protected final void onPageClose() {

						super.onPageClose();
						// 关闭对话框
						if (progressDialog != null) {
									// Cleared after dismissing so a second close does not dismiss
									// it again.
									progressDialog.dismiss();
									progressDialog = null;
						}

						// SERVICE_RETURN defaults to "0", so only an explicit "1" counts as
						// success.
						if ("1".equals(userData.settingsPrefs.getString("SERVICE_RETURN", "0"))) {
									// 产品包更新通知
									userData.setProductDocUpdated(true);
									// 账单详情
									String amount = costView.getText().toString().replace(getString(R.string.ui_201408_charge_coupon_yuan), "");
									// amount above is the cost label with the yuan suffix
									// stripped; it and the phone are passed as "cost" and "phone"
									// extras to the details screen.
									String phoneNumber = userData.getChargeUserPhone();

									finish();
									startActivity(new Intent(this, ChargeTradingParticulars.class).putExtra("cost", amount).putExtra("phone",
																phoneNumber));
						} else {
									// Any value other than "1", including a missing one, leaves
									// the screen open and only shows the failure toast.
									CommonUtil2.showToast(this, R.string.ui_201408_charge_buy_account_buy_dialog_update_fail);
						}
			}

}
