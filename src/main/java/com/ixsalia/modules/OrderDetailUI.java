/*
 * Shows one order as a ListView whose header holds the order, partner, amount, received-payment
 * and fee sections, whose footer holds the comment and the print, copy and delete buttons, and
 * whose rows come from orderData.productItems. Each pass goes the same way: loadOrderFromIntent
 * fills orderData from an intent, updateViews copies its labels and flags into the header and
 * footer views, and populateList attaches those views and builds a fresh adapter. onCreate runs
 * this pass for the launch intent and onNewIntent for each later one, remembering the later intent
 * so that the back key can return to the launch order. Clicks go to listener objects that receive
 * this activity; the protected on*Click and onItem* hooks are empty in this class.
 */
package com.ixsalia.modules;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.incomingofpayment.ui.SwitcherListAdapter;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil;

import java.util.HashMap;
import java.util.Stack;

public class OrderDetailUI extends MainRootActivity {
	protected Button backButton;
	protected Button helpButton;
	protected TextView titleText;

	protected ViewGroup rootContainer;

	protected ListView listView;
	protected ViewGroup headerView;
	protected TextView descText;
	protected ViewGroup orderStatusLayout;
	protected TextView orderStatusLabel;
	protected TextView orderStatusText;
	protected Button orderStatusButton;

	protected TextView infoLabel;

	protected TextView bpInfoLabel;
	protected ViewGroup bpInfoLayout;

	protected ViewGroup bpNameLayout;
	protected TextView bpNameLabel;
	protected TextView bpNameText;

	protected ViewGroup bpMobileLayout;
	protected TextView bpMobileLabel;
	protected TextView bpMobileText;

	protected ViewGroup bpTimeLayout;
	protected TextView bpTimeLabel;
	protected TextView bpTimeText;

	protected ViewGroup bpAddressLayout;
	protected TextView bpAddressLabel;
	protected TextView bpAddressText;

	protected ViewGroup bpNoteLayout;
	protected TextView bpNoteLabel;
	protected TextView bpNoteText;

	protected ViewGroup infoLayout;

	protected ViewGroup timeLayout;
	protected TextView timeLabel;
	protected TextView timeText;

	protected ViewGroup orderLayout;
	protected TextView orderLabel;
	protected TextView orderText;

	protected ViewGroup bpLayout;
	protected TextView bpLabel;
	protected TextView bpText;

	protected ViewGroup warehouseLayout;
	protected TextView warehouseLabel;
	protected TextView warehouseText;

	protected ViewGroup productAmountLayout;
	protected TextView productAmountLabel;
	protected TextView productAmountText;

	protected ViewGroup receiveLabelLayout;
	protected TextView receiveLabel;
	protected TextView receivableLabel;
	protected TextView receivableText;

	protected ViewGroup receiveLayout;

	protected ViewGroup amountLayout;
	protected TextView amountLabel;
	protected TextView amountText;

	protected ViewGroup discountLayout;
	protected TextView afterDiscountLabel;
	protected TextView afterDiscountText;
	protected TextView discountLabel;
	protected TextView discountText;
	protected TextView percentageText;

	protected ViewGroup productWarehouseLayout;
	protected TextView productWarehouseLabel;
	protected TextView productWarehouseText;

	protected ViewGroup realReceiveLayout;
	protected TextView realReceiveLabel;
	protected TextView realReceiveText;

	protected ViewGroup priceChangeLayout;
	protected TextView priceChangeLabel;
	protected TextView priceChangeText;

	protected ViewGroup receivedContainer;

	protected Button receiveButton;

	protected TextView feeLabel;
	protected ViewGroup feeLayout;
	protected TextView feeNameLabel;
	protected TextView feeTypeText;
	protected TextView feeValueText;

	protected TextView productInfoLabel;

	protected ViewGroup footerView;

	protected ViewGroup commentLayout;
	protected TextView commentLabel;
	protected TextView commentText;

	protected ViewGroup buttonsLayout;
	protected Button printButton;
	protected Button copyButton;
	protected Button deleteButton;

