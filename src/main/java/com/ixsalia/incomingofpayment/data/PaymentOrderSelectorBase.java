/*
 * Holds the shared state and row mapping for the payment order picker. A subclass's query reads
 * order rows from the database, and rowToMap turns each row into a HashMap; only an unfiltered
 * query becomes selectedList. updateVisibleList then rebuilds visibleList from selectedList. It
 * keeps only the rows that selection marks as selected and writes the entered amount, the checked
 * state and the remaining balance back into each one. The *Key fields name the map keys that
 * updateVisibleList reads and writes.
 */
package com.ixsalia.incomingofpayment.data;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;
import android.view.View;

import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/* 订单选择管理类：
 * 订单SQL读取类
 */
public abstract class PaymentOrderSelectorBase {
	protected Context context;

	/* 保存对应界面所需的数据：
	 * visibleList 可见列表数据 */
	public ArrayList<HashMap<String, Object>> visibleList;
	
	public ArrayList<HashMap<String, Object>> selectedList;
	
	public String idKey;
	public String timeStrKey;
	public String orderNoKey;
	public String dueKey;
	public String receivedKey;
	public String checkedKey;
	public String remainKey;
	public String disDueKey;
	public String disReceivedKey;
	public String disRemainKey;
	
	/* 显示在上方的标题 */
	public String title;
	
	/* 设置上方按钮的名称 */
	public String backTitle;
	public String submitTitle;
	
	/* 设置显示订单信息的字段名称，实际信息由子类设置 */
	public String defaultPriceLabel;
	public String selectedPriceLabel;
	public String remainLabel;
	public String checkerLabel;
	
	public String selectAllTitle;
	public String totalTitle;
	public String searchHint;
	
	/* 扩展字段 */
	public String extraText;
	
	/* 保存选择数据类的实例 */
	public PaymentSelectionData selection;
	
	/* 设置是否多选 */
	public boolean multiSelect;

	/**
	 * Every row starts with receiving equal to the due amount: sDue, fReceived and sReceiving all
	 * hold fOrderDueAmount. sRemain starts at "0" and nVis at GONE, and the display strings are
	 * the same values formatted through CommonUtil2.formatNumber.
	 */
	protected static HashMap<String, Object> rowToMap(Context context, Cursor c) {
		HashMap<String, Object> rst = new HashMap<String, Object>();
		String id = c.getString(c.getColumnIndex("_id"));
		String order_no = c.getString(c.getColumnIndex("sOrderNo"));
		String order_amount = c.getString(c.getColumnIndex("fOrderAmount"));
		String order_received = c.getString(c.getColumnIndex("fOrderReceived"));
		String order_due_amount = c.getString(c.getColumnIndex("fOrderDueAmount"));
		String date_time = c.getString(c.getColumnIndex("nDateTime"));
		String transacType = c.getString(c.getColumnIndex("nProductTransacType"));
		
		Time t = new Time();
		// nDateTime is read as epoch milliseconds, so a null or non-numeric value makes
		// Long.parseLong throw.
		t.set(Long.parseLong(date_time));
		
		// Time.month counts from 0, hence the +1. A time of 5 March at 09:07 becomes "03-05
		// 09:07".
		String sTime = String.format("%02d-%02d %02d:%02d", t.month + 1, t.monthDay, t.hour, t.minute);
		rst.put("_id", id);
		rst.put("sOrderNo", order_no);
		rst.put("sAmount", order_amount);
		rst.put("sReceived", order_received);
		rst.put("sDue", order_due_amount);
		rst.put("fReceived", order_due_amount);
		rst.put("sDateTime", date_time);
		rst.put("sProductTransacType", transacType);
		rst.put("sReceiving", order_due_amount);
		rst.put("sTimeStr", sTime);
		rst.put("sRemain", "0");
		rst.put("bChecked", false);
		rst.put("nVis", View.GONE);
		rst.put("sDisAmount", CommonUtil2.formatNumber(context, order_amount, true));
		rst.put("sDisDue", CommonUtil2.formatNumber(context, order_due_amount, true));
		rst.put("sDisfReceived", CommonUtil2.formatNumber(context, order_due_amount, true));
		rst.put("sDisReceiving", CommonUtil2.formatNumber(context, order_due_amount, true));
		rst.put("sDisReceived", CommonUtil2.formatNumber(context, order_received, true));
		rst.put("sDisRemain", CommonUtil2.formatNumber(context, "0", true));
		return rst;
	}
	
	/* 执行查询，得到所需的selectedList数据 */
	public abstract ArrayList<HashMap<String, Object>> query(Context context, String where, String orderby);

	public void reset(){
		
	}
	
	/**
	 * selectedList must already be filled by an unfiltered query, or size() is called on null.
	 */
	public final void updateVisibleList(){
		int size = this.selectedList.size();
		// visibleList is cleared and refilled in place. Rows are added as the same map objects
		// that selectedList holds, so edits made here show in both lists.
		this.visibleList.clear();
		HashMap<String, Object> mapTemp;
		String scoreId;
		for (int i = 0; i < size; i++) {
			mapTemp = this.selectedList.get(i);
			scoreId = (String) mapTemp.get(idKey);
			
			if (this.selection.isSelected(scoreId)) {
				// 将选择数据中的输入值写回列表项，并计算剩余金额
				Object inputValue = this.selection.getInputValue(scoreId);
				// With no entered value, the row keeps its receivedKey value, which rowToMap set
				// to the due amount, so the remain comes out 0.
				if (inputValue != null) {
					mapTemp.put(receivedKey, inputValue);
					mapTemp.put(disReceivedKey, this.selection.getDisInputValue(scoreId));
				}
				mapTemp.put(checkedKey, this.selection.isChecked(scoreId));
				String sDue = (String)mapTemp.get(dueKey);
				String sReceiving = (String)mapTemp.get(receivedKey);
				double nDue = Double.valueOf(sDue);
				double nReceiving = Double.valueOf(sReceiving);
				// For example, due "150.00" and received "100" give a remain of 50.0, stored as
				// "50.0" with nVis VISIBLE. Equal values give 0.0 and set nVis to GONE.
				// Non-numeric strings make Double.valueOf throw.
				double nRemain = nDue - nReceiving;
				mapTemp.put(remainKey, nRemain + "");
				mapTemp.put(disRemainKey, CommonUtil2.formatNumber(context, Double.valueOf(nRemain), true));
				
				if (nRemain != 0) {
					mapTemp.put("nVis", View.VISIBLE);
				} else {
					mapTemp.put("nVis", View.GONE);
				}
				
				this.visibleList.add(mapTemp);
			}
		}
	}
}
