/*
 * Builds a per-instance lookup table of main-menu entries, keyed by a numeric id string, where
 * each entry is its own small map of display and routing attributes. The constructor resolves
 * every label through the supplied Context, so each text is fixed to whatever that context's
 * resources returned at construction time. Entries are grouped only by their sPositionTag value:
 * row tags Row_1 to Row_3 with left and right halves, plus a settings area that is split further
 * by sPositionTag_Setting_Group. The outer HashMap keeps no insertion order, so the order of the
 * blocks below does not decide how the menu is laid out. The finished table is published through
 * the package-visible menuItems field as the constructor's last step.
 */
package com.ixsalia.auth;

import android.content.Context;

import com.ixsalia.milestone.R;

import java.util.HashMap;

/**
 * Final, so the table's contents cannot be changed by subclassing. Each instance builds and holds
 * its own table, and instances share no state.
 */
public final class MainMenuItems {
	/**
	 * The outer key is the entry id string. Each value is a HashMap<String, Object> holding _id,
	 * nItemText, sWindowID and sPositionTag, plus nItemImage, sOrderType and
	 * sPositionTag_Setting_Group on some entries only. The values are typed Object, so a reader
	 * must cast them. For example, menuItems.get("1200").get("sPositionTag") returns
	 * "sPositionTag_Row_3_Left".
	 */
	HashMap<String, Object> menuItems;
	/**
	 * ctx must be non-null and able to resolve every string resource referenced below.
	 * Context.getString throws when an id cannot be found, and the constructor then fails before
	 * menuItems is assigned.
	 */
	public MainMenuItems(Context ctx)
	{
		// Filled locally and handed to the field only at the end, so the field never exposes a
		// half-built table.
		HashMap<String, Object> mItems = new HashMap<String, Object>();

			String strChangePaswd = ctx.getString(R.string.ui_201408_charge_title);//更改密碼
			// The group labels for others, data, employee and business are resolved once here and
			// reused as sPositionTag_Setting_Group values. All settings entries in one group
			// therefore carry equal strings and can be grouped by string equality.
			String strSettingOthers = ctx.getString(R.string.main_setting_group_others);
			String strSettingData = ctx.getString(R.string.main_setting_group_data);//数据
			String strSettingEmployee = ctx.getString(R.string.main_setting_group_Employee);//人员
			String strSettingBusiness =  ctx.getString(R.string.main_setting_group_Business);
			ctx.getString(R.string.main_setting_group_Hardware);

			// Every entry follows this pattern. _id, sWindowID and the outer key are the same
			// string (here "1200"), so a caller holding any one of them can reach the entry.
			// nItemImage is stored as a decimal string, not an int, so a reader must parse it
			// before use.
			HashMap<String, Object> mapProduct = new HashMap<String, Object>();
			mapProduct.put("_id", "1200");
			mapProduct.put("nItemImage", "2130837744");
			mapProduct.put("nItemText", ctx.getString(R.string.mainmenu_product_management));
			// sOrderType need not match the label. Here it comes from a different resource than
			// nItemText, while some later entries reuse the label's resource for both.
			mapProduct.put("sOrderType", ctx.getString(R.string.operation_type_product_data));
			mapProduct.put("sWindowID", "1200");
			// All seven Row_3 entries in this table use the left tag; there are no Row_3 right
			// entries.
			mapProduct.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			// HashMap.put replaces any existing value under the same key. Reusing an id in a later
			// block would silently overwrite the earlier entry, so each new entry needs an id not
			// used elsewhere in this constructor.
			mItems.put("1200", mapProduct);
			
			HashMap<String, Object> mapUnit = new HashMap<String, Object>();
			mapUnit.put("_id", "1201");
			mapUnit.put("nItemImage", "2130837993");	
			mapUnit.put("nItemText", ctx.getString(R.string.mainmenu_unit));
			// The unit entry resolves the same resource for both nItemText and sOrderType.
			mapUnit.put("sOrderType", ctx.getString(R.string.mainmenu_unit));
			mapUnit.put("sWindowID", "1201");
			mapUnit.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			mItems.put("1201", mapUnit);

            HashMap<String, Object> mapProductType = new HashMap<String, Object>();
            mapProductType.put("_id", "1242");
            mapProductType.put("nItemImage", "2130837745");
            mapProductType.put("nItemText", ctx.getString(R.string.order_type_product_type));
            mapProductType.put("sOrderType", ctx.getString(R.string.order_type_product_type));
            mapProductType.put("sWindowID", "1242");
            mapProductType.put("sPositionTag", "sPositionTag_Row_3_Left");
            mItems.put("1242", mapProductType);
			
			HashMap<String, Object> mapBPartner = new HashMap<String, Object>();
			mapBPartner.put("_id", "1203");
			// This nItemImage value is reused by entry 2271 below, so the two entries share it.
			mapBPartner.put("nItemImage", "2130837534");		
			mapBPartner.put("nItemText", ctx.getString(R.string.mainmenu_bpartner));
			mapBPartner.put("sOrderType", ctx.getString(R.string.order_type_bpartner));
			mapBPartner.put("sWindowID", "1203");
			mapBPartner.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			mItems.put("1203", mapBPartner);
	

			// fee reason
			HashMap<String, Object> mapCostType = new HashMap<String, Object>();
			mapCostType.put("_id", "2271");
            mapCostType.put("nItemImage", "2130837534");
			mapCostType.put("nItemText", ctx.getString(R.string.ui_201406_stream_cost_type));
			mapCostType.put("sOrderType", ctx.getString(R.string.ui_201406_stream_cost_type));
			mapCostType.put("sWindowID", "2271");
			mapCostType.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			mItems.put("2271", mapCostType);

			
			// The print-template entry uses one resource for both text and order type.
			HashMap<String, Object> mapPrintTemplate = new HashMap<String, Object>();
			mapPrintTemplate.put("_id", "1243");
			mapPrintTemplate.put("nItemImage", "2130837886");		
			mapPrintTemplate.put("nItemText", ctx.getString(R.string.template_lable));
			mapPrintTemplate.put("sOrderType", ctx.getString(R.string.template_lable));
			mapPrintTemplate.put("sWindowID", "1243");
			mapPrintTemplate.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			mItems.put("1243", mapPrintTemplate);
			
			// The last Row_3_Left entry. Its label and order type come from two different
			// resources.
			HashMap<String, Object> mapWarehouse = new HashMap<String, Object>();
			mapWarehouse.put("_id", "1204");
			mapWarehouse.put("nItemImage", "2130837996");
			mapWarehouse.put("nItemText", ctx.getString(R.string.mainmenu_warehouse));
			mapWarehouse.put("sOrderType", ctx.getString(R.string.order_type_warehouse));
			mapWarehouse.put("sWindowID", "1204");
			mapWarehouse.put("sPositionTag", "sPositionTag_Row_3_Left");	//左
			mItems.put("1204", mapWarehouse);
			

			// Starts the Row_1_Left group, which also collects 1253, 1248, 1206, 1250, 2248, 1207
			// and 1240, even though 1240 appears much further down.
			HashMap<String, Object> mapSellIn = new HashMap<String, Object>();
			mapSellIn.put("_id", "1205");
			mapSellIn.put("nItemImage", "2130837750");		
			mapSellIn.put("nItemText", ctx.getString(R.string.mainmenu_purchases));
			mapSellIn.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapSellIn.put("sWindowID", "1205");
			mapSellIn.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("1205", mapSellIn);

			// Identical to 1205 in image, text, order type and position; only the id differs. Code
			// that must tell the two apart has to use _id or sWindowID, because the visible label
			// is the same.
			HashMap<String, Object> mapBillsPaperSellIn = new HashMap<String, Object>();
			mapBillsPaperSellIn.put("_id", "1253");
			mapBillsPaperSellIn.put("nItemImage", "2130837750");		
			mapBillsPaperSellIn.put("nItemText", ctx.getString(R.string.mainmenu_purchases));
			mapBillsPaperSellIn.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapBillsPaperSellIn.put("sWindowID", "1253");
			mapBillsPaperSellIn.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("1253", mapBillsPaperSellIn);

			// Shares the sell-in sOrderType with 1205, so order type alone does not identify the
			// window. The id does.
			HashMap<String, Object> mapSellInHistory = new HashMap<String, Object>();
			mapSellInHistory.put("_id", "1248");
			mapSellInHistory.put("nItemImage", "2130837750");		
			mapSellInHistory.put("nItemText", ctx.getString(R.string.mainmenu_purchases_history));	//进货历史
			mapSellInHistory.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapSellInHistory.put("sWindowID", "1248");
			mapSellInHistory.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("1248", mapSellInHistory);
			
			// The return entry still carries the sell-in order type. sOrderType groups the
			// purchasing entries, while sWindowID picks the individual screen.
			HashMap<String, Object> mapSellInReturn = new HashMap<String, Object>();
			mapSellInReturn.put("_id", "1206");
			mapSellInReturn.put("nItemImage", "2130837790");
			mapSellInReturn.put("nItemText", ctx.getString(R.string.order_type_sell_in_return));		
			mapSellInReturn.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapSellInReturn.put("sWindowID", "1206");
			mapSellInReturn.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("1206", mapSellInReturn);

			// A copy of 1206 under id 1250, with the same image, label, order type and tag.
			HashMap<String, Object> mapBillsPaperSellInReturn = new HashMap<String, Object>();
			mapBillsPaperSellInReturn.put("_id", "1250");
			mapBillsPaperSellInReturn.put("nItemImage", "2130837790");
			mapBillsPaperSellInReturn.put("nItemText", ctx.getString(R.string.order_type_sell_in_return));
			mapBillsPaperSellInReturn.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapBillsPaperSellInReturn.put("sWindowID", "1250");
			mapBillsPaperSellInReturn.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("1250", mapBillsPaperSellInReturn);

			// Labelled with the order_type_sell_in_history string and shares its image value with
			// 1206 and 1250. It stays in the Row_1_Left group.
			HashMap<String, Object> mapSellInReturnHistory = new HashMap<String, Object>();
			mapSellInReturnHistory.put("_id", "2248");
			mapSellInReturnHistory.put("nItemImage", "2130837790");
			mapSellInReturnHistory.put("nItemText", ctx.getString(R.string.order_type_sell_in_history));
			mapSellInReturnHistory.put("sOrderType", ctx.getString(R.string.order_type_sell_in));
			mapSellInReturnHistory.put("sWindowID", "2248");
			mapSellInReturnHistory.put("sPositionTag", "sPositionTag_Row_1_Left");	//左
			mItems.put("2248", mapSellInReturnHistory);

			// Unlike the purchasing entries around it, this one has its own order-type resource,
			// which is also its label.
			HashMap<String, Object> mapPayment = new HashMap<String, Object>();
			mapPayment.put("_id", "1207");
			mapPayment.put("nItemImage", "2130837757");
			mapPayment.put("nItemText", ctx.getString(R.string.order_type_payment));		
			mapPayment.put("sOrderType", ctx.getString(R.string.order_type_payment));
			mapPayment.put("sWindowID", "1207");		
			mapPayment.put("sPositionTag", "sPositionTag_Row_1_Left");
			mItems.put("1207", mapPayment);
			
			// Starts the Row_1_Right group: 1208, 1251, 1254, 1209, 1252, 2249, 1210, 1249, and
			// 1239 from further down.
			HashMap<String, Object> mapSellOut = new HashMap<String, Object>();
			mapSellOut.put("_id", "1208");
			mapSellOut.put("nItemImage", "2130837772");
			mapSellOut.put("nItemText", ctx.getString(R.string.mainmenu_sales));		
			mapSellOut.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapSellOut.put("sWindowID", "1208");		
			mapSellOut.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1208", mapSellOut);
			
			// A copy of 1208 under id 1251, differing only in the id strings.
			HashMap<String, Object> mapBillsPaperSellOut = new HashMap<String, Object>();
			mapBillsPaperSellOut.put("_id", "1251");
            mapBillsPaperSellOut.put("nItemImage", "2130837772");
			mapBillsPaperSellOut.put("nItemText", ctx.getString(R.string.mainmenu_sales));		
			mapBillsPaperSellOut.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapBillsPaperSellOut.put("sWindowID", "1251");		
			mapBillsPaperSellOut.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1251", mapBillsPaperSellOut);

			
			// The pre-order entry shares the sell-out order type and image with 1208, but has its
			// own label.
			HashMap<String, Object> mapSellPreOut = new HashMap<String, Object>();
			mapSellPreOut.put("_id", "1254");
            mapSellPreOut.put("nItemImage", "2130837772");
			mapSellPreOut.put("nItemText", ctx.getString(R.string.mainmenu_sales_preorder));
			mapSellPreOut.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapSellPreOut.put("sWindowID", "1254");
			mapSellPreOut.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1254",mapSellPreOut);
			
			// Like the purchase-side returns, the sales return carries the plain sell-out order
			// type.
			HashMap<String, Object> mapSellOutReturn = new HashMap<String, Object>();
			mapSellOutReturn.put("_id", "1209");
			mapSellOutReturn.put("nItemImage", "2130837792");
			mapSellOutReturn.put("nItemText", ctx.getString(R.string.order_type_sell_out_return));	
			mapSellOutReturn.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapSellOutReturn.put("sWindowID", "1209");
			mapSellOutReturn.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1209", mapSellOutReturn);
			
			HashMap<String, Object> mapBillsPaperSellOutReturn = new HashMap<String, Object>();
			mapBillsPaperSellOutReturn.put("_id", "1252");
			mapBillsPaperSellOutReturn.put("nItemImage", "2130837792");
			mapBillsPaperSellOutReturn.put("nItemText", ctx.getString(R.string.order_type_sell_out_return));
			mapBillsPaperSellOutReturn.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapBillsPaperSellOutReturn.put("sWindowID", "1252");
			mapBillsPaperSellOutReturn.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1252", mapBillsPaperSellOutReturn);

			// Labelled with order_type_sell_out_history, and shares its image value with 1209 and
			// 1252.
			HashMap<String, Object> mapSellOutReturnHistory = new HashMap<String, Object>();
			mapSellOutReturnHistory.put("_id", "2249");
			mapSellOutReturnHistory.put("nItemImage", "2130837792");
			mapSellOutReturnHistory.put("nItemText", ctx.getString(R.string.order_type_sell_out_history));
			mapSellOutReturnHistory.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapSellOutReturnHistory.put("sWindowID", "2249");
			mapSellOutReturnHistory.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("2249", mapSellOutReturnHistory);
			
			// Has its own order-type resource, matching its label, in contrast to the sell-out
			// entries in this group.
			HashMap<String, Object> mapReceivePayment = new HashMap<String, Object>();
			mapReceivePayment.put("_id", "1210");
			mapReceivePayment.put("nItemImage", "2130837756");		
			mapReceivePayment.put("nItemText", ctx.getString(R.string.order_type_incoming_of_payment));
			mapReceivePayment.put("sOrderType", ctx.getString(R.string.order_type_incoming_of_payment));
			mapReceivePayment.put("sWindowID", "1210");	
			mapReceivePayment.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1210", mapReceivePayment);
			
			// Reuses the sell-out image and order type. Only its label and id set it apart from
			// 1208.
			HashMap<String, Object> mapSellHistory = new HashMap<String, Object>();
			mapSellHistory.put("_id", "1249");
            mapSellHistory.put("nItemImage", "2130837772");
			mapSellHistory.put("nItemText", ctx.getString(R.string.order_type_sale_history));		
			mapSellHistory.put("sOrderType", ctx.getString(R.string.order_type_sell_out));
			mapSellHistory.put("sWindowID", "1249");
			mapSellHistory.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1249", mapSellHistory);

			
			// Starts the Row_2_Left group: 1211, 1212, 1213, 2213, 2250, and 1233, 1235 and 1236
			// from later blocks.
			HashMap<String, Object> mapStockCheck = new HashMap<String, Object>();
			mapStockCheck.put("_id", "1211");
			mapStockCheck.put("nItemImage", "2130837881");
			mapStockCheck.put("nItemText", ctx.getString(R.string.mainmenu_stock_check));		
			mapStockCheck.put("sOrderType", ctx.getString(R.string.operation_type_stock_check));
			mapStockCheck.put("sWindowID", "1211");
			mapStockCheck.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("1211", mapStockCheck);
			
			HashMap<String, Object> mapStockMove = new HashMap<String, Object>();
			mapStockMove.put("_id", "1212");
			mapStockMove.put("nItemImage", "2130837882");
			mapStockMove.put("nItemText", ctx.getString(R.string.order_type_stockMove));		
			mapStockMove.put("sOrderType", ctx.getString(R.string.order_type_stockMove));
			mapStockMove.put("sWindowID", "1212");
			mapStockMove.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("1212", mapStockMove);
			
			// Entry 1233 below has the same text, order type, image and tag as this one. The two
			// differ only in id, so both show the same label in the same group.
			HashMap<String, Object> mapStreamStatistic = new HashMap<String, Object>();
			mapStreamStatistic.put("_id", "1213");
			mapStreamStatistic.put("nItemImage", "2130837883");
			mapStreamStatistic.put("nItemText", ctx.getString(R.string.order_type_warehouse_stock));		
			mapStreamStatistic.put("sOrderType", ctx.getString(R.string.order_type_warehouse_stock));
			mapStreamStatistic.put("sWindowID", "1213");
			mapStreamStatistic.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("1213", mapStreamStatistic);
			
			// Shares its image value with 1213, 2250 and 1233, but uses its own text and
			// order-type resource.
			HashMap<String, Object> mapWarehouseStockhasPrice = new HashMap<String, Object>();
			mapWarehouseStockhasPrice.put("_id", "2213");
			mapWarehouseStockhasPrice.put("nItemImage", "2130837883");
			mapWarehouseStockhasPrice.put("nItemText", ctx.getString(R.string._2160_stock_list_has_price));
			mapWarehouseStockhasPrice.put("sOrderType", ctx.getString(R.string._2160_stock_list_has_price));
			mapWarehouseStockhasPrice.put("sWindowID", "2213");	
			mapWarehouseStockhasPrice.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("2213", mapWarehouseStockhasPrice);
			
			HashMap<String, Object> mapWarehouseStockHistory = new HashMap<String, Object>();
			mapWarehouseStockHistory.put("_id", "2250");
			mapWarehouseStockHistory.put("nItemImage", "2130837883");
			mapWarehouseStockHistory.put("nItemText", ctx.getString(R.string.order_type_warehouse_stock_history));
			mapWarehouseStockHistory.put("sOrderType", ctx.getString(R.string.order_type_warehouse_stock_history));
			mapWarehouseStockHistory.put("sWindowID", "2250");
			mapWarehouseStockHistory.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("2250", mapWarehouseStockHistory);
			
			// Starts the Row_2_Right group. This entry and 1214, 1215 and 1216 set no sOrderType
			// key at all, so HashMap.get returns null for it. That differs from the settings
			// entries that store an empty string.
			HashMap<String, Object> mapStream = new HashMap<String, Object>();
			mapStream.put("_id", "2251");
			mapStream.put("nItemImage", "2130837764");		
			mapStream.put("nItemText", ctx.getString(R.string.report_stream));
			mapStream.put("sWindowID", "2251");		
			mapStream.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("2251", mapStream);	
			
			// Same image value as 2251 and no sOrderType, like the other report entries that
			// follow.
			HashMap<String, Object> mapTodayStream = new HashMap<String, Object>();
			mapTodayStream.put("_id", "1214");
            mapTodayStream.put("nItemImage", "2130837764");
			mapTodayStream.put("nItemText", ctx.getString(R.string.report_sales_daily));
			mapTodayStream.put("sWindowID", "1214");		
			mapTodayStream.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("1214", mapTodayStream);	

			
			HashMap<String, Object> mapSaleByCustomer = new HashMap<String, Object>();
			mapSaleByCustomer.put("_id", "1215");
			mapSaleByCustomer.put("nItemImage", "2130837763");
			mapSaleByCustomer.put("nItemText", ctx.getString(R.string.report_sales_customer));
			mapSaleByCustomer.put("sWindowID", "1215");		
			mapSaleByCustomer.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("1215", mapSaleByCustomer);
		
			
			// The last Row_2_Right entry without an sOrderType key.
			HashMap<String, Object> mapSaleByProduct = new HashMap<String, Object>();
			mapSaleByProduct.put("_id", "1216");
			mapSaleByProduct.put("nItemImage", "2130837767");
			mapSaleByProduct.put("nItemText", ctx.getString(R.string.report_sales_product));
			mapSaleByProduct.put("sWindowID", "1216");		
			mapSaleByProduct.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("1216", mapSaleByProduct);		

			// From here the Row_2_Right entries set sOrderType to the same resource as their
			// label.
			HashMap<String, Object> mapPurchaseDaily = new HashMap<String, Object>();
			mapPurchaseDaily.put("_id", "1217");
			mapPurchaseDaily.put("nItemImage", "2130837768");
			mapPurchaseDaily.put("nItemText", ctx.getString(R.string.report_purchase_daily));
			mapPurchaseDaily.put("sOrderType", ctx.getString(R.string.report_purchase_daily));			
			mapPurchaseDaily.put("sWindowID", "1217");		
			mapPurchaseDaily.put("sPositionTag", "sPositionTag_Row_2_Right");	
			mItems.put("1217", mapPurchaseDaily);		
			
			HashMap<String, Object> mapReceivable = new HashMap<String, Object>();
			mapReceivable.put("_id", "1218");
			mapReceivable.put("nItemImage", "2130837769");		
			mapReceivable.put("nItemText", ctx.getString(R.string.report_receivable));
			mapReceivable.put("sOrderType", ctx.getString(R.string.report_receivable));			
			mapReceivable.put("sWindowID", "1218");	
			mapReceivable.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("1218", mapReceivable);
			
			HashMap<String, Object> mapPayable = new HashMap<String, Object>();
			mapPayable.put("_id", "1219");
			mapPayable.put("nItemImage", "2130837766");		
			mapPayable.put("nItemText", ctx.getString(R.string.report_payable));
			mapPayable.put("sOrderType", ctx.getString(R.string.report_payable));			
			mapPayable.put("sWindowID", "1219");	
			mapPayable.put("sPositionTag", "sPositionTag_Row_2_Right");	
			mItems.put("1219", mapPayable);
					
	
			
			// The last Row_2_Right entry, making eight in the group.
			HashMap<String, Object> mapOrderList = new HashMap<String, Object>();
			mapOrderList.put("_id", "1220");
			mapOrderList.put("nItemImage", "2130837765");		
			mapOrderList.put("nItemText", ctx.getString(R.string.order_type_order_list));
			mapOrderList.put("sOrderType", ctx.getString(R.string.order_type_order_list));	
			mapOrderList.put("sWindowID", "1220");
			mapOrderList.put("sPositionTag", "sPositionTag_Row_2_Right");
			mItems.put("1220", mapOrderList);
			
			// Settings entries use the single tag sPositionTag_Setting and are split by
			// sPositionTag_Setting_Group, which holds one of the four group labels resolved at the
			// top.
			HashMap<String, Object> mapUserManagement = new HashMap<String, Object>();
			mapUserManagement.put("_id", "1221");
			mapUserManagement.put("nItemImage", "2130837995");
			mapUserManagement.put("nItemText", ctx.getString(R.string.mainmenu_user_management));
			mapUserManagement.put("sOrderType",  ctx.getString(R.string.order_type_user_management));
			mapUserManagement.put("sWindowID", "1221");
			mapUserManagement.put("sPositionTag", "sPositionTag_Setting");
			mapUserManagement.put("sPositionTag_Setting_Group", strSettingEmployee);
			mItems.put("1221", mapUserManagement);
			
			// Sets no nItemImage key, so readers must handle null for the image on this and
			// several other settings entries.
			HashMap<String, Object> mapAuthenticationManagement = new HashMap<String, Object>();
			mapAuthenticationManagement.put("_id", "1222");
			mapAuthenticationManagement.put("nItemText", ctx.getString(R.string.mainmenu_authentication));
			mapAuthenticationManagement.put("sOrderType", ctx.getString(R.string.order_type_auth_setting));
			mapAuthenticationManagement.put("sWindowID", "1222");
			mapAuthenticationManagement.put("sPositionTag", "sPositionTag_Setting");
			mapAuthenticationManagement.put("sPositionTag_Setting_Group", strSettingEmployee);
			mItems.put("1222", mapAuthenticationManagement);

			// Identical to 1222 apart from its id: same text, order type and employee group.
			HashMap<String, Object> mapAuthenticationSetting = new HashMap<String, Object>();
			mapAuthenticationSetting.put("_id", "1246");
			mapAuthenticationSetting.put("nItemText", ctx.getString(R.string.mainmenu_authentication));
			mapAuthenticationSetting.put("sOrderType", ctx.getString(R.string.order_type_auth_setting));
			mapAuthenticationSetting.put("sWindowID", "1246");
			mapAuthenticationSetting.put("sPositionTag", "sPositionTag_Setting");
			mapAuthenticationSetting.put("sPositionTag_Setting_Group", strSettingEmployee);
			mItems.put("1246", mapAuthenticationSetting);

			// Placed in the data group, together with 1226, 1230 and 1241.
			HashMap<String, Object> mapSettingImportExport = new HashMap<String, Object>();
			mapSettingImportExport.put("_id", "1223");
			mapSettingImportExport.put("nItemText", ctx.getString(R.string.mainmenu_import_export));		//导入导出
			mapSettingImportExport.put("sOrderType", ctx.getString(R.string.order_type_import_export));
			mapSettingImportExport.put("sWindowID", "1223");
			mapSettingImportExport.put("sPositionTag", "sPositionTag_Setting");
			mapSettingImportExport.put("sPositionTag_Setting_Group", strSettingData);
			mItems.put("1223", mapSettingImportExport);

			HashMap<String, Object> mapConfiguration = new HashMap<String, Object>();
			mapConfiguration.put("_id", "1224");
			mapConfiguration.put("nItemImage", "2130837796");
			mapConfiguration.put("nItemText", ctx.getString(R.string.mn_configuration));//	配置	
			// An empty string is stored rather than leaving the key out, so get returns a non-null
			// value here, unlike the report entries above.
			mapConfiguration.put("sOrderType", "");
			mapConfiguration.put("sWindowID", "1224");
			mapConfiguration.put("sPositionTag", "sPositionTag_Setting");
			mapConfiguration.put("sPositionTag_Setting_Group", strSettingBusiness);
			mItems.put("1224", mapConfiguration);
			
			HashMap<String, Object> mapFeedback = new HashMap<String, Object>();
			mapFeedback.put("_id", "1225");
			mapFeedback.put("nItemText", ctx.getString(R.string.mn_Feedback));		//反馈
			mapFeedback.put("sOrderType", ctx.getString(R.string.order_type_feedback));
			mapFeedback.put("sWindowID", "1225");
			mapFeedback.put("sPositionTag", "sPositionTag_Setting");
			mapFeedback.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1225", mapFeedback);		
			
			// Uses one resource for both text and order type, in the data group.
			HashMap<String, Object> mapBackupData = new HashMap<String, Object>();
			mapBackupData.put("_id", "1226");
			mapBackupData.put("nItemText", ctx.getString(R.string.backup_menu_title));
			mapBackupData.put("sOrderType", ctx.getString(R.string.backup_menu_title));
			mapBackupData.put("sWindowID", "1226");
			mapBackupData.put("sPositionTag", "sPositionTag_Setting");
			mapBackupData.put("sPositionTag_Setting_Group", strSettingData);
			mItems.put("1226", mapBackupData);	
			
			// The activate entry reuses its label resource as its order type and belongs to the
			// business group.
			HashMap<String, Object> mapActivate = new HashMap<String, Object>();
			mapActivate.put("_id", "1228");
			mapActivate.put("nItemText", ctx.getString(R.string.mainmenu_activate));//激活	
			mapActivate.put("sOrderType", ctx.getString(R.string.mainmenu_activate));
			mapActivate.put("sWindowID", "1228");
			mapActivate.put("sPositionTag", "sPositionTag_Setting");
			mapActivate.put("sPositionTag_Setting_Group", strSettingBusiness);
			mItems.put("1228", mapActivate);
			
			// The label is resolved again from the same resource as the local strChangePaswd. The
			// entry belongs to the employee group.
			HashMap<String, Object> mapChangePaswd = new HashMap<String, Object>();
			mapChangePaswd.put("_id", "1229");
			mapChangePaswd.put("nItemText", ctx.getString(R.string.ui_201408_charge_title));//更改密碼
			mapChangePaswd.put("sOrderType", "");
			mapChangePaswd.put("sWindowID", "1229");
			mapChangePaswd.put("sPositionTag", "sPositionTag_Setting");
			mapChangePaswd.put("sPositionTag_Setting_Group", strSettingEmployee);
			mItems.put("1229", mapChangePaswd);
			
			
			HashMap<String, Object> mapSync = new HashMap<String, Object>();
			mapSync.put("_id", "1230");
			mapSync.put("nItemText", ctx.getString(R.string.mainmenu_synchronize));//同步
			mapSync.put("sOrderType", "");
			mapSync.put("sWindowID", "1230");
			mapSync.put("sPositionTag", "sPositionTag_Setting");
			mapSync.put("sPositionTag_Setting_Group", strSettingData);
			mItems.put("1230", mapSync);
			
			// The others group also takes 1225, 1232, 1234, 2290, 1238 and 1247.
			HashMap<String, Object> mapHelp = new HashMap<String, Object>();
			mapHelp.put("_id", "1231");
			mapHelp.put("nItemText", ctx.getString(R.string.mainmenu_help));//帮助
			mapHelp.put("sOrderType", "");
			mapHelp.put("sWindowID", "1231");
			mapHelp.put("sPositionTag", "sPositionTag_Setting");
			mapHelp.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1231", mapHelp);

			HashMap<String, Object> mapShare = new HashMap<String, Object>();
			mapShare.put("_id", "1232");
			mapShare.put("nItemText", ctx.getString(R.string.mainmenu_share));//分享
			mapShare.put("sOrderType", "");
			mapShare.put("sWindowID", "1232");
			mapShare.put("sPositionTag", "sPositionTag_Setting");
			mapShare.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1232", mapShare);

			// Although declared among settings entries, it is tagged Row_2_Left. Its place in the
			// source has no effect on grouping; only sPositionTag does.
			HashMap<String, Object> mapStockManagement = new HashMap<String, Object>();
			mapStockManagement.put("_id", "1233");
			mapStockManagement.put("nItemImage", "2130837883");
			mapStockManagement.put("nItemText", ctx.getString(R.string.order_type_warehouse_stock));
			mapStockManagement.put("sOrderType", ctx.getString(R.string.order_type_warehouse_stock));
			mapStockManagement.put("sWindowID", "1233");
			mapStockManagement.put("sPositionTag", "sPositionTag_Row_2_Left");	//左
			mItems.put("1233", mapStockManagement);

			// 1234 and 2290 are both in the others group but use different text resources, so they
			// show different labels.
			HashMap<String, Object> mapAbout = new HashMap<String, Object>();
			mapAbout.put("_id", "1234");
			mapAbout.put("nItemText", ctx.getString(R.string.main_menu_category_about));//关于
			mapAbout.put("sOrderType", "");
			mapAbout.put("sWindowID", "1234");
			mapAbout.put("sPositionTag", "sPositionTag_Setting"); 
			mapAbout.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1234", mapAbout);
			
			HashMap<String, Object> mapAboutSetting = new HashMap<String, Object>();
			mapAboutSetting.put("_id", "2290");
			mapAboutSetting.put("nItemText", ctx.getString(R.string.ui_201408_moresetting_about));//关于
			mapAboutSetting.put("sOrderType", "");
			mapAboutSetting.put("sWindowID", "2290");
			mapAboutSetting.put("sPositionTag", "sPositionTag_Setting"); 
			mapAboutSetting.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("2290", mapAboutSetting);
			
			// Assemble and dismantle belong to Row_2_Left, even though they are declared after
			// most settings entries.
			HashMap<String, Object> mapAssemble = new HashMap<String, Object>();
			mapAssemble.put("_id", "1235");
			mapAssemble.put("nItemImage", "2130837513");
			mapAssemble.put("nItemText", ctx.getString(R.string.order_type_assemble));
			mapAssemble.put("sOrderType", ctx.getString(R.string.order_type_assemble));
			mapAssemble.put("sWindowID", "1235");
			mapAssemble.put("sPositionTag", "sPositionTag_Row_2_Left"); 
			mItems.put("1235", mapAssemble);	
			
			HashMap<String, Object> mapDismantle = new HashMap<String, Object>();
			mapDismantle.put("_id", "1236");
			mapDismantle.put("nItemImage", "2130837560");
			mapDismantle.put("nItemText", ctx.getString(R.string.order_type_dismantle));
			mapDismantle.put("sOrderType", ctx.getString(R.string.order_type_dismantle));
			mapDismantle.put("sWindowID", "1236");
			mapDismantle.put("sPositionTag", "sPositionTag_Row_2_Left"); 
			mItems.put("1236", mapDismantle);
			
			// One of the few settings entries that carries an nItemImage value. Its order type is
			// empty.
			HashMap<String, Object> mapNewComerGuide = new HashMap<String, Object>();
			mapNewComerGuide.put("_id", "1238");
			mapNewComerGuide.put("nItemImage", "2130837882");
			mapNewComerGuide.put("nItemText",  ctx.getString(R.string.new_starter_guide));		//新手导航
			mapNewComerGuide.put("sOrderType", "");
			mapNewComerGuide.put("sWindowID", "1238");
			mapNewComerGuide.put("sPositionTag", "sPositionTag_Setting"); 
			mapNewComerGuide.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1238", mapNewComerGuide);
			
			// Joins the Row_1_Right group with the sell-out order type, like the other sales
			// entries.
			HashMap<String, Object> mapQuickSales = new HashMap<String, Object>();
			mapQuickSales.put("_id", "1239");
			mapQuickSales.put("nItemImage", "2130837791");
			mapQuickSales.put("nItemText",  ctx.getString(R.string.mainmenu_sales_quick));		
			mapQuickSales.put("sOrderType", ctx.getString(R.string.order_type_sell_out));	
			mapQuickSales.put("sWindowID", "1239");
			mapQuickSales.put("sPositionTag", "sPositionTag_Row_1_Right");
			mItems.put("1239", mapQuickSales);			
			
			// Joins Row_1_Left with the sell-in order type. Its image value is also used by 1241
			// and 1244.
			HashMap<String, Object> mapQuickPurchases = new HashMap<String, Object>();
			mapQuickPurchases.put("_id", "1240");
			mapQuickPurchases.put("nItemImage", "2130837789");
			mapQuickPurchases.put("nItemText",  ctx.getString(R.string.mainmenu_purchases_quick));		
			mapQuickPurchases.put("sOrderType", ctx.getString(R.string.order_type_sell_in));	
			mapQuickPurchases.put("sWindowID", "1240");
			mapQuickPurchases.put("sPositionTag", "sPositionTag_Row_1_Left");
			mItems.put("1240", mapQuickPurchases);
			
			// Despite sharing an image value with 1240, this entry is a settings item in the data
			// group.
			HashMap<String, Object> mapImportPhone = new HashMap<String, Object>();
			mapImportPhone.put("_id", "1241");
			mapImportPhone.put("nItemImage", "2130837789");
			mapImportPhone.put("nItemText",  ctx.getString(R.string.import_contact));		
			mapImportPhone.put("sOrderType", ctx.getString(R.string.import_contact));	
			mapImportPhone.put("sWindowID", "1241");
			mapImportPhone.put("sPositionTag", "sPositionTag_Setting");
			mapImportPhone.put("sPositionTag_Setting_Group", strSettingData);
			mItems.put("1241", mapImportPhone);
			
			// Placed in the business group next to 1224 and 1228, with one resource for both text
			// and order type.
			HashMap<String, Object> mapPrintSet = new HashMap<String, Object>();
			mapPrintSet.put("_id", "1244");
			mapPrintSet.put("nItemImage", "2130837789");
			mapPrintSet.put("nItemText",  ctx.getString(R.string.print_preview_print_set));		
			mapPrintSet.put("sOrderType", ctx.getString(R.string.print_preview_print_set));	
			mapPrintSet.put("sWindowID", "1244");
			mapPrintSet.put("sPositionTag", "sPositionTag_Setting");
			mapPrintSet.put("sPositionTag_Setting_Group", strSettingBusiness);
			mItems.put("1244", mapPrintSet);
			
			HashMap<String, Object> mapUpdateLog = new HashMap<String, Object>();
			mapUpdateLog.put("_id", "1247");
			mapUpdateLog.put("nItemText",  ctx.getString(R.string.update_log_title));
			mapUpdateLog.put("sOrderType", "");	
			mapUpdateLog.put("sWindowID", "1247");
			mapUpdateLog.put("sPositionTag", "sPositionTag_Setting");
			mapUpdateLog.put("sPositionTag_Setting_Group", strSettingOthers);
			mItems.put("1247", mapUpdateLog);

			// Unlike every other settings entry, this one sets no sPositionTag_Setting_Group key.
			// Code that groups settings by that key gets null for it.
			HashMap<String, Object> mapDailyReport = new HashMap<String, Object>();
			mapDailyReport.put("_id", "1237");
			mapDailyReport.put("nItemText", ctx.getString(R.string.daily_report));	//日报	
			mapDailyReport.put("sOrderType", "");
			mapDailyReport.put("sWindowID", "1237");
			mapDailyReport.put("sPositionTag", "sPositionTag_Setting"); 
			mItems.put("1237", mapDailyReport);


			// Assigned only after every put has succeeded, so menuItems stays null if any
			// getString call above throws.
			this.menuItems = mItems;	
	}

}
