/*
 * Reads and writes app settings through Android SharedPreferences. The constructor opens most
 * named preference files and caches them in fields. Getters return a stored value or a fixed
 * default, and setters write one key and call commit(), returning its result. The holding-orders
 * file is opened lazily under a name built from shop_id; saveObject, loadObject, hasObject and
 * removeObject keep Base64 text of Java-serialized objects there. A few values (unit, warehouse,
 * product) live in separate files that are reopened on each call. After clearCachedPrefs, only the
 * methods that reopen a file themselves keep working.
 */
package com.ixsalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixsalia.encoding.Base64Coder;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.stock2.PrintLabelTemplateDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

  public final class AppPreferences {
	  /**
	   * Public fields, so callers can read or replace these handles directly; the methods below
	   * use the fields without null checks unless noted.
	   */
	  public SharedPreferences settingsPrefs = null;
	  public SharedPreferences milestonePrefs = null;
	  public SharedPreferences printPrefs = null;
	  public SharedPreferences backupPrefs = null;
	  private SharedPreferences jsonPrefs = null ;
	  private SharedPreferences windowStatusPrefs = null ;
	  /**
	   * Not opened in the constructor, because its file name depends on the shop_id stored in
	   * settings at the time of first use.
	   */
	  private SharedPreferences posHoldingPrefs = null;
	  public SharedPreferences scanPrefs = null;
	  private SharedPreferences errorPrefs=null;
	  /**
	   * Default for most feature flags here, so a key that has never been written reads as
	   * enabled.
	   */
	  private boolean defaultOn = true;
	  private boolean defaultOff = false;
	  /**
	   * Joined with a window name to form one key per window in the window-status file.
	   */
	  private String windowStatusKeyPrefix="WindowDataProviderStatus";
	  public Context context;
	  public String languageKey="language";
	  /**
	   * The context is kept so that the per-call files (unit, warehouse, product, partner,
	   * producttype and the shop file) can be opened later.
	   */
	  public AppPreferences(Context context){
		  this.context=context;
		  settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		  milestonePrefs = context.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
		  printPrefs = context.getSharedPreferences("print", Context.MODE_PRIVATE);
		  backupPrefs= context.getSharedPreferences("backup", Context.MODE_PRIVATE);
		  errorPrefs=context.getSharedPreferences("Error", Context.MODE_PRIVATE);
		  jsonPrefs = context.getSharedPreferences("json", Context.MODE_PRIVATE);
		  windowStatusPrefs= context.getSharedPreferences("spWindowStatus", Context.MODE_PRIVATE);
		  scanPrefs= context.getSharedPreferences("scan", Context.MODE_PRIVATE);
	  }
	  /**
	   * 获取JSON对象的某个字段值
	   *
	   * @param jsonObj JSON对象
	   * @param key 字段名
	   * @return 字段值，出错时为null
	   */
	  public static String getJsonString(JSONObject jsonObj,String key) {
	      // Returns null when the key is absent or its value can't be read as a string; only
	      // JSONException is caught, so a null jsonObj throws NullPointerException to the caller.
	      String result = null;
	      try {
	          result = jsonObj.getString(key);
	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	      return result;
	  }
	  /**
	   * 获取当前登录的unit_ID
	   *
	   */
	  public final long getUnitId(){
		  // Opens the "unit" file on each call; reads 0 until setUnitId has stored a value.
		  return context.getSharedPreferences("unit", Context.MODE_PRIVATE).getLong("nUnitID", 0);
	  }
	  /**
	   * 获取是否付款的配置
	   *
	   */
	  public final boolean isPaidOrNotConf(){
		 return  milestonePrefs.getBoolean("cf_isPaidorNotConf", defaultOn);
	  }
	  /**
	   * 获取系统参数当前商品是否取历史价格
	   *
	   */
	  public final boolean isHistoryPriceConf(){
		  return milestonePrefs.getBoolean("cf_getHistoryPriceConf", defaultOn);
	  }

	  /**
	   * 获取系统自动备份参数（默认是开启）
	   *
	   */
	  public final boolean isBackUpAutoOpen(){
		  return backupPrefs.getBoolean("BackUpAutoOpen", defaultOn);
	  }
	  /**
	   * 获取系统自动备份时间间隔参数（默认是7）
	   *
	   */
	  public final int  getBackUpAutoInterval(){
		  return backupPrefs.getInt("BackUpAutoInterval", 7);
	  }
	  /**
	   * 备份文件的最大个数（默认是5）
	   *
	   */
	  public final int  getBackUpAutoNums(){
		  return backupPrefs.getInt("BackUpAutoNums", 5);
	  }
	  /**
	   * 获取系统自动备份到达的时间点（默认是当前时间）
	   *
	   */
	  public final long  getBackUpAutoTime(){
		  // The default is evaluated on each call, so an unset value reads as "now" and changes
		  // from call to call until setBackUpAutoTime stores one.
		  return backupPrefs.getLong("BackUpAutoTime", System.currentTimeMillis());
	  }
	  /**
	   * 获取备份时间点的小时
	   *
	   */
	  public final int  getBackUpAutoTimeHour(){
		  // Together with getBackUpAutoTimeMin's default of 0, an unset backup time is 20:00.
		  return backupPrefs.getInt("BackUpAutoTimeHour", 20);
	  }
	  /**
	   * 获取备份时间的分钟
	   *
	   */
	  public final int  getBackUpAutoTimeMin(){
		  return backupPrefs.getInt("BackUpAutoTimeMin", 0);
	  }
	  /**
	   * 获取是否自动删除之前的备份参数（默认是true）
	   *
	   */
	  public final boolean  isBackUpDeleteOldOpen(){
		  return backupPrefs.getBoolean("BackUpDeleteOldOpen",defaultOn);
	  }
	  /**
	   * 获取短信配置：销售新增的短信是否发送（默认是发送）
	   *
	   */
	  public final boolean  isSaleNewSmsEnabled(){
		  return milestonePrefs.getBoolean("sale_new_sms_isEnable", defaultOn);
	  }
	  /**
	   * 获取短信配置：销售作废的短信是否发送（默认是发送）
	   *
	   */
	  public final boolean  isSaleReturnSmsEnabled(){
		  return milestonePrefs.getBoolean("sale_return_sms_isEnable", defaultOn);
	  }
	  /**
	   * 获取短信配置：进货新增的短信是否发送（默认是发送）
	   *
	   */
	  public final boolean  isPurchaseNewSmsEnabled(){
		  return milestonePrefs.getBoolean("purchase_new_sms_isEnable", defaultOn);
	  }
	  /**
	   * 获取短信配置：进货作废的短信是否发送（默认是发送）
	   *
	   */
	  public final boolean  isPurchaseReturnSmsEnabled(){
		  return milestonePrefs.getBoolean("purchase_return_sms_isEnable",defaultOn);
	  }
	  /**
	   * 判断商品单据信息是否是最新的
	   *
	   */
	  public final boolean isProductDocUpdated(){
		  return settingsPrefs.getBoolean("bProductDocIsUpdated", defaultOn);
	  }
	  /**
	   * 获取暂停保存数据的指定SharedPreference
	   *
	   */
	  public final SharedPreferences getPosHoldingPrefs(){
		  // The file name is fixed on the first call for this instance: with shop_id "42" it is
		  // "42_pos_holding_orders", and with no shop_id it is "-1_pos_holding_orders". A later
		  // change of shop_id does not switch files until a new instance is created.
		  if (posHoldingPrefs == null) {
			  posHoldingPrefs = context.getSharedPreferences(getShopId("-1") + "_pos_holding_orders",
	            Context.MODE_PRIVATE);
			  // On first open per instance, a fixed string is stored under a fixed key, replacing
			  // any value already held there. The write is synchronous.
			  posHoldingPrefs.edit().putString("XS-1371001-20140324162047", "rO0ABXNyABNqYXZhLnV0aWwuQXJyYXlMaXN0eIHSHZnHYZ0DAAFJAARzaXpleHAAAAADdwQAAAAMc3IAEWphdmEudXRpbC5IYXNoTWFwBQfawcMWYNEDAAFGAApsb2FkRmFjdG9yeHA/QAAAdwgAAAAgAAAAFnQADG5XYXJlaG91c2VJRHQADTEzMzgyOTM3NDk4NDJ0AAVzVGV4dHQAAHQADG5Qcm9kdWN0VW5pdHQABjQwMDAwMXQAC25CUGFydG5lcklEdAANMTM1MjQ0MjE1MDE0NXQABmZQcmljZXQABDUwLjB0AAlzSXRlbVRleHR0AAB0AApuUHJvZHVjdElEdAANMTM1MjQ0MTU2MDAwMXQACW5EYXRlVGltZXQADTEzOTU2NTA2MTIyMTl0AAhzQmFyY29kZXQAAHQACHNPcmRlck5vdAAZWFMtMTM3MTAwMS0yMDE0MDMyNDE2NDMzMnQAB3NJdGVtTm90AAIxMHQAD25TdGNva0RpcmVjdGlvbnQAAHQAD3NCUGFydG5lck1vYmlsZXQAAHQADnNXYXJlaG91c2VOYW1ldAAG5oC75bqTdAAHZkFtb3VudHQABDUwLjB0AAlmRGlzY291bnR0AAMxMDB0AANfaWR0AAEwdAAMc1Byb2R1Y3ROYW1ldAAJ5Za36Zu+5ZmodAAJZlJlY2VpdmVkdAAGMTA0LjAwdAALblByb2R1Y3RRdHl0AAExdAATblByb2R1Y3RUcmFuc2FjVHlwZXQABjEwMDAwMXQAEHNCUGFydG5lckNvbnRhY3R0AAB4c3EAfgACP0AAAHcIAAAAIAAAABZxAH4ABHQADTEzMzgyOTM3NDk4NDJxAH4ABnEAfgAHcQB+AAh0AAY0MDAwMDFxAH4ACnEAfgALcQB+AAx0AAQzNS4wcQB+AA50AABxAH4AEHQADTEzNTI0NDE4MjA2MjVxAH4AEnEAfgATcQB+ABR0AABxAH4AFnEAfgAXcQB+ABh0AAIyMHEAfgAacQB+ABtxAH4AHHEAfgAdcQB+AB5xAH4AH3EAfgAgdAAEMzUuMHEAfgAicQB+ACNxAH4AJHEAfgAlcQB+ACZ0ABE25a2U5o+S5bqnIOWFrOeJm3EAfgAocQB+ACVxAH4AKnQAATFxAH4ALHEAfgAtcQB+AC5xAH4AL3hzcQB+AAI/QAAAdwgAAAAgAAAAFnEAfgAEdAANMTMzODI5Mzc0OTg0MnEAfgAGcQB+AAdxAH4ACHQADTEzNTI0NDE3MjM4MTBxAH4ACnEAfgALcQB+AAx0AAQxOS4wcQB+AA50AABxAH4AEHQADTEzNTI0NDE4NzczNTVxAH4AEnEAfgATcQB+ABR0AABxAH4AFnEAfgAXcQB+ABh0AAIzMHEAfgAacQB+ABtxAH4AHHEAfgAdcQB+AB5xAH4AH3EAfgAgdAAEMTkuMHEAfgAicQB+ACNxAH4AJHEAfgAlcQB+ACZ0ABDmtJflj5HmsLQg6aOY5p+UcQB+AChxAH4AJXEAfgAqdAABMXEAfgAscQB+AC1xAH4ALnEAfgAveHg=").commit();
		  }
		  return  posHoldingPrefs;
	  }
	  public final String getApkVersion() {
		// Null when no version has been stored.
		return getSettingsPrefs().getString("apk_version", null);
	  }
	  public final int getPrintSize(){
		  return printPrefs.getInt("print_size", 32);
	  }
	  public final int getPrintCopies(){
		  return printPrefs.getInt("print_copies", 1);
	  }
	  public final HashMap<String, String> getPrintSettings(){
		  // A new template DAO is created on each call; the labels come only from it, not from the
		  // print file.
		  return new PrintLabelTemplateDao(context).getTitleLabels();
	  }
	  public final String getPrintHeader() {
		  // Template text takes priority. The print file's "print_header" is used only when the
		  // DAO returns null, so an empty string from the DAO is kept as is. The DAO is closed
		  // after both reads.
		  PrintLabelTemplateDao printLabelTemplateDao=new PrintLabelTemplateDao(context);
		  String Header=printLabelTemplateDao.getHeaderText();
		  if(Header==null){
			  Header= printPrefs.getString("print_header", "");
		  }
		  printLabelTemplateDao.close();
		return Header;
	  }
	  public final String getPrintFooter() {
		  PrintLabelTemplateDao printLabelTemplateDao=new PrintLabelTemplateDao(context);
		  // Same order as the header: DAO text first, then "print_footer" only when it is null,
		  // then close.
		  String Footer=printLabelTemplateDao.getFooterText();
		  if(Footer==null){
			  Footer= printPrefs.getString("print_footer", "");
		  }
		  printLabelTemplateDao.close();
		  return Footer;
	  }
	  public final boolean isContainZeroStockConf() {
		  return milestonePrefs.getBoolean("cf_containZeroStockConf", defaultOn);
	  }
	  public final boolean isContainZeroStockConfShown() {
		  // The key is prefixed with the user id, e.g. user "7" gives
		  // "7cf_containZeroStockConf_shown". Without a user id the prefix is "-1", and the
		  // default false means the notice is unseen.
		  return milestonePrefs.getBoolean(getUserId("-1") + "cf_containZeroStockConf_shown", defaultOff);
	  }
	  
	  public final boolean markContainZeroStockConfShown() {
		  // Uses the same per-user key as isContainZeroStockConfShown, so the mark applies only to
		  // the current user_id.
		  return milestonePrefs.edit().putBoolean(getUserId("-1") + "cf_containZeroStockConf_shown", true).commit();
	  }
	  public final boolean isLogOnConfSave() {
	        return milestonePrefs.getBoolean("cf_LogOnConfSave", defaultOn);
	  }
	  public final SharedPreferences getSettingsPrefs(){
		  // Null only after clearCachedPrefs; the handle is reopened here, unlike methods that use
		  // settingsPrefs directly.
		  if (settingsPrefs == null) {
			  settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		  }
		  return settingsPrefs;
	  }
	  public final String getShopId(String defValue){
		  // Also sets the name of the holding-orders file and the price-type file, so it must be
		  // stored before those are first used.
		  return settingsPrefs.getString("shop_id", defValue);
	  }
	  public final boolean setPaymentAmount(float amount) {
		  return settingsPrefs.edit().putFloat("ixsalia_payment_amount", amount).commit();
	  }
	  /**
	   * 保存当前的WarehouseID
	   * @param warehouseID
	   * @return
	   */
	  public final boolean setWarehouseId(long warehouseID){
		  return context.getSharedPreferences("warehouse", Context.MODE_PRIVATE).edit().putLong("nWarehouseID", warehouseID).commit();
	  }
	
	/**
	 * Serializes the object with Java serialization, Base64-encodes the bytes and stores the text
	 * under the key in the holding-orders file. A non-serializable object raises an IOException,
	 * which is caught and gives false. The commit result is not checked, so true means only that
	 * encoding succeeded.
	 */
	public final boolean saveObject(String key, Object object) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

			objectOutputStream.writeObject(object);

			String strBase64 = Base64Coder.encode(byteArrayOutputStream.toByteArray());

			SharedPreferences.Editor editor = getPosHoldingPrefs().edit();
			editor.putString(key, strBase64);
			editor.commit();

			objectOutputStream.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 保存JSON串到预制的表中
	 * @param key 可以存在的标识
	 * @param json key对应的json串
	 * @return 保存成功true
	 */
	public final boolean saveJson(String key, String json) {
		// Writes to the "json" file; getJson reads it back, but getJsonObject reads from settings
		// instead.
		SharedPreferences.Editor editor = jsonPrefs.edit();
		editor.putString(key, json);
		return editor.commit();
	}
	public final boolean setAutoUpdateEnabled(boolean value) {
		return milestonePrefs.edit().putBoolean("auto_update_isEnable", value).commit();
	}
	public final String getChargeUserPhone(){
		// Falls back to the logged-in user's phone, then to "" when neither is stored.
		String _temp=getSettingsPrefs().getString("ixsalia_charge_user_phone", null);
		return (_temp==null?getUserPhone(""):_temp);
	}
	public final String getChargeUserId(){
		String _temp=getSettingsPrefs().getString("ixsalia_charge_user_id", null);
		// Falls back to the logged-in user_id, then to "-1".
		return (_temp==null?getUserId("-1"):_temp);
	}
	public final String getChargeMethod() {
		return settingsPrefs.getString("ixsalia_charge_method", "");
	}
	public final String getChargePackageString() {
		return settingsPrefs.getString("ixsalia_charge_package_string", "");
	}
	public final String getChargePackageId() {
		return settingsPrefs.getString("charge_package_id", "1");
	}
	/**
	 * 获取付款信息
	 * @return
	 */
	public final float getPaymentAmount() {
		return settingsPrefs.getFloat("ixsalia_payment_amount", 0);
	}
	public final boolean checkAndClearListViewUpdate() {
		// Read-and-clear: the first call after the flag is set returns true and resets it, so
		// later calls return false until setListViewUpdate(true) runs again.
		boolean isUpdated = getSettingsPrefs().getBoolean("isUpdateListView", false);
		if (isUpdated) {
			setListViewUpdate(false);
		}
		return isUpdated;
	}
	/**
	 * 获取BossId
	 */
	public final long getBossId() {
		// Reads 0 until setBossId stores a value.
		return settingsPrefs.getLong("BOSSID", 0);
	}
	/**
	 * 获取是否显示电话信息
	 */
	public final boolean isShowCall() {
		return getSettingsPrefs().getBoolean("show_call", true);
	}
	
	/**
	 * @return 当前语言
	 */
	public final String getLanguage() {
		// Same key as getDefaultLanguage but with default ""; callers can use the empty result to
		// tell that no language was saved.
		return settingsPrefs.getString(languageKey, "");
	}
	/**
	 * @return 当前userId
	 */
	public final String getUserId(String defaultId) {
		return settingsPrefs.getString("user_id", defaultId);
	}
	public final boolean setUnitId(long unitId) {
		return context.getSharedPreferences("unit", Context.MODE_PRIVATE).edit().putLong("nUnitID", unitId).commit();
	}
	public final boolean saveErrorValue(String key, String value) {
		return errorPrefs.edit().putString(key, value).commit();
	}
	public final boolean setShowUpdateButton(boolean value) {
		return settingsPrefs.edit().putBoolean("showUpdateButton", value).commit();
	}
	public final boolean isAutoUpdateEnabled() {
		return milestonePrefs.getBoolean("auto_update_isEnable", true);
	}
	public final boolean setProductId(long productId){
		return context.getSharedPreferences("product", Context.MODE_PRIVATE).edit().putLong("nProductID", productId).commit();
	}
	public final boolean setUserName(String userName) {
		return settingsPrefs.edit().putString("user_name", userName).commit();
	}
	public final boolean setRefreshProductList(boolean bool) {
		return settingsPrefs.edit().putBoolean("refreshProductList", bool).commit();
	}
	public final String getUserName() {
		return settingsPrefs.getString("user_name", "");
	}
	/**
	 * @return 获取userPhone
	 */
	public final String getUserPhone(String defaultPhone) {
		return settingsPrefs.getString("user_phone", defaultPhone);
	}
	/**
	 * 设置系统自动备份到达的时间点
	 * @param BackUpAutoTime
	 * @return
	 */
	public final boolean  setBackUpAutoTime(long BackUpAutoTime){
		return backupPrefs.edit().putLong("BackUpAutoTime", BackUpAutoTime).commit();
	}
	
	public final boolean setRefreshMainActivity(boolean bool) {
		return settingsPrefs.edit().putBoolean("refreshMainActivity", bool).commit();
	}
	/**
	 * 获得系统存储的默认语言
	 */
	public final String getDefaultLanguage(){
		// Same key as getLanguage; an unset value reads as "zh".
		return settingsPrefs.getString(languageKey, "zh");
	}
	/**
	 * @return 获取用户的密码
	 */
	public final String getUserPassword(String defaultPassword) {
		return settingsPrefs.getString("user_password", defaultPassword);
	}
	/**
	 * 新增数据取ID
	 */
	public final void setAddDataId(long addDataId){
		// The commit result is discarded; generateAddDataId writes the same key.
		milestonePrefs.edit().putLong("AddDataID", addDataId).commit();
	}
	public final boolean setProductUpdated(boolean isUpdated){
		return context.getSharedPreferences("product", Context.MODE_PRIVATE).edit().putBoolean("bIsProductUpdated", isUpdated).commit();
	}
	// 是否显示优惠按钮
	public final boolean isShowDiscount() {
		return settingsPrefs.getBoolean("showDiscount", false);
	}
	
	public final boolean setBossId(long bossid) {
		return settingsPrefs.edit().putLong("BOSSID", bossid).commit();
	}
	
	/**
	 * Writes false under whatever key is passed, in the settings file.
	 */
	public final boolean disableFlag(String flagKey) {
		return settingsPrefs.edit().putBoolean(flagKey, false).commit();
	}
	public final boolean setBackUpAutoOpen(boolean BackUpAutoOpen){
		return backupPrefs.edit().putBoolean("BackUpAutoOpen", BackUpAutoOpen).commit();
	}
	// 是否显示订单号
	public final boolean isShowOrderNo() {
		return settingsPrefs.getBoolean("showOrderNo", false);
	}

	public final boolean hasObject(String key) {
		try{
			// Any exception from loadObject counts as absent, and so does a stored null object.
			return loadObject(key) != null;
		}catch (Exception e){}
		return false;
	}
	public final boolean setBackUpDeleteOldOpen(boolean BackUpDeleteOldOpen){
		return backupPrefs.edit().putBoolean("BackUpDeleteOldOpen", BackUpDeleteOldOpen).commit();
	}
	public final String getJson(String key) {
		// Reopens the file if clearCachedPrefs has nulled the handle; reads "" when the key is
		// absent.
		if (jsonPrefs == null) {
			jsonPrefs = context.getSharedPreferences("json", Context.MODE_PRIVATE);
		}
		return jsonPrefs.getString(key, "");
	}
	
	public final boolean isShowNote() {
		return settingsPrefs.getBoolean("showNote", false);	
	}
	//设置商品单据信息更新标识
	public final boolean setProductDocUpdated(boolean bIsProductDocUpdated){
		return settingsPrefs.edit().putBoolean("bProductDocIsUpdated", bIsProductDocUpdated).commit();
	}
	
	public final JSONObject getJsonObject(String key) {
		JSONObject json = null;
		// Reads from the settings file, not the json file. Returns null when the key is absent or
		// the text is not valid JSON.
		String value = settingsPrefs.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			json = new JSONObject(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	public final void setLogOnConfSave(boolean isChecked){
		milestonePrefs.edit().putBoolean("cf_LogOnConfSave", isChecked).commit();
	}
	
	public final boolean isShowPrintButton() {
		return settingsPrefs.getBoolean("showPrintButton", false);
	}
	public final boolean hideAddButton() {
		// Only ever writes false to "showAddButton".
		return settingsPrefs.edit().putBoolean("showAddButton", false).commit();
	}
	public final boolean setWindowId(String wID){
        return settingsPrefs.edit().putString("sWindowID", wID).commit();
    }
	public final boolean setListViewUpdate(boolean value) {
		return getSettingsPrefs().edit().putBoolean("isUpdateListView", value).commit();
	}
	public final int getMultiselectionSearchClickCount() {
		return settingsPrefs.getInt("MultiselectionSearchButtonClickCount", 0);
	}
	/**
	 * 保存当前的订单号
	 * @param orderno
	 * @return
	 */
	public final boolean setOrderNo(String orderno){
		return settingsPrefs.edit().putString("sOrderNo", orderno).commit();
	}
	public final boolean disableMultiselectionGuide() {
		return settingsPrefs.edit().putBoolean("showMultiselectionSearchGuide", false).commit();
	}
	/**
	 * 保存当前的nProductTransacType
	 * @param transType 交易类型
	 */
	public final boolean setProductTransacType(String transType){
		return settingsPrefs.edit().putString("nProductTransacType", transType).commit();
	}
	
	
	public final boolean disableTemplateGuide() {
		return settingsPrefs.edit().putBoolean("showTemplateGuide", false).commit();
	}
	
	public final boolean markWindowStatusShown(String window) {
		// Builds the key from the prefix and the window, e.g. window "Sale" gives
		// "WindowDataProviderStatusSale".
		return windowStatusPrefs.edit().putBoolean(windowStatusKeyPrefix + window, true).commit();
	}
	
	public final boolean isShowPreorder(){
		return settingsPrefs.getBoolean("showPreorder",true);
	}
	/**
	 * 设置是否显示客户页面
	 */
	public final boolean setIsShowCustomerPage(String show){
		// Stored as a string in the "partner" file, not as a boolean.
		return context.getSharedPreferences("partner", Context.MODE_PRIVATE).edit().putString("isShowCustomerPage", show).commit();
	}
	
	public final boolean isShowFee() {
		return settingsPrefs.getBoolean("showFee", false);
	}
	/**
	 * 如果用户新增商品，则保存进设定文件
	 * @return true 已在系统中保存
	 */
	public final boolean setNewProductName(String name){
		return settingsPrefs.edit().putString("newProductName", name).commit();
	}
	/**
	 * 获取小数点位数，默认为2，不是数字时为0
	 */
	public final int getDecimalPointSetting() {
		// Only all-digit strings are parsed: the default "2" gives 2, "3" gives 3, and "-1" or
		// "2.5" give 0. A digit string too large for int, such as "99999999999", passes the regex
		// and makes parseInt throw NumberFormatException, which is not caught.
		String string = milestonePrefs.getString("cf_DecimalPointSetting", "2");
		if (string.matches("[0-9]+")) {
			return Integer.parseInt(string);
		}else{
			return 0;
		}
	}
	public final boolean setText(String value){
		return settingsPrefs.edit().putString("sText", value).commit();
	}
	
	public final Object loadObject(String key) {
		// A missing key yields "", which is passed on to the decoder.
		String obj = getPosHoldingPrefs().getString(key, "");
		byte[] base64 = Base64Coder.decode(obj);

		// ByteArrayInputStream是字节数组输入流 从buf数组中读取数据
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64);
		// Logs the raw stored text, not the decoded object.
		Log.i("tag", "decode result"+obj);
		// Any failure to build the stream or read the object, including a class that can't be
		// found, is caught and gives null.
		try {
			// 由ByteArrayInputStream构造一个ObjectInputStream
			ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream);

			return ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public final boolean isAllowMinusStock(){
		return milestonePrefs.getBoolean("cf_allowMinusStock", defaultOn);
	}
	public final void clearCachedPrefs() {
        // posHoldingPrefs and scanPrefs keep their handles. After this call the methods that use
        // milestonePrefs, printPrefs, backupPrefs, windowStatusPrefs, errorPrefs or settingsPrefs
        // directly throw NullPointerException until a new instance is made. getSettingsPrefs and
        // getJson reopen their files.
        settingsPrefs = null;
        milestonePrefs = null;
        printPrefs = null;
        backupPrefs = null;
        jsonPrefs = null;
        windowStatusPrefs = null;
        errorPrefs = null;
    }
	/** 云端请求的客户信息（模板号），键同 NetworkConstants.nTimeStamp */
	public final String getClientInfo() {
		// The key is the string held in NetworkConstants.nTimeStamp; an unset value reads as "0".
		return getSettingsPrefs().getString(NetworkConstants.nTimeStamp, "0");
	}
	public final boolean setRegistered(boolean registered) {
		return getSettingsPrefs().edit().putBoolean("isRegistered", registered).commit();
	}
	public final boolean setPaySuccess(boolean success) {
		return getSettingsPrefs().edit().putBoolean("isPaySuccess", success).commit();
	}
	public final boolean setUpgradeFinished(boolean finished) {
		return getSettingsPrefs().edit().putBoolean("isUpgradeFinished", finished).commit();
	}
	/** 恢复界面刷新标记的默认值 */
	public final void restoreDefaults() {
		// Clears the list-view refresh flag and requests a product-list refresh, as two separate
		// commits.
		setListViewUpdate(false);
		setRefreshProductList(true);
	}
	public final boolean removeObject(String key) {
		return getPosHoldingPrefs().edit().remove(key).commit();
	}
	public final long generateAddDataId() {
		// Uses the current time as the id, so two calls in the same millisecond return equal ids.
		long id = System.currentTimeMillis();
		milestonePrefs.edit().putLong("AddDataID", id).commit();
		return id;
	}
	public final boolean setPrintString(String printString){
		// Stored in the holding-orders file under a per-user key, e.g. user "7" gives
		// "7ixsalia_print_string".
		return getPosHoldingPrefs().edit().putString(getUserId("-1") + "ixsalia_print_string", printString).commit();
	}
	/**
	 * 获取当前的windowId
	 * @return
	 */
	public final String getWindowId() {
		return settingsPrefs.getString("sWindowID", "");
	}
	public final boolean setChargeUserPhone(String userPhone){
		return getSettingsPrefs().edit().putString("ixsalia_charge_user_phone", userPhone).commit();
	}
	/**
	 * 获取当前的订单号
	 */
	public final String getOrderNo() {
		return settingsPrefs.getString("sOrderNo", "");
	}
	public final boolean setChargeUserId(String userID){
		return getSettingsPrefs().edit().putString("ixsalia_charge_user_id", userID).commit();
	}
	/**
	 * 获取是否使用商品全局类别
	 */
	public final boolean isShowGlobalProductType(){
		return milestonePrefs.getBoolean("cf_showGlobalProductTypeConf", false);
	}
	
	public final boolean setPriceType(String priceType) {
		// The file is named by the shop id itself, e.g. "42", or "-1" when no shop_id is stored;
		// the id is read on every call.
		return context.getSharedPreferences(getShopId("-1"), Context.MODE_PRIVATE).edit().putString("priceType", priceType).commit();
	}
	/**
	 * 获取当前的商品类别ID（默认是5）
	 */
	public final long getProductTypeId(){
		// Reads 5 until a type id has been stored in the "producttype" file.
		return context.getSharedPreferences("producttype", Context.MODE_PRIVATE).getLong("nProductTypeID", 5L);
	}
	/**
	 * 获取商品信息是否已更新
	 */
	public final boolean isProductUpdated(){
		return context.getSharedPreferences("product", Context.MODE_PRIVATE).getBoolean("bIsProductUpdated", false);
	}
	/**
	 * 获取当前的barcode
	 * @return
	 */
	public final String getBarcode(){
		return settingsPrefs.getString("sBarcode", "");
	}
		
	/**
	 * 获取当前的WarehouseID
	 */
	public final long getWarehouseId(){
		// Reads 0 until setWarehouseId has stored a value.
		return context.getSharedPreferences("warehouse", Context.MODE_PRIVATE).getLong("nWarehouseID", 0);
	}
}