	/**
	 * Rebuilt on every populateList call, so it always reflects the productItems present at that
	 * moment.
	 */
	protected SwitcherListAdapter orderAdapter;
	/**
	 * Single source of every label, text and show/hide flag read by updateViews, populateList and
	 * renderReceivedItems; it must be filled by loadOrderFromIntent before any of them runs.
	 */
	protected OrderDetailBase orderData;

	/**
	 * Created in onCreate with the launch intent as its first entry.
	 */
	protected Stack<Intent> intentStack;
	/**
	 * Null until onNewIntent runs, then the latest delivered intent; onBackPressed compares it
	 * with the launch intent.
	 */
	protected Intent pendingIntent;

	protected void onBackClick(final View view) {

	}

	protected void onHelpClick(final View view) {

	}

	protected void onCommentClick(final View view) {

	}

	protected void onDeleteClick(final View view) {

	}

	protected void onCopyClick(final View view) {

	}

	protected void onPrintClick(final View view) {

	}

	protected void onConfirmClick(final View view) {

	}

	protected void onItemClick(final View view, final int position) {

	}

	protected void onItemLongClick(final View view, final int position) {

	}

	/**
	 * onCreate and onNewIntent call this before touching any view, and any exception it throws
	 * makes them finish the activity.
	 */
	protected void loadOrderFromIntent(final Intent intent) {

	}

