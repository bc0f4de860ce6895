/*
 * Builds a sales-by-product report on top of StatisticsActivity, though onCreate at once hands off
 * to ReportSummary with report type 4 and finishes. The other methods query the local database
 * through a fresh DatabaseHelper and bind the results to the inherited listView and summary text
 * views. onActivityResult and refresh fill a cursor-backed list and a summary row. onKeyDown,
 * outside summary mode, rebuilds listRows with loadRows, totals them with sumTotals and shows them
 * through showProductList and showTotals. The static summaryMode and fieldType are shared by every
 * instance and decide both what the back key does and which query onActivityResult runs.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;
import com.ixsalia.settings.ShopSettings;
import com.ixsalia.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsByProductActivity extends StatisticsActivity {
	
	public static Activity currentActivity;
	/**
	 * When true, the back key finishes the activity and onActivityResult groups the list by
	 * product; when false, onActivityResult shows detail rows.
	 */
	protected static boolean summaryMode=true;  
	/**
	 * The t_string field type that loadRows lists. The value 5 makes the back key finish; any
	 * other value is replaced in onKeyDown by the nFieldType of the t_string row whose _id equals
	 * it.
	 */
	private static long fieldType=5;  
 
	/**
	 * Both client fields are filled from the same "clientName" extra in onActivityResult.
	 */
	private String clientName="";
	private String clientDisplayName="";
	
	/**
	 * Passed to queryList in refresh.
	 */
	public String keyword="";
	
	private ImageView imageView = null;
	
    /**
     * Cleared in onDestroy together with listRows.
     */
    ArrayList<HashMap<String, String>> cachedRows = null;
    /**
     * Rows built by loadRows and bound by showProductList.
     */
    ArrayList<HashMap<String, String>> listRows = null;
	/**
	 * Built by sumTotals from listRows and read by showTotals.
	 */
	HashMap<String, Double> totals = null;	
  
	View.OnClickListener leftClickListener = new ProductReturnClickListener(this); 
	
    View.OnClickListener rightClickListener = new ProductFilterClickListener(this); 
 
	/*** 
	 * 显示报表的详细清单
	 */  
	private AdapterView.OnItemClickListener itemClickListener  = new ProductReportItemClickListener(this); 
    
    private View.OnClickListener searchClickListener = new ProductReportByProductClickListener(this);  
     
    private View.OnClickListener exportClickListener = new ProductReportByTypeClickListener(this); 
  
	private View.OnClickListener popupClickListener = new ProductReportPopupClickListener(this);
 
 
	  /*** 添加一行记录 */
	  private static ArrayList<HashMap<String,String>> appendRow(ArrayList<HashMap<String,String>> showListRows,String _id,double incomeAmount,double costAmount,double grossMargin,double prodQty,String sID,String sType)
	  {
	   // Numbers are stored as strings by concatenation, so a double 3 becomes "3.0" and 12.5
	   // becomes "12.5"; sumTotals parses them back with Double.parseDouble, and the SimpleAdapter
	   // in showProductList shows the text as is.
	   HashMap<String,String> map = new HashMap<String, String>(); 
	   map.put("_id", _id);  
	   map.put("fAmount", ""+incomeAmount);	
	   map.put("fStockAmount", ""+costAmount);	
	   map.put("fMargin", ""+grossMargin);	
	   map.put("nProductQty", ""+prodQty);	
	   
	   // sID holds a t_string _id for "type" rows or a product id for "product" rows, and sType
	   // tells the two apart.
	   map.put("sID", sID);
	   map.put("sType", sType);
	   // The row is added to the caller's list, and that same list is returned, so callers that
	   // reassign the result keep the same object.
	   showListRows.add(map);
	  
	   
	   return showListRows; 
	  } 
	  
	  
	  /**
	   * Returns null for a null list and 0.0 totals for an empty one. It sums fAmount, nProductQty
	   * and fMargin over all rows but leaves out fStockAmount. For example, rows with fAmount
	   * "10.0" and "5.5" give a total fAmount of 15.5. Each row must carry all three keys, or
	   * parseDouble fails, which rows from appendRow always do.
	   */
	  protected static HashMap<String, Double> sumTotals(ArrayList<HashMap<String,String>> showListRows)
	  { 
		 
		  if (showListRows!=null)
		  {
		   
		  		
				double borrowSum=0,nProductQtySum=0,incomeSum=0;   
				for (int i=0;i<showListRows.size();i++) 
			    { 
					HashMap <String, String> map = new HashMap <String, String> ();
					map = showListRows.get(i);  
				 
					incomeSum+=Double.parseDouble(map.get("fAmount"));
					nProductQtySum+=Double.parseDouble(map.get("nProductQty"));
					borrowSum+=Double.parseDouble(map.get("fMargin"));
					 
			    }   
				
				// The keys match the row keys so that showTotals can read the same names.
				HashMap<String, Double> totals = new HashMap <String, Double> ();	
				 
				totals.put("fAmount", incomeSum);  
				totals.put("nProductQty", nProductQtySum); 
				totals.put("fMargin", borrowSum); 
	 		return totals;
		  }else
			  return null;
	  }
	  
	  
	  /*** 选中底部的按钮, 另一个按钮取消选中 */
	  static void selectBottomButton(StatisticsByProductActivity activity, int buttonId)
	  {
		  // Only the two bottom buttons are handled. The chosen one gets the selected background
		  // and the other, reached through the inherited leftButton or rightButton field, gets the
		  // unselected one; any other id changes nothing.
		  Button button = (Button) activity.findViewById(buttonId);
		  switch (buttonId)
		  {
		  case R.id.statistics_view_buttom_layout_button_left:
			  button.setBackgroundResource(R.drawable.main_bottom_selected);
			  activity.rightButton.setBackgroundResource(R.drawable.main_bottom_unselected);
			  break;
		  case R.id.statistics_view_buttom_layout_button_right:
			  button.setBackgroundResource(R.drawable.main_bottom_selected);
			  activity.leftButton.setBackgroundResource(R.drawable.main_bottom_unselected);
			  break;
		  default:
			  break;
		  }
	  }
	  
	  
		final void showProductList()
		{
			 
			 
			// The key array and view id array are paired by position. fRate is left out because
			// rows from appendRow have no rate.
			listView.setAdapter(new SimpleAdapter(this,
					listRows,
					R.layout.listview_item,
					new String[]{"_id","nProductQty","fAmount","fStockAmount","fMargin"},
					new int[]{R.id.income_listview_item_id
					        ,R.id.statistics_view_data_content_quantity
							,R.id.income_listview_item_income
							,R.id.income_listview_item_cost
							,R.id.income_listview_item_margin
							}
			)); 
			
			 
			listView.invalidate();
		}
		
	  
	final void showCursorList(Cursor listC)
	{
		 
		// SimpleCursorAdapter needs a column named _id, which is why the queries alias a name
		// column as _id. Each of the six names must exist in the cursor for the adapter to bind
		// it.
		listView.setAdapter(new SimpleCursorAdapter(this,R.layout.listview_item,listC,
				new String[]{"_id","nProductQty","fAmount","fStockAmount","fMargin","fRate"}
				,new int[]{R.id.income_listview_item_id
						,R.id.statistics_view_data_content_quantity
						,R.id.income_listview_item_income
						,R.id.income_listview_item_cost
						,R.id.income_listview_item_margin
						,R.id.income_listview_item_rate})); 
	
		listView.invalidate();
	}
		
	  
	/**
	 * Clears the given list and refills it in two passes. The first pass adds one "type" row for
	 * each active t_string entry of field type nFieldType in this shop. Each of these rows sums
	 * the sales of all product types whose sFieldValue contains that entry's _id. The second pass
	 * adds one "product" row for each product whose nProductType equals nFieldType. A row is kept
	 * only when its income is above 0.0001, and the method returns the same list.
	 */
	protected final ArrayList<HashMap<String, String>> loadRows(
	  	ArrayList<HashMap<String, String>> showListRows, long nFieldType) {
 
	   	 if (showListRows!=null)
			 {
			  	showListRows.clear();
			 }
	     
			// Only for field type 5 with this setting on does the type query also take entries
			// that have no shop and whose sText matches the helper's language.
			final boolean supportDepartment= ShopSettings.isGlobalProductTypeEnabled(this); 
			// The previous helper is closed before a new one replaces it.
			if (dataQuery!=null)
				dataQuery.close();
			dataQuery = new DatabaseHelper(this);		
			
			String sql="";
			// The three placeholders are field type, shop id and the active flag "Y". The extra OR
			// branch below uses none, so the same array serves both queries.
			String[] selectionArgs={nFieldType+"",dataQuery.shopId+"","Y"};
			
			
			if ((nFieldType==5) && supportDepartment)
			{
				  sql="select _id,sFieldName,sFieldValue from t_string where (nFieldType=? and nShopID=? and sIsActive=?) or (nShopID is null and nFieldType=5 and [T_STRING].[sText] like '"+dataQuery.language+"') ";
				
			}else
				 sql="select _id,sFieldName,sFieldValue from t_string where nFieldType=? and nShopID=? and sIsActive=? ";
			 
			
			Cursor typeC=dataQuery.database.rawQuery(sql, selectionArgs);
			 
			
			while (typeC.moveToNext())
			{
				 
				//使用之前获取的商品类ID同时查询
				
				String _id=typeC.getString(typeC.getColumnIndex("_id")); 
				
				// Rows of transaction type 100001 add and rows of 100015 subtract, and each sum is
				// rounded to one decimal. fMargin is fAmount minus fStockAmount with the same
				// sign, and fRate is margin divided by income times 100. Example: a 100001 row of
				// qty 3, amount 30, cost 18 plus a 100015 row of qty 1, amount 10, cost 6 give qty
				// 2, fAmount 20, fStockAmount 12, fMargin 8 and fRate 40.0.
				String typeSql="SELECT [T_PRODUCTDOC].[nProductID] as nProductID,  [T_PRODUCTDOC].[nBPartnerID] as nBPartnerID   ,  nProductType as nProductType"
					+", round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty"
					+",round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end) ,1) as fAmount"
					+",round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end),1) as fStockAmount  "
					+",round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end),1) as fMargin"
					+",round((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*(fAmount-fStockAmount)  else 0 end)/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]  else 0 end))*100,1)as fRate  "
					+",[T_STRING].[sFieldValue] as sProductTypeHierachy, [T_STRING].[sFieldName] as _id"
					+" FROM [T_PRODUCTDOC]  INNER JOIN [T_PRODUCT] ON [T_PRODUCTDOC].[nProductID] = [T_PRODUCT].[_id]  INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCT].[nProductType]   where  [T_PRODUCTDOC].[nShopId]= "
					+dataQuery.shopId
					+"   and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)     and   ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)    and [T_STRING].[sFieldValue] like '%"
					+_id+"%'";
				
				// The date range applies only when both bounds are nonzero; a zero in either one
				// drops it.
				if (fromDate!=0 && toDate!=0)
				{
					typeSql+="  and  [T_PRODUCTDOC].[nDateTime]  between  "+fromDate+"   and   "+toDate;
				}
				
				// The product, partner and user filters are passed to appendConditions before the
				// group by clause is added, since that clause has to follow the where conditions.
				String typeSqlAll=DatabaseHelper.appendConditions(productId,partnerId,userId,typeSql);
				// Grouping gives one row per product type, and COLLATE LOCALIZED is the Android
				// SQLite collation for locale-aware ordering.
				typeSqlAll+=" group by nProductType  order by _id COLLATE LOCALIZED asc";
				
				// The cursor from the previous type is closed before the field is reassigned.
				if (listCursor!=null)
					listCursor.close();
				listCursor=dataQuery.database.rawQuery(typeSqlAll, null);
				 
				String productTypeName = typeC.getString(typeC.getColumnIndex("sFieldName"));	
		
				
				// All matched product-type groups are summed into a single row for this t_string
				// entry.
				double incomeAmount=0,costAmount=0,grossMargin=0, prodQty=0;
				while (listCursor.moveToNext())
				{ 
					incomeAmount+=listCursor.getDouble(listCursor.getColumnIndex("fAmount"));
					prodQty+=listCursor.getDouble(listCursor.getColumnIndex("nProductQty"));
					costAmount+=listCursor.getDouble(listCursor.getColumnIndex("fStockAmount"));
					grossMargin+=listCursor.getDouble(listCursor.getColumnIndex("fMargin"));
			 
				}	
				
				if (incomeAmount>0.0001)
				{
					showListRows=appendRow(showListRows,productTypeName,incomeAmount,costAmount,grossMargin,prodQty,_id,"type");
				}
		
			 	}
			
			 
			
			typeC.close();
	
			/*** 获取搜索类型下的商品ID. 按商品类别搜索商品	*/
			String[] selectionArgs2={nFieldType+"",dataQuery.shopId+"","600003"}; 
			Cursor productC=dataQuery.database.rawQuery("select _id,sProductName from t_product where nProductType=? and nShopID=? and nProductStatus<>? ",selectionArgs2);
		 
 
			while (productC.moveToNext())
			{  

				//使用时间段搜索商品	
				
				Long productId=productC.getLong(productC.getColumnIndex("_id"));
				 
				  if (listCursor!=null)
					  listCursor.close();
				  // Each product gets its own detail cursor, and the loop below sums its four
				  // columns.
				  listCursor=dataQuery.queryDetail(fromDate,toDate,productId,partnerId,userId);
				 
				String productName = productC.getString(productC.getColumnIndex("sProductName"));	
			
				double incomeAmount=0,costAmount=0,grossMargin=0, prodQty=0;
				while (listCursor.moveToNext())
				{ 
					incomeAmount+=listCursor.getDouble(listCursor.getColumnIndex("fAmount"));
					prodQty+=listCursor.getDouble(listCursor.getColumnIndex("nProductQty"));
					costAmount+=listCursor.getDouble(listCursor.getColumnIndex("fStockAmount"));
					grossMargin+=listCursor.getDouble(listCursor.getColumnIndex("fMargin"));
			 
				}	
				if (incomeAmount>0.0001)
				{
					// The product id is stored as a string sID under the "product" type.
					showListRows=appendRow(showListRows,productName, incomeAmount, costAmount, grossMargin, prodQty, ""+productId,"product");
				}
				
		 
			}	
		 
			// Only the last listCursor stays open after the loop; it is closed by the next refresh
			// or onActivityResult.
			productC.close();
			return showListRows;
	}
	
	
	
		/**
		 * Closes the old cursors, then queries the list with the current filters and keyword, and
		 * the summary with the same filters minus the keyword. The summary is filled before the
		 * list is bound.
		 */
		public final void refresh()
		{
			 if (listCursor!=null)
				 listCursor.close();
			 if (summaryCursor!=null)
				 summaryCursor.close();
			 dataQuery = new DatabaseHelper(this);
			 listCursor=dataQuery.queryList(fromDate,toDate,productId,partnerId,userId,keyword);
			 
			 summaryCursor=dataQuery.querySalesSummary(fromDate,toDate,productId,partnerId,userId);
			 
			 fillSummary(summaryCursor);
			 showCursorList(listCursor); 
		}
	 

	/**
	 * Only the first row is read; an empty cursor leaves all five texts unchanged. Quantity and
	 * rate are formatted with the same amount formatter as the money values.
	 */
	@Override
	public final void fillSummary(Cursor curCursor) { 
  
		if (curCursor.moveToFirst()) 
			{		 
				String fIncome=CommonUtil.formatAmountWithUnit(this, curCursor.getDouble(curCursor.getColumnIndex("fAmount")));
				String fCost=CommonUtil.formatAmountWithUnit(this, curCursor.getDouble(curCursor.getColumnIndex("fStockAmount")));
				String fMaging=CommonUtil.formatAmountWithUnit(this, curCursor.getDouble(curCursor.getColumnIndex("fMargin")));				
				String fRate=CommonUtil.formatAmountWithUnit(this, curCursor.getDouble(curCursor.getColumnIndex("fRate")));				
				String fQuantity=CommonUtil.formatAmountWithUnit(this, curCursor.getDouble(curCursor.getColumnIndex("nProductQty")));
				
						
			
				incomeSumText.setText(fIncome);
				costSumText.setText(fCost);
				profitSumText.setText(fMaging);
				rateSumText.setText(fRate);				
				quantityText.setText(fQuantity);			
		 }
 
	}
	
 
	
	
	/**
	 * Expects the map from sumTotals, which is null for a null list. Cost and rate texts are not
	 * touched, so they keep their earlier values.
	 */
	protected final void showTotals(HashMap<String, Double> totals)
	{  
	 
		 String totalMaginStr =CommonUtil.formatAmountWithUnit(this, totals.get("fAmount"));
		 String totalQuantityStr =CommonUtil.formatAmountWithUnit(this, totals.get("nProductQty"));
		 String totalBorrowStr = CommonUtil.formatAmountWithUnit(this,totals.get("fMargin"));
	 
	    incomeSumText.setText(totalMaginStr);
	    profitSumText.setText(totalBorrowStr);
	    quantityText.setText(totalQuantityStr);
 

	}

	 	  
	/**
	 * On RESULT_OK the filters are copied from the returned extras; on any other result the
	 * earlier filters stay. Either way both cursors are rebuilt and shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		super.onActivityResult(requestCode, resultCode, data);	
		if (resultCode==RESULT_OK)
		{
			 Bundle bundle = data.getExtras();
			 productName = bundle.getString("sProductName");
			 partnerName = bundle.getString("sBpartnerName");
			 userName = bundle.getString("sUserName");
			 userId = bundle.getLong("nUserID");
			 partnerId = bundle.getLong("nBpartnerID");
			 productId= bundle.getLong("nProductID");
			 toDate = bundle.getLong("nToDate");
			 fromDate= bundle.getLong("nFromDate");
			 clientName= bundle.getString("clientName");
		     clientDisplayName= bundle.getString("clientName");
  
		}

		// The old cursors and helper are closed before a new helper is opened for the queries
		// below.
		if (listCursor!=null)
		 listCursor.close();
		if (summaryCursor!=null)
		 summaryCursor.close();
		if (dataQuery!=null)
		 dataQuery.close();
		
		dataQuery = new DatabaseHelper(this);
		// Summary mode gives one row per product, labelled by sProductName as _id. Amounts are
		// rounded to whole units and the rate to one decimal. Example: amount 20.4, cost 12.2
		// gives fAmount 20, fStockAmount 12, fMargin 8 and fRate 40.4.
		if (summaryMode){ 
			
				//销量汇总
	   	     	 String sql="SELECT  sProductName  as _id,  nProductID,round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty"
	   	     	+",round( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]   when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount] else 0 end ),0) as fAmount"
	   	     	+",round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount] when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount] else 0 end),0) as fStockAmount"
	   	     	+",round ((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]       when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount] else 0 end) -sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount] when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount] else 0 end) )  ,0)as fMargin "
	   	     	+",round( (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]  when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount] else 0 end )-sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fStockAmount] when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fStockAmount] else 0 end ))/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[fAmount]  when [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount] else 0 end )*100,1) as  fRate "
	   	     	+" FROM T_PRODUCTDOC  where  [T_PRODUCTDOC].[nShopId]= "+dataQuery.shopId
	   	     	+" and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)   and   ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)   ";
			 
			
			 // The date clause, when both bounds are nonzero, is added before appendConditions,
			 // and the group by clause comes after.
			 String sqlAll= DatabaseHelper.appendConditions(productId,partnerId,userId,fromDate!=0 && toDate!=0?sql+"  and  [T_PRODUCTDOC].[nDateTime]  between  "+fromDate+"   and   "+toDate +" ":sql);
			  
			sqlAll+= " group by [T_PRODUCTDOC].[nProductID]  ";	
				
			listCursor = dataQuery.database.rawQuery(sqlAll, null);
		  
			summaryCursor=dataQuery.querySalesSummary(fromDate,toDate,productId,partnerId,userId);
		}	
		else
		{	
			// Outside summary mode the list shows the detail rows for the same filters.
			listCursor = dataQuery.queryDetail(fromDate,toDate,productId,partnerId,userId);
			summaryCursor = dataQuery.querySalesSummary(fromDate,toDate,productId,partnerId,userId);
		}
 		 

		 fillSummary(summaryCursor);
		 showCursorList(listCursor);   
	}

	/**
	 * Starts ReportSummary with report type 4 and finishes at once, so this activity leaves the
	 * back stack and none of its views are set up here.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		 super.onCreate(arg0);
		
		 Intent intent = new Intent(this, ReportSummary.class); 
		  intent.putExtra("report_type", 4);
		  startActivity(intent); 
		  finish();  
	} 
	
	/**
	 * Empties the cached row lists when the activity is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (cachedRows!=null)
		{
			cachedRows.clear();
		}
		if (listRows!=null)
		{
			listRows.clear();
		}
		
	}
	  

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) { 
		    // Only the first back event is handled, not key repeats; every key returns false.
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
		     
		  	  if (summaryMode) 
		  	  {
		  			 finish(); 
		  		}else
		  			{   	
	  					 if (fieldType==5)
		  					 finish(); 
		  					 else
		  					 {
		  					 //读取商品类ID
		  						 dataQuery = new DatabaseHelper(this);										
		  							// fieldType is used as a t_string _id to find the parent
		  							// level. Example: fieldType 42 finds row 42, and if that row's
		  							// nFieldType is 17, the list is rebuilt for 17; with no such
		  							// active row it falls back to 5.
		  							String[] selectionArgs={fieldType+"",dataQuery.shopId+"","Y"}; 
		  							Cursor typeC=dataQuery.database.rawQuery("select nFieldType from t_string where _id=? and nShopID=? and sIsActive=? ", selectionArgs);
		  							 
		  							 if (typeC.moveToFirst())
		  							{        								 
		  								 fieldType=typeC.getLong(typeC.getColumnIndex("nFieldType")); 
		  							} else
		  							{
		  								fieldType=5;
		  							}	
		  					 // The rebuild runs in order: loadRows fills listRows, sumTotals
		  					 // totals them, and both are then shown.
		  					 listRows = loadRows(listRows,fieldType); 
		  					 totals=sumTotals(listRows); 
		  			 
		  					 showProductList(); 
		  					 
		  					 showTotals(totals);	   		
		  					 
		  					 
		  				    }
		  	    	}  	
		        return false;
		    } 
		    return false; 
		  } 
  
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume to the Umeng analytics agent, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
}
