/*
 * Shows the selected charge package, the account balance, that package's total fee and the user's
 * current package. The upload button is enabled only when the balance covers the fee. onCreate
 * reads the selection from the "settings" preferences and the balance through DatabaseHelper. The
 * fee and current package come from SQL on ChargeDialog's database, with amounts converted to CNY
 * when the language is "zh". showUploadResult stops any network receiver and progress dialog and
 * reports the outcome in a toast.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;

/**
 * 充值方案设置
 */
public class ChargePackageSetting extends Activity {


	private String packageName=null;
	private String currentPackageName=null;
	private long currentPackageId = -1;
	long packageId = -1;
	/**
	 * chargeAmount keeps -1 when the selected template has no item rows, and balance stays -1
	 * until onCreate sets it.
	 */
	private double chargeAmount = -1;
	private double balance = -1;
	
	View.OnClickListener uploadClickListener = new ChargePackageSettingSyncListener(this);
 

	// 声明网络接收器
	ReceiverNetworkClient networkTask = null;

	ProgressDialog progressDialog = null;


	//充值方案按钮
	View.OnClickListener packagesClickListener = new ChargePackageSettingPackageListener(this);

	//充值按钮，查看对应的充值方法的全部方式
	View.OnClickListener chargeClickListener = new ChargePackageSettingMethodListener(this);		
	View.OnClickListener saveClickListener = new ChargePackageSettingNoOpListener(this);
	
	//返回
	View.OnClickListener backClickListener = new ChargePackageFinishListener(this);

	View.OnClickListener helpClickListener = new ChargePackageHelpListener(this);


