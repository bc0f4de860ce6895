/*
 * Product selection screen used to add or edit a template, built on the general product
 * multiselection screen. It shares the TemplateState singleton with the template settlement
 * screen. saveSelection puts the chosen products into that state and opens settlementClass, and
 * finishWithoutPrompt clears it. Several guide and entry hooks are overridden to do nothing, or to
 * hide the add and template-list buttons.
 */
package com.ixsalia.modules.multiselection;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

/**
 * 增加/修改模板时的商品选择界面
 */
public abstract class TemplateMultiselectionActivity extends MultiselectionForProductActivity {

	//模板的状态保存
	protected TemplateState templateState;
	@Override
	protected abstract MultiSelectionHandler createDataSource();
	//关闭时同时清空模板状态
	@Override
	public final void finishWithoutPrompt() {
		super.finishWithoutPrompt();
		TemplateState.clear();
	}
	@Override
	public abstract void onScanButtonClick(View v);

	//保存设定模板选择的商品状态
	@Override
	protected final void saveSelection() {
		// Stores the selected list itself in the shared state. settlementClass must be set by a
		// subclass before this runs.
		templateState.items = selectedProducts;
		super.openSettlementClass(settlementClass);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//加载动画
		overridePendingTransition(R.anim.ui201404_startactivity_enter, 
				R.anim.ui201404_startactivity_exit);
		// Fetched before super.onCreate, so it is already set if any overridden hook runs during
		// the parent's setup.
		templateState = TemplateState.getInstance();
		super.onCreate(savedInstanceState);
		// TemplateSettlementActivity calls finishWithoutPrompt on this static reference after
		// saving or deleting a template.
		instance = this;//指向自身的引用，调用同名的finishWithoutPrompt()方法即可关闭
	}

	@Override
	protected final void openAddProduct() {
		//模板无添加商品键
		return;
	}

	@Override
	protected final void showSearchGuide() {
		//显示搜索引导
		View view = LayoutInflater.from(this).inflate(R.layout.ui201407_add_guide, null);
		TextView description = (TextView) view.findViewById(R.id.tv);
		description.setText(getString(R.string.search_guide));
		
		// Places the guide below the top bar and 45dp from the right edge. The guide flag is
		// disabled as soon as the view is added.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.rightMargin = CommonUtil.dpToPx(this, 45);
		params.addRule(RelativeLayout.BELOW, R.id.container_top_bar);
		topBarContainer.addView(view, params);

		AppPreferences preferences = new AppPreferences(this);
		preferences.disableMultiselectionGuide();
		preferences.clearCachedPrefs();
	}

	@Override
	protected final void openTemplateList() {
		//取消模板提醒
	}

	@Override
	protected final void loadOrderProducts() {
		
		super.loadOrderProducts();
		
		// With a templateNo extra, onActivityResult is called directly with request code 4 and the
		// launch intent, so the template is loaded through the normal result path.
		if (getIntent().hasExtra("templateNo")) {
			//已取得对应的模板信息
			Log.i("tag", "has template! go!");
			this.onActivityResult(4, RESULT_OK, getIntent());
			overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
		}
		//删除手动添加入口按钮
		addButton.setVisibility(View.GONE);
		//删除模板列表按钮
		templateButton.setVisibility(View.GONE);
		//填满搜索框
		stuffView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void showAddGuide() {
	}

	@Override
	protected final void showTemplateGuide() {
	}
	
	public Class<? extends MultiselectionSettlementActivity> settlementClass;
	
}