	/**
	 * Applies orderData to the header and footer views, one section per flag: a set flag shows the
	 * section and fills it, a clear flag hides it. Nested flags and empty-text checks can still
	 * hide a part inside a shown section, and a few later steps override earlier ones. It
	 * dereferences every view field, so it runs only after onCreate has looked them all up.
	 */
	protected final void updateViews() {
		titleText.setText(orderData.searchText);
		backButton.setText(orderData.backLabel);
		helpButton.setText(orderData.emptyLabel);

		if (orderData.enablePrint) {
			descText.setVisibility(View.VISIBLE);
			descText.setText(orderData.descriptionLabel);
		} else {
			descText.setVisibility(View.GONE);
		}

		if (orderData.enableCopy) {
			CommonUtil.show(orderStatusLayout);
			orderStatusLabel.setText(orderData.statusLabel);
			orderStatusText.setText(orderData.tempText2);
			orderStatusButton.setText(orderData.tempText3);
		} else {
			CommonUtil.hide(orderStatusLayout);
		}

		// The partner block shows each sub-row only when its gating flag is set (time and note
		// rows have no flag) and its text is neither null nor empty.
		if (orderData.enableDelete) {
			CommonUtil.show(bpInfoLabel);
			CommonUtil.show(bpInfoLayout);
			bpInfoLabel.setText(orderData.businessPartnerLabel);
			if (orderData.hasChangeRecord) {
				Log.i("tag", "we got a wechat bp!");
				// setCompoundDrawables draws using the drawable's own bounds, so a 26dp square is
				// set first; without bounds the icon would not be sized.
				Drawable wechatDrawable = getResources().getDrawable(R.drawable.wechat_03);
				wechatDrawable.setBounds(new Rect(0, 0, CommonUtil.dpToPx(this, 26.0F), CommonUtil.dpToPx(this, 26.0F)));
				bpInfoLabel.setCompoundDrawables(wechatDrawable, null, null, null);
			} else {
				// Clears any icon left from an earlier call, because this method also runs again
				// from onNewIntent on the same views.
				bpInfoLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			if (orderData.enableEdit && orderData.partnerNameCache != null && !orderData.partnerNameCache.equals("")) {
				CommonUtil.show(bpNameLayout);
				bpNameLabel.setText(orderData.nameLabel);
				bpNameText.setText(orderData.partnerNameCache);
			} else {
				CommonUtil.hide(bpNameLayout);
			}

			if (orderData.isSaved && orderData.partnerMobileCache != null && !orderData.partnerMobileCache.equals("")) {
				CommonUtil.show(bpMobileLayout);
				bpMobileLabel.setText(orderData.mobileLabel);
				bpMobileText.setText(orderData.partnerMobileCache);
			} else {
				CommonUtil.hide(bpMobileLayout);
			}

			if (orderData.tempText4 != null && !orderData.tempText4.equals("")) {
				CommonUtil.show(bpTimeLayout);
				bpTimeLabel.setText(orderData.sendTimeLabel);
				bpTimeText.setText(orderData.tempText4);
			} else {
				CommonUtil.hide(bpTimeLayout);
			}

			if (orderData.isReadOnly && orderData.partnerAddress != null && !orderData.partnerAddress.equals("")) {
				CommonUtil.show(bpAddressLayout);
				bpAddressText.setText(orderData.partnerAddress);
				bpAddressLabel.setText(orderData.addressLabel);
			} else {
				CommonUtil.hide(bpAddressLayout);
			}

			if (orderData.tempText5 != null && !orderData.tempText5.equals("")) {
				CommonUtil.show(bpNoteLayout);
				bpNoteLabel.setText(orderData.specialNotesLabel);
				bpNoteText.setText(orderData.tempText5);
			} else {
				CommonUtil.hide(bpNoteLayout);
			}

			// With name, mobile and address all hidden, the section title is hidden but the layout
			// stays visible, since the time or note row may still be showing.
			if (bpNameLayout.getVisibility() == View.GONE
					&& bpMobileLayout.getVisibility() == View.GONE
					&& bpAddressLayout.getVisibility() == View.GONE) {
				CommonUtil.hide(bpInfoLabel);
				CommonUtil.show(bpInfoLayout);
			}
		} else {
			CommonUtil.hide(bpInfoLabel);
			CommonUtil.hide(bpInfoLayout);
		}

		if (orderData.showPrint) {
			infoLabel.setVisibility(View.VISIBLE);
			infoLabel.setText(orderData.orderInfoLabel);
		} else {
			infoLabel.setVisibility(View.GONE);
		}

		// Shown only if showCopy is set and partnerName is non-empty; an empty name hides the row
		// even with the flag set.
		if (orderData.showCopy) {
			bpLayout.setVisibility(View.VISIBLE);
			if (orderData.partnerName != null && !orderData.partnerName.equals("")) {
				bpLabel.setText(orderData.bpartnerLabel);
				bpText.setText(orderData.partnerName);
			} else {
				bpLayout.setVisibility(View.GONE);
			}
		} else {
			bpLayout.setVisibility(View.GONE);
		}

		// Same rule as the partner row: showDelete alone is not enough, orderNoText must also be
		// non-empty.
		if (orderData.showDelete) {
			orderLayout.setVisibility(View.VISIBLE);
			if (orderData.orderNoText != null && !orderData.orderNoText.equals("")) {
				orderLabel.setText(orderData.orderNoLabel);
				orderText.setText(orderData.orderNoText);
			} else {
				orderLayout.setVisibility(View.GONE);
			}
		} else {
			orderLayout.setVisibility(View.GONE);
		}

		if (orderData.showEdit) {
			timeLayout.setVisibility(View.VISIBLE);
			timeLabel.setText(orderData.dateLabel);
			// The pattern yields four-digit year, month and day joined by dashes, then a 24-hour
			// hour and minute.
			timeText.setText(orderData.orderTime.format("%Y-%m-%d %H:%M"));
		} else {
			timeLayout.setVisibility(View.GONE);
		}

		if (orderData.showReceive) {
			productAmountLayout.setVisibility(View.VISIBLE);
			productAmountLabel.setText(orderData.amountLabel);
			productAmountText.setText(orderData.amountText);
		} else {
			productAmountLayout.setVisibility(View.GONE);
		}

		if (orderData.showDiscount) {
			warehouseLayout.setVisibility(View.VISIBLE);
			warehouseLabel.setText(orderData.warehouseLabel);
			warehouseText.setText(orderData.quantityText);
		} else {
			warehouseLayout.setVisibility(View.GONE);
		}

		if (orderData.showAmount) {
			receiveLabelLayout.setVisibility(View.VISIBLE);
			receiveLabel.setText(orderData.receiveLabel);
			if (orderData.showAddress) {
				receivableLabel.setVisibility(View.VISIBLE);
				receivableText.setVisibility(View.VISIBLE);
				receivableLabel.setText(orderData.dueLabel);
				receivableText.setText(orderData.dueText);
				// Uses a tolerance instead of an exact zero test: a due amount of 0.0000005 counts
				// as settled and turns gray, while 0.01 turns red.
				if (Math.abs(orderData.amountDue) > 1e-6) {
					receivableText.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					receivableText.setTextColor(getResources().getColor(R.color.text_gray));
				}
			} else {
				receivableLabel.setVisibility(View.GONE);
				receivableText.setVisibility(View.GONE);
			}
		} else {
			receiveLabelLayout.setVisibility(View.GONE);
		}

		// Every sub-row below is toggled only while receiveLayout is shown; when it is hidden they
		// keep whatever visibility they had before.
		if (orderData.showRemark) {
			receiveLayout.setVisibility(View.VISIBLE);

			if (orderData.showStatus) {
				amountLayout.setVisibility(View.VISIBLE);
				amountLabel.setText(orderData.amountLabel2);
				amountText.setText(orderData.priceText);
			} else {
				amountLayout.setVisibility(View.GONE);
			}

			if (orderData.showWarehouse) {
				discountLayout.setVisibility(View.VISIBLE);
				discountLabel.setText(orderData.discountLabel);
				afterDiscountLabel.setText(orderData.afterLabel);
				discountText.setText(orderData.discountText);
				afterDiscountText.setText(orderData.requiredText);
				// The section is filled first and then hidden when the rate is exactly 100.0, so
				// with showWarehouse set and a rate of 100 the discount row is still not shown.
				if (orderData.discountRate == 100.0) {
					discountLayout.setVisibility(View.GONE);
				}
			} else {
				discountLayout.setVisibility(View.GONE);
			}

			if (orderData.showPartner) {
				productWarehouseLayout.setVisibility(View.VISIBLE);
				productWarehouseLabel.setText(orderData.warehouseLabel2);
				productWarehouseText.setText(orderData.tempText7);
			} else {
				productWarehouseLayout.setVisibility(View.GONE);
			}

			if (orderData.showProduct) {
				realReceiveLayout.setVisibility(View.VISIBLE);
				realReceiveLabel.setText(orderData.receivedLabel);
				realReceiveText.setText(orderData.receivedText);
			} else {
				realReceiveLayout.setVisibility(View.GONE);
			}

			if (orderData.showTotal) {
				priceChangeLayout.setVisibility(View.VISIBLE);
				priceChangeLabel.setText(orderData.changeLabel);
				priceChangeText.setText(orderData.priceAmountText);
			} else {
				priceChangeLayout.setVisibility(View.GONE);
			}

			if (orderData.showDue) {
				receivedContainer.setVisibility(View.VISIBLE);
				// renderReceivedItems may hide the container again when receiveItems is empty,
				// overriding the VISIBLE set above.
				renderReceivedItems();
			} else {
				receivedContainer.setVisibility(View.GONE);
			}
		} else {
			receiveLayout.setVisibility(View.GONE);
		}

		if (orderData.hasDiscount) {
			receiveButton.setVisibility(View.VISIBLE);
			receiveButton.setText(orderData.receiveLabel2);
			// With showAddress set, the button is hidden when amountDue equals exactly 0.0 or
			// partnerIdText is null; without showAddress only hasDiscount decides.
			if (orderData.showAddress && (orderData.amountDue == 0.0 || orderData.partnerIdText == null)) {
				receiveButton.setVisibility(View.GONE);
			}
		} else {
			receiveButton.setVisibility(View.GONE);
		}

		if (orderData.hasFee) {
			feeLabel.setVisibility(View.VISIBLE);
			feeLabel.setText(orderData.feeLabel);
		} else {
			feeLabel.setVisibility(View.GONE);
		}

		if (orderData.hasChange) {
			feeLayout.setVisibility(View.VISIBLE);
			feeNameLabel.setText(orderData.feeLabel2);
			feeTypeText.setText(orderData.receiveNameText);
			feeValueText.setText(orderData.receiveAmountText);
		} else {
			feeLayout.setVisibility(View.GONE);
		}

		// Runs after both fee flags, so a clear isSubmitting hides the fee title and row even when
		// hasFee or hasChange is set.
		if (!orderData.isSubmitting) {
			feeLabel.setVisibility(View.GONE);
			feeLayout.setVisibility(View.GONE);
		}

		if (orderData.showNote) {
			productInfoLabel.setVisibility(View.VISIBLE);
			productInfoLabel.setText(orderData.productLabel);
		} else {
			productInfoLabel.setVisibility(View.GONE);
		}

		if (orderData.showComment) {
			CommonUtil.show(commentLayout);
			commentText.setText(orderData.remarkText);
			// The right arrow and clickability go together, so only an editable comment looks
			// tappable and reaches the shared click listener.
			if (orderData.isEditable) {
				commentText.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.ixsalia_201404_screening_arrow_right, 0);
				commentLayout.setClickable(true);
			} else {
				commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				commentLayout.setClickable(false);
			}
		} else {
			CommonUtil.hide(commentLayout);
		}

		if (orderData.showAfter) {
			printButton.setVisibility(View.VISIBLE);
			printButton.setText(orderData.printLabel);
		} else {
			printButton.setVisibility(View.GONE);
		}

		if (orderData.showLatter) {
			copyButton.setVisibility(View.VISIBLE);
			copyButton.setText(orderData.copyLabel);
		} else {
			copyButton.setVisibility(View.GONE);
		}

		if (orderData.isPreorder) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setText(orderData.deleteLabel);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		// Passes the back button and return-arrow drawable to the base class, after the back
		// button's text has been set above.
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
	}

