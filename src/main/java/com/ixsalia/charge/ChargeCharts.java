/*
 * Invitation ranking screen. LoadChartsThread fetches a JSON array for the logged-in user on a
 * background thread, stores it in dataArray and signals handler with a result code. showCharts
 * then rebuilds one row per entry with rank, masked phone and count. The refresh button in the
 * title bar starts another load, and copy and buy buttons at the bottom use their own listeners.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CloudApi;
import com.ixsalia.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心-邀请排行榜
 * 
 */
public class ChargeCharts extends Charge {

			ViewGroup listContainer;
			/**
			 * Replaced by each successful load; showCharts reads whatever array is current.
			 */
			JSONArray dataArray;
			int redColor;
			TextView websiteView;

			/**
			 * Load outcomes passed to handler with sendEmptyMessage: -1 success, 0 request build
			 * failure, 1 fetch or parse failure.
			 */
			private final int resultOk = -1;
			private final int resultBuildError = 0;
			private final int resultFail = 1;
			Handler handler = new ChargeChartsHandler(this);
			private View.OnClickListener copyListener = new ChargeChartsCopyListener(this);
			private View.OnClickListener buyListener = new ChargeChartsLinkListener(this);

			/**
			 * 根据 dataArray 重新生成排行列表
			 */
			static void showCharts(ChargeCharts charts) throws JSONException {

						// Clears old rows first so a refresh does not append a second copy of the
						// list; an empty array leaves the list blank.
						charts.listContainer.removeAllViews();
						for (int i = 0; i < charts.dataArray.length(); i++) {
									JSONObject item = charts.dataArray.getJSONObject(i);
									View view = charts.getLayoutInflater().inflate(R.layout.ui201408_charge_charts_item, null);
									TextView orderView = (TextView) view.findViewById(R.id.order);
									TextView phoneView = (TextView) view.findViewById(R.id.phone);
									TextView countView = (TextView) view.findViewById(R.id.count);
									// 前三名用红色显示
									if (i < 3) {
												// Only indexes 0 to 2, ranks 1 to 3, get the red
												// color; later rows keep the layout's color.
												orderView.setTextColor(charts.redColor);
									}
									orderView.setText(String.valueOf(i + 1));
									String phone = item.getString("phone");
									int length = phone.length();
									// 隐藏手机号中间四位
									if (length > 7) {
												// Keeps the first three and everything from index 7
												// on, so "12345678901" becomes "123****8901";
												// numbers of 7 or fewer characters are shown
												// unmasked.
												phone = new StringBuffer(phone.substring(0, 3)).append("****").append(phone.substring(7, length))
																			.toString();
									}
									phoneView.setText(phone);
									// Every entry must have "phone" and "count" keys, otherwise
									// getString throws JSONException out of showCharts.
									countView.setText(item.getString("count"));
									charts.listContainer.addView(view);
						}
			}

			@Override
			protected final void onRefreshClick() {

						super.onRefreshClick();
						// 加载数据
						new LoadChartsThread().start();
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						setContentView(R.layout.ui201408_charge_charts);
						setTitle(R.string.ui_201408_charge_invitationlist);

						listContainer = (ViewGroup) findViewById(R.id.body);
						redColor = getResources().getColor(R.color.ui201408_charge_red);
						websiteView = (TextView) findViewById(R.id.website);
						findViewById(R.id.copy).setOnClickListener(copyListener);
						findViewById(R.id.buy).setOnClickListener(buyListener);
						initRefreshButton();

						// 加载数据
						new LoadChartsThread().start();
			}

			/**
			 * Each start performs one independent fetch; repeated refresh clicks can run several
			 * at once, and the last one to finish sets dataArray.
			 */
			private final class LoadChartsThread extends Thread {
						@Override
						public final void run() {
									AppPreferences userData = new AppPreferences(ChargeCharts.this);
									// Uses the logged-in user id with "-1" as the default; the
									// preferences cache is cleared right after, since only the id
									// is needed.
									long serviceId = Long.parseLong(userData.getUserId("-1"));
									userData.clearCachedPrefs();
									StringBuffer sb;
									try {
												sb = CommonUtil.buildSignedUrl(serviceId, NetworkConstants.CHARGE_CHARTS);
									} catch (Exception e) {
												e.printStackTrace();
												handler.sendEmptyMessage(resultBuildError);
												return;
									}

									try {
												String data = CloudApi.postRaw(sb.toString());
												// A reply that is not a JSON array lands in the
												// catch below and is reported as resultFail.
												dataArray = new JSONArray(data);
												System.out.println(dataArray);
												handler.sendEmptyMessage(resultOk);
									} catch (Exception e) {
												e.printStackTrace();
												handler.sendEmptyMessage(resultFail);
									}
						}
			}

}