	/**
	 * 通知界面更新，显示网络传回的数据。
	 */
	public final void showUploadResult(String result) {
		// 判断网络处理结束，关闭网络接收器和进度条
		if (networkTask != null) {
			networkTask.stopReceiver();
			networkTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// str starts empty. "1" appends the success text, "0" appends the failure text, and any
		// other value leaves the toast empty. result must be non-null, since equals is called on
		// it.
		String str = "";
		//修改界面，展示结果。
		if (result.equals("1")) {
			str += " " + getString(R.string.charge_package_upload_success);
		}
		if (result.equals("0")) {
			str += " " + getString(R.string.charge_package_upload_fail);
		}
		// 显示通知
		Toast.makeText(ChargePackageSetting.this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.charge_package_setting);
		//Set the contents of the title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		//配置标题栏的内容。
		TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.charge_step3_save_btn);

		// 标题栏返回按钮事件
		Button backBtn = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(backClickListener);

		// 标题栏帮助按钮事件		
		Button helpBtn = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
		helpBtn.setOnClickListener(helpClickListener);
		//充值方案
		Button packageBtn = (Button) this.findViewById(R.id.charge_step1_packages_btn);
		packageBtn.setOnClickListener(packagesClickListener);
		//充值渠道绑定
		Button chargingBtn = (Button) this.findViewById(R.id.charge_step2_charging_btn);
		chargingBtn.setOnClickListener(chargeClickListener);
		//保存
		Button saveBtn = (Button) this.findViewById(R.id.charge_step3_save_btn);
		saveBtn.setOnClickListener(saveClickListener);
		
		// 加载并显示所选择的充值方案， 充值方式，充值金额。 
		SharedPreferences sharedPre = this.getSharedPreferences("settings", MODE_PRIVATE);
		//获取所选的充值方案ID
		packageId = Long.parseLong(sharedPre.getString("charge_package_id", "0"));
		packageName = sharedPre.getString("charge_package_name",getString(R.string.charge_package_null));
		//显示所选充值方案名称
		((TextView) findViewById(R.id.charge_package_txt)).setText(packageName);

		//获取帐户余额，取本地数据库的数据。
		DatabaseHelper helper = new DatabaseHelper(this);
		double dbBalance = helper.getUserBalance(helper.userId);
		// The balance is converted with convertToCny only for the "zh" language and is otherwise
		// shown as stored.
		if(helper.language.equals("zh"))
			dbBalance = helper.convertToCny(dbBalance);		
		helper.close();
		
		//显示余额数字
		balance = dbBalance;
		((TextView) findViewById(R.id.charge_amount_txt)).setText(new StringBuilder().append(balance).toString());
		
		//查询所选充值方案的充值金额
		ChargeDialog myHelper = new ChargeDialog(this);
		// This sums fChargeFee over every item of the selected template. Grouping by template id
		// yields at most one row.
		String sql = "SELECT [T_CHARGE_ITEM].[nChargeTemplateID],sum([T_CHARGE_ITEM].[fChargeFee]) as fChargeAmount from [T_CHARGE_ITEM] where [T_CHARGE_ITEM].[nChargeTemplateID]= "+packageId+" group by [T_CHARGE_ITEM].[nChargeTemplateID]";

		Cursor c =  myHelper.database.rawQuery(sql,null);
		// With no row, chargeAmount stays -1 before the language conversion below.
		if (c.moveToFirst()) {
			chargeAmount = c.getDouble(c.getColumnIndex("fChargeAmount"));
		}
		c.close();		
		
		//中文时换算金额
		if(myHelper.language.equals("zh"))
			chargeAmount = myHelper.convertToCny(chargeAmount);
		
		//获取当前的充值方案
		 sql = "SELECT nChargeTemplate from t_user where _id=?;";
		// This reads the user's current template id from t_user for the helper's userId.
		c =  myHelper.database.rawQuery(sql,new String[]{String.valueOf(myHelper.userId)});
		//定义充值方案编号，方案名称。
		String[] packArr = null;
		if (c.moveToFirst()) {
			// A NULL template column is treated as 0. The cursor is closed before c is reused, and
			// the else branch closes it too.
			long nChargeTemplate = c.isNull(0)?0:c.getLong(0);
			c.close();
			//加入国际化
			sql = "SELECT `t_lang`.`sTslName` as sChargeTemplate, `t_lang`.`nForeignID`, `t_lang`.`sTableName`, " +
					"`t_lang`.`sLang`,`t_lang`.`sText` FROM `t_lang` INNER JOIN `t_charge_template` ON `t_lang`.`nForeignID` " +
					"= `t_charge_template`.`_id` " +
					"WHERE  `t_lang`.`sTableName` = 't_charge_template' AND `t_lang`.`sLang` = ?  AND `t_lang`.`nForeignID` = ? order by `t_lang`.`sText`+0 desc;";
			// This looks up the template's translated name for the helper's language. sText+0
			// sorts numerically in descending order, and only the first row is read.
			c =  myHelper.database.rawQuery(sql,new String[]{myHelper.language, String.valueOf(nChargeTemplate)});
			packArr = new String[]{null,null};
			if(c.moveToFirst()){

				packArr[0] = c.getString(c.getColumnIndex("nForeignID"));
				packArr[1] = c.getString(c.getColumnIndex("sChargeTemplate"));
			}
			c.close();
		} else {
			c.close();
		}
		//显示当前的充值方案的名称
		if(packArr!=null&&packArr[0]!=null){
			currentPackageId = Long.parseLong(packArr[0]);
			currentPackageName = packArr[1];
			//显示当前充值方案名称
			((TextView) findViewById(R.id.charge_current_package_txt)).setText(currentPackageName);
		}
		myHelper.close();
		
		//余额足够时允许上传
		if (balance>=Math.abs(chargeAmount)){
			((TextView) findViewById(R.id.charge_package_notice_txt)).setText(getString(R.string.charge_package_amount_is_enough));			
			Button uploadBtn = (Button) this.findViewById(R.id.charge_uploadButton);
			uploadBtn.setEnabled(true);
			uploadBtn.setOnClickListener(uploadClickListener);		
		}

	}
}
