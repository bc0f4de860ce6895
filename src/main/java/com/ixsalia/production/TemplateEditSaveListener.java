/*
 * Save button of the template edit screen; it saves the form under the screen's templateNo.
 */
package com.ixsalia.production;

import android.view.View;

/**
 * 组装单销售处理Activity
 * 保存按钮监听
 */
final class TemplateEditSaveListener implements View.OnClickListener
{
	final Assemble_Template_edit editScreen;

	/**
	 * 构造器
	 */
	TemplateEditSaveListener(Assemble_Template_edit editScreen)
	{
		this.editScreen = editScreen;
	}

	@Override
	public final void onClick(View view)
	{
		// 保存模板
		editScreen.saveTemplate(editScreen.templateNo);
	}
}
