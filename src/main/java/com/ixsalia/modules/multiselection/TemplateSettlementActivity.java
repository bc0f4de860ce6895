/*
 * Settlement screen that saves a template instead of submitting an order. Its items live in the
 * shared TemplateState. restoreItems fills them from preferences or from a stored template named
 * by the templateNo extra. initOrder derives the template number, default name, partner, received
 * amount and note from them. submitSettlement saves the template when validation returns 5, and
 * onItemsRefreshed deletes it. Both then finish this screen and the selection screen, clear
 * TemplateState and remove settlementState from preferences.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TemplateSettlementActivity extends MultiselectionSettlementActivity {
	
	
	protected TemplateState templateState;
	
	@Override
	public abstract MultiSelectionHandler adjustDensity();
	//有载入过程
	@Override
	protected final void restoreItems() {
		// Loads only when no templateNo is held yet, so an in-progress template keeps its items. A
		// saved selectedList takes priority over the intent and may bring a templateNo, which is
		// removed once read.
		if (templateState.templateNo == null || templateState.templateNo.equals("")) {
			AppPreferences preferences = new AppPreferences(this);
			if (preferences.hasObject("selectedList")) {
				templateState.items = (ArrayList<HashMap<String, Object>>) preferences.loadObject("selectedList");
				templateState.templateNo = (String) preferences.loadObject("templateNo");
				if (templateState.templateNo != null && !templateState.templateNo.equals("")) 
					templateState.templateName = TemplateState.getName(this, templateState.templateNo);
				preferences.removeObject("templateNo");
			}
			else {
				templateState.templateNo = getIntent().getStringExtra("templateNo");
				// Without a stored list or a templateNo extra there is nothing to edit, so the
				// screen finishes.
				if (templateState.templateNo == null) {
					finish();
					return;
				}
				templateState.items = TemplateState.getItems(this, templateState.templateNo);
				templateState.templateName = TemplateState.getName(this, templateState.templateNo);
			}
			preferences.clearCachedPrefs();
		}
	}

	@Override
	protected final void initOrder() {
		super.initOrder();
		
		// A new template's number is the settlement time in milliseconds; for example, 1000000 ms
		// becomes "1000000". It must stay numeric because submitSettlement parses it with
		// Long.parseLong.
		if (templateState.templateNo == null || templateState.templateNo.equals(""))
			templateState.templateNo = String.valueOf(settlementTime.toMillis(false));
		
		// The default name is the business type's default name, then the dialog text, then the
		// settlement time as yyyyMMddHHmmss.
		if (templateState.templateName == null || templateState.templateName.equals("")) 
			templateState.templateName = TemplateState.defaultTemplateName(this, businessType) + 
			getString(R.string.template_name_dialog_text) + 
			settlementTime.format("%Y%m%d%H%M%S");
		// Partner, received amount and note are read from the first item only; an empty items list
		// makes get(0) throw.
		HashMap<String, Object> item = templateState.items.get(0);
		if (item.containsKey("nBPartnerID")) 
			partnerId = (String) item.get("nBPartnerID");
		// A partner id of "0" counts as no partner, so the lookup is skipped.
		if (partnerId != null && !partnerId.equals("0")) {
			HashMap<String, Object> partnerInfo = MultiSelectionHandler.getPartnerInfo(this, partnerId);
			partnerContact = (String) partnerInfo.get("sBPartnerContact");
			partnerMobile = (String) partnerInfo.get("sBPartnerMobile");
			partnerName = (String) partnerInfo.get("sBPartnerName");
		}
		if (item.containsKey("fReceived")) 
			realCost = (String) item.get("fReceived");
		if (item.containsKey("sText")) 
			noteValueText = (String) item.get("sText");
	}

	@Override
	protected final void onItemsRefreshed() {
		//删除模板，清空数据
		String templateNo = templateState.templateNo;
		// The stored template is deleted first; then this screen and the selection screen
		// registered as instance are closed.
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		dbHelper.deleteTemplate(templateNo);
		dbHelper.close();
		
		finish();
		MultiselectionForProductActivity.instance.finishWithoutPrompt();
		TemplateState.clear();
		AppPreferences preferences = new AppPreferences(this);
		preferences.removeObject("settlementState");
		preferences.clearCachedPrefs();
	}

	@Override
	protected final ArrayList<HashMap<String, Object>> getItems() {
		// Returns the shared list itself, so the parent's edits through it land in TemplateState.
		return templateState.items;
	}

	@Override
	protected final void loadPreferences() {
		super.loadPreferences();
		//减少一些内容
		showDiscountRow = false;
		showOtherCharge = false;
		showDebtRow = false;
		showStatusRow = false;
		showSmsRow = false;
		//加上状态
		statusVisible = true;
		//其他设置
		showTagRow = true;
		
		Log.i("tag", String.valueOf(templateState.templateNo));
		// The delete row appears only for a non-empty templateNo that already exists in storage.
		if ((templateState.templateNo != null && !templateState.templateNo.equals("")) ? TemplateState.exists(this, templateState.templateNo) : false) {
			Log.i("tag", "exist!");
			showDeleteRow = true;
		} else
			showDeleteRow = false;
		
	}
	//手动加载
	@Override
	public void loadSettings() {
		// Doesn't call super; only the order-number label is set, to the template name label.
		orderNoText = getString(R.string.template_name_label);
	}
	
	@Override
	protected final void bindViews() {
		super.bindViews();
		// The name row is shown but disabled; bindSmsAndNote fills it with templateName.
		orderNoRow.setEnabled(false);
	}
	//取消监听按钮
	@Override
	protected final void onContinueButtonClick(View v) {
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		templateState = TemplateState.getInstance();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void bindSmsAndNote() {
		super.bindSmsAndNote();
		orderNoValue.setText(templateState.templateName);
	}
	//无需提示
	@Override
	protected final void onSettlementSucceeded() {
		return;
	}
	//保存模板
	@Override
	protected final void submitSettlement() {
		
		//提示结果
		int result = checkSubmitState();
		showValidationToast(result);
		//保存，并关闭选择商品的activity，重置templateState
		if (result == 5) {
			saveItems(templateState.items);
			// The final boolean tells saveTemplate whether a template with this number already
			// exists.
			if (TemplateState.exists(this, templateState.templateNo)) 
				TemplateState.saveTemplate(this, templateState.items, templateState.templateName, Long.parseLong(templateState.templateNo), 
						TemplateState.getBusinessCode(this, businessType), true);
			else 
				TemplateState.saveTemplate(this, templateState.items, templateState.templateName, Long.parseLong(templateState.templateNo), 
						TemplateState.getBusinessCode(this, businessType), false);
			finish();
			MultiselectionForProductActivity.instance.finishWithoutPrompt();
			TemplateState.clear();
				AppPreferences preferences = new AppPreferences(this);
			preferences.removeObject("settlementState");
			preferences.clearCachedPrefs();
		}
	}

	//无需下一步跳转
	@Override
	protected final void startNextActivity(Intent intent) {
		return;
	}
	
	public MultiselectionForProductActivity productActivity;
	
}
