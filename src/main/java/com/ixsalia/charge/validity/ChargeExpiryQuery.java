/*
 * Reads a user's charge records from t_userchargedoc and works out how long their current package
 * lasts. initTable sets the table, key and field list, and stores the value bound as the t_string
 * filter in currentUserId, so getChargeRecords depends on initTable having run first.
 * getChargeRecords fills a list the caller owns and returns pay, expense and balance totals.
 * getExpirationInfo returns a package name and an expiry in milliseconds, which formatExpiry turns
 * into display text. All three write hooks return false.
 */
package com.ixsalia.charge.validity;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询账户充值记录及套餐有效期
 */

public final class ChargeExpiryQuery extends BaseDao{
	/**
	 * Set only in initTable from getDefaultLanguage and bound as the sText filter on t_string in
	 * getChargeRecords; it stays null until initTable has run.
	 */
	private String currentUserId;
	public ChargeExpiryQuery(Context context) {
		super(context);
	}

	/** 设置表名、主键和字段名 */
	@Override
	protected final void initTable() {
        AppPreferences pos = new AppPreferences(context);
        currentUserId = pos.getDefaultLanguage();
        pos.clearCachedPrefs();
        setTableName("t_userchargedoc");//表名
        this.setPrimaryKey("_id");
        try{
        	// If the JSON fails to parse, the error is only printed and config is left without
        	// IXSALIA_FIELD_NAMES.
        	tableInfo.put("IXSALIA_FIELD_NAMES", new JSONArray("[_id,nUserID,sUserName,nChargeType,fChargeAmount,nChargeTime,nChannelID,sText,nUpdateFlag,nShopID,nChargeTemplate,nIsUpdated,nOperationTime,sPlatform]"));
        }catch(JSONException e){
        	e.printStackTrace();
        }
	}

