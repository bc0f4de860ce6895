/*
 * A list adapter that binds each row's map entries to views through the parallel from and to
 * arrays, with extra per-row setup. Fixed label texts and option visibilities are applied only
 * when a row view is inflated. Field values, the switcher page, the indicator and the click
 * listeners are rebound on every getView. setStandardLayout chooses switcher child 0 with a
 * visible indicator, or child 1 with a hidden indicator. It does not refresh the list, so rows
 * already shown change only when they are bound again.
 */
package com.ixsalia.incomingofpayment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixsalia.milestone.R;

import java.util.HashMap;
import java.util.List;

/**
 * 订单明细列表的适配器：按字段名把行数据填入视图，标签视图填固定文字，
 * 行内切换视图（switcher）在标准布局下显示第一页，否则显示第二页。
 */
public final class SwitcherListAdapter extends BaseAdapter {
	private final Context context;
	private final List<HashMap<String, Object>> data;
	private final int layoutId;
	/**
	 * from[i] names the map key for view to[i]; the length of to sets the loop, so from must be at
	 * least as long.
	 */
	private final String[] from;
	private final int[] to;
	/**
	 * Parallel to labelIds, whose length sets the loop; a null entry leaves that label's text
	 * unchanged.
	 */
	private final String[] labels;
	private final int[] labelIds;
	private final String idKey;
	private final SimpleAdapter.ViewBinder viewBinder;
	private final int switcherId;
	private final int indicatorId;
	/**
	 * Parallel to listenerViewIds; only entries that implement View.OnClickListener are attached.
	 */
	private final Object[] listeners;
	private final int[] listenerViewIds;
	/**
	 * Parallel to optionViewIds, and applied only when both arrays are non-null, up to the shorter
	 * length.
	 */
	private final Integer[] optionVisibilities;
	private final int[] optionViewIds;
	private boolean standardLayout = true;

	public SwitcherListAdapter(Context context, List<HashMap<String, Object>> data, int layoutId,
			String[] from, int[] to, String[] labels, int[] labelIds, String idKey,
			SimpleAdapter.ViewBinder viewBinder, int switcherId, int indicatorId, Object[] listeners,
			int[] listenerViewIds, Integer[] optionVisibilities, int[] optionViewIds) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.from = from;
		this.to = to;
		this.labels = labels;
		this.labelIds = labelIds;
		this.idKey = idKey;
		this.viewBinder = viewBinder;
		this.switcherId = switcherId;
		this.indicatorId = indicatorId;
		this.listeners = listeners;
		this.listenerViewIds = listenerViewIds;
		this.optionVisibilities = optionVisibilities;
		this.optionViewIds = optionViewIds;
	}

	public void setStandardLayout(boolean standardLayout) {
		this.standardLayout = standardLayout;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// For example, an id of "1024" gives 1024, while null, "A12" or a missing key gives the
		// position.
		Object id = data.get(position).get(idKey);
		try {
			return id == null ? position : Long.parseLong(id.toString());
		} catch (NumberFormatException e) {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Passing parent with false uses the parent's layout params without attaching the
			// view.
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// labelIds and labels are used without a null check, so both must be non-null.
			for (int i = 0; i < labelIds.length; i++) {
				View label = view.findViewById(labelIds[i]);
				if (label instanceof TextView && labels[i] != null) {
					((TextView) label).setText(labels[i]);
				}
			}
			if (optionViewIds != null && optionVisibilities != null) {
				for (int i = 0; i < optionViewIds.length && i < optionVisibilities.length; i++) {
					View option = view.findViewById(optionViewIds[i]);
					if (option != null) {
						option.setVisibility(optionVisibilities[i]);
					}
				}
			}
		}
		HashMap<String, Object> row = data.get(position);
		for (int i = 0; i < to.length; i++) {
			View v = view.findViewById(to[i]);
			if (v == null || from[i] == null) {
				continue;
			}
			Object value = row.get(from[i]);
			String text = value == null ? "" : value.toString();
			// A binder that returns true has handled the view itself. Otherwise only TextView
			// targets get the text, and other views are left unchanged. A null value reaches the
			// binder as null with the text "".
			if (viewBinder != null && viewBinder.setViewValue(v, value, text)) {
				continue;
			}
			if (v instanceof TextView) {
				((TextView) v).setText(text);
			}
		}
		View switcher = view.findViewById(switcherId);
		if (switcher instanceof ViewAnimator) {
			ViewAnimator animator = (ViewAnimator) switcher;
			int child = standardLayout ? 0 : 1;
			// Switches only when the wanted child exists and is not already shown; with a single
			// child, the non-standard layout keeps showing child 0.
			if (child < animator.getChildCount() && animator.getDisplayedChild() != child) {
				animator.setDisplayedChild(child);
			}
		}
		View indicator = view.findViewById(indicatorId);
		if (indicator != null) {
			indicator.setVisibility(standardLayout ? View.VISIBLE : View.GONE);
		}
		if (listeners != null) {
			// listenerViewIds must be non-null whenever listeners is non-null.
			for (int i = 0; i < listeners.length && i < listenerViewIds.length; i++) {
				View target = view.findViewById(listenerViewIds[i]);
				if (target != null && listeners[i] instanceof View.OnClickListener) {
					// The tag is rewritten on every bind, so a shared listener can tell which row
					// was tapped.
					target.setTag(R.id.position, position);
					target.setOnClickListener((View.OnClickListener) listeners[i]);
				}
			}
		}
		return view;
	}
}
