/*
 * Runs four repair steps when Start is tapped and shows one line per step with its label and an ok
 * or fail word. Window access is synced through its own DAO, which is closed before the three
 * pinyin updaters share one DatabaseHelper, closed after the last. The steps run in a fixed order
 * on the calling thread, and the new result text replaces whatever was shown before.
 */
package com.ixsalia.repair;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.pinyin.PartnerPinyin;
import com.ixsalia.pinyin.ProductPinyin;
import com.ixsalia.pinyin.StockPinyin;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

/**
 * 自我修复：按当前版本重整窗口权限，补齐往来单位、商品、库存的拼音检索字段，并逐项显示结果。
 */
public class SelfRepairMain extends MainRootActivity {

	private TextView resultView;

	/**
	 * Each step runs even if an earlier one failed, since only its boolean is recorded; a failed
	 * product step still lets the stock step run.
	 */
	final void repair() {
		StringBuilder result = new StringBuilder();
		WindowAccessDao windowAccess = new WindowAccessDao(this);
		append(result, R.string.repair_window_access, windowAccess.syncWindowAccess());
		windowAccess.close();
		DatabaseHelper helper = new DatabaseHelper(this);
		append(result, R.string.repair_partner_pinyin, new PartnerPinyin(this, helper).updatePinyin());
		append(result, R.string.repair_product_pinyin, new ProductPinyin(this, helper).updatePinyin());
		append(result, R.string.repair_stock_pinyin, new StockPinyin(this, helper).updatePinyin());
		helper.close();
		resultView.setText(result.toString());
	}

	/**
	 * Builds one line as label, a space, the status word and a newline; ok true picks repair_ok,
	 * false picks repair_fail.
	 */
	private void append(StringBuilder result, int itemRes, boolean ok) {
		result.append(getString(itemRes)).append(" ")
				.append(getString(ok ? R.string.repair_ok : R.string.repair_fail)).append('\n');
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and set with setFeatureInt
		// after it, or the title bar layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_self_repair);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new UiListeners.FinishClickListener(this));
		// INVISIBLE hides the help button but keeps its space in the title bar, unlike GONE.
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.repair_title);
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
		resultView = (TextView) findViewById(R.id.result);
		findViewById(R.id.start).setOnClickListener(new StartClickListener(this));
	}

	/**
	 * Static nested listener that holds the activity and calls repair on it when Start is tapped.
	 */
	static final class StartClickListener implements View.OnClickListener {
		private final SelfRepairMain activity;

		StartClickListener(SelfRepairMain activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.repair();
		}
	}
}
