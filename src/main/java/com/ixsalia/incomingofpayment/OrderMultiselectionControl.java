/*
 * Runs a multi-select list of order lines. A subclass supplies selector in initStore; this class
 * loads the selector's query into items, restores earlier choices from selector.selection, and
 * keeps the select-all button and totals in step as rows toggle. Tapping a row's amount area opens
 * a PaymentDialog, which is given OrderConfirmHandler. Confirm, complete and back each call
 * selector.updateVisibleList, set RESULT_OK and finish.
 */
package com.ixsalia.incomingofpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;

import com.ixsalia.incomingofpayment.data.PaymentSelectionData;
import com.ixsalia.incomingofpayment.ui.OrderMultiselectionUI;
import com.ixsalia.incomingofpayment.ui.PaymentDialog;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.purchases.detail.PurchaseOrderDetail;
import com.ixsalia.purchases.detail.PurchaseReturnOrderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OrderMultiselectionControl extends OrderMultiselectionUI {
	/**
	 * Passed to every PaymentDialog this screen opens.
	 */
	private Handler handler = new OrderConfirmHandler(this);

	@Override
	protected final void toggleItem(int position) { // 收（付）款明细点击事件
		HashMap<String, Object> feeItem = items.get(position);
		// Selection is keyed by the row id under selector.idKey, not by position, so choices
		// survive when filterItems replaces the rows.
		String id = (String) feeItem.get(selector.idKey);
		boolean isSelected = selectionData.isSelected(id);
		// 选择状态
		boolean selected = !isSelected;
		// 收/付款选择数据状态一并刷新
		if (selected) {
			// Only a newly selected row has its input reset to the row's received value, along
			// with a formatted copy for display. Deselecting keeps the previous input.
			selectionData.setInputValue(id,(String) feeItem.get(selector.receivedKey));
			selectionData.setDisInputValue(id, CommonUtil2.formatNumber(this, feeItem.get(selector.receivedKey), true));
		}
		// 更新被点击（选择状态）的数据状态，listview更新
		selectionData.setSelected(id, selected);
		
		// The select-all state and totals are recomputed after the change, and then only the
		// clicked row is redrawn.
		updateSelectAllState();
		
		// 消费汇总统计
		refreshTotals();
		
		//刷新listview中指定位置的数据项
		CommonUtil.refreshListItem(listView, position);

		// 调试用
		Log.i("tag", feeItem.toString());
	}

	@Override
	protected final void filterItems(Editable s) { // 根据关键词搜索，重新返回结果
		String keyword = s.toString();
		// items is cleared and refilled in place rather than replaced. selector.extraText is
		// passed to every query as the extra filter.
		items.clear();
		items.addAll(selector.query(this, keyword, selector.extraText));
		adapter.notifyDataSetChanged();
	}

	// 点击待收付明细跳转到订单明细
	@Override
	protected final boolean openOrderDetail(int position) {
		HashMap<String, Object> orderItem = items.get(position);
		String nProductTransacType = ((String) orderItem.get("sProductTransacType")),
				sOrderNo = (String) orderItem.get("sOrderNo");
		AppPreferences sharePreferences = new AppPreferences(this);
		// The type and order number are also saved to AppPreferences before the detail screen
		// opens.
		sharePreferences.setProductTransacType(nProductTransacType);
		sharePreferences.setOrderNo(sOrderNo); 
		
		Intent detail = new Intent();
		detail.putExtra("sOrderNo", sOrderNo);
		detail.putExtra("sProductTransacType", nProductTransacType); 
		OrderDetailBase orderDetail = null;
		
		// Only 100001, 100015, 100002 and 100016 select a detail singleton. hasDiscount is cleared
		// on that singleton before OrderDetailActivity starts.
		if(nProductTransacType.equals("100001")){
			orderDetail = SalesOrderDetail.getInstance(this);
		}else if(nProductTransacType.equals("100015")){
			orderDetail = ReturnDetail.getInstance(this);
		}else if(nProductTransacType.equals("100002")){
			orderDetail = PurchaseOrderDetail.getInstance(this);
		}else if(nProductTransacType.equals("100016")){
			orderDetail = PurchaseReturnOrderDetail.getInstance(this);
		}
		
		orderDetail.hasDiscount = false;
		detail.setClass(this, OrderDetailActivity.class);
		startActivity(detail);
		overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
		return false;
	}

	@Override
	protected abstract void initStore();

	@Override
	protected final void setupViews() {
		super.setupViews();
		updateSelectAllState();
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow,confirmButton, R.drawable.ixsalia_201404_check2);
	}

	@Override
	protected final void loadSelection() { // 查询付款（收款）明细并恢复已选状态
		// The rows are requeried with an empty keyword. Each row whose id is already in the
		// selection gets its checked flag back, and if a stored input exists, its received and
		// display values are overwritten from the stored choice.
		items.clear();
		items.addAll(selector.query(this, "", selector.extraText));
		List<HashMap<String, Object>> items = this.items;
		PaymentSelectionData checker = selector.selection;
		for (HashMap<String, Object> item : items) {
			String id = (String) item.get(selector.idKey);
			if (checker.contains(id)) { // 查看收/付款流水id是否已经选择
				item.put(selector.checkedKey, checker.isChecked(id)); // 如果选择，则写入勾选状态
				if (checker.getInputValue(id) != null) { // （当前）默认值
					item.put(selector.disReceivedKey,
							checker.getDisInputValue(id)); 
					item.put(selector.receivedKey,
							checker.getInputValue(id));
				}
			}
		}
	}

	@Override
	protected final void confirmSelection() { // 确认收/付款选择
		// confirmSelection, completeSelection and onBackPressed share these steps, so every exit
		// returns RESULT_OK.
		selector.updateVisibleList();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected final void completeSelection() {
		selector.updateVisibleList();
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Turns select-all on only when at least one entry in selection.itemMap is selected and that
	 * count equals the size of selectedList; 3 of 3 turns it on, while 2 of 3 or 0 turn it off.
	 * Nothing changes when selection or selectedList is null.
	 */
	final void updateSelectAllState() {
		PaymentSelectionData selection = this.selector.selection;
		if (selection != null && selector.selectedList != null) {
			int selectedOrderCount = this.selector.selectedList.size();
			int selectionSize = 0;
		for (Map.Entry<Object, HashMap<String, Object>> entry : selection.itemMap.entrySet()) {
	            if (selection.isSelected(entry.getKey())) {
	            	selectionSize ++;
	            }
	        }
		if (selectionSize == 0) {
			selectAllButton.setSelected(false);
		} else if (selectionSize == selectedOrderCount) {
			selectAllButton.setSelected(true);
		} else {
			selectAllButton.setSelected(false);
		}}
	}

	@Override
	public void onBackPressed() {
		selector.updateVisibleList();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected final void onListItemSelectedLayoutClick(View v) { // 收（付）款对话框（listview）
		@SuppressWarnings("unchecked")
		HashMap<String, Object> orderItem = (HashMap<String, Object>) adapter
				.getItem((Integer) v.getTag(R.id.position));
		String id = (String) orderItem.get(selector.idKey);
		String sOrderNo = (String) orderItem.get(selector.orderNoKey);
		String fRest = (String) orderItem.get(selector.dueKey);
		// A negative due amount marks a reverse entry. Both amounts are negated for display and
		// reverse is passed to the dialog, so a due of -50 shows as 50.
		boolean reverse = Double.parseDouble(fRest) < 0 ? true : false;

		// The first time a row's dialog opens, the stored input defaults to the due amount.
		if (selector.selection.getInputValue(id) == null) { // （当前）默认值
			selector.selection.setInputValue(id, fRest);
		}
		double defaultAmount = Double.parseDouble(fRest);
		double selectedAmount = Double.parseDouble(selector.selection.getInputValue(id));
		boolean isChecked = selector.selection.isChecked(id);
		if (reverse) {
			defaultAmount = -defaultAmount;
			selectedAmount = -selectedAmount;
		}
		paymentDialog = PaymentDialog.create(this, selector.defaultPriceLabel,
				String.valueOf(defaultAmount), selector.selectedPriceLabel,
				String.valueOf(selectedAmount), selector.remainLabel,
				selector.checkerLabel, isChecked, handler, reverse, true);

		paymentDialog.show(); 
		paymentDialog.getWindow().getDecorView().setTag(v);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadSelection();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSelectAllTextClick(View v) {
		// update multiSelect flag
		boolean isSelected = (!v.isSelected());
		v.setSelected(isSelected);
		selector.multiSelect = isSelected;

		// update selection status for all order items
		for (int i = 0; i < selector.selectedList.size(); i++) {
			HashMap<String, Object> feeItem = selector.selectedList.get(i);
			String id = (String) feeItem.get(selector.idKey);
			selector.selection.setSelected(id, isSelected);
			if (isSelected) {
				selector.selection.setInputValue(id,(String) feeItem.get(selector.receivedKey));
				selector.selection.setDisInputValue(id, CommonUtil2.formatNumber(this, feeItem.get(selector.receivedKey), true));
			}
		}

		adapter.notifyDataSetChanged();
		this.refreshTotals();
	}
}
