/*
 * Fills PrintTemplateSet's four edit fields from the template map at the selected spinner
 * position. activity.templates must be in the same order as the spinner's entries.
 */
package com.ixsalia.print.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class TemplateSpinnerListener implements AdapterView.OnItemSelectedListener {
	final PrintTemplateSet activity;

	TemplateSpinnerListener(PrintTemplateSet activity) {
		this.activity = activity;
	}

	/** 显示所选单据类型已保存的名称、份数、头部和底部；未保存过时名称取类型名，份数为 1 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> template = activity.templates.get(position);
		Object name = template.get("SalesName");
		// With neither "SalesName" nor "SalesType" present, String.valueOf shows the text "null".
		activity.salesNameEdit.setText(String.valueOf(name == null ? template.get("SalesType") : name));
		Object copies = template.get("Copies");
		activity.copiesEdit.setText(copies == null ? "1" : copies.toString());
		Object header = template.get("Header");
		activity.headerEdit.setText(header == null ? "" : header.toString());
		Object footer = template.get("Footer");
		activity.footerEdit.setText(footer == null ? "" : footer.toString());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
