/*
 * Shows a searchable list of customers or suppliers and either returns the chosen partner to the
 * caller or opens its details. onCreate reads intent extras into mode flags, wires the views and
 * listeners, then calls onReset and refreshList. refreshList calls loadList, which queries
 * BPartner and fills dataItems (customers), supplierItems (suppliers) or resultItems (search
 * results). PartnerAdapter switches between these lists and keeps a separate saved scroll position
 * for the customer and supplier lists. totalCount is shared state: onReset sets it to -1 so the
 * next loadList fetches the row count once.
 */
package com.ixsalia.bpartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.ui.main201404.activity.ShowData;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往来单位列表主页面
 */
public class BusinessPartnerList extends ShowData {
	
	/**
	 * 搜索框
	 */
	private EditText searchEdit;
	
	private View menuView;
	RadioButton customerButton;
	RadioButton supplierButton;	
	private View introductionView;
	
	/**
	 * True when windowId is "1203" or in the stream flow. In this mode each refresh loads both
	 * lists and a sort spinner is attached.
	 */
	private boolean isPickMode;
	private boolean isCustomer;
	private boolean isStream;
	private boolean showArrears; // 标识是否显示欠款信息
	/**
	 * Passed to bPartner.queryList as the sort column. onPrepare starts it at "sField1", and the
	 * spinner also offers "sNumber".
	 */
	String sortField;
	String sortKey;
	
	/**
	 * Placeholder rows with _id "0", created only when the hasNoBp extra is true. loadList
	 * prepends them only when the trimmed query is empty.
	 */
	private HashMap<String, String> noCustomerEntry;
	private HashMap<String, String> noSupplierEntry;
	ArrayList<HashMap<String, String>> supplierItems; // 列表来源
		
	private BPartner bPartner;
	PartnerAdapter partnerAdapter;
	/**
	 * -1 means the rows have not been counted since the last onReset.
	 */
	private int totalCount;
	private TextView helpBtn;
	
	private View introductionListView;
	@Override
	public final void onPrepare() {
		super.onPrepare();
		// For example, windowId "1203" gives "bpartner_list_1203".
		sortKey = "bpartner_list_" + windowId;
		sortField = "sField1";
	}
	