	/**
	 * Attaches header and footer once and installs a fresh adapter over productItems. It runs
	 * after every updateViews, including those triggered by onNewIntent, so the header and footer
	 * counts guard against adding the same views twice.
	 */
	protected void populateList() {
		if (listView.getHeaderViewsCount() == 0) {
			// Passing false makes the header and footer rows unselectable. On first use they are
			// added before setAdapter, which older Android versions require.
			listView.addHeaderView(headerView, null, false);
		}

		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView, null, false);
		}

		Log.i("tag", orderData.productItems.toString());
		// Each key array pairs by index with the id array that follows it: nine keys fill nine row
		// views and four keys fill four more. "_id" names the row key, and the last two arguments
		// come from orderData.
		orderAdapter = new SwitcherListAdapter(
				this,
				orderData.productItems,
				R.layout.item_order_detail_201408,
				new String[]{
						orderData.remark,
						orderData.orderDate,
						orderData.shopName,
						orderData.partnerId,
						orderData.unitName,
						orderData.partnerContact,
						orderData.partnerMobile,
						orderData.warehouseName,
						orderData.warehouseId
				},
				new int[]{
						R.id.tv_name,
						R.id.tv_price,
						R.id.tv_quantity,
						R.id.tv_amount,
						R.id.tv_unit,
						R.id.tv_sub_name,
						R.id.tv_sub_price,
						R.id.tv_amount_right,
						R.id.tv_warehouse
				},
				new String[]{
						orderData.orderNoPrefix,
						orderData.orderDateText,
						orderData.orderStatusText,
						orderData.orderAddressText,
				},
				new int[]{
						R.id.tv_price_label,
						R.id.tv_quantity_label,
						R.id.tv_currency,
						R.id.tv_sub_name,
				},
				"_id",
				null,
				R.id.switcher,
				R.id.indicator,
				new Object[]{
						new OrderDetailItemActionListener(this)
				},
				new int[]{
						R.id.item_container
				},
				orderData.optionIds,
				orderData.optionIndexes
		);
		listView.setAdapter(orderAdapter);
		// An empty list hides the product title even if updateViews just showed it for showNote,
		// so this must run after updateViews.
		if (orderAdapter.getCount() == 0) {
			productInfoLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the received-payment rows inside the header from orderData.receiveItems, one
	 * inflated row per map. The row text is read from each map with the keys held in
	 * orderData.note and orderData.orderTypeCode, and the values are cast to String.
	 */
	private void renderReceivedItems() {
		ViewGroup viewGroup;
		TextView tempText1;
		TextView tempText2;

		OrderDetailPrintClickListener orderDetailNoteClickListener = new OrderDetailPrintClickListener(this);
		int size = orderData.receiveItems.size();
		HashMap<String, Object> map;

		// Clearing first keeps repeated calls from onNewIntent from stacking old rows under new
		// ones.
		receivedContainer.removeAllViews();
		// An empty list hides the container; the loop then adds nothing.
		if (size == 0) {
			receivedContainer.setVisibility(View.GONE);
		}

		for (int index = 0; index < size; index++) {
			map = orderData.receiveItems.get(index);
			viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_receive_201408, null);
			tempText1 = (TextView) viewGroup.findViewById(R.id.tv_name);
			tempText2 = (TextView) viewGroup.findViewById(R.id.tv_price);
			tempText1.setText((String) map.get(orderData.note));
			tempText2.setText((String) map.get(orderData.orderTypeCode));

			// Changing the background resets the padding, so it is saved and restored around it
			int[] padding = CommonUtil.getPadding(viewGroup);
			// Picks a rounded background by position. For size 3, index 0 gets the top-edged
			// center background, index 1 keeps the one from its layout, and index 2 gets the
			// bottom one; a single row gets the top-and-bottom background.
			if (size == 1) {
				viewGroup.setBackgroundResource(R.drawable.ui201408_viewgroup_background_white_down_with_top);
			} else if (index == size - 1) {
				viewGroup.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
			} else if (index == 0) {
				viewGroup.setBackgroundResource(R.drawable.ui201408_viewgroup_background_white_center_with_top);
			}
			CommonUtil.setPaddingArray(viewGroup, padding);
			// One listener serves all rows, so each row carries its index under R.id.position for
			// the listener to find which item was tapped.
			viewGroup.setTag(R.id.position, index);
			viewGroup.setOnClickListener(orderDetailNoteClickListener);
			receivedContainer.addView(viewGroup);
		}
	}

	@Override
	public void onBackPressed() {
		// Reopen the original order when another one was loaded through onNewIntent
		if (pendingIntent != null) {
			Intent intent1 = pendingIntent;
			Intent intent2 = getIntent();
			String orderNo1 = intent1.getStringExtra("sOrderNo");
			String orderNo2 = intent2.getStringExtra("sOrderNo");
			String productType1 = intent1.getStringExtra("sProductTransacType");
			String productType2 = intent2.getStringExtra("sProductTransacType");
			String productID1 = intent1.getStringExtra("sProductID");
			String productID2 = intent2.getStringExtra("sProductID");
			boolean equal = true;
			// Each of the three extras is compared the same way: both null counts as equal,
			// exactly one null as different, otherwise equals decides. For example, order numbers
			// "A1" and "A1" with product IDs "7" and null give false, so the launch order is
			// reopened.
			if (orderNo1 != null && orderNo2 != null) {
				equal = orderNo1.equals(orderNo2);
			} else if (orderNo1 != null || orderNo2 != null) {
				equal = false;
			}
			if (productType1 != null && productType2 != null) {
				equal = equal && productType1.equals(productType2);
			} else if (productType1 != null || productType2 != null) {
				equal = false;
			}
			if (productID1 != null && productID2 != null) {
				equal = equal && productID1.equals(productID2);
			} else if (productID1 != null || productID2 != null) {
				equal = false;
			}
			if (!equal) {
				// getIntent still returns the launch intent, as onNewIntent here never replaces
				// it. In this branch the activity is not finished and pendingIntent is not
				// cleared.
				startActivity(getIntent());
				return;
			}
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and the custom title layout
		// can be set only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.order_detail_201408);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		intentStack = new Stack<Intent>();
		intentStack.push(getIntent());

		// Loading happens before any view lookup, so a bad intent finishes the activity before
		// updateViews could dereference unset fields.
		try {
			loadOrderFromIntent(getIntent());
		} catch (Exception e) {
			finish();
			return;
		}

		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		// Hidden here, although updateViews still sets its text.
		helpButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);

		rootContainer = (ViewGroup) findViewById(R.id.root_container);

		listView = (ListView) findViewById(R.id.lv);

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		// Inflated without a parent, so header and footer exist only in memory until populateList
		// adds them to the list.
		headerView = (ViewGroup) layoutInflater.inflate(R.layout.order_detail_header_201408, null);
		descText = (TextView) headerView.findViewById(R.id.tv_desc);

		orderStatusLayout = (ViewGroup) headerView.findViewById(R.id.layout_order_status);
		orderStatusLabel = (TextView) headerView.findViewById(R.id.tv_order_status_label);
		orderStatusText = (TextView) headerView.findViewById(R.id.tv_order_status);
		orderStatusButton = (Button) headerView.findViewById(R.id.btn_order_status);
		infoLabel = (TextView) headerView.findViewById(R.id.tv_info_label);

		bpInfoLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_label);
		bpInfoLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info);

		bpNameLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info_name);
		bpNameLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_name_label);
		bpNameText = (TextView) headerView.findViewById(R.id.tv_bp_info_name);

		bpMobileLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info_mobile);
		bpMobileLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_mobile_label);
		bpMobileText = (TextView) headerView.findViewById(R.id.tv_bp_info_mobile);

		bpTimeLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info_time);
		bpTimeLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_time_label);
		bpTimeText = (TextView) headerView.findViewById(R.id.tv_bp_info_time);

		bpAddressLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info_adress);
		bpAddressLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_adress_label);
		bpAddressText = (TextView) headerView.findViewById(R.id.tv_bp_info_adress);

		bpNoteLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp_info_note);
		bpNoteLabel = (TextView) headerView.findViewById(R.id.tv_bp_info_note_label);
		bpNoteText = (TextView) headerView.findViewById(R.id.tv_bp_info_note);

		infoLayout = (ViewGroup) headerView.findViewById(R.id.layout_info);
		timeLayout = (ViewGroup) headerView.findViewById(R.id.layout_time);
		timeLabel = (TextView) headerView.findViewById(R.id.tv_time_label);
		timeText = (TextView) headerView.findViewById(R.id.tv_time);

		orderLayout = (ViewGroup) headerView.findViewById(R.id.layout_order);
		orderLabel = (TextView) headerView.findViewById(R.id.tv_order_label);
		orderText = (TextView) headerView.findViewById(R.id.tv_order);

		bpLayout = (ViewGroup) headerView.findViewById(R.id.layout_bp);
		bpLabel = (TextView) headerView.findViewById(R.id.tv_bp_label);
		bpText = (TextView) headerView.findViewById(R.id.tv_bp);

		warehouseLayout = (ViewGroup) headerView.findViewById(R.id.layout_warehouse);
		warehouseLabel = (TextView) headerView.findViewById(R.id.tv_warehouse_label);
		warehouseText = (TextView) headerView.findViewById(R.id.tv_warehouse);

		productAmountLayout = (ViewGroup) headerView.findViewById(R.id.layout_product_amount);
		productAmountLabel = (TextView) headerView.findViewById(R.id.tv_product_amount_label);
		productAmountText = (TextView) headerView.findViewById(R.id.tv_product_amount);

		receiveLabelLayout = (ViewGroup) headerView.findViewById(R.id.layout_receive_label);
		receiveLabel = (TextView) headerView.findViewById(R.id.tv_receive_label);
		receivableLabel = (TextView) headerView.findViewById(R.id.tv_receivable_label);
		receivableText = (TextView) headerView.findViewById(R.id.tv_receivable);

		receiveLayout = (ViewGroup) headerView.findViewById(R.id.layout_receive);

		amountLayout = (ViewGroup) headerView.findViewById(R.id.layout_amount);
		amountLabel = (TextView) headerView.findViewById(R.id.tv_amount_label);
		amountText = (TextView) headerView.findViewById(R.id.tv_amount);

		discountLayout = (ViewGroup) headerView.findViewById(R.id.layout_discount);
		afterDiscountLabel = (TextView) headerView.findViewById(R.id.tv_after_discount_label);
		afterDiscountText = (TextView) headerView.findViewById(R.id.tv_after_discount);
		discountLabel = (TextView) headerView.findViewById(R.id.tv_discount_label);
		discountText = (TextView) headerView.findViewById(R.id.tv_discount);
		percentageText = (TextView) headerView.findViewById(R.id.tv_percentage);

		productWarehouseLayout = (ViewGroup) headerView.findViewById(R.id.layout_product_warehouse);
		productWarehouseLabel = (TextView) headerView.findViewById(R.id.tv_product_warehouse_label);
		productWarehouseText = (TextView) headerView.findViewById(R.id.tv_product_warehouse);

		realReceiveLayout = (ViewGroup) headerView.findViewById(R.id.layout_real_receive);
		realReceiveLabel = (TextView) headerView.findViewById(R.id.tv_real_receive_label);
		realReceiveText = (TextView) headerView.findViewById(R.id.tv_real_receive);

		priceChangeLayout = (ViewGroup) headerView.findViewById(R.id.layout_price_change);
		priceChangeLabel = (TextView) headerView.findViewById(R.id.tv_price_change_label);
		priceChangeText = (TextView) headerView.findViewById(R.id.tv_price_change);

		productInfoLabel = (TextView) headerView.findViewById(R.id.tv_proudct_info_label);

		receivedContainer = (ViewGroup) headerView.findViewById(R.id.layout_received_container);

		receiveButton = (Button) headerView.findViewById(R.id.btn_receive);

		feeLabel = (TextView) headerView.findViewById(R.id.tv_layout_fee_label);

		feeLayout = (ViewGroup) headerView.findViewById(R.id.layout_fee);
		// These three are looked up inside feeLayout, so their ids only need to be unique within
		// that row.
		feeNameLabel = (TextView) feeLayout.findViewById(R.id.tv_fee_label);
		feeTypeText = (TextView) feeLayout.findViewById(R.id.tv_fee_type);
		feeValueText = (TextView) feeLayout.findViewById(R.id.tv_fee_value);

		footerView = (ViewGroup) layoutInflater.inflate(R.layout.order_detail_footer_201408, null);

		commentLayout = (ViewGroup) footerView.findViewById(R.id.layout_comment);
		commentLabel = (TextView) footerView.findViewById(R.id.tv_comment_label);
		commentText = (TextView) footerView.findViewById(R.id.tv_comment);

		buttonsLayout = (ViewGroup) footerView.findViewById(R.id.layout_buttons);
		printButton = (Button) footerView.findViewById(R.id.btn_print);
		copyButton = (Button) footerView.findViewById(R.id.btn_copy);
		deleteButton = (Button) footerView.findViewById(R.id.btn_delete);

		// One listener instance handles every button, the comment row and the fee row, presumably
		// telling them apart by view.
		OrderDetailButtonClickListener orderDetailButtonClickListener = new OrderDetailButtonClickListener(this);
		backButton.setOnClickListener(orderDetailButtonClickListener);
		orderStatusButton.setOnClickListener(orderDetailButtonClickListener);
		receiveButton.setOnClickListener(orderDetailButtonClickListener);
		printButton.setOnClickListener(orderDetailButtonClickListener);
		deleteButton.setOnClickListener(orderDetailButtonClickListener);
		copyButton.setOnClickListener(orderDetailButtonClickListener);
		commentLayout.setOnClickListener(orderDetailButtonClickListener);
		feeLayout.setOnClickListener(orderDetailButtonClickListener);

		// updateViews must come first: populateList may then hide the product title when the list
		// is empty.
		updateViews();
		populateList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored before loading, so even if loading fails and the activity finishes, this intent
		// is the one onBackPressed would compare.
		pendingIntent = intent;
		Log.i("tag", "onNewIntent");
		try {
			loadOrderFromIntent(intent);
		} catch (Exception e) {
			finish();
			return;
		}
		// The views are already bound from onCreate, so only the data reload and both refresh
		// steps are repeated.
		updateViews();
		populateList();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("tag", "onResume");
	}
}
