/*
 * Watches the phone's call state and, while a call rings, looks up the caller in the local
 * database and floats an overlay window over the call screen. One match builds the reminder
 * overlay at once from the partner row. That overlay shows the partner's name, its arrears rows
 * with their total, and the address and remarks. Several matches first show a choice list, and
 * picking an item builds the reminder for that row. The fields curr, reminderView, choiceView,
 * windowManager and dbHelper are shared with the package's listener classes. Going idle, or
 * destroying the service, removes both overlays and closes the database.
 */
package com.ixsalia.callinnotice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.BPartnerArrearsReport;
import com.ixsalia.report.ui.ReportDetailed2;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallInNoticeService extends Service {
	private TelephonyManager telephonyManager = null;
	private CallStateListener callStateListener = null;
	private List<Object> list;
	/**
	 * Obtained once in onCreate; every overlay add, update and remove in the package goes through
	 * this instance.
	 */
	WindowManager windowManager;
	/**
	 * Package-visible so the listener classes can move or remove the overlays; each view field is
	 * set to null whenever its overlay is removed.
	 */
	View reminderView;
	View choiceView;
	private boolean isListed;
	/**
	 * Rebuilt from the database on each ringing event.
	 */
	private List<String> listedNumbers;
	private long lastTime = 0;
	/**
	 * Row source for showReminder. It is set by the ringing handler or ChoiceItemClickListener
	 * just before that call and reset to null right after, so it is null at any other time.
	 */
	Cursor curr;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 实例化TelephonyManager
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 电话状态侦听器
		callStateListener = new CallStateListener();

		// 注册电话Phone状态的监听，通过PhoneStateListener监听器来实现：
		telephonyManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering first stops further callbacks before the idle cleanup below runs.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		// As when the call ends: the pop-ups go and the database closes.
		callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
		callStateListener = null;
		if (list != null) {
			list = null;
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	// 显示来电提醒悬浮窗，数据取自curr
	void showReminder(String id) {
		// The config preferences hold lastx and lasty, the last drop position written by
		// DragTouchListener.
		SharedPreferences preferences = getSharedPreferences(
				"config", MODE_PRIVATE);
		reminderView = View.inflate(
				CallInNoticeService.this,
				R.layout.ui201408_call_reminder, null);

		// A null curr, as for a listed number, gives a toast and no overlay. Otherwise curr must
		// already sit on one partner row that has the columns read below.
		if (curr == null) {
			Toast.makeText(CallInNoticeService.this, "错误",
					Toast.LENGTH_SHORT).show();
			reminderView = null;
		} else {
			String name = curr.getString(curr
					.getColumnIndex("sName")), address = curr
					.getString(curr
							.getColumnIndex("sAddress")), text = curr
					.getString(curr
							.getColumnIndex("sText"));
			// A blank name falls back to the contact person column. A blank address or remark
			// becomes null so the checks below treat it as absent.
			if (name == null || name.trim().length() == 0) {
				name = curr.getString(curr
						.getColumnIndex("sContactPerson"));
			}
			if (address != null
					&& address.trim().length() == 0) {
				address = null;
			}
			if (text != null && text.trim().length() == 0) {
				text = null;
			}
			// Only the exact string Y counts as customer. Anything else, including null, labels
			// the partner a supplier and picks the pay wording in ArrearsAdapter.
			Boolean isCustomer = "Y".equals(curr
					.getString(curr
							.getColumnIndex("bIsCustomer")));

			TextView tvname = (TextView) reminderView
					.findViewById(R.id.name);
			tvname.setText(name);
			if (isCustomer) {
				tvname.append(" ("
						+ CallInNoticeService.this
								.getString(R.string.ui_201408_bpartner_required_type_customer)
						+ ")");
			} else {
				tvname.append(" ("
						+ CallInNoticeService.this
								.getString(R.string.ui_201408_bpartner_required_type_supplier)
						+ ")");
			}
			View amountRow = reminderView
					.findViewById(R.id.amount_l);
			View infoRow = reminderView
					.findViewById(R.id.information_l);
			ListView listView = (ListView) reminderView
					.findViewById(R.id.history);
			View infoContent = reminderView
					.findViewById(R.id.information_content);

			ImageView amountArrow = (ImageView) amountRow
					.findViewById(R.id.amount_v);// 金额展开图标
			ImageView infoArrow = (ImageView) infoRow
					.findViewById(R.id.information_v);

			// The two rows act as an accordion: opening one section collapses the other.
			amountRow.setOnClickListener(new ListCollapseListener(this,
					listView, amountArrow, infoContent, infoArrow));
			infoRow.setOnClickListener(new InfoCollapseListener(this,
					infoContent, infoArrow, listView, amountArrow));

			// ArrearsAdapter loads its rows and total in its constructor, so getCount and total
			// are ready right after it is built.
			ArrearsAdapter arrearsAdapter = new ArrearsAdapter(
					new StringBuilder()
							.append(id)
							.toString(), name, isCustomer);
			listView.setAdapter(arrearsAdapter);
			// More than three rows caps the list at three item heights. For example, five rows
			// with a 48-pixel item dimension give a 144-pixel list that scrolls.
			if (arrearsAdapter.getCount() > 3) {
				listView.getLayoutParams().height = (int) (3* getResources()
						.getDimension(
								R.dimen.ui201408_smj_call_arrears_item_height));
			}

			((TextView) amountRow.findViewById(R.id.amount))
					.setText(CommonUtil2.formatNumber(
							CallInNoticeService.this,
							arrearsAdapter.total, true));
			((TextView) amountRow.findViewById(R.id.amount_text))
					.setText(arrearsAdapter.typeLabel);

			// With both values absent the whole info block is hidden. With exactly one present,
			// that row gets the single-item background and the other row and the divider are
			// hidden. With both present the layout stays as inflated.
			if (address == null && text == null) {
				reminderView
						.findViewById(R.id.information_ll)
						.setVisibility(View.GONE);
			} else {
				View addressl = infoContent
						.findViewById(R.id.address_l);
				View remarksl = infoContent
						.findViewById(R.id.remarks_l);
				View line = infoContent
						.findViewById(R.id.call_item_line);
				((TextView) addressl
						.findViewById(R.id.address))
						.setText(address);
				((TextView) remarksl
						.findViewById(R.id.remarks))
						.setText(text);
				if (address != null && text == null) {
					addressl.setBackgroundResource(R.drawable.ui201408_call_item_only);
					remarksl.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				} else if (address == null && text != null) {
					remarksl.setBackgroundResource(R.drawable.ui201408_call_item_only);
					addressl.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}

			reminderView.findViewById(R.id.close)
					.setOnClickListener(
							new CloseClickListener(this));
			reminderView.findViewById(R.id.enter_l)
					.setOnClickListener(
							new EnterClickListener(this));

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();

			// A saved position of 0,0 centres the overlay; this is the default, or a drag clamped
			// to the top-left. Any other pair is applied as an offset from the top-left corner.
			int x = preferences.getInt("lastx", 0);
			int y = preferences.getInt("lasty", 0);
			params.x = x;
			params.y = y;
			if (params.x == 0 && params.y == 0) {
				params.gravity = Gravity.CENTER;
			} else {
				params.gravity = Gravity.LEFT | Gravity.TOP;
			}
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touch-modal, so touches outside the overlay and key input
			// still reach the call screen underneath.
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			// The drag listener changes this same params object in place and stores the final
			// position.
			reminderView
					.setOnTouchListener(new DragTouchListener(this,
							params, preferences));
			windowManager.addView(reminderView, params);
		}
	}

	// 关闭来电提醒悬浮窗
	void removeReminderView() {
		// A second call does nothing, since reminderView is nulled after removal.
		if (reminderView != null) {
			windowManager.removeView(reminderView);
			reminderView = null;
		}
	}

	/**
	 * Only the idle and ringing states are handled; other states, such as off-hook, leave the
	 * overlays as they are.
	 */
	private final class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// 空闲:移除悬浮窗并关闭数据库
			case TelephonyManager.CALL_STATE_IDLE:
				if (reminderView != null) {
					windowManager.removeView(reminderView);
					reminderView = null;
				}
				if (choiceView != null) {
					windowManager.removeView(choiceView);
					choiceView = null;
				}
				if (dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
				break;
			// 响铃:来电
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i("CallInNoticeService", "拦截到电话");
				// An empty or null number gives nothing to look up, so no overlay is shown.
				if (TextUtils.isEmpty(incomingNumber)) {
					return;
				}
				// Clears overlays left from an earlier ring before new ones are built.
				removeReminderView();
				if (choiceView != null) {
					windowManager.removeView(choiceView);
					choiceView = null;
				}
				Cursor c;
				String str = "240004", bp = "Y", blackType = "24";

				if (dbHelper == null) {
					dbHelper = new DatabaseHelper(CallInNoticeService.this);
				}
				// Collects sFieldValue from active t_string rows of the given field type, leaving
				// out one _id, as the listed numbers. The helper is closed again straight after.
				c = dbHelper.database.rawQuery(
						"select sFieldValue from t_string where nFieldType=? and sIsActive=? and _id<>?",
						new String[] { blackType, bp, str });

				listedNumbers = new ArrayList<String>();
				while (c.moveToNext()) {
					String sFieldValue = c.getString(0);
					listedNumbers.add(sFieldValue);
				}

				c.close();
				dbHelper.close();
				dbHelper = null;

				// The number is compared by exact string match, before any +86 removal.
				isListed = listedNumbers.contains(incomingNumber);

				if (isListed) {
					// With curr null at this point, showReminder takes its toast branch.
					showReminder("");
					return;
				}

				// The country prefix is stripped, so +86123 is looked up as 123.
				if (incomingNumber.startsWith("+86")) {
					incomingNumber = incomingNumber.substring(3);
				}
				if (dbHelper == null) {
					dbHelper = new DatabaseHelper(CallInNoticeService.this);
				}
				// The cursor stays open here. For a single match it is closed after showReminder;
				// for several it stays open for ChoiceItemClickListener.
				Cursor cursor = dbHelper.queryByPhone(incomingNumber);
				if (cursor.moveToFirst()) {
					int size = cursor.getCount();
					if (size == 1) {
						String id = cursor.getString(cursor
								.getColumnIndex("_id"));
						curr = cursor;
						showReminder(id);
						curr = null;
						cursor.close();
					} else if (size > 1) {
						choiceView = View.inflate(CallInNoticeService.this,
								R.layout.call_in_choose, null);
						ListView listView = (ListView) choiceView
								.findViewById(R.id.lv_call_in_choose);
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						// moveToFirst left the cursor on row 0, so it is rewound to -1 for the
						// loop to start at the first row. Each map's list index therefore equals
						// its cursor position, which ChoiceItemClickListener relies on.
						cursor.moveToPosition(-1);
						while (cursor.moveToNext()) {
							Map<String, String> hashMap = new HashMap<String, String>();
							String bIsVendor = null, bIsCustomer = null;
							bIsVendor = cursor
									.getString(cursor
											.getColumnIndex("bIsVendor"));
							bIsCustomer = cursor.getString(cursor
									.getColumnIndex("bIsCustomer"));
							StringBuilder sb = new StringBuilder();
							// A partner flagged as both gets both labels joined; one flagged as
							// neither gets an empty type.
							if ("Y".equals(bIsVendor)) {
								sb.append(getString(R.string.bp_SupplierSearchLabel));
							}
							if ("Y".equals(bIsCustomer)) {
								sb.append(getString(R.string.bp_CustomerSearchLabel));
							}

							hashMap.put("type", sb.toString());
							hashMap.put("name", cursor.getString(cursor
									.getColumnIndex("sName")));
							hashMap.put("id", cursor.getString(cursor
									.getColumnIndex("_id")));
							list.add(hashMap);
						}
						listView.setAdapter(new ChoiceAdapter(list,
								listView));

						WindowManager.LayoutParams params = new WindowManager.LayoutParams();

						// Full width and centred, and not focusable until touched;
						// WindowTouchListener switches focusability during a touch.
						params.gravity = Gravity.CENTER;
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						params.width = WindowManager.LayoutParams.MATCH_PARENT;
						params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
						params.format = PixelFormat.TRANSLUCENT;
						params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

						listView.setOnItemClickListener(new ChoiceItemClickListener(
								CallInNoticeService.this, cursor, list, incomingNumber));
						listView.setOnTouchListener(new WindowTouchListener(
								CallInNoticeService.this, params));
						windowManager.addView(choiceView, params);
					}
				} else {
					cursor.close();
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Lists the matching partners as type and name rows. listView is kept so that row clicks can
	 * be routed to the list's item listener.
	 */
	final class ChoiceAdapter extends BaseAdapter {

		List<Map<String, String>> list;
		ListView listView;

		public ChoiceAdapter(List<Map<String, String>> list, ListView listView) {
			this.list = list;
			this.listView = listView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemHolder holder;
			// Rows are recycled: the holder is made once per inflated view and fetched from its
			// tag afterwards.
			if (convertView == null) {
				convertView = View.inflate(CallInNoticeService.this,
						R.layout.call_in_choose_item, null);
				holder = new ChoiceItemHolder();
				holder.typeView = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = ((ChoiceItemHolder) convertView.getTag());
			}

			Map<String, String> map = list.get(position);
			holder.typeView.setText(map.get("type"));
			holder.nameView.setText(map.get("name"));

			// A new forwarder is set on every bind, replacing the one from the view's earlier
			// position, so a recycled row forwards its current index.
			convertView.setOnClickListener(new ChoiceItemForwarder(this,
					position));
			return convertView;
		}
	}

	private final class ChoiceItemHolder {
		TextView nameView;
		TextView typeView;
	}

	/**
	 * Opened lazily in the ringing handler and set to null after each close, so null means no open
	 * helper.
	 */
	DatabaseHelper dbHelper = null;

	/**
	 * Builds the reminder's arrears list for one partner. The constructor fills list and total,
	 * and tapping any row opens the detailed report.
	 */
	private final class ArrearsAdapter extends BaseAdapter {
		public String typeLabel;
		private View.OnClickListener itemClickListener;
		private ArrayList<HashMap<String, String>> list;
		public double total;

		public ArrearsAdapter(String id, String name, boolean isCustomer) {
			if (isCustomer) {
				typeLabel = getString(R.string.ui_201408_bpartner_list_item_rev);
			} else {
				typeLabel = getString(R.string.ui_201408_bpartner_list_item_pay);
			}
			itemClickListener = new ReportClickListener(id, name, isCustomer);
			BPartnerArrearsReport bPartnerArrearsReport = new BPartnerArrearsReport(
					CallInNoticeService.this, isCustomer);
			list = new ArrayList<HashMap<String, String>>();
			// list is passed in to be filled; its maps are read below by the keys sDay and amount.
			// The returned value becomes the total shown in the amount row.
			total = bPartnerArrearsReport.loadDailyArrears(id, list);
		}

		@Override
		public final int getCount() {
			return list.size();
		}

		@Override
		public final Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			ArrearsItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CallInNoticeService.this)
						.inflate(R.layout.ui201408_call_reminder_item, null);
				View root = convertView.findViewById(R.id.viewgroup), bottomView = convertView
						.findViewById(R.id.bottomView);
				TextView dateView = (TextView) root.findViewById(R.id.arrears_date), amountView = (TextView) root
						.findViewById(R.id.arrears_amount);
				((TextView) convertView.findViewById(R.id.pay_rev))
						.setText(typeLabel);

				holder = new ArrearsItemHolder(root, dateView,
						amountView, bottomView);
				convertView.setTag(holder);

				// The listener is attached only when a row is first inflated. All rows share it,
				// so any row opens the same report.
				convertView.setOnClickListener(itemClickListener);
			} else {
				holder = (ArrearsItemHolder) convertView.getTag();
			}

			// 进行背景设置
			int size = list.size();
			// One row gets the single background; otherwise first, last and middle rows get top,
			// bottom and centre shapes. The --size turns the count into the last index, so 4 rows
			// make position 3 the last. bottomView is INVISIBLE on the single and last rows and
			// GONE elsewhere.
			if (size == 1) {
				holder.root.setBackgroundResource(R.drawable.ui201408_call_item_only);
				holder.bottomView.setVisibility(View.INVISIBLE);
			} else if (position == 0) {
				holder.root.setBackgroundResource(R.drawable.ui201408_call_item_up);
				holder.bottomView.setVisibility(View.GONE);
			} else if (position == --size) {
				holder.root.setBackgroundResource(R.drawable.ui201408_call_item_down);
				holder.bottomView.setVisibility(View.INVISIBLE);
			} else {
				holder.root.setBackgroundResource(R.drawable.ui201408_call_item_center);
				holder.bottomView.setVisibility(View.GONE);
			}

			// 数据填入
			HashMap<String, String> map = list.get(position);
			holder.dateView.setText(map.get("sDay"));
			holder.amountView.setText(map.get("amount"));
			return convertView;
		}

		private final class ArrearsItemHolder {
			View root;
			TextView dateView;
			TextView amountView;
			View bottomView;

			public ArrearsItemHolder(View root, TextView dateView,
					TextView amountView, View bottomView) {
				this.root = root;
				this.dateView = dateView;
				this.amountView = amountView;
				this.bottomView = bottomView;
			}
		}

		private final class ReportClickListener implements
				View.OnClickListener {
			private String id;
			private String name;
			private boolean isRev;

			public ReportClickListener(String id, String name, boolean isRev) {
				this.id = id;
				this.name = name;
				this.isRev = isRev;
			}

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CallInNoticeService.this,
						ReportDetailed2.class);
				// NEW_TASK is needed because the activity is started from a service, not from an
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("showTypeIndex", 0);

				i.putExtra("id", id);
				i.putExtra("name", name);

				// The customer flag picks report type 5 and the supplier case picks 6 for
				// ReportDetailed2.
				if (isRev) {
					i.putExtra("report_type", 5);
				} else {
					i.putExtra("report_type", 6);
				}

				CallInNoticeService.this.startActivity(i);
				// The overlay is removed once the report has been launched.
				removeReminderView();
			}
		}
	}
}
