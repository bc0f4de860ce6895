/*
 * Logs an analytics event and opens the ReportHistoryStock report on top of Assemble_Template.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.report.ui.ReportHistoryStock;

final class AssembleTemplateHistoryListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateHistoryListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_click_history");
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, ReportHistoryStock.class);
    // Unlike AssembleTemplateHistoryDialogListener, this does not finish Assemble_Template, so
    // Back from the report returns to it.
    this.owner.startActivity(localIntent);
  }
}