	/**
	 * @category 用于查询客户消费记录，用于更新列表
	 * @return
	 *  [0]pay,[1]expense,[2]balance
	 */
	public double[] getChargeRecords(ArrayList<HashMap<String,String>> rows){
		// The caller's list is emptied and reused, so each call replaces its contents instead of
		// appending to them.
		rows.clear();
		double pay =0.0,expense=0.0,balance;
		//查询数据库，游标返回元素第一个为pay_rev（充值，支出指示）第二个为金额,如果没有记录，游标返回为空。
		Cursor cursor = BaseDao.database.rawQuery("select case when t1.fChargeAmount >0 then 1 else -1 end pay_rev ,case when t1.nChannelID=200002 or t1.nChannelID=200003 then t1.fChargeAmount*5 else t1.fChargeAmount end amount,t1.sText text,t_user.sUserName userName,t_user.sUserPhone userPhone, recharge.sFieldName rechargeType,strftime('%Y-%m-%d %H:%M',t1.nChargeTime/1000,'unixepoch','localtime') dataTime ,template._id templateID,template.sTemplateName templateName ,t1.nChargeType chargeType ,t1.sText text from t_userchargedoc t1 left join t_string recharge on recharge._id=t1.nChargeType and (recharge.sText is null or recharge.sText=?) left join t_charge_template template on template._id=t1.nChargeTemplate left join t_user on t_user._id = t1.nUserID where t1.nUserID=? and t1.fChargeAmount!=0 order by nChargeTime desc",new String[]{currentUserId,getUserId()});
		while(cursor.moveToNext()){
			HashMap<String,String> row = new HashMap<String,String>();
			// Every column is copied as a string keyed by its alias, so later lookups use the
			// aliases from the query.
			for(int i=0,length=cursor.getColumnCount();i<length;++i){
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			String pay_rev = row.get("pay_rev");
			String amount = row.get("amount");
			if("1".equals(pay_rev)){
				pay = CommonUtil2.sum(pay,amount);
			}else{
				// The minus sign is stripped so expense builds up as a positive number. For
				// example, charges of 100 and -30 give pay 100, expense 30 and balance 70.
				amount=amount.replace("-", "");
				row.put("amount", amount);
				expense = CommonUtil2.sum(expense,amount);
			}
			String chargeType = row.get("chargeType");
			boolean isWholesaler = false;
			// For type 210006, templates 2 and 5 lose their template name, and any other template
			// gets the buy-account label. Types 210012 and 210013 also get that label, and types
			// 210001 to 210005 only lose the template name.
			if("210006".equals(chargeType)){
				if("2".equals(row.get("templateID"))||"5".equals(row.get("templateID"))){
					row.put("templateName", "");
				}else{
					isWholesaler = true;
				}
			}else if("210012".equals(chargeType)||"210013".equals(chargeType)){
				isWholesaler = true;
			}else if(CommonUtil2.containsString(chargeType, new String[]{"210001","210002","210003","210004","210005",})){
				row.put("templateName", "");
			}if(isWholesaler){
				row.put("rechargeType",context.getString(R.string.ui_201408_charge_buy_account));
			}
			String sText = row.get("text");
			if(sText != null && !"".equals(sText)){
				// The first run of digits in the note replaces the phone number from t_user; for
				// example, "abc 42 x" gives 42.
				Pattern pattern = Pattern.compile("[0-9]+");
				Matcher matcher = pattern.matcher(sText);
				if(matcher.find()){
					row.put("userPhone", matcher.group());
				}
			}
			rows.add(row);
		}
		return new double[]{pay,expense,pay-expense};
	}
    /**
     * @return
     * mStrings[0],套餐名称
     * mStrings[1],截止时间（毫秒，0 表示永久）
     */
    public Object[] getExpirationInfo(String userId){
    	Object[] mStrings =new Object[2];
    	// Templates 1 and 4 get -1. Templates 7 and 8 add 63072000000 ms (730 days) to the charge
    	// time, 3 and 6 add 31536000000 ms (365 days), and 2 and 5 add 15768000000 ms (182.5
    	// days). Ascending order puts any -1 row first.
    	String sql="select sTemplateName,"
    			+ "case"
    			+ " when nChargeTemplate=1 or nChargeTemplate=4 then -1 "
    			+ " when nChargeTemplate=7 or nChargeTemplate=8 then nChargeTime + 63072000000"
    			+ " when nChargeTemplate=3 or nChargeTemplate=6 then nChargeTime + 31536000000"
    			+ " when nChargeTemplate=2 or nChargeTemplate=5 then nChargeTime + 15768000000 else 0 "
    			+ "end expirationTime "
    			+ "from t_userchargedoc left"
    			+ " join t_charge_template on t_charge_template._id=t_userchargedoc.nChargeTemplate "
    			+ "where t_userchargedoc.nUserID=? "
    			+ "and fChargeAmount!=0 and nChargeType in (210001,210002,210003,210004,210005,210012) and nChargeTemplate in(1,2,3,4,5,6,7,8) order by expirationTime ";//按照期限排序
    	Cursor cursor = BaseDao.database.rawQuery(sql,new String[]{userId});
    	if(cursor.moveToFirst()){
    		// A -1 on the first row means some qualifying record has template 1 or 4, and it is
    		// reported as 0. Otherwise the last row holds the latest expiry. The name is read from
    		// whichever row the cursor ends on.
    		if(cursor.getLong(1)<0){
    			mStrings[1]=0l;
    		}else{
    			cursor.moveToLast();
    			mStrings[1]=cursor.getLong(1);
    		}
    		mStrings[0] = cursor.getString(0);
    	}else{
    		// With no qualifying charge, the first cursor is closed before the variable is reused.
    		// The name becomes the no-package string, and the expiry becomes the user's nDateTime
    		// plus 2592000000 ms (30 days), or the current time if the user row is missing.
    		cursor.close();
    		sql="select nDateTime from t_user where _id=?";
    		cursor=BaseDao.database.rawQuery(sql, new String[]{userId});
    		mStrings[0]=context.getString(R.string.ui_201408_charge_buy_account_curPackage_no);
    		if(cursor.moveToFirst()){
    			mStrings[1]=cursor.getLong(0)+2_592_000_000l;
    		}else{
    			mStrings[1]=System.currentTimeMillis();
    		}
    	}
    	cursor.close();
    	return mStrings;
    }
    
    /**
     * @category 用于格式化到期时间
     * @return
     * 0 返回"永久"，否则返回 yyyy-MM-dd 格式的日期
     */
    public static String formatExpiry(Object toTime) {
		String toTimeError;
    	// Accepts a Long or any value whose string form parses as a long; anything else throws
    	// NumberFormatException.
    	long toTime_l = toTime instanceof Long? (long)toTime:Long.parseLong(String.valueOf(toTime));
		// 0 gives the permanent label. Any other value is formatted as a date in the device's
		// default time zone.
		toTimeError = toTime_l==0?"永久":String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(new Date(toTime_l)));
		return toTimeError;
	}
    
    /**
     * Insert, update and delete permission hooks all return false.
     */
    @Override
        protected final boolean allowsInsert() {
        return false;
    }
    @Override
    protected final boolean allowsUpdate() {
         return false;
    }
    @Override
    protected final boolean allowsDelete() {
        return false;
    }
}