	@Override
	public final void fillData() {
		setContentView(R.layout.ui201408_bpartner_list);
		// 加入标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView backBtn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(new UiListeners.FinishClickListener(this));
		helpBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		// With isFilter the create button is hidden and gets no listener, but its text and
		// drawable are still set below.
		if (getIntent().getBooleanExtra("isFilter", false)) {
			helpBtn.setVisibility(View.GONE);
		} else {
			helpBtn.setOnClickListener(new PartnerCreateListener(this));
		}
		helpBtn.setText(R.string.wh_newBtnLabel);
		setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, helpBtn, R.drawable.ixsalia_201404_sign);
	}
	
	@Override
	public final void onReset() {
		super.onReset();
		// Makes the next loadList recount rows and rewrite both search hints.
		totalCount = -1;
	}
	
	@Override
	public final void loadData() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchEdit = (EditText) findViewById(R.id.top_edit);
		menuView = findViewById(R.id.menu);
		
		View searchBtn = menuView.findViewById(R.id.search);
		searchBtn.setOnClickListener(new PartnerListRefreshListener(this));
		customerButton = (RadioButton) menuView.findViewById(R.id.customer_button);
		supplierButton = (RadioButton) menuView.findViewById(R.id.supplier_button);			
		introductionView = menuView.findViewById(R.id.introduction);
		introductionListView = findViewById(R.id.introduction_listview);

		supplierItems = new ArrayList<HashMap<String, String>>();
		// The adapter starts on dataItems, the customer list, and is also stored in the inherited
		// adapter field.
		partnerAdapter = new PartnerAdapter(dataItems);
		adapter = partnerAdapter;
		listView.setAdapter(partnerAdapter);
		
		showArrears = false;
		// The extra defaults to true. A BusinessType extra overrides it, checked by
		// CommonUtil2.containsString against the codes below: 100017 and 100018 enable arrears,
		// and 100001, 100015 and 100017 mark customers.
		isCustomer = getIntent().getBooleanExtra("isCustomer", true);
        
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String type = data.getString("BusinessType");
		    if (type != null) {
		    	showArrears = CommonUtil2.containsString(type, new String[]{"100017", "100018"});
		      	isCustomer = CommonUtil2.containsString(type, new String[]{"100001", "100015", "100017"});
		    }
		}
		
		// Built after showArrears is final, so BPartner receives the value the item views also
		// use.
		bPartner = new BPartner(this, showArrears);
		isPickMode = "1203".equals(windowId);
		isStream = getIntent().getBooleanExtra("isStream", false);
		if (getIntent().getBooleanExtra("hasNoBp", false)) {
			noCustomerEntry = new HashMap<String, String>();
			noCustomerEntry.put("name", "无客户");
			noCustomerEntry.put("_id", "0");
			
			noSupplierEntry = new HashMap<String, String>();
			noSupplierEntry.put("name", "无供应商");
			noSupplierEntry.put("_id", "0");
		}
		
		// 如果为收银流程
		if (isStream) {
			// The stream flow forces pick mode even when windowId is not "1203", and hides the
			// import introduction.
			isPickMode = true;
			introductionView.setVisibility(View.GONE);
		}
		
		// 设置标题
		TextView titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
		if (isPickMode) {
			titleTxt.setText(R.string.ui_201408_bpartner_title);
		} else {
			// Outside pick mode the top switcher is hidden and the plain search box is shown
			// instead.
			topBarSwitcher.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			if (isCustomer) {
				titleTxt.setText(R.string.ui_201408_bpartner_title_customer);
			} else {
				titleTxt.setText(R.string.ui_201408_bpartner_title_supplier);
			}
		}
		if (showArrears) {
			// INVISIBLE rather than GONE keeps the title bar layout in place.
			helpBtn.setVisibility(View.INVISIBLE);
		}
		
		SelectionCheckListener selectChangeListener = new SelectionCheckListener(this);
		customerButton.setOnCheckedChangeListener(selectChangeListener);
		supplierButton.setOnCheckedChangeListener(selectChangeListener);
		
		ImportLaunchListener openImportListener = new ImportLaunchListener(this);		
		introductionView.setOnClickListener(openImportListener);
		introductionListView.setOnClickListener(openImportListener);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		if (isPickMode) {
				// Each entry pairs a label ("name") with the sort column ("id"). The label text
				// starts on the name sort, tagged with sortField.
				ArrayList<HashMap<String, String>> sortEntries = new ArrayList<HashMap<String, String>>();
				String nameKey = getString(R.string.ui_201408_bpartner_list_sort_name);
				String nameValue = sortField;
				HashMap<String, String> namedMap = new HashMap<String, String>();
				namedMap.put("name", nameKey);
				namedMap.put("id", nameValue);
				sortEntries.add(namedMap);

				String numberKey = getString(R.string.ui_201408_bpartner_list_sort_number);
				String numberValue = "sNumber";
				HashMap<String, String> numberMap = new HashMap<String, String>();
				numberMap.put("name", numberKey);
				numberMap.put("id", numberValue);
				sortEntries.add(numberMap);

				View sortView = menuView.findViewById(R.id.sort);
				TextView namedText = (TextView) sortView.findViewById(R.id.spinner_name);
				namedText.setText(nameKey);
				namedText.setTag(nameValue);

				new SpinnerPopup(this).attach(sortView, namedText, getString(R.string.ui_201406_filter_sort_title), sortEntries, new FilterSelectedListener(this));
			
		}
		// Runs after the check listeners are attached, so the initial selection goes through them
		// too.
		if (isCustomer) {
			customerButton.setChecked(true);
		} else {
			supplierButton.setChecked(true);
		}
		// onReset must come first so totalCount is -1 and the count hint is set on this first
		// load.
		onReset();
		refreshList();
	}
	
	/**
	 * 根据条件刷新列表
	 */
	final void refreshList() {
		// 重置保存的位置信息
		DataAdapter.clearScrollPosition(partnerAdapter.scrollPosition);
		// Both saved positions are cleared because the reloaded lists may differ in length.
		DataAdapter.clearScrollPosition(partnerAdapter.supplierScroll);
		// In pick mode both lists are reloaded. Otherwise only the list whose radio button is
		// checked is reloaded.
		if (isPickMode || customerButton.isChecked()) {
			loadList(searchEdit.getText(), true);
		}
		if (isPickMode || supplierButton.isChecked()) {
			loadList(searchEdit.getText(), false);
		}
	}
	
	/**
	 * isCustomer works as three states: null fills resultItems for search, true fills dataItems,
	 * and false fills supplierItems.
	 */
	private void loadList(CharSequence query, Boolean isCustomer) { // NO_UCD
		// The query is trimmed, so "  " counts as empty and still gets the placeholder row. The
		// cast below holds because query is now a String.
		query = query.toString().trim();
		ArrayList<HashMap<String, String>> datas = bPartner.queryList((String) query, isCustomer, sortField);
		if (isCustomer == null) {
			resultItems.clear();
			resultItems.addAll(datas);
		} else if (isCustomer) {
			dataItems.clear();
			if (noCustomerEntry != null && query.length() == 0) {
				datas.add(0, noCustomerEntry);
			}
			dataItems.addAll(datas);
		} else {
			supplierItems.clear();
			if (noSupplierEntry != null && query.length() == 0) {
				datas.add(0, noSupplierEntry);
			}
			supplierItems.addAll(datas);
		}
		// The override also updates the introduction view for the new contents.
		partnerAdapter.notifyDataSetChanged();
		// The sentinel -1 is set by onReset. That way countRows runs once after each onReset
		// call and both search hints get the same total.
		if (totalCount == -1) {
			totalCount = bPartner.countRows();
			searchEdit.setHint(getString(R.string.ui_201408_bpartner_list_count, totalCount));
			searchFragment.getSearchEdit().setHint(getString(R.string.ui_201408_bpartner_list_count, totalCount));
		}
	}
	 

	@Override
	public final void onSearchTextChanged(Editable s) {
        // A null flag sends live search text to resultItems only, leaving both partner lists
        // untouched.
        loadList(s, null);
	}
	
	@Override
	public final void applySearch(CharSequence query) {
		// The query argument is ignored, because refreshList rereads the text from searchEdit.
		refreshList();
	}
	
	@Override
	public final void onSearchToggled(boolean isSearch) {
		super.onSearchToggled(isSearch);
		// Leaving search clears the results and returns to the checked list. If neither button is
		// checked, the adapter keeps its current data.
		if (isSearch) {
			partnerAdapter.setData(resultItems);
		} else {
			resultItems.clear();
			if (customerButton.isChecked()) {
				partnerAdapter.setData(dataItems);
			} else if (supplierButton.isChecked()) {
				partnerAdapter.setData(supplierItems);
			}
		}
	}
	
	@Override
	public final void onItemClick(HashMap<String, String> map, Intent intent, int position) {
		// The placeholder rows give 0. A missing or non-numeric _id makes parseLong throw
		// NumberFormatException.
		long itemId = Long.parseLong(map.get("_id"));
		Bundle bunde = new Bundle();
		// 收银流程或者筛选界面，直接返回
		if (!isPickMode || isStream) {
			bunde.putLong("bpartnerID", itemId);
			bunde.putString("bpartnerName", map.get("name"));
            //存储最后一次选择的往来单位
			getSharedPreferences("partner", MODE_PRIVATE).edit().putLong("nBPartnerID", itemId).commit();

			setResult(Activity.RESULT_OK, intent.putExtras(bunde));
			finish();
		// 非收银流程，进入详细查看
		} else {
			bunde.putLong("_id", itemId);
			// Passes which list and row were tapped so the details screen receives both.
			bunde.putBoolean("isCustomer", customerButton.isChecked());
			bunde.putInt("index", position);
			intent.putExtras(bunde);
			intent.setClass(this, BusinessPartnerDetails.class);
			startActivity(intent);
		}
	}
	
	final class PartnerAdapter extends DataAdapter {
		int[] supplierScroll = new int[2];
		public PartnerAdapter(ArrayList<HashMap<String, String>> data) {
			super(data);
		}
		
		/**
		 * Compares by identity, not contents. resultItems matches neither list, so search results
		 * never save or restore a scroll position.
		 */
		private int[] currentScroll() {
			if (this.data == dataItems) {
				return scrollPosition;
			} else if (this.data == supplierItems) {
				return supplierScroll;
			}
			return null;
		}
		
		@Override
		public final void onBeforeSet() {
			super.onBeforeSet();
			int[] scroll = currentScroll();
			// 保存当前滚动到哪
			if (scroll != null) {
				saveScrollPosition(scroll);
			}
		}

		@Override
		public final void onAfterSet() {
			super.onAfterSet();
			int[] scroll = currentScroll();
			// 回到之前滚动到的位置
			if (scroll != null) {
				restoreScrollPosition(scroll);
			}
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Recycled views keep their arrears label. The label is chosen only at inflation, from
			// isCustomer as it is at that time.
			if (view == null) {
				view = LayoutInflater.from(BusinessPartnerList.this).inflate(R.layout.ui201408_bpartner_list_item, null);
				TextView nameText = (TextView) view.findViewById(R.id.name);
				TextView arrearsText = (TextView) view.findViewById(R.id.arrears_amount);
				TextView arrearsTypeText = (TextView) view.findViewById(R.id.arrears_type);
				holder = new ViewHolder(nameText, arrearsText, arrearsTypeText);
				view.setTag(holder);
				// 有欠款信息，显示布局
				if (showArrears) {
					view.findViewById(R.id.arrears_l).setVisibility(View.VISIBLE);
					if (isCustomer) {
						arrearsTypeText.setText(R.string.ui_201408_bpartner_list_item_rev);
					} else {
						arrearsTypeText.setText(R.string.ui_201408_bpartner_list_item_pay);
					}
				}
			} else {
				holder = (ViewHolder) view.getTag();
			}
			HashMap<String, String> data = getRow(position);
			holder.nameText.setText(data.get("name"));
			if (showArrears) {
				holder.arrearsText.setText(data.get("amount"));
			}
			return view;
		}
		
		@Override
		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The import introduction appears only for an empty result when arrears are not shown.
			if (isEmptyResult() && !showArrears) {
				introductionListView.setVisibility(View.VISIBLE);
			} else {
				introductionListView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Caches the row's text views in the view tag so recycled rows skip findViewById.
	 */
	final class ViewHolder {
		TextView nameText;
		TextView arrearsText;
		TextView arrearsTypeText;
		public ViewHolder(final TextView nameView, final TextView arrearsAmountView, final TextView arrearsTypeView) {
			this.nameText = nameView;
			this.arrearsText = arrearsAmountView;
			this.arrearsTypeText = arrearsTypeView;
		}
	}
}
