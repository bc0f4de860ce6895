/*
 * Lets the user review and edit a report filter that arrives in the launching intent under the
 * "filter" extra. onCreate reads the ReportFilter and shows only the term rows the filter sets,
 * writing each stored name into a TextView and its ID into that view's tag. It then shows the one
 * row of transaction-type checkboxes chosen by transactionTypeCode. Tapping a term row starts a
 * picker activity with a request code, and onActivityResult writes the picked name and ID back
 * into that row. The confirm button, the select-all box, the type boxes and the clear button are
 * handled by listener classes that are given this activity.
 */
package com.ixsalia.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.cost.CostList;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.userDisplay;
import com.ixsalia.product.ProductList;
import com.ixsalia.report.arrears.ReportFilter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;

public class ReportFilter2 extends MainRootActivity {

	/**
	 * Container of the five term rows; hidden as a whole when the filter sets none of them.
	 */
	private View filterTerm;

	CheckBox allCheckBox;
	/**
	 * Checkbox rows indexed by typeIndex, one row for each row of TYPE_CODES and of the same
	 * length; row 3 reuses the sales and purchase boxes 0-2 and 4-6 plus the two stream boxes, so
	 * one CheckBox object can sit in two rows.
	 */
	CheckBox typeBoxes[][];

	/**
	 * Each text shows a display name, and its tag holds the matching ID as a Long taken from the
	 * filter or a picker; orderNoText carries no tag.
	 */
	TextView productNameText, bpartnerNameText, orderNoText, userNameText,
			costText;
	private View productLayout, bpartnerLayout, orderNoLayout, userLayout,
			costLayout;

	private View typeLayout;

	ReportFilter filter;

	/**
	 * Copy of filter.transactionTypeCode: 0 to 3 selects a row of typeBoxes, a negative value
	 * hides the type section, and a value above 3 would index past typeBoxes.
	 */
	int typeIndex = -1;

	/**
	 * Passed to StartActivityListener when a term row is tapped, and matched again in
	 * onActivityResult.
	 */
	private final int REQUEST_PRODUCT = 0x01, REQUEST_BPARTNER = 0x02,
			REQUEST_USER = 0x03, REQUEST_COST = 0x04;

