/*
 * Handles a tap on a sort-popup row. It reads the row's field, order and title, builds an ORDER BY
 * clause into sortPopup.orderClause, flips the row's direction for the next tap, closes the popup
 * and passes the clause to the host screen. The product-name and partner-name fields are qualified
 * with their table and use COLLATE LOCALIZED; other fields are used as given. The host is matched
 * by exact class name, and it gets the clause in a screen-specific field before its reload method
 * runs.
 */
package com.ixsalia.ui.sortpopup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.report.StatisticsByPartnerActivity;
import com.ixsalia.report.StatisticsByProductActivity;
import com.ixsalia.stock.StockList;
import com.ixsalia.stock.StockListWithNoPrice;

import java.util.HashMap;

final class SortItemClickListener implements AdapterView.OnItemClickListener {
	
	final SortPopup sortPopup;
    SortItemClickListener(SortPopup self){
        sortPopup=self;
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		HashMap<String,String> item = new HashMap<String,String>() ;
		String sField="";
		String sOrder="";
		String sortTitle="";
		// The row map comes from the adapter with keys sField, sSortValue and sSortTitle; a
		// missing sField or sSortValue makes the equals calls below throw.
		item=  (HashMap<String, String>) sortPopup.adapter.getItem(position);
		sField=item.get("sField");
		sOrder=item.get("sSortValue");
		sortTitle=item.get("sSortTitle");
		
		// Example: sField "sName" with order "asc" gives "order by [T_BPARTNER].[sName] COLLATE
		// LOCALIZED asc".
		if(sField.equals("sProductName")){
			sortPopup.orderClause ="order by [T_PRODUCTDOC].["+sField+"] COLLATE LOCALIZED "+sOrder;
		} else if(sField.equals("sName")){
			sortPopup.orderClause ="order by [T_BPARTNER].["+sField+"] COLLATE LOCALIZED "+sOrder;
		}else{	
		    sortPopup. orderClause ="order by "+sField+" "+sOrder;
		}
		
		
		// Toggles the stored direction, and any value other than "asc" becomes "asc". The same map
		// is changed and put back, so the next tap on this row sorts the other way.
		if(sOrder.equals("asc")){
			item.put("sSortValue", "desc");
			item.put("sSortTitle", "降序");
			sortPopup.items.set(position, item);
		}else {
			item.put("sSortValue", "asc");
			item.put("sSortTitle", "升序");
			sortPopup.items.set(position, item);
		}
		// Redraws the list so the changed direction title shows when the popup opens again.
		sortPopup.adapter.notifyDataSetChanged();
		sortPopup.popupWindow.dismiss();
		
		if (sortPopup.context.getClass().getName().equals(sortPopup.context.getClass() + ".StatisticsByProductActivity")) {
			StatisticsByProductActivity statisticsByProductActivity =(StatisticsByProductActivity) sortPopup.context;
			if (statisticsByProductActivity instanceof Context) {
				statisticsByProductActivity.keyword = sortPopup.orderClause; 
				statisticsByProductActivity.refresh();
			}
		}
		// Matches the exact runtime class name, so subclasses of these screens are not matched.
		if (sortPopup.context.getClass().getName().equals("com.ixsalia.report.StatisticsByProductActivity")) {
			StatisticsByProductActivity statisticsByProductActivity =(StatisticsByProductActivity) sortPopup.context;
			if (statisticsByProductActivity instanceof Context) {
				statisticsByProductActivity.keyword = sortPopup.orderClause; 
				statisticsByProductActivity.refresh();
			}
		}
		if (sortPopup.context.getClass().getName().equals("com.ixsalia.report.StatisticsByPartnerActivity")) {
			StatisticsByPartnerActivity statisticsByPartnerActivity =(StatisticsByPartnerActivity) sortPopup.context;
			if (statisticsByPartnerActivity instanceof Context) {
				statisticsByPartnerActivity.keyword = sortPopup.orderClause; 
				statisticsByPartnerActivity.loadList();
			}
		}
		// The stock list gets the clause in filterId and reloads through applySearch with a null
		// query.
		if (sortPopup.context.getClass().getName().equals("com.ixsalia.stock.StockList")) {
			StockList stockList =(StockList) sortPopup.context;
			if (stockList instanceof Context) {
				stockList.filterId = sortPopup.orderClause;
				stockList.applySearch((CharSequence) null);
			}
		}
		// This screen gets the clause in orderBy and reloads through loadStockList.
		if (sortPopup.context.getClass().getName().equals("com.ixsalia.stock.StockListWithNoPrice")) {
			StockListWithNoPrice stockList =(StockListWithNoPrice) sortPopup.context;
			if (stockList instanceof Context) {
				stockList.orderBy = sortPopup.orderClause; 
				stockList.loadStockList();
			}
		}
		
	}
}
