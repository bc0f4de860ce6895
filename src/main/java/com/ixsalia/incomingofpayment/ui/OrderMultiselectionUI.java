/*
 * An abstract activity that lists orders for multiple selection and shows a running total of the
 * selected amounts. onCreate has the subclass set up selector in initStore, caches
 * selector.selection as selectionData, calls loadSelection, and then setupViews binds the views
 * and labels from selector and shows the first total. Row taps, long presses, search edits and the
 * back, confirm, select-all and complete controls all go through small listener classes to the
 * abstract hooks each subclass implements. ItemAdapter draws the rows from items, and each row's
 * check mark is read from selectionData.
 */
package com.ixsalia.incomingofpayment.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.incomingofpayment.data.PaymentOrderSelectorBase;
import com.ixsalia.incomingofpayment.data.PaymentSelectionData;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收（付）款订单多选界面：列出待收（付）订单，点行勾选，点金额区弹出金额对话框，长按查看订单明细。
 * 数据与选择状态在 selector 中，由子类在 initStore 中指定。
 */
public abstract class OrderMultiselectionUI extends MainRootActivity {
	/**
	 * Supplies the titles, labels and row map key names; it must be non-null once initStore
	 * returns, because onCreate reads selector.selection right after that call.
	 */
	public PaymentOrderSelectorBase selector;
	/**
	 * The same object as selector.selection, cached in onCreate; refreshTotals and each row's
	 * check mark read from it.
	 */
	public PaymentSelectionData selectionData;
	/**
	 * Rows shown by ItemAdapter; each map is read through the key names held in selector, plus an
	 * optional "nVis" entry.
	 */
	public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	public BaseAdapter adapter;
	public ListView listView;
	public TextView backButton;
	public TextView confirmButton;
	public TextView selectAllButton;
	public TextView totalText;
	public EditText searchEdit;
	public Dialog paymentDialog;

	/**
	 * Called first in onCreate after the content view is set; it must assign selector, because the
	 * next step dereferences it.
	 */
	protected abstract void initStore();

	protected abstract void toggleItem(int position);

	/**
	 * Called after every edit of the search box, with the box's full current text.
	 */
	protected abstract void filterItems(Editable s);

	/**
	 * The return value becomes the long-click result, so returning true marks the long press as
	 * consumed.
	 */
	protected abstract boolean openOrderDetail(int position);

	/**
	 * Runs after selectionData is set and before setupViews, so the views are built from the
	 * loaded selection.
	 */
	protected abstract void loadSelection();

	protected abstract void confirmSelection();

	protected abstract void completeSelection();

	/**
	 * Receives a row's amount area; its R.id.position tag holds that row's list position.
	 */
	protected abstract void onListItemSelectedLayoutClick(View v);

	public abstract void onSelectAllTextClick(View v);

	/** 合计选中订单的本次金额 */
	public final void refreshTotals() {
		// For example, a totalTitle of "Total" gives "Total " followed by the formatted selection
		// total. totalText is assigned only in setupViews, so a call before it throws
		// NullPointerException.
		totalText.setText(selector.totalTitle + " " + CommonUtil2.formatNumber(this, selectionData.getTotal(), true));
	}

	/**
	 * The title bar's help button acts as confirm. Action codes 0 to 3 on ViewClickListener choose
	 * back, confirm, select all and complete. The final refreshTotals call makes the total match
	 * the loaded selection.
	 */
	protected void setupViews() {
		backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		confirmButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(selector.title);
		backButton.setText(selector.backTitle);
		confirmButton.setText(selector.submitTitle);
		backButton.setOnClickListener(new ViewClickListener(this, 0));
		confirmButton.setOnClickListener(new ViewClickListener(this, 1));
		selectAllButton = (TextView) findViewById(R.id.select_all);
		selectAllButton.setText(selector.selectAllTitle);
		selectAllButton.setOnClickListener(new ViewClickListener(this, 2));
		findViewById(R.id.complete).setOnClickListener(new ViewClickListener(this, 3));
		totalText = (TextView) findViewById(R.id.total);
		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.setHint(selector.searchHint);
		searchEdit.addTextChangedListener(new SearchWatcher(this));
		listView = (ListView) findViewById(R.id.body);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		// The same listener class handles both tap and long press; each instance holds only the
		// activity reference.
		listView.setOnItemLongClickListener(new ItemClickListener(this));
		refreshTotals();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the custom title feature
		// cannot be requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_order_multiselection);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		initStore();
		selectionData = selector.selection;
		loadSelection();
		setupViews();
	}

