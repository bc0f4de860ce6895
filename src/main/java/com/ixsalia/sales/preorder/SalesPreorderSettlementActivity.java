/*
 * Settlement screen for a preorder, opened from SalesPreorderMultiselectionActivity. initOrder
 * sets the time, a 100 percent discount rate, zero received cost and the summed item amount, then
 * builds the order number. saveItems attaches an order header of type YD and status 2, which
 * PreorderReport's filter admits, and applies the discount to each item. On success the screen
 * returns to the preorder list and closes the selection screen.
 */
package com.ixsalia.sales.preorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TableRow;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.modules.multiselection.MultiselectionSettlementActivity;
import com.ixsalia.modules.multiselection.OptionsActivity;
import com.ixsalia.sales.order.PreorderSelection;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesPreorderSettlementActivity extends MultiselectionSettlementActivity {
	/**
	 * For each item, parses rate, price and amount from strings and copies the original price to
	 * priceKey. It then scales price and amount by rate/100 and stores them back as Double
	 * strings. For example, rate "90", price "20" and amount "60" give priceKey "20", price "18.0"
	 * and amount "54.0". A null or non-numeric value throws, and a non-String value fails the
	 * cast.
	 */
	private static void applyDiscount(ArrayList<HashMap<String, Object>> orderItems, String orderPriceKey,
			String orderAmountKey, String discountRateKey, String priceKey) {
		for (final HashMap<String, Object> orderItem : orderItems) {
			final String discountRateValue = (String) orderItem.get(discountRateKey);
			final String orderPriceValue = (String) orderItem.get(orderPriceKey);
			final String orderAmountValue = (String) orderItem.get(orderAmountKey);

			final double discountRate = Double.parseDouble(discountRateValue);
			final double orderPrice = Double.parseDouble(orderPriceValue);
			final double orderAmount = Double.parseDouble(orderAmountValue);

			final double discount = discountRate / 100.0;

			// Copied before the overwrite below, so priceKey keeps the undiscounted price.
			orderItem.put(priceKey, orderPriceValue);

			final double dprice = orderPrice * discount;
			orderItem.put(orderPriceKey, dprice + "");
			orderItem.put(orderAmountKey, discount * orderAmount + "");
		}
	}

	/**
	 * CLEAR_TOP finishes any activities above an existing list instance in the task. The selection
	 * screen is closed through the static instance set in its onCreate, and the stored settlement
	 * state is removed.
	 */
	@Override
	protected final void onSettlementSucceeded() {
		final Intent intent = new Intent(this, SalesPreorderListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		MultiselectionForProductActivity.instance.finishWithoutPrompt();
		final AppPreferences pref = new AppPreferences(this);
		pref.removeObject("settlementState");
		pref.setProductDocUpdated(true);
		pref.clearCachedPrefs();
		overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
	}

	@Override
	protected final MultiSelectionHandler adjustDensity() {
		return PreorderSelection.getInstance(this);
	}

	@Override
	protected final void startNextActivity(Intent intent) {
		super.startActivityWithClass(intent, SalesPreorderSuccessActivity.class);
	}

	/**
	 * applyDiscount reads fDiscount, fPrice and fAmount from each item, so the items returned by
	 * attachOrderInfo must carry all three as numeric strings.
	 */
	@Override
	protected final void saveItems(ArrayList<HashMap<String, Object>> items) {
		final HashMap<String, Object> order = new HashMap<String, Object>();
		order.put("sOrderNo", orderNo);
		order.put("sBPartnerName", partnerName);
		order.put("sBPartnerMobile", partnerMobile);
		order.put("sBPartnerContact", partnerContact);
		order.put("nBPartnerID", partnerId);
		order.put("fDiscount", discountRate);
		order.put("sText", noteValueText);
		order.put("fReceived", realCost);
		order.put("nDateTime", settlementTime.toMillis(true) + "");
		order.put("sOrderStatus", "2");
		order.put("sOrderTypeName", "YD");
		items = MultiSelectionHandler.attachOrderInfo(items, order);
		applyDiscount(items, "fPrice", "fAmount", "fDiscount", "fSpareField1");
	}

	@Override
	protected final void loadSettings() {
		pageTitle = getString(R.string.preorder_settlement_title_label);
		tag4Text = getString(R.string.settlement_tag_sales_price);
		tag3Text = getString(R.string.settlement_tag_sales_qty);
		tag5Text = getString(R.string.settlement_tag_sales_amount);
		realCostLabel = getString(R.string.preorder_settlement_realcost_title);
		smsLabel = getString(R.string.settlement_sales_sms_tip);
		orderNoText = getString(R.string.settlement_sales_order);
		dialogPriceLabel = getString(R.string.sales_dialog_price_label);
		orderNo = "";
		successInfo = getString(R.string.preorder_settlement_success);
		bpRequestKey = "0";
	}

	/**
	 * settlementTime must be set before initOrderNo, which formats it into the order number. A
	 * discountRate of "100" leaves values unchanged in applyDiscount apart from their
	 * Double-string formatting.
	 */
	@Override
	protected final void initOrder() {
		settlementTime = new Time();
		settlementTime.setToNow();
		startTimeMillis = settlementTime.toMillis(true) + "";
		partnerId = "0";
		discountRate = "100";
		final double sumAmount = sumItemAmounts();
		realCost = "0";
		discountAmountValue = sumAmount + "";
		initOrderNo();
	}

	@Override
	protected final void initOrderNo() {
		final AppPreferences pref = new AppPreferences(this);
		final String header = pref.getUserPhone("");
		pref.clearCachedPrefs();
		// Yields "YD-", the user phone, a dash and a 14-digit local timestamp. With no stored
		// phone the middle is empty, giving "YD--" followed by the digits.
		orderNo = "YD" + "-" + header + "-" + settlementTime.format("%Y%m%d%H%M%S");
	}

	@Override
	protected final void loadPreferences() {
		super.loadPreferences();
		// Set after super.loadPreferences so these values override whatever it loaded.
		showDebtRow = false;
		showSmsRow = false;
		sendSms = false;
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		// The order number is generated, so its row is disabled.
		orderNoRow.setEnabled(false);
	}

	@Override
	protected final void onContinueButtonClick(View pressedView) {
		super.submitAndOpen(SalesPreorderMultiselectionActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true while the base class builds the screen.
		statusVisible = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onOptionsButtonClick(View view) {
		super.onOptionsButtonClick(view);
		final Intent intent = new Intent(this, OptionsActivity.class);
		// The options screen opens with its discount and fee sections turned off.
		intent.putExtra("showDiscount", false);
		intent.putExtra("showFee", false);
		startActivity(intent);
	}

	@Override
	protected final void refreshDebtRow() {
		// Only states 0, 1 and 2 are handled. Any other value leaves the row unchanged apart from
		// the default branch.
		switch (debtState) {
		// State 0 hides the row and resets both ignore-change and partner debt mode.
		case 0:
			ignoreChange = false;
			setOtherCostVisible(false);
			partnerDebtMode = false;
			debtRow.setVisibility(View.GONE);
			break;
		case 1:
			debtRow.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the filler's space so the row layout does not shift.
			debtRow.findViewById(R.id.row_debt_stuff).setVisibility(View.INVISIBLE);
			// The cast needs debtAction's parent to be a TableRow, and weight 1.7 widens the
			// action within that row.
			final TableRow.LayoutParams params = (TableRow.LayoutParams) debtAction.getLayoutParams();
			params.weight = 1.7F;
			debtAction.setLayoutParams(params);
			debtAction.setText(ignoreChangeText);
			debtAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_ring_bg, 0, 0, 0);
			debtAction.setOnClickListener(new IgnoreChangeListener(this));
			if (ignoreChange) {
				debtTitle.setText(ignoredText);
				debtAction.setSelected(true);
				// Each refresh in this branch subtracts debtAmountValue from discountAmountValue. For
				// example, 105.5 with a debt of 0.5 becomes 105.0.
				final double newCost = Double.parseDouble(discountAmountValue) - debtAmountValue;
				discountAmountValue = newCost + "";
				discountAmountEdit.setText(CommonUtil2.formatNumber(this, Double.valueOf(newCost), true));
				setOtherCostVisible(false);
			} else {
				debtTitle.setText(debtTip);
				debtAction.setSelected(false);
				setOtherCostVisible(true);
			}
			break;
		case 2: {
			setOtherCostVisible(true);
			debtRow.setVisibility(View.GONE);
			ignoreChange = false;
			break;
		}
		default:
			// Runs only for states other than 0, 1 and 2.
			setOtherCostVisible(true);
		}
	}
}
