/*
 * Shows a printable preview of an order and hands it to the printer check screen. The order is
 * read from preferences under "selectedList". onCreate builds a ListView whose header views are a
 * title row, then rows for order number, date, payable total and paid amount, then a column
 * header. Its adapter maps each item to name, price, quantity and amount columns. All order-level
 * values come from the first item map, so the list needs at least one entry. Both the title-bar
 * button and the print button reach printOrder, which writes the type, order number and items back
 * to preferences before starting PrintCheckPrinter.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class PrintActivity extends MainRootActivity {

	
	//============基本设置===============	
	private String transactionTypeCode = "100002";//交易类型
	private String titleLabel = "打印小票";//标题栏:标题
	private String backLabel = "返回";//标题栏:后退按钮
	private String helpLabel = "打印";//标题栏:帮助按钮
	private String settingLabel = "打印设置";//打印设置
	private String printLabel = "打印";//打印
	
	
	private String purchaseOrderLabel = "采购单";//采购单
	private String orderNoLabel = "单号";//单号
	private String dateLabel = "日期";//日期
	private String payableLabel = "应付金额";//应付金额
	private String paidLabel = "实付金额";//实付金额
	private String quantityLabel = "数量";//数量
	private String amountLabel = "金额";//金额
	private String priceLabel = "单价";//单价
	
	
	protected Button backButton;//标题栏:后退
	protected Button helpButton;//标题栏:帮助
	protected TextView titleText;//标题栏:标题
	
	protected ListView printList;//打印单据的列表
	protected Button settingButton;//设置按钮
	protected Button printButton;//打印按钮

	protected SimpleAdapter itemAdapter;//要打印的商品列表
	/**
	 * Item maps read in onCreate. Each needs string fBuyPrice for the total and the adapter's
	 * keys, and the first one also carries the order-level fields.
	 */
	protected ArrayList<HashMap<String, Object>> selectedItems;
	
	/**
	 * Builds one label/value row in code. leftText is pinned to the bottom left with a 10px left
	 * margin, and rightText to the right edge with a 10px right margin, so values line up in a
	 * right-hand column.
	 */
	protected final class HeaderRowHolder {//表头每行的视图

		RelativeLayout rowLayout;//行布局
		public TextView leftText;//左边的文字
		public TextView rightText;//右边的文字
		
		HeaderRowHolder(Context context) {
			rowLayout = new RelativeLayout(context);
			leftText = new TextView(context);
			rightText = new TextView(context);
			
			//===========设置款式==============
			LayoutParams leftP = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			leftP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			leftP.setMargins(10, 0, 0, 0);
			LayoutParams rightP = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rightP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rightP.setMargins(0, 0, 10, 0);
			//============加载==============
			rowLayout.addView(leftText, leftP);
			rowLayout.addView(rightText, rightP);
		}
	}
	
	/**
	 * Inflates the same layout the adapter uses for item rows, so the header columns line up with
	 * the item columns; all five get text size 16.
	 */
	protected final class ItemHeaderHolder {
		LayoutInflater inflater;
		public View rootView;
		public TextView column1, column2, column3, column4, column5;
		
		public ItemHeaderHolder(Context context) {
			inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.multiselection_201405_item_print, null);
			column1 = (TextView) rootView.findViewById(R.id.tv_1);
			column1.setTextSize(16);
			column2 = (TextView) rootView.findViewById(R.id.tv_2);
			column2.setTextSize(16);
			column3 = (TextView) rootView.findViewById(R.id.tv_3);
			column3.setTextSize(16);
			column4 = (TextView) rootView.findViewById(R.id.tv_4);
			column4.setTextSize(16);
			column5 = (TextView) rootView.findViewById(R.id.tv_5);
			column5.setTextSize(16);
		}
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, and setFeatureInt after it, or the custom title bar
		// layout is not installed.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//定制标题
		//=====main content
		setContentView(R.layout.multiselection_201405_activity_print);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar); 
		
		

		// Each AppPreferences instance here is used for one batch of reads or writes and then
		// clearCachedPrefs is called.
		AppPreferences preferences = new AppPreferences(this);
		//读取要打印的单据
		selectedItems = (ArrayList<HashMap<String, Object>>)preferences.loadObject("selectedList");
		preferences.clearCachedPrefs();
		
		this.backButton = (Button)this.findViewById(R.id.ui_titlebar_back_btn);
		this.helpButton = (Button)this.findViewById(R.id.ui_titlebar_help_btn);
		this.titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
		
		this.printList = (ListView)findViewById(R.id.lv_print);
		
		this.settingButton = (Button) findViewById(R.id.btn_print_setting);
		this.printButton = (Button) findViewById(R.id.btn_print);
		
		backButton.setText(this.backLabel);
		helpButton.setText(this.helpLabel);
		titleText.setText(this.titleLabel);
		
		settingButton.setText(this.settingLabel);
		printButton.setText(this.printLabel);		
		
		//=====事件处理
		this.backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				PrintActivity.this.finish();
			}
		});
		
		// The help button is relabelled as print, so it and printButton both reach printOrder
		// through their own wrappers.
		this.helpButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PrintActivity.this.printFromMenu();
				
			}
		});
		
		this.settingButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		this.printButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PrintActivity.this.printFromDialog();
			}
		});
		
		//=====加载要显示的数据
		//===头部
		//读取第一项商品信息
		HashMap<String, Object> first = selectedItems.get(0);
		//的到这个商品的分类
		String transactionType = (String) first.get("nProductTransacType");
		//设置标题为：采购
		HeaderRowHolder titleHolder = new HeaderRowHolder(this);
		// Only the code 100002 sets title text; for any other type the title row stays blank.
		if (transactionType.equals("100002")) {//采购
			titleHolder.leftText.setText("采购");
		}
		titleHolder.leftText.setTextSize(22);
		titleHolder.rightText.setVisibility(View.GONE);
		
		// The title gets new params centred horizontally, replacing the bottom-left params
		// HeaderRowHolder gave it; the unused right text is hidden.
		LayoutParams titleParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleHolder.leftText.setLayoutParams(titleParam);
		printList.addHeaderView(titleHolder.rowLayout);
		//=============单据号
		HeaderRowHolder orderNoHolder = new HeaderRowHolder(this);
		orderNoHolder.leftText.setText(orderNoLabel);
		// Kept in a field because printOrder uses it both as the print string and as the
		// preference key for the items.
		orderNo = (String) first.get("sOrderNo");
		orderNoHolder.rightText.setText((String)first.get("sOrderNo"));
		printList.addHeaderView(orderNoHolder.rowLayout);
		//==============日期
		Time time = new Time();
		// nDateTime must be a string of epoch milliseconds or parseLong throws. Time() uses the
		// default time zone, so the row shows local time as year-month-day hour:minute:second.
		time.set(Long.parseLong((String) first.get("nDateTime")));
		HeaderRowHolder dateHolder = new HeaderRowHolder(this);
		dateHolder.leftText.setText(dateLabel);
		dateHolder.rightText.setText(time.format("%Y-%m-%d %H:%M:%S"));
		printList.addHeaderView(dateHolder.rowLayout);
		//==============应付金额
		HeaderRowHolder payableHolder = new HeaderRowHolder(this);
		payableHolder.leftText.setText(payableLabel);
		// The payable row is computed from the items, not read from a stored total; a sum of 20
		// shows as "20.0" through string concatenation.
		payableHolder.rightText.setText(sumBuyPrice()+"");
		printList.addHeaderView(payableHolder.rowLayout);
		//==============实付金额
		HeaderRowHolder paidHolder = new HeaderRowHolder(this);
		paidHolder.leftText.setText(paidLabel);
		paidHolder.rightText.setText((String) first.get("fReceived"));
		printList.addHeaderView(paidHolder.rowLayout);
		//====================单据的每件商品信息
		ItemHeaderHolder itemHeaderHolder = new ItemHeaderHolder(this);
		itemHeaderHolder.column3.setText(priceLabel);
		itemHeaderHolder.column4.setText(quantityLabel);
		itemHeaderHolder.column5.setText(amountLabel);
		printList.addHeaderView(itemHeaderHolder.rootView);
		// SimpleAdapter binds by key: sProductName to tv_1, fPrice to tv_3, nProductQty to tv_4
		// and fAmount to tv_5. tv_2 is never bound, and the header leaves tv_1 and tv_2 as the
		// layout sets them.
		itemAdapter = new SimpleAdapter(this, selectedItems, 
				R.layout.multiselection_201405_item_print, 
				new String[] {"sProductName", "fPrice", "nProductQty", "fAmount"}, 
				new int[] {R.id.tv_1, R.id.tv_3, R.id.tv_4, R.id.tv_5});
		printList.setAdapter(itemAdapter);
		
		
	}

	protected final void printFromDialog() {
		printOrder();
	}

	protected final void printFromMenu() {
		printOrder();
	}
	
	/**
	 * 打印单据
	 */
	private void printOrder() {
		// The item list is saved under orderNo as its key, not under selectedList, and the same
		// orderNo is stored as the print string before the printer screen starts.
		AppPreferences preferences = new AppPreferences(PrintActivity.this);
		//记录交易类型
		preferences.setProductTransacType(transactionTypeCode);
		preferences.setPrintString(orderNo);
		//传递要打印的单据
		preferences.saveObject(orderNo, selectedItems);
		preferences.clearCachedPrefs();
		
		//转到打印页面
		Intent intent = new Intent();
		intent.setClass(PrintActivity.this, PrintCheckPrinter.class);
		startActivity(intent);
	}
	
	/**
	 * 计算该单据总共应付
	 */
	private float sumBuyPrice() {
		// Adds fBuyPrice over every item. A null or non-numeric value makes parseFloat throw. For
		// example, "12.5" and "7.5" give 20.0, and an empty list gives 0.
		float sub = 0;
		for (HashMap<String, Object> map : selectedItems) {
			sub += Float.parseFloat((String) map.get("fBuyPrice"));
		}
		return sub;
	}
	
	private String orderNo;
}
