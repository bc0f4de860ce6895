/*
 * Shows the industries returned by the shop table query as a vertical list of rows, grouped
 * visually in blocks of five. The row whose name equals the "Trade" extra gets a highlight colour
 * and a check mark. Tapping a row returns that row's name and id as "Trade" and "TradeID" on the
 * launching intent, then closes the screen. The back button closes without a result.
 */
package com.ixsalia.ui.main201404.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.b.ShopInfoTable;

public class IndustrySelectionActivity extends MainRootActivity {

	private String selectedTrade;

	private ViewGroup container;
	
	/**
	 * Left padding taken from the first row of a block that has more rows after it, then reused
	 * for that block's middle and last rows.
	 */
	private int paddingLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201404_trade);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		TextView viewBackBtn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		viewBackBtn.setOnClickListener(new BackClickListener());

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.ui_201404_trade_title);

		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);

		setTitleBarViews(viewBackBtn, R.drawable.ixsalia_201404_return_arrow, null, 0);

		selectedTrade = getIntent().getStringExtra("Trade");

		container = (ViewGroup) this.findViewById(R.id.body);
			ShopInfoTable table = new ShopInfoTable(this);
			Cursor cr = table.dataSync.queryIndustries();
			// Rows are built only when the query returns at least one industry. With none, the
			// body stays empty, but the cursor and table are still closed.
			if (cr.getCount() > 0) {
				int i = 0;
				// Index of the final row, used to close off the last block even when it has fewer
				// than five rows.
				final int count = cr.getCount() - 1;
				while (cr.moveToNext()) {
					ViewGroup target = container;
					// Position inside the current block of five, from 0 to 4.
					final int position = i % 5;
					final boolean isLast = i == count;
					final String trade = cr.getString(cr.getColumnIndex("sFieldName"));
					final String tradeId = cr.getString(cr.getColumnIndex("_id"));

					ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.rightMargin = 20;
					params.leftMargin = 20;

					View view = getLayoutInflater().inflate(R.layout.ui201404_trade_item, null);

					// items are grouped in blocks of five
					if (position == 0) {
						if( isLast )
							view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
						else {
							view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);

							paddingLeft = view.getPaddingLeft();
						}

						// Only the first row of each block gets a top margin, which leaves a gap
						// between blocks.
						params.topMargin = 20;
					} else if (position == 4 || isLast) {
						view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
						view.setPadding(paddingLeft, 0, 0, 0);
					}
					else {
						view.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
						view.setPadding(paddingLeft, 0, 0, 0);
					}
					view.setLayoutParams(params);

					TextView name = (TextView) view.findViewById(R.id.name);
					name.setText(trade);
					// When the "Trade" extra is absent, selectedTrade is null and no row is
					// marked.
					if (trade.equals(selectedTrade)) {
						name.setTextColor(getResources().getColor(R.color.text_color_text_blue));
						((ImageView) view.findViewById(R.id.state)).setImageResource(R.drawable.ixsalia_201407_check_red);
					}

					view.setOnClickListener(new TradeClickListener(trade, tradeId));

					target.addView(view);

					++i;
				}
			}
			cr.close();
			table.close();
	}

	final class TradeClickListener implements View.OnClickListener {
		private String trade;
		private String tradeId;

		TradeClickListener(String trade, String tradeId) {
			this.trade = trade;
			this.tradeId = tradeId;
		}

		@Override
		public final void onClick(View v) {
			// The result reuses the intent that started this screen, with the two extras added to
			// it.
			setResult(RESULT_OK, getIntent().putExtra("Trade", trade).putExtra("TradeID", tradeId));
			finish();
		}

	}


	final class BackClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			finish();
		}
	}

}