	/**
	 * Only RESULT_OK is handled, so a cancelled picker leaves the row unchanged; a missing ID
	 * extra falls back to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PRODUCT:
				// The extra keys differ by picker: product and cost send "_id"/"name", business
				// partner sends "bpartnerID"/"bpartnerName", and user sends "id"/"name".
				long productID = data.getLongExtra("_id", 0);
				String productName = data.getStringExtra("name");
				productNameText.setText(productName);
				productNameText.setTag(productID);
				break;
			case REQUEST_BPARTNER:
				long bpartnerID = data.getLongExtra("bpartnerID", 0);
				String bpartnerName = data.getStringExtra("bpartnerName");
				bpartnerNameText.setText(bpartnerName);
				bpartnerNameText.setTag(bpartnerID);
				break;
			case REQUEST_USER:
				long userID = data.getLongExtra("id", 0);
				String userName = data.getStringExtra("name");
				userNameText.setText(userName);
				userNameText.setTag(userID);
				break;
			case REQUEST_COST:
				long costID = data.getLongExtra("_id", 0);
				String costName = data.getStringExtra("name");
				costText.setText(costName);
				costText.setTag(costID);
				allCheckBox.setChecked(true);
				break;
			}
		}
	}

	/**
	 * 各交易类型组的类型代码, 按下标:<br>
	 * 0--销售, 1--采购<br>
	 * 2--库存, 3--流水
	 * 
	 * @see ReportFilter#transactionTypeCode
	 * @see ReportFilter#transactionTypes
	 */
	public final static int TYPE_CODES[][] = {
			{ 100001, 100015, 100017, 100025 },
			{ 100002, 100016, 100018, 100026 },
			{ 100004, 100019, 100013, 100021 },
			{ 100001, 100015, 100017, 100002, 100016, 100018, 300002, 300001 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A custom title must be requested before setContentView, and the title layout is set
		// right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201412_report_filter);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		TextView backImg = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backImg.setOnClickListener(new UiListeners.FinishClickListener(this));

		TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
		title.setText(R.string.statistics_query_condition);

		title.setFocusableInTouchMode(true);

		TextView okBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		okBtn.setOnClickListener(confirmListener);
		okBtn.setText(R.string.lqj_ok);

		setTitleBarViews(backImg, R.drawable.ixsalia_201404_return_arrow, okBtn, R.drawable.ixsalia_201404_check2);

		this.filterTerm = this.findViewById(R.id.filter_term);
		productLayout = filterTerm.findViewById(R.id.product_l);
		this.productNameText = (TextView) productLayout
				.findViewById(R.id.productName);
		this.bpartnerLayout = filterTerm.findViewById(R.id.bpartner_l);
		this.bpartnerNameText = (TextView) bpartnerLayout
				.findViewById(R.id.bpartner);
		orderNoLayout = filterTerm.findViewById(R.id.orderNo_l);
		this.orderNoText = (TextView) this.orderNoLayout
				.findViewById(R.id.order);
		userLayout = filterTerm.findViewById(R.id.user_l);
		this.userNameText = (TextView) userLayout.findViewById(R.id.userName);
		costLayout = filterTerm.findViewById(R.id.cost_l);
		this.costText = (TextView) costLayout.findViewById(R.id.cost);

		this.typeLayout = this.findViewById(R.id.filter_type);
		this.allCheckBox = (CheckBox) typeLayout.findViewById(R.id.type_all);
		// Array slots follow the layout IDs; when types are restored, each box is matched by its
		// integer tag and not by its position.
		CheckBox checkBoxes[] = new CheckBox[14];
		checkBoxes[0] = (CheckBox) typeLayout.findViewById(R.id.type_sell);
		checkBoxes[1] = (CheckBox) typeLayout
				.findViewById(R.id.type_sell_return);
		checkBoxes[2] = (CheckBox) typeLayout.findViewById(R.id.type_receive);
		checkBoxes[3] = (CheckBox) typeLayout
				.findViewById(R.id.type_give_up_receive);
		checkBoxes[4] = (CheckBox) typeLayout.findViewById(R.id.type_buy);
		checkBoxes[5] = (CheckBox) typeLayout
				.findViewById(R.id.type_buy_return);
		checkBoxes[6] = (CheckBox) typeLayout.findViewById(R.id.type_pay);
		checkBoxes[7] = (CheckBox) typeLayout
				.findViewById(R.id.type_give_up_pay);
		checkBoxes[8] = (CheckBox) typeLayout.findViewById(R.id.type_stock_check);
		checkBoxes[9] = (CheckBox) typeLayout.findViewById(R.id.type_stock_adjustment);
		checkBoxes[10] = (CheckBox) typeLayout.findViewById(R.id.type_stock_mobile);
		checkBoxes[11] = (CheckBox) typeLayout.findViewById(R.id.type_stock_assemble);
		checkBoxes[12] = (CheckBox) typeLayout.findViewById(R.id.type_stream_rev);
		checkBoxes[13] = (CheckBox) typeLayout.findViewById(R.id.type_stream_pay);
		typeBoxes = new CheckBox[][] { { checkBoxes[0], checkBoxes[1],
				checkBoxes[2], checkBoxes[3] }, { checkBoxes[4], checkBoxes[5],
				checkBoxes[6], checkBoxes[7] }, { checkBoxes[8], checkBoxes[9],
				checkBoxes[10], checkBoxes[11] },{ checkBoxes[0], checkBoxes[1],
				checkBoxes[2], checkBoxes[4], checkBoxes[5],
				checkBoxes[6], checkBoxes[12],checkBoxes[13]}};

		// 恢复保存的filter
		filter = (ReportFilter) getIntent().getSerializableExtra("filter");
		// The filter extra is required, because its fields are read at once.
		typeIndex = filter.transactionTypeCode;

		// 初始化View
		ArrayList<View> visibleViews = new ArrayList<View>();
		// Visible rows are collected in the order cost, product, partner, order number, user, so
		// the first and last can get rounded backgrounds later.
		if (filter.costID > -1) {
			costText.setText(filter.costName);
			costText.setTag(filter.costID);
			visibleViews.add(costLayout);
		} else {
			costLayout.setVisibility(View.GONE);
		}

		if (filter.productID > -1) {
			productNameText.setText(filter.productName);
			productNameText.setTag(filter.productID);
			visibleViews.add(productLayout);
		} else {
			productLayout.setVisibility(View.GONE);
		}
		
		if (filter.bPartnerID > -1) {
			this.bpartnerNameText.setText(filter.bPartnerName);
			this.bpartnerNameText.setTag(filter.bPartnerID);
			visibleViews.add(bpartnerLayout);
			// The partner label depends on the filter: typeIndex 3 uses the stream label, an
			// inactive filter uses the supplier label, and an active one keeps the layout's
			// default.
			if (typeIndex == 3) { 
				((TextView)findViewById(R.id.bpartner_lab)).setText(R.string.ui_201406_stream_report_bp);
			} else if(!filter.active) {
				((TextView)findViewById(R.id.bpartner_lab)).setText(R.string.ui_201406_filter_conditions_supplier);
			}
		} else {
			this.bpartnerLayout.setVisibility(View.GONE);
		}

		// The order-number row shows for any non-null value, including an empty string.
		if (filter.orderNumber != null) {
			this.orderNoText.setText(filter.orderNumber);
			visibleViews.add(orderNoLayout);
		} else
			orderNoLayout.setVisibility(View.GONE);

		if (filter.userID > -1) {
			this.userNameText.setText(filter.userName);
			this.userNameText.setTag(filter.userID);
			visibleViews.add(userLayout);
		} else
			userLayout.setVisibility(View.GONE);

		// Example: with cost, partner and user visible, cost gets the "up" background, user gets
		// "down" and partner keeps its layout background; one row gets "only", and none hides the
		// container.
		final int viewCount = visibleViews.size();
		if (viewCount == 0) {
			filterTerm.setVisibility(View.GONE);
		} else if (viewCount == 1) {
			visibleViews.get(0).setBackgroundResource(
					R.drawable.ui201404_viewgroup_background_white_only);
		} else {
			visibleViews.get(0).setBackgroundResource(
					R.drawable.ui201404_viewgroup_background_white_up);
			visibleViews.get(viewCount - 1).setBackgroundResource(
					R.drawable.ui201404_viewgroup_background_white_down);
		}

		if (this.typeIndex >= 0) {
			int[] selectedTypeCodes = filter.transactionTypes;

			CheckBox cbs[] = this.typeBoxes[this.typeIndex];
			FilterAllBoxListener filterAll = new FilterAllBoxListener(this);
			// Boxes outside this row stay hidden, as the layout leaves them. The listener is attached
			// before checks are restored, so each restored check also reaches FilterAllBoxListener.
			for (int i = 0; i < cbs.length; i++) {
				CheckBox cb = cbs[i];
				cb.setVisibility(View.VISIBLE);
				cb.setOnCheckedChangeListener(filterAll);

				if (selectedTypeCodes != null) {
					// Every box in the chosen row needs a tag that parses as an int, because tag
					// null becomes the text "null" and parseInt throws.
					int type = Integer.parseInt("" + cb.getTag());
					for (int j = 0; j < selectedTypeCodes.length; j++) {
						if (type == selectedTypeCodes[j]) {
							cb.setChecked(true);
							break;
						}
					}
				}
			}

			// Example: typeIndex 0 with transactionTypes null shows the four sales boxes with none
			// checked one by one, and checks the all box instead.
			if (selectedTypeCodes == null)// 未指定类型时默认全选
				this.allCheckBox.setChecked(true);
		} else {
			this.typeLayout.setVisibility(View.GONE);
		}

		// 初始化事件
		Bundle productParam = new Bundle();
		// Each of the four pickers gets isFilter; the partner picker also gets isStream for type 3
		// or isCustomer from filter.active otherwise, plus hasNoBp.
		productParam.putBoolean("isFilter", true);
		productLayout.setOnClickListener(new UiListeners.StartActivityListener(
				this, ProductList.class, productParam, REQUEST_PRODUCT));

		Bundle b = new Bundle();
		if (this.typeIndex == 3) { 
			b.putBoolean("isStream", true);
		} else {
			b.putBoolean("isCustomer", filter.active);
		}
		b.putBoolean("hasNoBp", true);
		b.putAll(productParam);
		bpartnerLayout.setOnClickListener(new UiListeners.StartActivityListener(
				this, BusinessPartner.class, b, REQUEST_BPARTNER));
		userLayout.setOnClickListener(new UiListeners.StartActivityListener(
				this, userDisplay.class, productParam, REQUEST_USER));
		costLayout.setOnClickListener(new UiListeners.StartActivityListener(
				this, CostList.class, productParam, REQUEST_COST));

		// Attached after the restore above, so restoring the all box for a null type list does not
		// reach this listener.
		this.allCheckBox
				.setOnCheckedChangeListener(new FilterCheckAllListener(this));

		this.findViewById(R.id.clear).setOnClickListener(
				new FilterClearListener(this));
	}

	/**
	 * Set when the object is built, before onCreate runs; FilterConfirmTask is given this activity
	 * in both arguments.
	 */
	View.OnClickListener confirmListener = new FilterConfirmTask(this, this);
}
