/*
 * Builds and caches a lookup table for first-time guide badges. Each key names a guide step,
 * either a view tag string or a localized menu label. Each key maps to a small map holding the
 * target view name and two SQL queries. GuideHelper runs an entry's "show" and "not show" queries
 * with the current shop id bound to their single "?", and the badge is needed only when the first
 * finds a row and the second finds none. The stages are chained through these queries: one stage's
 * not-show query reappears as the next stage's show query, so badges move forward as data is
 * added. The table is built on the first getGuideData call, and that same map is returned
 * afterward.
 */
package com.ixsalia.guide;

import android.content.Context;
import android.util.Log;

import com.ixsalia.milestone.R;

import java.util.HashMap;

//用于保存引导配置信息，以及获取引导配置信息
public final class GuideConfig {

	/**
	 * Plain integer version tag for this configuration; getGuideData never reads it.
	 */
	public static int version = 20130830;
	/**
	 * Holds the whole table once it is built; it stays null until the first getGuideData call.
	 */
	private static volatile HashMap<String, Object> guideMap = null;
	/**
	 * Keys used inside each entry map; they are package-private so GuideHelper reads the same
	 * strings. Only keyTargetView, keyShowSql and keyNotShowSql are put into any entry here.
	 */
	static String keyActivityClassName = "sActivityClassName";
	static String keyTargetView = "sTargetView";
	static String keyBadgedPosition = "sBadgedPostion";
	static String keyShowSql = "sShowSql";
	static String keyNotShowSql = "sNotShowSql";
	/**
	 * When true, getGuideData logs the complete table right after building it.
	 */
	private static boolean debug = false;
	/**
	 * Key of the final entry; GuideHelper.shouldShowGuide evaluates this entry to decide whether
	 * the whole guide is over.
	 */
	public static String getFinishFlagKey(){
		return "ixsalia_first_guide_finish";
	}
	/**
	 * Synchronized on the class, so concurrent first calls build the table only once. The context
	 * is used only to resolve the string resources that serve as menu entry keys, and later calls
	 * return the cached map without touching it. Callers receive the shared map itself, not a
	 * copy, so any change they make is seen by every later caller.
	 */
	public static synchronized HashMap<String, Object> getGuideData(Context context) {
		if (guideMap == null) {
			// Entries go into a local map, and the field is assigned only after the last entry is
			// added, so no caller can obtain a half-filled table.
			HashMap<String, Object> temp = guideMap;
			if(temp == null){
				temp = new HashMap<String, Object>();
				HashMap<String, Object> targetMap;				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_main_menu_thirdRowLeftBorder");
				// A null show query counts as already satisfied in GuideHelper, so this badge
				// depends only on the not-show query: it stays needed until the shop has at least
				// one row in t_product.
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? limit 1;");
				temp.put("ixsalia_main_menu_thirdRowLeftBorder", targetMap);
				
				targetMap = new HashMap<String, Object>();
				// Menu entries are keyed by their localized label, so a lookup matches only when
				// the caller passes that same label text in the current language.
				String key = context.getString(R.string.mainmenu_product_management);
				targetMap.put(keyTargetView,key);
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? limit 1;");
				temp.put(key, targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_list_create");
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? limit 1;");
				temp.put("ixsalia_product_list_create", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_list_back_after_production_creation");
				// The show query needs a product to exist, and the not-show query looks for a
				// t_productdoc row with nProductTransacType 100002. This badge is needed only
				// between the first product and the first such document.
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_product_list_back_after_production_creation", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_list_listview_in_purchase_selection");
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_product_list_listview_in_purchase_selection", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_create_submit");
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? limit 1;");
				temp.put("ixsalia_product_create_submit", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_create_back");
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_product_create_back", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_product_create_product_name");
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? limit 1;");
				temp.put("ixsalia_product_create_product_name", targetMap);
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_main_menu_firstRowLeftBorder");
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_main_menu_firstRowLeftBorder", targetMap);
				

				targetMap = new HashMap<String, Object>();
				key = context.getString(R.string.mainmenu_purchases_quick);
				targetMap.put(keyTargetView,key);
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put(key, targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_purchase_quick_submit");
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_purchase_quick_submit", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_purchase_quick_back");
				// Next stage: needed once a type 100002 document exists, and no longer needed once
				// a type 100001 document exists.
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				temp.put("ixsalia_purchase_quick_back", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_purchase_quick_product_name");
				targetMap.put(keyShowSql, "select _id from t_product where nShopID=? limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				temp.put("ixsalia_purchase_quick_product_name", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_main_menu_firstRowRightBorder");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");			
				temp.put("ixsalia_main_menu_firstRowRightBorder", targetMap);
				
				targetMap = new HashMap<String, Object>();
				key = context.getString(R.string.mainmenu_sales_quick);
				targetMap.put(keyTargetView,key);
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				temp.put(key, targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_sales_quick_submit");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				temp.put("ixsalia_sales_quick_submit", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_sales_quick_back");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				// Unlike its neighbours, this entry is hidden only by a type 100001 document that
				// also has nIsUpdated=1.
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nIsUpdated=1 and nProductTransacType=100001 limit 1;");
				temp.put("ixsalia_sales_quick_back", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_sales_quick_product_name");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				temp.put("ixsalia_sales_quick_product_name", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"ixsalia_stock_listview");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100002 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				temp.put("ixsalia_stock_listview", targetMap);			
				
				targetMap = new HashMap<String, Object>();
				key= context.getString(R.string.main_menu_category_sync);
				targetMap.put(keyTargetView,key);
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				// Needed once a type 100001 document exists, while no product of the shop has
				// nIsUpdated equal to 1 or null.
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? and (nIsUpdated=1 or nIsUpdated is null) limit 1;");
				temp.put(key, targetMap);				
								
				targetMap = new HashMap<String, Object>();
				targetMap.put(keyTargetView,"sync_uploadButton");
				targetMap.put(keyShowSql, "select _id from t_productdoc where nShopID=? and nProductTransacType=100001 limit 1;");
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? and (nIsUpdated=1 or nIsUpdated is null) limit 1;");
				temp.put("sync_uploadButton", targetMap);				
				
				targetMap = new HashMap<String, Object>();
				// Same key that getFinishFlagKey returns. With no show query, it is needed exactly
				// when no product row has nIsUpdated 1 or null, and that includes a shop with no
				// products at all.
				targetMap.put(keyTargetView,"ixsalia_first_guide_finish");
				targetMap.put(keyShowSql, null);
				targetMap.put(keyNotShowSql, "select _id from t_product where nShopID=? and (nIsUpdated=1 or nIsUpdated is null) limit 1;");
				temp.put("ixsalia_first_guide_finish", targetMap);
			}
			// The field is published only here, after all entries are in place.
			guideMap = temp;
			// Logged once per build, so the table is dumped only on the call that creates it.
			if(debug){Log.e("FirstTimeUserGuideData", guideMap.toString());}
		}
		return guideMap;
	}
	
}