	final class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The fixed labels and the amount click listener are set only when a row is inflated;
			// a reused view keeps them, and only the per-row fields below are rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderMultiselectionUI.this).inflate(
						R.layout.ui201408_order_multiselection_item, null);
				convertView.findViewById(R.id.layout_amount).setOnClickListener(new ViewClickListener(OrderMultiselectionUI.this, 4));
				((TextView) convertView.findViewById(R.id.tv_due_label)).setText(selector.defaultPriceLabel);
				((TextView) convertView.findViewById(R.id.tv_received_label)).setText(selector.selectedPriceLabel);
				((TextView) convertView.findViewById(R.id.tv_remain_label)).setText(selector.remainLabel);
			}
			HashMap<String, Object> item = items.get(position);
			String id = (String) item.get(selector.idKey);
			// The position tag is rewritten on every bind, because recycled views move between
			// rows; the amount click handler reads this tag to find the row.
			convertView.findViewById(R.id.layout_amount).setTag(R.id.position, position);
			convertView.findViewById(R.id.check).setSelected(selectionData.isSelected(id));
			((TextView) convertView.findViewById(R.id.tv_order_no)).setText((String) item.get(selector.orderNoKey));
			((TextView) convertView.findViewById(R.id.tv_time)).setText((String) item.get(selector.timeStrKey));
			((TextView) convertView.findViewById(R.id.tv_due)).setText((String) item.get(selector.disDueKey));
			((TextView) convertView.findViewById(R.id.tv_received)).setText((String) item.get(selector.disReceivedKey));
			((TextView) convertView.findViewById(R.id.tv_remain)).setText((String) item.get(selector.disRemainKey));
			// "nVis" holds a View visibility constant as an Integer; when it is absent, the
			// remaining-amount block is hidden.
			Object visibility = item.get("nVis");
			convertView.findViewById(R.id.layout_remain).setVisibility(visibility == null ? View.GONE : (Integer) visibility);
			TextView checker = (TextView) convertView.findViewById(R.id.tv_checker);
			checker.setText(selector.checkerLabel);
			// Only Boolean.TRUE shows the checker label; null or any other value hides it.
			checker.setVisibility(Boolean.TRUE.equals(item.get(selector.checkedKey)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * Maps an action code to a hook: 0 goes back, 1 to confirmSelection, 2 to select all and 3 to
	 * completeSelection. Any other code, such as the 4 set on row amount areas, goes to
	 * onListItemSelectedLayoutClick.
	 */
	static final class ViewClickListener implements View.OnClickListener {
		private final OrderMultiselectionUI ui;
		private final int action;

		ViewClickListener(OrderMultiselectionUI ui, int action) {
			this.ui = ui;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			switch (action) {
			case 0:
				ui.onBackPressed();
				break;
			case 1:
				ui.confirmSelection();
				break;
			case 2:
				ui.onSelectAllTextClick(v);
				break;
			case 3:
				ui.completeSelection();
				break;
			default:
				ui.onListItemSelectedLayoutClick(v);
			}
		}
	}

	static final class ItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
		private final OrderMultiselectionUI ui;

		ItemClickListener(OrderMultiselectionUI ui) {
			this.ui = ui;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ui.toggleItem(position);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return ui.openOrderDetail(position);
		}
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and are left
	 * empty.
	 */
	static final class SearchWatcher implements TextWatcher {
		private final OrderMultiselectionUI ui;

		SearchWatcher(OrderMultiselectionUI ui) {
			this.ui = ui;
		}

		@Override
		public void afterTextChanged(Editable s) {
			ui.filterItems(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
