/*
 * Builds the settings menu. Each row stores its destination in its view tag, either an activity
 * Class or a ready Intent, and one shared MoreSettingClickListener starts whatever the tag holds.
 * Shop registration is checked once in onCreate from the stored shop ID. Without a shop, the
 * account, management and sync rows open RegisterShopActivity with a row-specific message, and the
 * log-out row is hidden. currentInstance holds the running menu from onCreate until finish.
 */
package com.ixsalia.moresetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.backup.BackUpMenu;
import com.ixsalia.charge.ChargePackage;
import com.ixsalia.milestone.Configuration;
import com.ixsalia.milestone.LogOut;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.milestone.userManagement;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.sync.Sync;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

public class MoreSetting extends MainRootActivity {
	/**
	 * Set to the activity in onCreate and cleared only in finish, so it stays non-null while the
	 * menu is open.
	 */
	public static Activity currentInstance;
	private boolean hasShop;//是否已经注册店铺了

	/**
	 * A single listener serves every row. It reads the tag at click time, so each row's tag must
	 * be set before its listener can be clicked.
	 */
	private View.OnClickListener itemClickListener = new MoreSettingClickListener(this);

	@Override
	public final void overrideFinishAnimation(){
		super.overrideFinishAnimation();
	}
	@Override
	public final void overrideStartAnimation(){
		super.overrideStartAnimation();
	}

	@Override
	public void finish() {
		super.finish();
		currentInstance=null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.free_more_setting);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		currentInstance=this;
		//返回按钮
		findViewById(R.id.ui_titlebar_back_btn).setOnClickListener(new UiListeners.FinishClickListener(this));

		((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(R.string.main_setting_title);
		//隐藏帮助按钮
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		//判断是否已经注册店铺
		String shopId = getUtil().getShopId("-1");
		// "-1" is the default used when no shop ID is stored. A stored value equal to the
		// ui_201404_patternAccount_shopID string also counts as no shop. For example, with no
		// stored ID, shopId is "-1", hasShop becomes false, and the three rows below open
		// RegisterShopActivity.
		if(getString(R.string.ui_201404_patternAccount_shopID).equals(shopId)||"-1".equals(shopId)){
			hasShop=false;
		}else{
			hasShop=true;
		}
		//商城功能
		View $view = this.findViewById(R.id.mall);
		// A Class tag makes the listener build a fresh explicit Intent on each click.
		$view.setTag(Mall.class);
		$view.setOnClickListener(this.itemClickListener);
		//账户
		$view = this.findViewById(R.id.account);
		//管理
		View $viewManagement = this.findViewById(R.id.management);
		//同步
		View $viewSynchronous = this.findViewById(R.id.synchronous);
		if(hasShop){
			$view.setTag(ChargePackage.class);
			$viewManagement.setTag(userManagement.class);
			$viewSynchronous.setTag(Sync.class);
		}else{
			// Each Intent is built once and reused on every click. Its messageID extra names the
			// string resource for the feature that needs a registered shop.
			$view.setTag(new Intent(this,RegisterShopActivity.class).putExtra("messageID", R.string.ui_201404_registerMessage_ChargePackage));
			$viewManagement.setTag(new Intent(this, RegisterShopActivity.class).putExtra("messageID", R.string.ui_201404_registerMessage_authority));
			$viewSynchronous.setTag(new Intent(this, RegisterShopActivity.class).putExtra("messageID", R.string.ui_201404_registerMessage_sync));
		}
		// Listeners are attached after the branch, so the three rows are clickable whether they
		// hold a Class or an Intent.
		$view.setOnClickListener(this.itemClickListener);
		$viewManagement.setOnClickListener(this.itemClickListener);
		$viewSynchronous.setOnClickListener(this.itemClickListener);
		//备份
		$view = this.findViewById(R.id.backup);
		$view.setTag(BackUpMenu.class);
		$view.setOnClickListener(this.itemClickListener);
		//配置
		$view = this.findViewById(R.id.configuration);
		$view.setTag(Configuration.class);
		$view.setOnClickListener(this.itemClickListener);
		//打印
		$view = this.findViewById(R.id.print);
		$view.setTag(PrintCheckPrinter.class);
		$view.setOnClickListener(this.itemClickListener);
		//关于
		$view = this.findViewById(R.id.about);
		$view.setTag(About.class);
		$view.setOnClickListener(this.itemClickListener);
		//退出登录按钮
		$view = this.findViewById(R.id.log_out);
		// Without a shop, the log-out row is hidden and gets neither tag nor listener.
		if(hasShop){
			$view.setTag(LogOut.class);
			$view.setOnClickListener(this.itemClickListener);
		}else{
			$view.setVisibility(View.GONE);
		}
	}

}
