/*
 * Device purchase screen. It lists devices from three parallel string array resources, each row
 * showing name, price and website, with copy and buy buttons that share one listener each. A
 * footer explains the offer, with its middle sentence shown in red. ViewHolder objects are tagged
 * on each row and its buttons so recycled rows and the shared listeners can reach the row's views.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 充值中心-购买设备
 *
 */
public class ChargeBuyDevice extends Charge {

			private ListView deviceList;

			/**
			 * Read from resources in onCreate and indexed by list position, so all three arrays
			 * must have at least as many entries as deviceNames.
			 */
			private String[] deviceNames, devicePrices, deviceWebsites;

			private View.OnClickListener copyListener = new ChargeBuyDeviceCopyListener(this);
			private View.OnClickListener buyListener = new ChargeBuyDeviceLinkListener(this);

			@Override
			protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						setContentView(R.layout.ui201408_charge_buy_device);
						setTitle(R.string.ui_201408_charge_buy_device);

						deviceList = (ListView) findViewById(R.id.body);

						// 底端内容
						LayoutInflater inflater = getLayoutInflater();
						// Inflated without a parent because ListView attaches it itself through
						// addFooterView.
						View buttom = inflater.inflate(R.layout.ui201408_charge_buy_device_bottom, null);

						int red = getResources().getColor(R.color.ui201408_charge_red);
						TextView message = (TextView) buttom.findViewById(R.id.message);
						message.append(getString(R.string.ui_201408_charge_buy_device_message1));
						// The color resource's int goes straight into the font tag, and the middle
						// message is wrapped in it to render red.
						message.append(Html.fromHtml("<font color=" + red + ">" + getString(R.string.ui_201408_charge_buy_device_message2)
																	+ "</font>"));
						message.append(getString(R.string.ui_201408_charge_buy_device_message3));

						// Added before setAdapter, which older ListView versions require for
						// footers.
						deviceList.addFooterView(buttom);

						deviceNames = getResources().getStringArray(R.array.ui_201408_buydevice_name);
						devicePrices = getResources().getStringArray(R.array.ui_201408_buydevice_price);
						deviceWebsites = getResources().getStringArray(R.array.ui_201408_buydevice_website);

						deviceList.setAdapter(new DeviceAdapter());
			}

			final class ViewHolder {
						// 设备名称
						TextView nameView;
						// 设备价格
						TextView priceView;
						// 设备链接
						TextView websiteView;

						public ViewHolder(TextView nameView, TextView priceView, TextView websiteView) {
									this.nameView = nameView;
									this.priceView = priceView;
									this.websiteView = websiteView;
						}
			}

			private final class DeviceAdapter extends BaseAdapter {

						@Override
						public final int getCount() {
									// The name array alone sets the row count; the footer is added
									// by ListView and not counted here.
									return deviceNames.length;
						}

						@Override
						public final Object getItem(int position) {
									// The website string is the item for a position; item ids are
									// all 0 because nothing here uses them.
									return deviceWebsites[position];
						}

						@Override
						public final long getItemId(int position) {
									return 0;
						}

						@Override
						public final View getView(int position, View convertView, ViewGroup parent) {

									ViewHolder holder;
									if (convertView == null) {// 获取新的视图
												convertView = getLayoutInflater().inflate(R.layout.ui201408_charge_buy_device_item, null);

												TextView nameView = (TextView) convertView.findViewById(R.id.name);
												TextView priceView = (TextView) convertView.findViewById(R.id.price);
												TextView websiteview = (TextView) convertView.findViewById(R.id.website);
												View copyView = convertView.findViewById(R.id.copy);
												View buyView = convertView.findViewById(R.id.buy);

												holder = new ViewHolder(nameView, priceView, websiteview);

												convertView.setTag(holder);
												// The same holder sits on the buttons so a shared
												// listener, given only the clicked view, can reach
												// this row's text views through getTag.
												copyView.setTag(holder);
												buyView.setTag(holder);

												copyView.setOnClickListener(copyListener);
												buyView.setOnClickListener(buyListener);
									} else {// 复用原有视图
												holder = (ViewHolder) convertView.getTag();
									}
									// 显示数据
									holder.nameView.setText(deviceNames[position]);
									// Rows are rebound on every call because a recycled view still
									// shows its previous position's data.
									holder.priceView.setText(devicePrices[position]);
									holder.websiteView.setText(deviceWebsites[position]);
									return convertView;
						}

			}

}
