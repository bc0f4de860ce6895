/*
 * Edits one new stock order: a header view (date, order number, partner, contact, discount,
 * received amount) and an item view for one row, swapped by refreshOrderView and showItemEditMode.
 * Rows live in itemList as maps of strings that saveItem fills, sumItemAmount totals and
 * attachOrderFields stamps with header data before saveOrder or saveTemplate writes them through
 * ProductTransactionDb. onCreate must call loadSettings first, because windowId and bizType steer
 * the warehouse, titles, numbering, stock checks and SMS. Pickers report back through
 * onActivityResult by request code. Listener objects and static helpers both receive this activity
 * and work on its package-visible fields.
 */
package com.ixsalia.sales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.sms.SmsSender;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Sales_new extends Activity {
	protected Button backBtn;
	protected Button helpBtn;
	protected Button helpBtn2;
	
	/**
	 * The two panes of the screen: refreshOrderView shows headerLayout and hides itemLayout,
	 * showItemEditMode does the opposite, so exactly one of them is visible after either call.
	 */
	LinearLayout headerLayout;
	LinearLayout itemLayout;
	
	protected TextView historyTxw;
	
	/**
	 * Holds "0" for a new document (set in onCreate). saveOrder and saveTemplate treat "0" as new
	 * and anything else as an existing document, whose id is also read from the first row's
	 * productDocID.
	 */
	TextView docIdValue;
	protected LinearLayout dateLayout;
	protected TextView dateTxw;
	protected LinearLayout orderNoLayout;
	protected TextView orderNoTxw;
	protected LinearLayout bpartnerLayout;
	protected TextView bpartnerTxw;
	EditText contactValue;
	EditText contactMobileValue;
	EditText commentValue;
	protected TextView itemTxw;
	
	
	protected LinearLayout discountLayout;
	protected LinearLayout orderReceivedLayout;
	com.ixsalia.ui.edittext.EditText discountValue;
	TextView orderAmountTxw;
	com.ixsalia.ui.edittext.EditText orderReceivedEdt;
	
	private ImageView addItemImage;
	
	ListView itemListView;
	/**
	 * One map per order row, with string values under keys such as ProductID, ProductQty, Price,
	 * Amount and itemNo. sumItemAmount and attachOrderFields parse Price and Amount with
	 * Double.valueOf, so those entries must hold numeric text.
	 */
	ArrayList<HashMap<String, Object>> itemList;
	SimpleAdapter itemAdapter;
	EditText itemNoValue;
	TextView productIdValue;
	protected LinearLayout warehouseLayout;
	protected TextView warehouseTxw;
	public LinearLayout productLayout;
	TextView unitIdTxw;
	private TextView unitTxw;
	public TextView amountLabel;
	public TextView netPriceLabel;
	public TextView orderReceivedLabel;
	public TextView orderAmountLabel;
	
	protected Button tempDeleteBtn;
	protected Button saveContinueBtn;
	protected  Button templateSaveBtn;
	protected  Button templateDelBtn;
	protected TextView productNameTxw;
	/**
	 * orderSeq is only assigned by generateOrderNo when sequence numbering is enabled for bizType.
	 * saveOrder stores orderSeq+1 as the next sequence after a new order is written.
	 */
	protected String orderNo;
	protected long orderSeq;
	public TextView orderNoLabel;
	EditText barcodeValue;
    private Button scanBtn;
	com.ixsalia.ui.edittext.EditText qtyValue;
	com.ixsalia.ui.edittext.EditText netPriceValue;
	com.ixsalia.ui.edittext.EditText amountValue;
	EditText itemTextEdt;
	
	String shopName;
	Bundle resultExtras;
	/**
	 * Static, so shared by every instance; loadSettings fills it and generateOrderNo embeds it in
	 * order numbers when sequence numbering is off.
	 */
	private static  String userPhone;
	
	protected static String currentDocKey;
	/**
	 * Starts empty and is set by loadSettings from windowId; loadTemplate overwrites it with the
	 * template's type. The branches in this class only recognise 100001, 100015, 100002 and
	 * 100016.
	 */
	protected String bizType="";
	/**
	 * Static ids shared by all instances and overwritten on each loadSettings call; saveOrder
	 * turns them into strings for its database lookups.
	 */
	static long userId;
	static long shopId;
	protected static String windowId;
	
	/**
	 * Zero means nothing chosen. With bpartnerId at 0, saving requires received to equal the order
	 * amount for the four known types, and no SMS is sent.
	 */
	long warehouseId=0;
	long bpartnerId=0;
	long selectedProductId;
	/**
	 * -1 means the item view is adding a new row; a value of 0 or more is the itemList index that
	 * saveItem replaces, after which it goes back to -1. showItemEditMode shows the delete button
	 * only when it is not -1.
	 */
	int editIndex = -1;
	/**
	 * Advanced in steps of 10 by nextOrderSeq; saveItem writes it back into itemNoValue after
	 * appending a row.
	 */
	long itemSeq=0;
	/**
	 * Milliseconds captured once in onCreate. Every row receives it as nDateTime, and saveOrder
	 * passes it to SmsSender.
	 */
	long orderTime;
	Calendar calendar;
	/**
	 * Refreshed from the default shared preferences by saveOrder each time a new order is written.
	 */
	boolean saleSmsEnabled;
	boolean saleReturnSmsEnabled;
	boolean purchaseSmsEnabled;
	boolean purchaseReturnSmsEnabled;
	
	private LinearLayout addItemLayout;
	LinearLayout itemListLayout;
	protected LinearLayout templateChooseLayout;
	private String templateName;
/**
 * Each listener is built at construction with this activity and attached to its view in onCreate:
 * helpClickListener serves helpBtn, the order-save button, and saveTempClickListener serves
 * helpBtn2, the row-save button.
 */
View.OnClickListener backClickListener = new SalesNewBackListener(this);

View.OnClickListener helpClickListener = new SaveClickListener2(this);

View.OnClickListener saveTempClickListener = new SaveItemClickListener(this);

View.OnClickListener historyClickListener = new HistoryClickListener2(this);

View.OnClickListener orderNoClickListener = new OrderNoClickListener2(this);

View.OnClickListener bpartnerClickListener = new BusinessPartnerClickListener2(this);

View.OnClickListener warehouseClickListener = new WarehouseClickListener2(this);

View.OnClickListener addItemClickListener = new SalesNewAddClickListener(this);

View.OnClickListener productClickListener = new SalesNewProductClickListener(this);

View.OnClickListener deleteItemClickListener = new SalesNewItemDeleteListener(this);
	
	View.OnClickListener saveContinueClickListener = new SaveContinueClickListener(this);
	View.OnClickListener noOpClickListener = new NoOpClickListener(this);

	View.OnClickListener scanClickListener = new ScanClickListener2(this);

	/**
	 * Attached to itemListView in onCreate, so it receives taps on order rows.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);
	
	/**
	 * Adds up the Amount string of every row and rounds the sum to cents. An empty list gives 0; a
	 * row without an Amount entry makes Double.valueOf throw.
	 */
	protected static double sumItemAmount(List<HashMap<String, Object>> itemList) {
		double total = 0;
		for(int i=0;i< itemList.size();i++)
		{
			 HashMap<String, Object>  item=new HashMap<String, Object>();
			 item=itemList.get(i);
			 total+=Double.valueOf((String)item.get("Amount"));		
		}
		// Rounds to two decimals: rows "1.25" and "2.333" sum to 3.583, times 100 is 358.3,
		// rounded 358, returned as 3.58.
		total=Math.round(total*100);
		return total/100;
	}
	
	
  /**
   * Attached in onCreate to the discount, barcode, quantity, price and amount fields.
   * barcodeTextWatcher is detached while onActivityResult writes a product's barcode, so that
   * write does not trigger it.
   */
  TextWatcher discountTextWatcher = new DiscountTextWatcher2(this);
  TextWatcher barcodeTextWatcher = new BarcodeTextWatcher2(this);
	
  TextWatcher qtyTextWatcher = new QuantityTextWatcher2(this);

	 /**
	  * One instance serves the quantity, price and amount fields alike.
	  */
	 View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(this);   	

  TextWatcher netPriceTextWatcher = new PriceTextWatcher2(this);

  TextWatcher amountTextWatcher = new AmountTextWatcher2(this);
	
	View.OnClickListener dateClickListener = new DateClickListener2(this);
	/**
	 * The only id onCreateDialog answers; any other id yields null.
	 */
	static final int DATE_PICKER_ID = 1;
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener2(this);
	
	View.OnClickListener templateChooseListener = new TemplateClickListener(this);
	
	View.OnClickListener templateSaveListener = new ActionClickListener(this);
	
	/**
	 * Offers to store the current rows as a template. It applies the no-partner check, then, only
	 * for a new document with at least one row, opens a name dialog whose OK and cancel listeners
	 * receive the document id, order number and open database.
	 */
	static void saveTemplate(Sales_new activity)
	{
		// Scales every row's Price and Amount by the discount in place before the template is
		// built.
		activity.itemList=activity.attachOrderFields(activity.itemList);
		ProductTransactionDb db = new ProductTransactionDb(activity);
		String docID=activity.docIdValue.getText().toString().trim();
		String orderNo=activity.orderNoTxw.getText().toString().trim();
		String received=activity.orderReceivedEdt.getText().toString().trim();
		String orderAmount=activity.orderAmountTxw.getText().toString().trim();
		//没有往来单位时，收款必须等于成交额
		if (activity.bpartnerId==0) {
			// Compared as trimmed text without formatting, so "12.5" and "12.50" are unequal here,
			// unlike the formatted comparison in saveOrder.
			if ((activity.bizType.equals("100001")||activity.bizType.equals("100015")) && !received.equals(orderAmount)) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_nobparter_error), 1000).show();
				return;
			}
			if ((activity.bizType.equals("100002")||activity.bizType.equals("100016")) && !received.equals(orderAmount)) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.purchases_new_nobparter_error), 1000).show();
				return;
			}
		}
		// Only a new document (docID "0") reaches the dialog; for an existing document the method
		// ends without any message.
		if (docID.equals("0")) {
			if (!activity.itemList.isEmpty()) {
				View view = View.inflate(activity, R.layout.template_name, null);
				Dialog dialog = new Dialog(activity, R.style.dialog);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				// Dialog window at 80% opacity with the screen behind it dimmed by half.
				attributes.alpha = 0.8f;
				attributes.dimAmount = 0.5f;
				window.setAttributes(attributes);
				window.setContentView(view);
				dialog.show();
				EditText templateNameEdt = (EditText) view.findViewById(R.id.et_template_name);
				// The time taken here goes to the OK listener, while the default template name is
				// a resource string followed by the current time in yyyyMMddHHmmss form.
				long currentTimeMillis = System.currentTimeMillis();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
				templateNameEdt.setText(activity.getString(R.string.template_name_dialog_text)+sdf.format(new Date()));
				((Button) view.findViewById(R.id.bt_ok)).setOnClickListener(new CreateOrderClickListener(activity, dialog, docID, db, orderNo, templateNameEdt, currentTimeMillis));
				((Button) view.findViewById(R.id.bt_cancle)).setOnClickListener(new OrderCreateClickListener(activity, dialog, docID, db, orderNo));
			}else{
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_noItem), 1000).show();
			}
		}
	}
	
	/**
	 * Returns the last price stored for this product and partner as text. Callers treat "0.00" as
	 * no history and fall back to the product's list price.
	 */
	private String getHistoryPrice(long productID, long bPartnerID)
	{
		String price="0.00";
		ProductTransactionDb proTranPro = new ProductTransactionDb(this);
		price = proTranPro.getLastPrice(productID, bPartnerID);	
		proTranPro.close();
		return price;
	}

	/**
	 * Copies the header fields into every row and scales Price and Amount by discount/100: with
	 * discount 90, Price "10" and Amount "20" become "9.0" and "18.0". Only the first row gets
	 * received and sText. An empty discount field makes Double.parseDouble throw.
	 */
	private ArrayList<HashMap<String, Object>> attachOrderFields(ArrayList<HashMap<String, Object>> iList)
	{
		String orderNo=orderNoTxw.getText().toString().trim();
		String contact=contactValue.getText().toString().trim();
		String contactMobile=contactMobileValue.getText().toString().trim();
		String discount=discountValue.getText().toString().trim();
		String comment=commentValue.getText().toString().trim();
		// This local shadows the discountValue field for the rest of the method.
		double discountValue=Double.parseDouble(discount);
		String received=orderReceivedEdt.getText().toString().trim();
		for(int i=0;i< iList.size();i++)
		{
			 HashMap<String, Object>  item=new HashMap<String, Object>();
			 item=iList.get(i);
			 item.put("orderNo", orderNo);
			 item.put("bizType", bizType);
			 item.put("bPartnerID", bpartnerId+"");
			 item.put("contact", contact);
			 item.put("contactMobile", contactMobile);
			 item.put("discount", discount);
			 // Each row gets the order's time fixed in onCreate, not the moment of saving.
			 long currentTimeMillis = orderTime;
			 item.put("nDateTime",currentTimeMillis+"");
			 double price=Double.valueOf((String)item.get("Price"));
			 double amount=Double.valueOf((String)item.get("Amount")); 
			 item.put("Price",price*discountValue/100+"");
			 item.put("Amount",amount*discountValue/100+"");
			 if (i==0) {
				 item.put("received",received);
				item.put("sText",comment);	
			}
		}
		return iList;
		
	}
	
	/**
	 * Sizes the list to show every row at once: the sum of measured row heights plus a divider
	 * between each pair, e.g. three 60px rows with 2px dividers give 184px. It then sets 10px
	 * margins on every side.
	 */
	private static void setListViewHeight(ListView lv){
			    	 ListAdapter la=lv.getAdapter();
			    	 if(la!=null){
			    		 int low=0;
			    		 for(int i=0;i<la.getCount();i++){
			    			 View lai=la.getView(i, null, lv);
			    			 // Measuring with 0 for both dimensions means unspecified, so each row
			    			 // reports its natural height.
			    			 lai.measure(0, 0);
			    			 low+=lai.getMeasuredHeight();
			    		 }
			    		 ViewGroup.LayoutParams lvl=lv.getLayoutParams();
			    		 lvl.height=low+(lv.getDividerHeight())*(la.getCount()-1);
			    		 // The cast requires the list's layout params to be margin params,
			    		 // otherwise it throws ClassCastException.
			    		 ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)lvl;
			    		 mlp.setMargins(10, 10, 10, 10);
			    		 lv.setLayoutParams(lvl);
			    		
			    	 }
	  }
	  /**
	   * Keys are views, values their new content. A TextView or EditText gets the value's text, or
	   * "" for null. A ListView key triggers refreshOrderView, which rebuilds the list from
	   * itemList and rewrites the amount and received fields.
	   */
	  private void fillFormFields(HashMap<Object, Object> fieldMap)
	  {
		  String value="";
		  for(Object obj:fieldMap.keySet())
		  {
			// EditText extends TextView, so the cast below is valid for both.
			if (obj instanceof EditText ||obj instanceof TextView )
			{
				if (fieldMap.get(obj)==null)
					value="";
				else
				  value=fieldMap.get(obj).toString();
				((TextView) obj).setText(value);
			}
			if (obj instanceof ListView){
				refreshOrderView();
			}
		}	
	}

	/**
	 * Accepts a row only if all six texts are non-empty and the quantity does not parse as
	 * negative. A negative quantity and a missing field each show their own toast.
	 */
	final boolean validateItemInput(String productID,String productQty,String price,String amount,String productTxt,String warehouseTxt)
	{
		boolean valid=false;
		if(productID!="" && !productID.equals(null) && productID.length()>0 && productQty!="" && !productQty.equals(null) && productQty.length()>0 && price!="" && !price.equals(null) && price.length()>0 && amount!="" && !amount.equals(null) && amount.length()>0&& productTxt!="" && !productTxt.equals("") && productTxt.length()>0&& warehouseTxt!="" && !warehouseTxt.equals("") && warehouseTxt.length()>0)
		{
			try {
				double qty = Double.parseDouble(productQty.toString());
				// Only a successfully parsed negative value rejects here; a parse failure is
				// caught and the row is still accepted.
				if (qty<0) {
					Toast.makeText(getApplicationContext(), getString(R.string.sc_qtyinfo), 1000).show();
					return valid;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			valid=true;	
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_name), 1000).show();
		}
		return valid;
	}
	
	/**
	 * Asks for confirmation before leaving the order; the positive button goes to
	 * FinishDialogListener and the negative one to NoOpDialogListener.
	 */
	static void showExitDialog(Sales_new activity)
	{
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.sales_new_exit_all))
				.setMessage(activity.getString(R.string.sales_new_exit_confirm))
				.setPositiveButton(activity.getString(R.string.sales_new_ok), new FinishDialogListener(activity))
				.setNegativeButton(activity.getString(R.string.sales_new_cancel), new NoOpDialogListener(activity))
				.create().show();
	}
	
	/**
	 * Validates the header and writes the order. A new document with rows is saved, the sequence
	 * advanced and then either an SMS goes to the partner or the screen returns to the list; an
	 * existing document only has its contact fields updated.
	 */
	static void saveOrder(Sales_new activity)
	{
		activity.itemList=activity.attachOrderFields(activity.itemList);
		ProductTransactionDb db = new ProductTransactionDb(activity);
		String docID=activity.docIdValue.getText().toString().trim();
		String orderNo=activity.orderNoTxw.getText().toString().trim();
		// Without an order number nothing is written and the database helper opened above is left
		// as is.
		if (!isNotEmpty(orderNo)) {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_inputNecessaryHeaderValueMsg), 1000).show();
		}else{
			String received=activity.orderReceivedEdt.getText().toString().trim();
			String orderAmount=activity.orderAmountTxw.getText().toString().trim();
			DecimalFormat df = new DecimalFormat("0.00");
			// Both values are formatted to two decimals before comparison, so "12.5" and "12.50"
			// both become "12.50"; an empty text counts as "0".
			String receivedStr=df.format(Double.valueOf("".equals(received)||received==null?"0":received));
			String orderAmountStr=df.format(Double.valueOf(!"".equals(orderAmount)&&orderAmount!=null?orderAmount:"0"));
			//没有往来单位时，收款必须等于成交额
			if (activity.bpartnerId==0) {
				if ((activity.bizType.equals("100001")||activity.bizType.equals("100015")) && !receivedStr.equals(orderAmountStr)) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_nobparter_error), 1000).show();
					return;
				}
				if ((activity.bizType.equals("100002")||activity.bizType.equals("100016")) && !receivedStr.equals(orderAmountStr)) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.purchases_new_nobparter_error), 1000).show();
					return;
				}
			}
			if (docID.equals("0")) {
				if (!activity.itemList.isEmpty()) {
					db.saveProductDocs(activity, activity.itemList);
					// The next sequence number is stored only after the rows were saved, so a
					// blocked save leaves it unchanged.
					OrderNoSettings.setSequence(activity, activity.bizType, activity.orderSeq+1);
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_orderCreatedSuccess1)+orderNo+activity.getString(R.string.sales_new_orderCreatedSuccess2), 1000).show();
					// Carries the business type to the list screen that returnToSalesList opens.
					activity.resultExtras=new Bundle();
					activity.resultExtras.putString("BusinessType", activity.bizType);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
					activity.saleSmsEnabled=prefs.getBoolean("sale_new_sms_isEnable", true);
					activity.saleReturnSmsEnabled=prefs.getBoolean("sale_return_sms_isEnable", false);
					activity.purchaseSmsEnabled=prefs.getBoolean("purchase_new_sms_isEnable", false);
					activity.purchaseReturnSmsEnabled=prefs.getBoolean("purchase_return_sms_isEnable", false);
					// SMS needs a partner; without one the screen goes straight back to the order
					// list.
					if (activity.bpartnerId!=0) {
						String type=activity.bizType;
						SharedPreferences smsPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
						//按单据类型判断是否发送短信
						boolean smsEnabled;
						// Each type has its own preference key; only sales defaults to true, the
						// others to false, and an unknown type never sends.
						if ("100001".equals(type)) {
							smsEnabled=smsPrefs.getBoolean("sale_new_sms_isEnable", true);
						}else if ("100015".equals(type)) {
							smsEnabled=smsPrefs.getBoolean("sale_return_sms_isEnable", false);
						}else if ("100002".equals(type)) {
							smsEnabled=smsPrefs.getBoolean("purchase_new_sms_isEnable", false);
						}else if ("100016".equals(type)) {
							smsEnabled=smsPrefs.getBoolean("purchase_return_sms_isEnable", false);
						}else{
							smsEnabled=false;
						}
						if (smsEnabled) {
							String smsBizType=activity.bizType;
							long orderTime=activity.orderTime;
							boolean smsFlag=db.isSmsAdChargeOff(shopId+"", userId+"");
							String shopIdStr=shopId+"";
							String userIdStr=userId+"";
							String[] args={shopIdStr, userIdStr};
							// Parameters are bound through the ? placeholders. A matching active
							// row marks the SMS content as unchanged; no row marks it changed.
							Cursor smsCursor=db.database.rawQuery("select * from t_string where nshopid=? and nuserid=? and nfieldtype=23 and sFieldName='sms_content_changed' and sFieldvalue='N' and sIsActive='Y'", args);
							boolean smsContentUnchanged;
							if (smsCursor.moveToFirst()) {
								smsCursor.close();
								smsContentUnchanged=true;
							}else{
								smsCursor.close();
								smsContentUnchanged=false;
							}
							String bPartnerMobile=db.queryBusinessPartnerMobile(activity.bpartnerId);
							String bPartnerName=db.queryBusinessPartnerName(activity.bpartnerId);
							// Falls back to a resource label when the partner has no name.
							String receiverName=TextUtils.isEmpty(bPartnerName)?activity.getString(R.string.bp_CustomerSearchLabel):bPartnerName;
							Map<String, String> receivers=new HashMap<String, String>();
							receivers.put(receiverName, bPartnerMobile);
							activity.shopName=db.getShopName(shopId+"");
							// The sender name falls back from the shop name to the user name, then
							// to the user's phone.
							if (TextUtils.isEmpty(activity.shopName)) {
								String userName=db.getUserName(userId+"");
								if (TextUtils.isEmpty(userName)) {
									activity.shopName=db.getUserPhone(userId+"");
								}else{
									activity.shopName=userName;
								}
							}
							// receivers holds exactly one entry at this point, so this is always
							// true.
							boolean singleReceiver=receivers.size()==1;
							// On this path the method does not call returnToSalesList itself.
							new SmsSender(activity, activity.shopName, orderTime, orderNo, receivers, orderAmountStr, smsFlag, activity.bizType, smsContentUnchanged, smsBizType, singleReceiver).send();
						}else{
							activity.returnToSalesList();
						}
					}else{
						activity.returnToSalesList();
					}
				}else{
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_noItem), 1000).show();
				}
			}else{
				// For an existing document only the first row's contact, mobile and comment are
				// written, using its productDocID parsed as a long.
				HashMap<String, Object> item=new HashMap<String, Object>();
				item=activity.itemList.get(0);
				db.updateDocContact(Long.parseLong((String)item.get("productDocID")), (String)item.get("contact"), (String)item.get("contactMobile"), (String)item.get("sText"));
			}
			db.close();
		}
	}
	
	/**
	 * Builds a row from the item inputs and stores it in itemList. Types 100001 and 100016 also
	 * need enough stock in the chosen warehouse; 100015 and 100002 skip that check; any other type
	 * stores nothing. Returns true only when a row was stored.
	 */
	static boolean saveItem(Sales_new activity)
	{
		String docID=activity.docIdValue.getText().toString().trim();
		String warehouseTxt=activity.warehouseTxw.getText().toString().trim();
		String orderNo=activity.orderNoTxw.getText().toString().trim();
		String contact=activity.contactValue.getText().toString().trim();
		String contactMobile=activity.contactMobileValue.getText().toString().trim();
		String discount=activity.discountValue.getText().toString().trim();
		String itemNo=activity.itemNoValue.getText().toString().trim();
		String productID=activity.productIdValue.getText().toString().trim();
		String productTxt=activity.productNameTxw.getText().toString().trim();
		String barcode=activity.barcodeValue.getText().toString().trim();
		String productQty=activity.qtyValue.getText().toString().trim();
		String unitID=activity.unitIdTxw.getText().toString().trim();
		String price=activity.netPriceValue.getText().toString().trim();
		String amount=activity.amountValue.getText().toString().trim();
		String comment=activity.commentValue.getText().toString().trim();
		String itemText=activity.itemTextEdt.getText().toString().trim();
		// Each row starts with received "0"; attachOrderFields later gives the first row the
		// order's received amount.
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("productDocID", docID);
		item.put("orderNo", orderNo);
		item.put("bizType", activity.bizType);
		item.put("bPartnerID", activity.bpartnerId+"");
		item.put("contact", contact);
		item.put("contactMobile", contactMobile);
		item.put("discount", discount);
		item.put("nDateTime", activity.orderTime+"");
		item.put("sText", comment);
		item.put("itemNo", itemNo);
		item.put("ProductID", productID);
		item.put("warehouseID", activity.warehouseId+"");
		item.put("warehouseName", warehouseTxt);
		item.put("ProductName", productTxt);
		item.put("Barcode", barcode);
		item.put("ProductQty", productQty);
		item.put("Unit", unitID);
		item.put("Price", price);
		item.put("Amount", amount);
		item.put("received", "0");
		item.put("sItemText", itemText);
		boolean valid=activity.validateItemInput(productID, productQty, price, amount, productTxt, warehouseTxt);
		double qty=0;
		if (!productQty.equals("")) {
			qty=Double.parseDouble(productQty);
		}
		// A resource text that productID is compared against, in addition to the empty string,
		// before it is parsed as a number.
		String emptyProductID=activity.getString(R.string.s_iidValue);
		//检查库存是否足够
		boolean stockEnough;
		// Stock is only checked for a real product id. A zero quantity shows a toast and counts as
		// not enough; a negative quantity counts as enough without a lookup.
		if (!productID.equals(emptyProductID) && productID!=emptyProductID && !productID.equals("")) {
			long productIdNumber=Long.parseLong(productID);
			// Long.parseLong above needs numeric productID text, which the product picker writes
			// as selectedProductId.
			if (qty!=0) {
				if (qty>0) {
					ProductTransactionDb db = new ProductTransactionDb(activity);
					if (!db.hasEnoughStock(activity.warehouseId, productIdNumber, qty)) {
						db.close();
						stockEnough=false;
					}else{
						db.close();
						stockEnough=true;
					}
				}else{
					stockEnough=true;
				}
			}else{
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sj_input_0), 1000).show();
				stockEnough=false;
			}
		}else{
			stockEnough=false;
		}
		if (valid) {
			// Branches on type: the first branch covers 100015 and 100002 with no stock check, the
			// else branch covers 100001 and 100016, which need stockEnough.
			if (!activity.bizType.equals("100001") && !activity.bizType.equals("100016")) {
				if (activity.bizType.equals("100015") || activity.bizType.equals("100002")) {
					// When editing, the row at editIndex is replaced and the inputs are kept; when
					// adding, the row is appended and the inputs are cleared.
					if (activity.editIndex>=0) {
						activity.itemList.set(activity.editIndex, item);
						activity.editIndex=-1;
					}else{
						activity.itemList.add(item);
						activity.editIndex=-1;
						activity.clearItemInputs();
						activity.itemNoValue.setText(activity.itemSeq+"");
					}
					return true;
				}
			}else{
				if (stockEnough) {
					if (activity.editIndex>=0) {
						activity.itemList.set(activity.editIndex, item);
						activity.editIndex=-1;
					}else{
						activity.itemList.add(item);
						activity.editIndex=-1;
						activity.clearItemInputs();
						activity.itemNoValue.setText(activity.itemSeq+"");
					}
					return true;
				}
				// Shown with the warehouse name when a valid row of a stock-checked type lacks
				// stock.
				Toast.makeText(activity.getApplicationContext(), warehouseTxt+" "+activity.getString(R.string.sales_new_notEnoughStock), 1000).show();
			}
		}
		return false;
	}
	
	/**
	 * Opens a database helper, asks hasProductsWithoutStock and closes the helper before returning
	 * its answer.
	 */
	static boolean hasProducts(Sales_new activity)
	{
		ProductTransactionDb db = new ProductTransactionDb(activity);
		boolean result=db.hasProductsWithoutStock();
		db.close();
		return result;
	}
	
	/**
	 * Reads the sFieldName column of every unit row returned by queryUnits("").
	 */
	static void loadUnitList(Sales_new activity)
	{
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		ArrayList<String> unitNames=new ArrayList<String>();
		Cursor unitCursor=dbHelper.queryUnits("");
		// Moves to the first row and then steps through getCount rows, so an empty cursor runs the
		// loop zero times.
		unitCursor.moveToFirst();
		for(int i=0;i<unitCursor.getCount();i++)
		{
			unitNames.add(unitCursor.getString(unitCursor.getColumnIndex("sFieldName")));
			unitCursor.moveToNext();
		}
		unitCursor.close();
		dbHelper.close();
		new ArrayAdapter<String>(activity, R.layout.spinner, unitNames).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	/**
	 * A null argument passes the first test and then throws at value.equals, so callers pass text
	 * taken from views.
	 */
	protected static boolean isNotEmpty(String value) {
		return value!="" && !value.equals(null) && value.length()>0;
	}
	
	/**
	 * Turns the template's rows into itemList rows and returns a view-to-value map for
	 * fillFormFields. It also sets templateName, bizType and bpartnerId and draws a new order
	 * number.
	 */
	private HashMap<Object, Object> loadTemplate(String templateNo){
		DatabaseHelper dbHelper = new DatabaseHelper(Sales_new.this);
		Cursor TemplateInfoCr=dbHelper.queryTemplate(templateNo); 
		HashMap<Object, Object> fieldMap = new HashMap<Object, Object>();
		int count=0;
		String contact=null, contactMobile=null, discount=null;
		// Each template row becomes one order row with productDocID "0", orderNo "" and an empty
		// barcode.
		while (TemplateInfoCr.moveToNext()) {
			String firstTempnBPartnerID=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nBPartnerID"));
			//第一行同时填充表头字段
			if (count==0) {
				templateName=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sTemplateName"));
				contact=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sBPartnerContact"));
				fieldMap.put(contactValue, contact);
				contactMobile=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sBPartnerMobile"));
				fieldMap.put(contactMobileValue,contactMobile);
				discount=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fDiscount"));
				fieldMap.put(discountValue,discount);
				
				// A null comment becomes "" so the text field never receives null.
				fieldMap.put(commentValue,TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText"))==null?"":TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText")));
				fieldMap.put(orderReceivedEdt,TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fReceived")));
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("contact", contact);
				item.put("contactMobile", contactMobile);
				item.put("discount", discount);
				item.put("productDocID", "0");
				item.put("orderNo", "");
				
				// Set again on every row, so the last row's type is the one left in bizType.
				bizType=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductTransacType"));
				item.put("bizType", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductTransacType")));
				item.put("bPartnerID", firstTempnBPartnerID);
				// Long.valueOf throws if nBPartnerID is null or not numeric.
				bpartnerId=Long.valueOf(firstTempnBPartnerID);

				ProductTransactionDb dbHelperPro = new ProductTransactionDb(Sales_new.this);
				Cursor bPartnerCursor=dbHelperPro.getPartnerCursor(Long.valueOf(firstTempnBPartnerID));
				// If no partner row is found, bpartnerTxw gets no entry and keeps its current
				// text.
				if (bPartnerCursor.getCount()>0) {
					bPartnerCursor.moveToFirst();
					String bPartnerName=bPartnerCursor.getString(bPartnerCursor.getColumnIndex("sName"));
					fieldMap.put(bpartnerTxw,bPartnerName);	
				}
				bPartnerCursor.close();
				dbHelperPro.close();
				
				item.put("contact", contact);
				item.put("contactMobile", contactMobile);
				item.put("discount", discount);
				item.put("nDateTime",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nDateTime")));
				item.put("sText",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText"))==null?"":TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText")));
				item.put("itemNo", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sItemNo")));
				item.put("ProductID", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductID")));
				item.put("warehouseID", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nWarehouseID")));
				item.put("warehouseName",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sWarehouseName")));
				item.put("ProductName", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sProductName")));
				item.put("Barcode", "");
				item.put("ProductQty", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductQty")));
				item.put("Unit", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductUnit")));
				item.put("Price", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fPrice")));
				item.put("Amount", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fAmount")));
				item.put("received", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fReceived")));
				item.put("sItemText", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sItemText")));
				// Clearing happens on the first row, so a template replaces the current rows; a
				// template with no rows leaves itemList untouched.
				itemList.clear();
				itemList.add(item);

				count=1;
				// Skips the code below so the first row is not added a second time.
				continue;
			}
			// Later rows reuse the first row's contact, mobile and discount.
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("contact", contact);
			item.put("contactMobile", contactMobile);
			item.put("discount", discount);
			item.put("productDocID", "0");
			item.put("orderNo", "");
			bizType=TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductTransacType"));
			item.put("bizType", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductTransacType")));
			item.put("bPartnerID", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nBPartnerID")));
			item.put("contact", contact);
			item.put("contactMobile", contactMobile);
			item.put("discount", discount);
			item.put("nDateTime",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nDateTime")));
			item.put("sText",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText"))==null?"":TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sText")));
			item.put("itemNo", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sItemNo")));
			item.put("ProductID", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductID")));
			item.put("warehouseID", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nWarehouseID")));
			item.put("warehouseName",TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sWarehouseName")));
			item.put("ProductName", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sProductName")));
			item.put("Barcode", "");
			item.put("ProductQty", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductQty")));
			item.put("Unit", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("nProductUnit")));
			item.put("Price", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fPrice")));
			item.put("Amount", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fAmount")));
			item.put("received", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("fReceived")));
			item.put("sItemText", TemplateInfoCr.getString(TemplateInfoCr.getColumnIndex("sItemText")));
			itemList.add(item);
		}
		// Runs after bizType was taken from the template, so the number follows the template's
		// type.
		generateOrderNo();
		fieldMap.put(itemListView,itemList);
		// Stored undiscounted; refreshOrderView, run for the ListView entry, writes its own
		// discounted total to the same field.
		double orderAmountValue=sumItemAmount((List)itemList);
		fieldMap.put(orderAmountTxw,orderAmountValue);	
		return fieldMap;
	}
	
	/**
	 * Reads shop, user, phone and window id from the settings preferences and derives bizType from
	 * the window id; a window id matching none of the checks leaves bizType as it was.
	 */
	private void loadSettings()
	{
		SharedPreferences settings = 
				getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Missing ids default to "1"; a stored value that is not numeric makes parseLong throw.
		shopId = Long.parseLong(settings.getString("shop_id", "1"));
		userId = Long.parseLong(settings.getString("user_id", "1"));
		userPhone  = settings.getString("user_phone", "");
		windowId  = settings.getString("sWindowID", "1");
		System.out.println("---"+windowId);
		// Several window ids share a type, e.g. "1208", "1239" and "14" all give 100001.
		if(windowId.equals("1208")|| windowId.equals("1239"))
		{
			bizType="100001";
		}
		if(windowId.equals("1209"))
		{
			bizType="100015";
		}
		if(windowId.equals("1205") || windowId.equals("1240"))
		{
			bizType="100002";
		}
		if (windowId.equals("1206")) {
			bizType="100016";
		}
		if (windowId.equals("14")) {
			bizType="100001";
		}
		if (windowId.equals("15")) {
			bizType="100015";
		}
		if (windowId.equals("16")) {
			bizType="100002";
		}
		if (windowId.equals("17")){
			bizType="100016";
		}
	}
	
	/**
	 * orderNoExists returns hasOrderNo, so true here means the number is already stored. The
	 * number is then shown in red with a warning.
	 */
	private void checkOrderExists()
	{
		// The orderNo field, not the text shown in orderNoTxw, is what gets checked.
		if(orderNoExists(orderNo))
		{	
			orderNoTxw.setTextColor(Color.rgb(238, 0, 0));
			Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), 1000).show();
		}
	}

	/**
	 * Picks the order number for bizType and shows it in orderNoTxw. Sequence numbering takes both
	 * number and sequence from OrderNoSettings; otherwise the number is prefix, user phone and
	 * time joined by hyphens, and orderSeq is left untouched.
	 */
	private void generateOrderNo()
	{
		if(OrderNoSettings.isSequenceEnabled(this, bizType))//自增单号
		{
			orderNo =OrderNoSettings.getOrderNo(this, bizType);
			orderNoTxw.setText(orderNo);
			orderSeq=OrderNoSettings.getSequence(this, bizType);
		}else{//非自增单号
			String strPreNo = OrderNoSettings.getOrderNoPrefix(this, bizType);
			String strInitNo = "";
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp=sdf.format(new Date());
			// The time part uses yyyyMMddHHmmss, so two numbers drawn in the same second by the
			// same user with the same prefix are identical.
			strInitNo = strPreNo+"-"+userPhone+"-"+timeStamp;
			orderNo=strInitNo;
			orderNoTxw.setText(orderNo);
		}		
	}
	
	/**
	 * Switches to the header pane and redraws it from itemList: rebuilds the adapter, resizes the
	 * list, recomputes the discounted total and resets the received field from it.
	 */
	final void refreshOrderView()
	{
		// Only these four window ids change the title; others keep the title set in onCreate.
		if(windowId.equals("1208"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sales);
		}
		if(windowId.equals("1209"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_sale_return);
		}
		if(windowId.equals("1205"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase);
		}
		if(windowId.equals("1206"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_purchase_return);
		}
		helpBtn.setText(getString(R.string.ordersave));
		helpBtn2.setVisibility(View.GONE);
		helpBtn.setVisibility(View.VISIBLE);
		// Each row shows ProductName, Amount, Price, ProductQty and itemNo from its map in the
		// matching text views.
		itemAdapter=new SimpleAdapter(this, itemList, R.layout.simpletextview_9, new String[]{"ProductName","Amount","Price","ProductQty","itemNo"}, new int[]{R.id.productTextValue,R.id.amountTextValue,R.id.priceTextValue,R.id.qtyTextValue,R.id.itemIDTextValue});
		itemListView.setAdapter(itemAdapter);
		// Must follow setAdapter, because the height is measured from the adapter's rows.
		setListViewHeight(itemListView);
		
		String discountStr = discountValue.getText().toString().trim();
		if(discountStr.equals(""))
			discountStr = "100";
		// Rows of 50 and 30 with discount 90 give 80 * 90 / 100 = 72, shown as "72.00".
		double orderAmount=sumItemAmount((List)itemList)*Double.parseDouble(discountStr)/100;
		// Locale.US keeps a dot as decimal separator, so the text can be parsed again with
		// Double.valueOf.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		orderAmountTxw.setText(df.format(orderAmount));
		//应收款设置
		SharedPreferences settings = getSharedPreferences("com.ixsalia.milestone_preferences",
                Context.MODE_PRIVATE);
        // With the setting on (the default) received is filled with the total; with it off
        // received is "0".
        boolean paidor_notconf = settings.getBoolean("cf_isPaidorNotConf", true);
        if (paidor_notconf == true) { //设置为“成交额”
        	orderReceivedEdt.setText(df.format(orderAmount));
		}else//设置为“成交额为0”
		{
			orderReceivedEdt.setText("0");
		}		

		// The list pane is hidden while there are no rows.
		if(itemList.isEmpty()){
			itemListLayout.setVisibility(View.GONE);
		}else{
			itemTxw.setText(R.string.sales_new_item_next_Txt);
			itemListLayout.setVisibility(View.VISIBLE);
		}
		headerLayout.setVisibility(View.VISIBLE);
		itemLayout.setVisibility(View.GONE);
		helpBtn.setFocusable(true);
		helpBtn.setFocusableInTouchMode(true);
		helpBtn.requestFocus();
	}

	/**
	 * Switches to the item pane: adds the item suffix to the title for the four known window ids,
	 * swaps the title-bar buttons and hides the header.
	 */
	final void showItemEditMode()
	{
		if(windowId.equals("1208"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.mainmenu_sales)+"-"+getString(R.string.sales_new_itemTxt));
		}
		if(windowId.equals("1209"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_sale_return)+"-"+getString(R.string.sales_new_itemTxt));
		}
		if(windowId.equals("1205"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_purchase)+"-"+getString(R.string.sales_new_itemTxt));
		}
		if(windowId.equals("1206"))
		{
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_purchase_return)+"-"+getString(R.string.sales_new_itemTxt));
		}
		helpBtn.setText(getString(R.string.ordertempsave));
		helpBtn2.setVisibility(View.VISIBLE);
		helpBtn.setVisibility(View.GONE);
		// The delete button appears only when an existing row is being edited.
		if (editIndex==-1) {
			tempDeleteBtn.setVisibility(View.GONE);
		}else{
			tempDeleteBtn.setVisibility(View.VISIBLE);	
		}
		headerLayout.setVisibility(View.GONE);
		itemLayout.setVisibility(View.VISIBLE);
		helpBtn.setFocusable(true);
		helpBtn.setFocusableInTouchMode(true);
		helpBtn.requestFocus();
	}

	/**
	 * Resets the row inputs for the next item; quantity goes back to "1" while the warehouse and
	 * unit fields keep their values.
	 */
	final void clearItemInputs()
	{
		itemNoValue.setText("");
		productIdValue.setText("");
		productNameTxw.setText("");
		barcodeValue.setText("");
		qtyValue.setText("1");
		netPriceValue.setText("");
		amountValue.setText("");
		itemTextEdt.setText("");
	}

	/**
	 * Advances the row number by 10, e.g. 0 to 10 to 20, and shows it in the item number field.
	 */
	protected final long nextOrderSeq()
	{
		itemSeq = itemSeq + 10;
		itemNoValue.setText(itemSeq+"");
		return itemSeq;
	}
	
	/**
	 * Opens a database helper, asks hasOrderNo for the given number and closes the helper before
	 * returning.
	 */
	public final boolean orderNoExists(String orderID)
	{
		ProductTransactionDb db = new ProductTransactionDb(this);
		boolean exists=db.hasOrderNo(orderID);
		db.close();
		return exists;
	}

	
	/**
	 * Opens the Sales screen with resultExtras and finishes this one; the only assignment of
	 * resultExtras shown here is in saveOrder.
	 */
	public final void returnToSalesList()
	{
		Intent intent =new Intent();
		intent.putExtras(resultExtras);
		intent.setClass(this, Sales.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Handles picker results by request code: 0 barcode, 1 partner, 2 warehouse, 3 product, 4
	 * order number, 5 template. Any result code other than RESULT_OK is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0)
		{
			switch(resultCode)
			{
				case RESULT_OK:
					// After a scan the orientation goes back to the user's choice, and the barcode
					// is taken from the shared settings, defaulting to "".
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
					SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
					String result=settings.getString("sBarcode", "");
					//从Settings文件中读出条码
					barcodeValue.setText(result);
					showItemEditMode();
				break;
			}
		}else if (requestCode==1) {
			switch(resultCode)
			{
				case RESULT_OK:
				Bundle extras=data.getExtras();
				// The id is stored even when no partner row is found; the name, contact and mobile
				// fields only change when one is.
				bpartnerId=extras.getLong("bpartnerID");
				ProductTransactionDb dbHelper = new ProductTransactionDb(this);
				Cursor bPartnerCursor=dbHelper.getPartnerCursor(bpartnerId);
				if (bPartnerCursor.getCount()>0) {
					bPartnerCursor.moveToFirst();
					String bPartnerName=bPartnerCursor.getString(bPartnerCursor.getColumnIndex("sName"));
					String bPartnerContact=bPartnerCursor.getString(bPartnerCursor.getColumnIndex("sContactPerson"));
					String bPartnerMobile=bPartnerCursor.getString(bPartnerCursor.getColumnIndex("sContactMobilePhone"));

					bpartnerTxw.setText(bPartnerName);
					contactValue.setText(bPartnerContact);
					contactMobileValue.setText(bPartnerMobile);
				}
					bPartnerCursor.close();
					dbHelper.close();

				break;
			}
		}else if (requestCode==2) {
			switch(resultCode)
			{
				case RESULT_OK:
				Bundle extras=data.getExtras();
				// Same pattern for the warehouse: the id is stored, the name shown only when the
				// row exists.
				warehouseId=extras.getLong("warehouseID");
				ProductTransactionDb dbHelper = new ProductTransactionDb(this);
				Cursor WiehouseCursor=dbHelper.getWarehouseCursor(warehouseId);
				if (WiehouseCursor.getCount()>0) {
					WiehouseCursor.moveToFirst();
					String waiehouseName=WiehouseCursor.getString(WiehouseCursor.getColumnIndex("sName"));
					warehouseTxw.setText(waiehouseName);				
				}
				WiehouseCursor.close();
				dbHelper.close();		
				break;
			}
		}else if (requestCode==3) {
			switch(resultCode)
			{
				case RESULT_OK:
				// Re-reads the settings so bizType is current before prices are chosen.
				loadSettings() ;
				Bundle extras=data.getExtras();
				selectedProductId=extras.getLong("_id");
				
				ProductTransactionDb dbHelper = new ProductTransactionDb(this);
				Cursor productCursor=dbHelper.queryProduct(String.valueOf(selectedProductId));
				if (productCursor.moveToFirst()) {
						String productBarcode = productCursor.getString(productCursor.getColumnIndex("sBarcode"));
						String productName=productCursor.getString(productCursor.getColumnIndex("sProductName"));
						String productSalePrice=productCursor.getString(productCursor.getColumnIndex("fSalePrice"));
						String productBuyPrice=productCursor.getString(productCursor.getColumnIndex("fBuyPrice"));
					    
					    SharedPreferences setting = getSharedPreferences("com.ixsalia.milestone_preferences",
				                Context.MODE_PRIVATE);
					    //参照历史价格
					    String salePrice;
				        // For type 100001 with the setting on (default true), the partner's last
				        // price replaces the list price, e.g. history "12.00" with partner 5 gives
				        // 12.00 and a hint toast, while "0.00" or no partner falls back to
				        // fSalePrice.
				        if (setting.getBoolean("cf_getHistoryPriceConf", true) && bizType.equals("100001")) //销售
						{
				        	salePrice=getHistoryPrice(selectedProductId, bpartnerId);
				        	if (!salePrice.equals("0.00") && bpartnerId!=0) {
				        		Toast.makeText(getApplicationContext(), 
				        				getString(R.string.sales_new_history_price_hint)+" "+salePrice, 1000).show();
				        	}else
							{
								salePrice=productSalePrice;
							}       		
						}else
						{
							salePrice=productSalePrice;
						}
				        
				        String purchasePrice;
				        // Same rule for type 100002 with its own setting, falling back to
				        // fBuyPrice.
				        if (setting.getBoolean("cf_getHistoryPurchasePriceConf", true) && bizType.equals("100002")) //采购
				        {
				        	purchasePrice=getHistoryPrice(selectedProductId, bpartnerId);
				        	if (!purchasePrice.equals("0.00") && bpartnerId!=0) {
				        		Toast.makeText(getApplicationContext(), 
				        				getString(R.string.purchase_new_history_price_hint)+" "+purchasePrice, 1000).show();
							}else
							{
								purchasePrice=productBuyPrice;
							}
						}else
						{
							purchasePrice=productBuyPrice;
						}
					 productNameTxw.setText(productName);
					 productIdValue.setText(selectedProductId+"");
						// Sales and sales returns get the sale price, purchases and purchase
						// returns the purchase price, any other type "0".
						if(bizType.equals("100001")||bizType.equals("100015"))
					 {
						 netPriceValue.setText(salePrice);
					 }else if(bizType.equals("100002")||bizType.equals("100016"))
					 {
						 netPriceValue.setText(purchasePrice);
					 }else{
						netPriceValue.setText("0");
					}
					 // The watcher is removed around setText so that writing the product's barcode
					 // does not trigger it.
					 barcodeValue.removeTextChangedListener(barcodeTextWatcher);
					 barcodeValue.setText(productBarcode);
					 barcodeValue.addTextChangedListener(barcodeTextWatcher);
					 
					long unitid;
					String unitname = "";
					DatabaseHelper dbHelper2 = new DatabaseHelper(this);
					Cursor productUnitCursor = dbHelper2.getProductUnit(selectedProductId);
					// The first unit row supplies id and name; with no unit the id is 0 and the
					// name empty.
					if(productUnitCursor.moveToFirst()){
						unitid = productUnitCursor.getLong(productUnitCursor.getColumnIndex("_id"));
						unitname = productUnitCursor.getString(productUnitCursor.getColumnIndex("sFieldName"));
					}else{
						unitid = 0;
					}
					unitIdTxw.setText(unitid+"");
					unitTxw.setText(unitname);
					productUnitCursor.close();
					dbHelper2.close();
				}
				productCursor.close();
				dbHelper.close();
				
				
				break;
			}
		}else if (requestCode==4) {
			switch(resultCode)
			{
				case RESULT_OK:
				Bundle extras=data.getExtras();
				// A number picked by hand is shown and then checked against stored orders.
				orderNo=extras.getString("sOrderNo");
				orderNoTxw.setText(orderNo);
				checkOrderExists();
				break;
			}
		}else if(requestCode == 5){
			switch(resultCode)
			{
				case RESULT_OK:
					// Loads the chosen template and pushes its header values and rows into the
					// form.
					String templateNo=data.getStringExtra("templateNo");
					HashMap<Object, Object> fieldMap = loadTemplate(templateNo);
					fillFormFields(fieldMap);
					break;
			}	
		}
	}


	
	/**
	 * Wires views and listeners, reads settings, picks a default warehouse and starts an empty new
	 * order. The order of the last steps matters: bizType before the warehouse, itemList before
	 * refreshOrderView, then the order number.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout is set
		// right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sales_new);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	    
		backBtn = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpBtn = (Button) findViewById(R.id.ui_titlebar_help_btn);
		helpBtn2 = (Button) findViewById(R.id.ui_titlebar_help_btn2);
		headerLayout=(LinearLayout) findViewById(R.id.sales_new_HeaderLayout);
		itemLayout=(LinearLayout) findViewById(R.id.sales_new_itemLayout);
		historyTxw=(TextView) findViewById(R.id.sales_new_historyTv);
		docIdValue=(TextView) findViewById(R.id.sales_new_DocIDValue);
		dateLayout=(LinearLayout) findViewById(R.id.sales_new_dateLayout);
		dateTxw=(TextView) findViewById(R.id.sales_new_dateTxw);
		orderNoLayout=(LinearLayout) findViewById(R.id.sales_new_orderNoLayout);
		orderNoTxw=(TextView) findViewById(R.id.sales_new_orderNoTxw);
		bpartnerLayout=(LinearLayout) findViewById(R.id.sales_new_bpartnerLayout);
		bpartnerTxw=(TextView) findViewById(R.id.sales_new_bpartnerTxw);
		contactValue=(EditText) findViewById(R.id.sales_new_contactValue);
		contactMobileValue=(EditText) findViewById(R.id.sales_new_contactMobileValue);
		commentValue=(EditText) findViewById(R.id.sales_new_commentValue);
		discountLayout=(LinearLayout) findViewById(R.id.sales_new_discountLayout);
		orderReceivedLayout=(LinearLayout) findViewById(R.id.sales_new_OrderReceivedLayout);
		discountValue=(com.ixsalia.ui.edittext.EditText) findViewById(R.id.sales_new_discountValue);
		orderAmountTxw=(TextView) findViewById(R.id.sales_new_OrderAmountTxw);
		orderReceivedEdt=(com.ixsalia.ui.edittext.EditText) findViewById(R.id.sales_new_OrderReceivedEdt);
		addItemLayout=(LinearLayout) findViewById(R.id.sales_new_AddItemLayout);
		addItemImage=(ImageView) findViewById(R.id.sale_newItemImage);
		itemTxw=(TextView) findViewById(R.id.sales_new_ItemTxw);
		itemListLayout=(LinearLayout) findViewById(R.id.sales_new_lv_layout);
		itemListView=(ListView) findViewById(R.id.sales_new_lv);
		// Makes the list clickable so itemClickListener receives row taps.
		itemListView.setClickable(true);
		itemNoValue=(EditText) findViewById(R.id.sales_new_itemNoValue);
		productIdValue=(TextView) findViewById(R.id.sales_new_productIDValue);
		warehouseLayout=(LinearLayout) findViewById(R.id.sales_new_warehouseLayout);
		warehouseTxw=(TextView) findViewById(R.id.sales_new_warehouseTxw);
		productLayout=(LinearLayout) findViewById(R.id.sales_new_productLayout);
		productNameTxw=(TextView) findViewById(R.id.sales_new_productTxw);
		barcodeValue=(EditText) findViewById(R.id.sales_new_barcodeValue);
        scanBtn=(Button) findViewById(R.id.sales_new_scan);
		qtyValue=(com.ixsalia.ui.edittext.EditText) findViewById(R.id.sales_new_qtyValue);
		unitIdTxw=(TextView) findViewById(R.id.sales_new_unitID);
		unitTxw=(TextView) findViewById(R.id.sales_new_unit);
		netPriceValue=(com.ixsalia.ui.edittext.EditText) findViewById(R.id.sales_new_netPriceValue);
		amountValue=(com.ixsalia.ui.edittext.EditText) findViewById(R.id.sales_new_AmountValue);
		itemTextEdt=(EditText) findViewById(R.id.sales_new_ItemTextEdt);
		tempDeleteBtn=(Button) findViewById(R.id.sales_new_tempDeleteBtn);
		saveContinueBtn=(Button) findViewById(R.id.sales_new_saveAndContinueBtn);
		orderNoLabel=(TextView) findViewById(R.id.sales_new_OrderNoLabelID);
		orderAmountLabel=(TextView) findViewById(R.id.sales_new_OrderAmountLabelID);
		orderReceivedLabel=(TextView) findViewById(R.id.sales_new_OrderReceivedLabelID);
		netPriceLabel=(TextView) findViewById(R.id.sales_new_netPriceLabelID);
		amountLabel=(TextView) findViewById(R.id.sales_new_AmountLabelID);
		
		templateChooseLayout=(LinearLayout) findViewById(R.id.ll_sales_new_template_choose);
		
		
		templateSaveBtn=(Button) findViewById(R.id.sales_new_template_save_Btn);
        templateDelBtn = (Button) findViewById(R.id.sales_new_template_del);
		
        backBtn.setOnClickListener(backClickListener);
		helpBtn.setOnClickListener(helpClickListener);
		helpBtn2.setOnClickListener(saveTempClickListener);
		
		historyTxw.setOnClickListener(historyClickListener);

		orderNoLayout.setOnClickListener(orderNoClickListener);

		bpartnerLayout.setOnClickListener(bpartnerClickListener);
		
		warehouseLayout.setOnClickListener(warehouseClickListener);

		addItemImage.setOnClickListener(addItemClickListener);
		addItemLayout.setOnClickListener(addItemClickListener);
		

		productLayout.setOnClickListener(productClickListener);

		tempDeleteBtn.setOnClickListener(deleteItemClickListener);
		saveContinueBtn.setOnClickListener(saveContinueClickListener);
		
		discountValue.addTextChangedListener(discountTextWatcher);
		
		qtyValue.addTextChangedListener(qtyTextWatcher);
		barcodeValue.addTextChangedListener(barcodeTextWatcher);	
		netPriceValue.addTextChangedListener(netPriceTextWatcher);
		
		amountValue.addTextChangedListener(amountTextWatcher);
		
		itemListView.setOnItemClickListener(itemClickListener);
		
		scanBtn.setOnClickListener(scanClickListener);
		
		dateLayout.setOnClickListener(dateClickListener);
		// One focus listener serves the three numeric item fields.
		qtyValue.setOnFocusChangeListener(focusChangeListener);
		netPriceValue.setOnFocusChangeListener(focusChangeListener);
		amountValue.setOnFocusChangeListener(focusChangeListener);
		
		templateChooseLayout.setOnClickListener(templateChooseListener);
		templateSaveBtn.setOnClickListener(templateSaveListener);

	    // Must come before the warehouse lookup, which depends on bizType.
	    loadSettings() ;
	    ((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sales);
	    ProductTransactionDb proTranPro = new ProductTransactionDb(this);
	    Cursor warehouseCursor;
	    // Type 100001 starts with the first warehouse of type 1, every other type with the first
	    // of type 0; with no rows warehouseId stays 0.
	    if(bizType.equals("100001")&&!bizType.equals("100015"))
	    {
		    warehouseCursor=proTranPro.getWarehouseCursorByType(1);
		    if (warehouseCursor.moveToFirst()) {
				String warehouseName=warehouseCursor.getString(warehouseCursor.getColumnIndex("sName"));
				warehouseId=warehouseCursor.getLong(warehouseCursor.getColumnIndex("_id"));
				warehouseTxw.setText(warehouseName);
			}	    	
	    	
	    }else{
		    warehouseCursor=proTranPro.getWarehouseCursorByType(0);
		    if (warehouseCursor.moveToFirst()) {
				String warehouseName=warehouseCursor.getString(warehouseCursor.getColumnIndex("sName"));
				warehouseId=warehouseCursor.getLong(warehouseCursor.getColumnIndex("_id"));
				warehouseTxw.setText(warehouseName);
			}		    	
	    }
	    warehouseCursor.close();
	    proTranPro.close();

		// Fixes the order time once; rows and the SMS use this value.
		orderTime=System.currentTimeMillis();
		calendar=Calendar.getInstance();
		// Calendar months start at 0, hence the +1; parts are not zero-padded.
		dateTxw.setText(""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE));
		itemSeq=0;
		// Created before refreshOrderView, which builds its adapter from this list.
		itemList=new ArrayList<HashMap<String,Object>>();
		// A discount of 100 keeps the full amount; amounts are multiplied by discount/100.
		discountValue.setText("100");
		// "0" marks the document as new for saveOrder and saveTemplate.
		docIdValue.setText("0");
		// The first row shows 10 while itemSeq is still 0, matching the step of 10 used by
		// nextOrderSeq.
		itemNoValue.setText("10");
	    
		qtyValue.setText("1");
	    
		refreshOrderView();
		generateOrderNo();
		if(windowId.equals("1208"))//销售窗口才提示
		{
			checkOrderExists();
			// Records a sales_new analytics event for this window id.
			MobclickAgent.onEvent(this, "sales_new");
		}
		// Puts the initial focus on the title-bar button instead of an input field.
		helpBtn.setFocusable(true);
		helpBtn.setFocusableInTouchMode(true);
		helpBtn.requestFocus();

	}

	/**
	 * Builds the date picker seeded from calendar, titled with a resource string; dateSetListener
	 * receives the chosen date.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id)
		{
			case DATE_PICKER_ID:
				dialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
				dialog.setTitle(getString(R.string.r_pls_time));
				break;
		}
		return dialog;
	}
	
	
	/**
	 * A first back press, with none of the five numeric fields showing its keyboard, moves focus
	 * to helpBtn and clicks the back button. The method returns false in every case, reporting the
	 * key as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& !com.ixsalia.ui.edittext.EditText.isKeyboardShowing(orderReceivedEdt)
				&& !com.ixsalia.ui.edittext.EditText.isKeyboardShowing(qtyValue)
				&& !com.ixsalia.ui.edittext.EditText.isKeyboardShowing(netPriceValue)
				&& !com.ixsalia.ui.edittext.EditText.isKeyboardShowing(amountValue)
				&& !com.ixsalia.ui.edittext.EditText.isKeyboardShowing(discountValue)) {
			helpBtn.setFocusable(true);
			helpBtn.setFocusableInTouchMode(true);
			helpBtn.requestFocus();
			backBtn.performClick();

		}
		return false;
	}

    /**
     * Ends the analytics session for this screen.
     */
    @Override
     public void onPause() {

            super.onPause();
          MobclickAgent.onPause(this);

    }

    /**
     * Resumes the analytics session for this screen.
     */
    @Override
        public void onResume() {

            super.onResume();
          MobclickAgent.onResume(this);

    }

}
