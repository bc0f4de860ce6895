/*
 * Base activity for history reports, listing transactions as parent rows, each with up to four
 * product child rows and a "more" row. Subclasses implement configure(), which onCreate calls
 * right after setContentView and before the adapter exists, to set showMode, filter fields, the
 * title and dataSource. reloadData runs queryReport and starts a RefreshThread. Each loaded page
 * reaches applyMessage as a two-element Object array of parent rows and child lists, which
 * HistoryAdapter appends together so the childData index equals the list position. bindView opens
 * OrderDetailActivity for a row's order number and transaction type.
 */
package com.ixsalia.report.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReportHistory2 extends ReportRoot {

	/** 控制子条目显示 */
	boolean showChildren = true;

	HistoryAdapter adapter;
	/** 控制条目显示方式<br>
	 * 1--显示详细(数量 + 单价)<br>
	 * 2--显示详细(数量 + 进购价)<br>
	 * 3--分组显示<br>
	 * */
	public int showMode;

	/**
	 * Shows the show-type spinner: each option from the string array gets its index as a string
	 * id, the first option is preselected, and a choice goes to HistoryFilterListener.
	 */
	private void hasFooterView(){
		View showTypeView=findViewById(R.id.showType);
		showTypeView.setVisibility(View.VISIBLE);
		TextView showTypeText = (TextView) showTypeView.findViewById(R.id.spinner_name);
		ArrayList<HashMap<String, String>> typeGroup = new ArrayList<HashMap<String, String>>();
		String[] typeArray = getResources().getStringArray(
				R.array.ui_201412_report_history_show_type);
		for (int i = 0; i < typeArray.length; i++) {
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put("id", "" + i);
			temp.put("name", typeArray[i]);
			typeGroup.add(temp);
		}
		showTypeText.setText(typeGroup.get(0).get("name"));
		showTypeText.setTag(typeGroup.get(0).get("id"));
		SpinnerPopup spinnerPopup = new SpinnerPopup(
				this);
		String showTypeStr = getString(R.string.ui_201412_report_show_type);
		spinnerPopup.attach(
				showTypeView, showTypeText, showTypeStr, typeGroup,
				new HistoryFilterListener(this));
	}
	/**
	 * Runs before emptyView, the adapter and reloadData, so it must set dataSource, which
	 * applyMessage uses for the page size; it may also adjust filter fields.
	 */
	public abstract void configure();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui201412_report_history);

		configure();

		emptyView = findViewById(R.id.no_data);

		adapter = new HistoryAdapter(new ArrayList<HashMap<String, String>>(),
				new ArrayList<ArrayList<HashMap<String, String>>>());
		// The footer is added before setAdapter, because older Android versions accept footers
		// only before an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		if(showMode==1||showMode==2){
			hasFooterView();
		}

		reloadData();
	}

	@Override
	protected final void onDataLoaded(Message msg) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void applyMessage(Message msg, boolean isAppend) {
		// msg.obj must hold the parent list at index 0 and an equally long list of child lists at
		// index 1.
		Object objs[] = (Object[]) msg.obj;
		ArrayList<HashMap<String, String>> parentRows = (ArrayList<HashMap<String, String>>) objs[0];
		ArrayList<ArrayList<HashMap<String, String>>> childRows = (ArrayList<ArrayList<HashMap<String, String>>>) objs[1];

		// The footer stays visible only when the page is full: with a page size of 20, 20 rows
		// keep it and 13 hide it. isAppend is ignored, and rows are always appended.
		boolean hasFooter = parentRows.size() >= dataSource.getPageSize();
		setFooterVisible(hasFooter);

		adapter.appendData(parentRows, childRows);
	}

	/**
	 * Hook called by bindView just before startActivity so a subclass can add extras; by default
	 * it adds nothing.
	 */
	public void prepareDetailIntent(Intent intent, String transacType) {
	}

	@Override
	protected final void bindView(View view) {
		HistoryAdapter.ItemHolder holder = (HistoryAdapter.ItemHolder) view.getTag();
		// The order number is read back from the displayed text, and the type from the tag that
		// bindItem set on typeText.
		String orderNo = ((TextView) view.findViewById(R.id.orderNo)).getText().toString();
		String transacType = holder.typeText.getTag().toString();
		Intent intent = new Intent();
		intent.setClass(this, OrderDetailActivity.class);
		intent.putExtra("sOrderNo", orderNo);
		intent.putExtra("sProductTransacType", transacType);
		prepareDetailIntent(intent, transacType);
		startActivity(intent);
	}

	@Override
	protected final void hasFooter() {
		filter.bPartnerID = 1;
		filter.productID = 1;
		filter.userID = 1;
		filter.orderNumber = "";
	}

	@Override
	protected final void reloadData() {
		if (mSharedPreferences.isProductDocUpdated()) {
			mSharedPreferences.setProductDocUpdated(false);
		}

		queryReport();
	
		// The list and the footer are made visible before the refresh thread starts.
		setListVisible(true);
		setFooterVisible(true);
		new RefreshThread(true, false).start();
	}

	/**
	 * <p>
	 * 历史报表列表适配器：控制历史报表条目显示
	 * </p>
	 */
	protected final class HistoryAdapter extends ReportListAdapter {
		/**
		 * Taken once from the first inflated item's first child row; lineLeftMargin equal to 0
		 * means not yet taken. Mode 3 uses both to indent child names and dividers.
		 */
		private int valueRightMargin;
		private int lineLeftMargin;
		/**
		 * Child lists parallel to the parent rows, where entry n holds the children of parent row
		 * n.
		 */
		private ArrayList<ArrayList<HashMap<String, String>>> childData;

		private ColorStateList neutralColor, upColor, downColor;
		private int upBackground, downBackground;

		/**
		 * Loaded only in mode 3 and used only there.
		 */
		private int smallTextSize, bigTextSize;
		
		public HistoryAdapter(ArrayList<HashMap<String, String>> data,
				ArrayList<ArrayList<HashMap<String, String>>> data1) {
			super(data, R.layout.ui201412_report_history_item, new String[] {
					"dateTime", "orderNo" }, new int[] {
					R.id.time, R.id.orderNo });
			this.childData = data1;
			
			neutralColor = ColorStateList.valueOf(getResources().getColor(
					R.color.ui201406_smj_report_black));
			upColor = ColorStateList.valueOf(getResources().getColor(
					R.color.ui201406_smj_report_detailed_price_up));
			downColor = ColorStateList.valueOf(getResources().getColor(
					R.color.ui201406_smj_report_detailed_price_down));
			upBackground = R.drawable.ui201406_report_detailed_type_up;
			downBackground = R.drawable.ui201406_report_detailed_type_down;
			
			if (showMode == 3) {
				smallTextSize = getResources().getDimensionPixelSize(R.dimen.ui201406_smj_report_textsize_small);
				bigTextSize = getResources().getDimensionPixelSize(R.dimen.ui201406_smj_report_textsize_big);
			}
		}

		/**
		 * 创建缓存视图<br>
		 * 缓存views: viewHolder --> [ view1, view2, view3, ... ] (viewHolder,
		 * views--分组views)
		 */
		@Override
		public final ItemViewHolder createHolder(View itemView) {
			TextView typeText = (TextView) itemView.findViewById(R.id.type);
			View groupLayout = itemView.findViewById(R.id.group);
			TextView groupNameText = (TextView) groupLayout
					.findViewById(R.id.group_name);
			TextView groupValueText = (TextView) groupLayout
					.findViewById(R.id.group_value);
			
			TextView groupWarehouseText = (TextView) groupLayout.findViewById(R.id.group_warehouse);
			if (showMode != 3) {
				groupWarehouseText.setVisibility(View.GONE);
			}
			
			// Four data rows plus a fifth row that only shows a "more data" label.
			View childRows[] = new View[5];// 4 + 1: more data
			childRows[0] = itemView.findViewById(R.id.child0);
			childRows[1] = itemView.findViewById(R.id.child1);
			childRows[2] = itemView.findViewById(R.id.child2);
			childRows[3] = itemView.findViewById(R.id.child3);
			childRows[4] = itemView.findViewById(R.id.child_more);

			View childLines[] = new View[childRows.length];
			TextView childNameTexts[] = new TextView[childRows.length], childValueTexts[] = new TextView[childRows.length];
			TextView childPriceTexts[] = new TextView[childRows.length], childQtyTexts[] = new TextView[childRows.length];
			TextView childWarehouseTexts[] = new TextView[childRows.length];
			for (int i = 0; i <= 4; i++) {
				View row = childRows[i];
				childLines[i] = row.findViewById(R.id.child_line);
				childNameTexts[i] = (TextView) row.findViewById(R.id.child_name);
				childValueTexts[i] = (TextView) row.findViewById(R.id.child_value);
				
				View r = row.findViewById(R.id.child_price_qty_l);
				childPriceTexts[i] = (TextView) r.findViewById(R.id.child_price_value);
				childQtyTexts[i] = (TextView) r.findViewById(R.id.child_qty);
				
				childWarehouseTexts[i] = (TextView) row.findViewById(R.id.child_warehouse);

				// The price and quantity block shows only on data rows in modes 1 and 2, and mode
				// 2 relabels the price as the purchase price.
				if (showMode != 3 && i != 4) {
					if (showMode == 2) { // 采购价
						TextView t = (TextView) r.findViewById(R.id.child_price_text);
						t.setText(R.string.ui_201406_report_history_purchasesPrice);
					}
				} else {
					r.setVisibility(View.GONE);
				}

				if (i == 0) {
					// The default margins are read before this row's divider margin is set to
					// zero, so the stored indent is the layout's value; the first child then has
					// no divider indent.
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) row.findViewById(R.id.child_line).getLayoutParams();
					if (lineLeftMargin == 0) {
						lineLeftMargin = mlp.leftMargin;
						valueRightMargin = ((ViewGroup.MarginLayoutParams) childValueTexts[0].getLayoutParams()).rightMargin;
					}
					
					mlp.leftMargin = 0;
				} else if (i == 4) {
					// The "more" row is centered and shows only its label, with its left block
					// stretched to full width.
					r.setVisibility(View.GONE);
					childNameTexts[i].setText(R.string.ui_201412_report_more_data);
					childValueTexts[i].setVisibility(View.GONE);
					childWarehouseTexts[i].setVisibility(View.GONE);

					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) childNameTexts[i].getLayoutParams();
					lp.rightMargin = lp.leftMargin;
					lp.gravity = Gravity.CENTER_HORIZONTAL;

					row.findViewById(R.id.child_left_l).getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				}
			}

			return new ItemHolder(typeText, groupLayout, groupNameText,
					groupValueText, groupWarehouseText, childRows, childLines, childNameTexts,
					childValueTexts, childPriceTexts, childQtyTexts, childWarehouseTexts);
		}

		@Override
		public final void clearItems() {
			// Child data is cleared together with the parent rows so the two lists stay aligned.
			childData.clear();
			super.clearItems();
		}

		@Override
		public final void bindItem(ItemViewHolder holder,
				HashMap<String, String> item, int position) {
			super.bindItem(holder, item, position);
			ItemHolder h = (ItemHolder) holder;
			h.typeText.setText(item.get("producttransacTypeName"));
			String type = item.get("productTransacType");
			h.typeText.setTag(type);
			
			String bpartnerName = item.get("bpartnerName");
			if (showMode == 3) {
				// In mode 3 only types 100021 to 100024 show a group header with the partner name
				// and, when present, the warehouse; every other type hides the header.
				if (CommonUtil2.containsString(type, new String[]{"100021", "100022", "100023", "100024"})) {
					h.groupLayout.setVisibility(View.VISIBLE);
					h.groupNameText.setText(bpartnerName);
					
					String warehouseName = item.get("warehouseName");
					if (warehouseName != null) {
						h.groupWarehouseText.setVisibility(View.VISIBLE);
						h.groupWarehouseText.setText(warehouseName);
					} else {
						h.groupWarehouseText.setVisibility(View.GONE);
					}
				} else {
					h.groupLayout.setVisibility(View.GONE);
				}
			} else {
				h.groupNameText.setText(bpartnerName);
			}
			h.groupValueText.setText(item.get("amount_sum"));
			
			// "+" uses the up color and background, "-" the down ones, and any other value is
			// neutral with no background.
			String gDirection = item.get("amount_direction");
			if ("+".equals(gDirection)) {
				h.groupValueText.setTextColor(upColor);
				h.typeText.setTextColor(upColor);
				h.typeText.setBackgroundResource(upBackground);
			} else if ("-".equals(gDirection)) {
				h.groupValueText.setTextColor(downColor);
				h.typeText.setTextColor(downColor);
				h.typeText.setBackgroundResource(downBackground);
			} else {
				h.groupValueText.setTextColor(neutralColor);
				h.typeText.setTextColor(neutralColor);
				h.typeText.setBackgroundDrawable(null);
			}

			// Fetched by the same position as the parent row, which depends on appendData and
			// clearItems keeping both lists aligned.
			ArrayList<HashMap<String, String>> data1 = childData.get(position);
			View childRows[] = h.childRows;
			final int data1Size = data1.size();
			for (int i = 0; i < childRows.length; i++) {
				View row = childRows[i];
				// Example: two children show rows 0 and 1 and hide rows 2 to 4; seven children
				// fill rows 0 to 3 with the first four and show row 4 as "more".
				if (i >= data1Size || !showChildren) {
					row.setVisibility(View.GONE);
				} else {
					row.setVisibility(View.VISIBLE);

					HashMap<String, String> data2 = data1.get(i);
					TextView key = h.childNameTexts[i];
					TextView value = h.childValueTexts[i];
					View line = h.childLines[i];
					// Mode 3 indents grouped types: their names use small text at lineLeftMargin,
					// while other types use big text at valueRightMargin with no divider indent.
					// The first row's divider is never touched.
					if (showMode == 3) {
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) key.getLayoutParams();
						ViewGroup.MarginLayoutParams lineLp = null;
						if (i > 0) lineLp = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
						
						if (CommonUtil2.containsString(type, new String[]{"100021", "100022", "100023", "100024"})) {
							key.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									smallTextSize);
							lp.leftMargin = lineLeftMargin;
							if (lineLp != null) lineLp.leftMargin = lineLeftMargin;
						} else {
							key.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									bigTextSize);
							lp.leftMargin = valueRightMargin;
							if (lineLp != null) lineLp.leftMargin = 0;
						}
					}
					
					// The "more" row keeps its fixed label and gets no data.
					if (i == 4) {
						continue;
					}

					key.setText(data2.get("productName"));
					value.setText(data2.get("amount"));
					
					String warehouseName = data2.get("warehouseName");
					// Mode 3 hides a missing warehouse, while modes 1 and 2 always show the field,
					// which stays empty when the value is null.
					if (showMode == 3 && warehouseName == null) {
						h.childWarehouseTexts[i].setVisibility(View.GONE);
					} else {
						h.childWarehouseTexts[i].setVisibility(View.VISIBLE);
						h.childWarehouseTexts[i].setText(warehouseName);
					}
					
					if (showMode == 3) {
						String direction = data2.get("amount_direction");
						if ("+".equals(direction)) {
							value.setTextColor(upColor);
						} else if ("-".equals(direction)) {
							value.setTextColor(downColor);
						} else {
							value.setTextColor(neutralColor);
						}
					} else {
						h.childPriceTexts[i].setText(data2.get("price"));
						h.childQtyTexts[i].setText(data2.get("qty"));
					}
				}
			}
		}

		public final void appendData(ArrayList<HashMap<String, String>> data,
				ArrayList<ArrayList<HashMap<String, String>>> data1) {
			// Children are added first so childData already covers each new position when
			// appendItems adds the parent rows.
			childData.addAll(data1);
			super.appendItems(data);
		}

		/**
		 * View references for one list item; every child array has five slots indexed like
		 * childRows.
		 */
		public final class ItemHolder extends ItemViewHolder {
			public TextView typeText;
			View groupLayout;
			TextView groupNameText, groupValueText, groupWarehouseText;
			View childRows[];
			View childLines[];
			TextView childNameTexts[], childValueTexts[], childPriceTexts[],
					childQtyTexts[], childWarehouseTexts[];

			public ItemHolder(TextView typeText, View groupLayout,
					TextView groupNameText, TextView groupValueText, TextView groupWarehouseText,
					View childRows[], View[] childLines, TextView childNameTexts[],
					TextView childValueTexts[], TextView childPriceTexts[],
					TextView childQtyTexts[], TextView[] childWarehouseTexts) {
				super();
				this.typeText = typeText;
				this.groupLayout = groupLayout;
				this.groupNameText = groupNameText;
				this.groupValueText = groupValueText;
				this.groupWarehouseText = groupWarehouseText;
				this.childRows = childRows;
				this.childLines = childLines;
				this.childNameTexts = childNameTexts;
				this.childValueTexts = childValueTexts;
				this.childPriceTexts = childPriceTexts;
				this.childQtyTexts = childQtyTexts;
				this.childWarehouseTexts = childWarehouseTexts;
			}
		}
	}

}
