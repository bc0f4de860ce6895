/*
 * Builds and shows the two overlay windows used during an outgoing call. The chooser lists each
 * partner that matches the number, and the reminder card shows one partner's name, daily arrears,
 * address and remarks. The service calls getBPartnerList and then showChooseView or showReminder;
 * picking a chooser row calls showReminder with the same cursor. The package-visible fields are
 * state shared with the listener classes, which remove the views, null the fields and move the
 * windows. Each popup's position is kept in the "config" preferences, so it reopens where it was
 * last dropped.
 */
package com.ixsalia.calloutnotice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.BPartnerArrearsReport;
import com.ixsalia.report.ui.ReportDetailed2;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CallPopupManager {

	/**
	 * Set by getBPartnerList and left open after the query, until the next lookup or until the
	 * idle handler closes it.
	 */
	DatabaseHelper dataSource = null;
	WindowManager windowManager;
	Context context;
	/**
	 * Assigned when a reminder is built and reset to null by whichever listener removes it;
	 * chooseView follows the same rule for the chooser.
	 */
	View reminderView;
	/**
	 * Holds lastChooseX/lastChooseY for the chooser and lastx/lasty for the reminder.
	 */
	SharedPreferences preferences;
	View chooseView;

	public CallPopupManager(WindowManager windowManager, Context context) {
		this.windowManager = windowManager;
		this.context = context;
		this.preferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}

	private final class ChooseRowHolder {
		TextView nameView;
		TextView typeView;
	}

	/**
	 * Feeds the chooser list from the maps built in showChooseView, which use the keys type, name
	 * and id.
	 */
	final class ChooseAdapter extends BaseAdapter {
		List<Map<String, String>> items;
		ListView listView;

		public ChooseAdapter(List<Map<String, String>> items, ListView listView) {
			this.items = items;
			this.listView = listView;
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return items.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ChooseRowHolder holder;
			// Inflates a row only when no recycled view is offered and caches its two text views
			// in the tag, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.call_in_choose_item, null);
				holder = new ChooseRowHolder();
				holder.typeView = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ChooseRowHolder) convertView.getTag();
			}
			Map<String, String> item = items.get(position);
			holder.typeView.setText(item.get("type"));
			holder.nameView.setText(item.get("name"));
			// A row with its own click listener takes the click itself, so this listener forwards
			// the click to the ListView's item-click listener. A new listener is set on every
			// bind, so a recycled row always carries its current position.
			convertView.setOnClickListener(new ChooseRowClickListener(this,
					position));
			return convertView;
		}
	}

	public final void showChooseView(String phoneNumber, Cursor cursor) {
		chooseView = View.inflate(context, R.layout.call_in_choose, null);
		ListView mListView = (ListView) this.chooseView
				.findViewById(R.id.lv_call_in_choose);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Rewinds to before the first row, because the caller has already moved to the first row
		// and the loop's first moveToNext would otherwise skip it.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			String isVendor = cursor.getString(cursor
					.getColumnIndex("bIsVendor"));
			String isCustomer = cursor.getString(cursor
					.getColumnIndex("bIsCustomer"));
			// Joins the supplier label and then the customer label. A partner flagged Y for both
			// gets both labels, and one flagged for neither gets an empty string.
			StringBuilder sb = new StringBuilder();
			if ("Y".equals(isVendor)) {
				sb.append(context.getString(R.string.bp_SupplierSearchLabel));
			}
			if ("Y".equals(isCustomer)) {
				sb.append(context.getString(R.string.bp_CustomerSearchLabel));
			}
			map.put("type", sb.toString());
			map.put("name", cursor.getString(cursor
					.getColumnIndex("sName")));
			map.put("id", cursor.getString(cursor.getColumnIndex("_id")));
			items.add(map);
		}
		ChooseAdapter adapter;
		adapter = new ChooseAdapter(items, mListView);
		mListView.setAdapter(adapter);
		// Caps the list at three row heights, so more than three matches scroll inside it.
		if (adapter.getCount() > 3) {
			mListView.getLayoutParams().height = (int) (3.0f * this.context
					.getResources().getDimension(
							R.dimen.ui201408_smj_call_arrears_item_height));
		}
		chooseView.findViewById(R.id.close).setOnClickListener(
				new ClosePopupListener(this));
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		// A saved position of 0,0 counts as none, so the window is centered. Any other value, for
		// example (120, 40), places the window at that offset from the top-left corner.
		int x = this.preferences.getInt("lastChooseX", 0);
		int y = this.preferences.getInt("lastChooseY", 0);
		wmParams.x = x;
		wmParams.y = y;
		if (x == 0 && y == 0) {
			wmParams.gravity = Gravity.CENTER;
		} else {
			wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		}
		wmParams.height = LayoutParams.WRAP_CONTENT;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		// The overlay takes no key focus, lets touches outside it reach the windows below, and
		// keeps the screen on while it is shown.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_KEEP_SCREEN_ON;
		wmParams.format = PixelFormat.TRANSLUCENT;
		wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
		// Both touch listeners get this same params object, so a flag change made by one applies
		// to the other and to the drag updates.
		chooseView.setOnTouchListener(new ChooseDragListener(this, wmParams));
		// The cursor goes to the item-click listener, which hands it to showReminder when a row is
		// picked.
		OnItemClickListener itemClickListener = new ChooseItemClickListener(
				this, items, phoneNumber, cursor);
		mListView.setOnTouchListener(new ChooseListTouchListener(this,
				wmParams));
		mListView.setOnItemClickListener(itemClickListener);
		windowManager.addView(chooseView, wmParams);
	}

	final Cursor getBPartnerList(String phoneNumber) {
		// Closes any helper left from a previous lookup, so only one is held at a time; the
		// returned cursor comes from the new helper.
		if (dataSource != null) {
			dataSource.close();
			dataSource = null;
		}
		dataSource = new DatabaseHelper(context);
		return dataSource.queryByPhone(phoneNumber);
	}

	/**
	 * Lists one row per day of arrears for a single partner, plus the total shown in the header;
	 * both are loaded once in the constructor.
	 */
	private final class ReminderAdapter extends BaseAdapter {

		private final class ReminderRowHolder {
			View root;
			TextView dateView;
			TextView amountView;
			View bottomDivider;

			public ReminderRowHolder(View root, TextView date, TextView amount,
					View bottomDivider) {
				this.root = root;
				this.dateView = date;
				this.amountView = amount;
				this.bottomDivider = bottomDivider;
			}
		}

		/**
		 * A click on any arrears row opens the detailed arrears report for the partner and then
		 * closes the reminder.
		 */
		private final class ReportOpenListener implements OnClickListener {

			/** 对应往来单位的ID **/
			private String id;
			/** 对应往来单位的名称 **/
			private String name;

			/** 是否为顾客 */
			private boolean isCustomer;

			public ReportOpenListener(String id, String name,
					boolean isCustomer) {
				this.id = id;
				this.name = name;
				this.isCustomer = isCustomer;
			}

			@Override
			public final void onClick(View v) {
				Intent intent = new Intent(context, ReportDetailed2.class);// 欠款报表
				// FLAG_ACTIVITY_NEW_TASK is required because the context here is a service, not an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("showTypeIndex", 0);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				// 应收应付欠款检索
				if (isCustomer) {// 应收
					// Customers get report type 5, and everyone else gets 6.
					intent.putExtra("report_type", 5);
				} else {
					intent.putExtra("report_type", 6);
				}
				context.startActivity(intent);
				if (reminderView != null) {
					windowManager.removeView(reminderView);
					reminderView = null;
				}
			}

		}

		private ArrayList<HashMap<String, String>> items;
		public double total;
		public String payLabel;
		private OnClickListener itemClickListener;

		/**
		 * Picks the receive label for customers and the pay label otherwise. It then fills items
		 * through loadDailyArrears, keeps that method's return value as the total, and closes the
		 * report before the adapter is used.
		 */
		private ReminderAdapter(String id, String name, boolean isCustomer) {
			if (isCustomer) {
				payLabel = context.getString(R.string.ui_201408_bpartner_list_item_rev);
			} else {
				payLabel = context.getString(R.string.ui_201408_bpartner_list_item_pay);
			}
			itemClickListener = new ReportOpenListener(id, name, isCustomer);
			BPartnerArrearsReport report = new BPartnerArrearsReport(context,
					isCustomer);
			items = new ArrayList<HashMap<String, String>>();
			total = report.loadDailyArrears(id, items);
			report.close();
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return items.get(position);
		}

		public final long getItemId(int position) {
			return 0;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ReminderRowHolder holder;
			// The label and the shared click listener are the same for every row, so they are set
			// only on first inflate, and recycled rows keep them.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ui201408_call_reminder_item, null);
				View viewGroup = convertView.findViewById(R.id.viewgroup);
				View bottomDivider = convertView.findViewById(R.id.bottomView);
				TextView dateView = (TextView) viewGroup
						.findViewById(R.id.arrears_date);
				TextView amountView = (TextView) viewGroup
						.findViewById(R.id.arrears_amount);
				TextView payTextView = (TextView) convertView
						.findViewById(R.id.pay_rev);
				payTextView.setText(payLabel);
				holder = new ReminderRowHolder(viewGroup, dateView, amountView,
						bottomDivider);
				convertView.setTag(holder);
				convertView.setOnClickListener(itemClickListener);
			} else {
				holder = (ReminderRowHolder) convertView.getTag();
			}
			// Chooses the rounded background by the row's place in the list. A lone row uses the
			// single shape; otherwise the first row is top, the last is bottom and the rest are
			// middle, so three rows give up, center, down. The divider is INVISIBLE, keeping its
			// space, on a lone or last row, and GONE elsewhere.
			int cnt = items.size();
			if (cnt == 1) {
				holder.root
						.setBackgroundResource(R.drawable.ui201408_call_item_only);
				holder.bottomDivider.setVisibility(View.INVISIBLE);
			} else if (position == 0) {
				holder.root
						.setBackgroundResource(R.drawable.ui201408_call_item_up);
				holder.bottomDivider.setVisibility(View.GONE);
			} else if (position == cnt - 1) {
				holder.root
						.setBackgroundResource(R.drawable.ui201408_call_item_down);
				holder.bottomDivider.setVisibility(View.INVISIBLE);
			} else {
				holder.root
						.setBackgroundResource(R.drawable.ui201408_call_item_center);
				holder.bottomDivider.setVisibility(View.GONE);
			}
			HashMap<String, String> item = items.get(position);
			holder.dateView.setText(item.get("sDay"));
			holder.amountView.setText(item.get("amount"));
			return convertView;
		}
	}

	/**
	 * Shows the reminder for the row in list whose _id equals id. A blank name falls back to the
	 * contact person, and a blank address or remark becomes null with its has-flag left false.
	 */
	final void showReminder(long id, Cursor list) {
		final SharedPreferences preferences = this.context
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		reminderView = View.inflate(this.context,
				R.layout.ui201408_call_reminder, null);

		String name = null;
		String address = null;
		String information = null;
		Boolean isCustomer = null;
		boolean hasAddress = false;
		boolean hasInformation = false;
		list.moveToPosition(-1);
		while (list.moveToNext()) {
			if (id == list.getLong(list
					.getColumnIndex("_id"))) {
				name = list.getString(list
						.getColumnIndex("sName"));
				address = list.getString(list.getColumnIndex("sAddress"));
				information = list.getString(list.getColumnIndex("sText"));
				if (name == null || name.trim().length() == 0) {
					name = list.getString(list.getColumnIndex("sContactPerson"));
				}
				if (address != null && address.trim().length() != 0) {
					hasAddress = true;
				} else {
					address = null;
				}
				if (information != null && information.trim().length() != 0) {
					// 客户备注非空
					hasInformation = true;
				} else {
					information = null;
				}
				// 客户还是供应商
				isCustomer = "Y".equals(list.getString(list.getColumnIndex("bIsCustomer")));
				break;
			}
		}

		// isCustomer stays null only when no row matched, and in that case nothing is added to the
		// window.
		if (isCustomer == null) {
			return;
		}
		// The cursor is closed here once the matching row has been read, on both the direct path
		// and the chooser path.
		list.close();
		TextView nameTextView = (TextView) reminderView
				.findViewById(R.id.name);
		nameTextView.setText(name);
		if (isCustomer) {
			nameTextView.append(" ("
					+ context.getString(R.string.ui_201408_bpartner_required_type_customer)
					+ ")");
		} else {
			nameTextView.append(" ("
					+ context.getString(R.string.ui_201408_bpartner_required_type_supplier)
					+ ")");
		}
		View amountLayout = reminderView.findViewById(R.id.amount_l);
		View informationLayout = reminderView.findViewById(R.id.information_l);
		ListView amountList = (ListView) reminderView.findViewById(R.id.history);
		View infomationView = reminderView.findViewById(R.id.information_content);
		ImageView amountArrow = (ImageView) amountLayout
				.findViewById(R.id.amount_v);
		ImageView infomationArrow = (ImageView) informationLayout
				.findViewById(R.id.information_v);
		// The two headers collapse each other, so after any click at most one of the amount list
		// and the information section is open.
		amountLayout.setOnClickListener(new AmountToggleListener(this,
				amountList, amountArrow, infomationView, infomationArrow));
		informationLayout
				.setOnClickListener(new InformationToggleListener(this,
						infomationView, infomationArrow, amountList,
						amountArrow));
		ReminderAdapter adapter = new ReminderAdapter(id + "", name, isCustomer);
		amountList.setAdapter(adapter);
		if (adapter.getCount() > 3) {
			amountList.getLayoutParams().height = (int) (3.0f * this.context
					.getResources().getDimension(
							R.dimen.ui201408_smj_call_arrears_item_height));
		}
		((TextView) amountLayout.findViewById(R.id.amount)).setText(CommonUtil2
				.formatNumber(context, Double.valueOf(adapter.total), true));
		((TextView) amountLayout.findViewById(R.id.amount_text))
				.setText(adapter.payLabel);
		// Hides the whole information block when both address and remarks are blank. If only one
		// is present, that one gets the single-row background, and the other is hidden along with
		// the divider line. With both present, the layout defaults stay.
		if (!hasInformation && !hasAddress) {
			reminderView.findViewById(R.id.information_ll).setVisibility(
					View.GONE);
		} else {
			View addressV = infomationView.findViewById(R.id.address_l);
			View informationV = infomationView.findViewById(R.id.remarks_l);
			View lineView = infomationView.findViewById(R.id.call_item_line);
			((TextView) addressV.findViewById(R.id.address)).setText(address);
			((TextView) informationV.findViewById(R.id.remarks))
					.setText(information);
			if (hasAddress) {
				if (!hasInformation) {
					addressV.setBackgroundResource(R.drawable.ui201408_call_item_only);
					informationV.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}
			} else {
				if (hasInformation) {
					informationV.setBackgroundResource(R.drawable.ui201408_call_item_only);
					addressV.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}
			}
		}

		reminderView.findViewById(R.id.close).setOnClickListener(new CloseReminderListener(this));
		reminderView.findViewById(R.id.enter_l).setOnClickListener(new EnterAppListener(this));
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.height = LayoutParams.WRAP_CONTENT;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_KEEP_SCREEN_ON;
		wmParams.format = PixelFormat.TRANSLUCENT;
		wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
		// These are the lastx/lasty values saved by ReminderDragListener; 0,0 again means
		// centered.
		int x = preferences.getInt("lastx", 0);
		int y = preferences.getInt("lasty", 0);
		wmParams.x = x;
		wmParams.y = y;
		if (x == 0 && y == 0) {
			wmParams.gravity = Gravity.CENTER;
		} else {
			wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		}
		// The drag listener gets the same params and preferences, so it can move this window and
		// save where it is dropped.
		reminderView.setOnTouchListener(new ReminderDragListener(this,
				wmParams, preferences));
		windowManager.addView(reminderView, wmParams);
	}
}
