/*
 * Screen for creating, viewing or editing one role and the app windows it grants. onCreate reads
 * the role id from the intent, with 0 meaning a new role, loads the window ids the role already
 * grants, and sorts the windows from WindowAccessDao into five menu categories by sPositionTag.
 * RoleAdapter shows these as an expandable list of check boxes, and each box's state lives in its
 * child map's "isCheck" entry. updateGroupCount, saveRole and deleteRole are package-visible entry
 * points that keep the group counters current and persist changes through RoleManager. Preset
 * roles are shown read-only.
 */
package com.ixsalia.auth;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.auth.permission.RoleManager;
import com.ixsalia.auth.permission.WindowAccess;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners.FinishClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleDetails extends MainRootActivity {

	/**
	 * One listener instance is shared by all editable child check boxes of this activity.
	 */
	CompoundButton.OnCheckedChangeListener	checkedListener = new RoleDetailsCheckListener(
																this);
	/**
	 * True for preset roles; it disables the check boxes and the name field and hides the submit
	 * button.
	 */
	private boolean							builtIn;
	/**
	 * Zero when creating a role; otherwise the intent's _id, and saveRole uses it to choose
	 * between createRole and updateRole.
	 */
	long									roleId;
	RoleAdapter								adapter;
	EditText								nameEdit;
	/**
	 * Stays null for a new role, so no child row starts checked.
	 */
	private ArrayList<String>				checkedWindowIds;

	/**
	 * Cached in a child row's tag so that recycled rows skip findViewById.
	 */
	final class ChildHolder
	{
		TextView	nameView;
		CheckBox	checkBox;

		public ChildHolder(TextView nameView, CheckBox checkBox)
		{
			this.nameView = nameView;
			this.checkBox = checkBox;
		}
	}

	final class GroupHolder
	{
		TextView	nameView;
		TextView	countView;
		ImageView	arrowView;

		public GroupHolder(TextView nameView, TextView countView,
				ImageView arrowView)
		{
			this.nameView = nameView;
			this.countView = countView;
			this.arrowView = arrowView;
		}
	}

	/**
	 * Works over parallel lists where groups.get(i) is category i and children.get(i) holds its
	 * window rows, so children needs at least as many lists as groups, in the same order.
	 */
	final class RoleAdapter extends BaseExpandableListAdapter
	{
		private ArrayList<Map<String, String>>				groups;
		private ArrayList<ArrayList<Map<String, String>>>	children;

		private	Bitmap												arrowBitmap;
		private	int													arrowWidth;
		private	int													arrowHeight;

		private RoleAdapter(
				ArrayList<Map<String, String>> groups,
				ArrayList<ArrayList<Map<String, String>>> children)
		{
			this.groups = groups;
			this.children = children;
			// The right-pointing arrow is loaded once, and each new group row rotates it to build
			// its expanded and collapsed images.
			arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ixsalia_201404_screening_arrow_right)).getBitmap();
			arrowWidth = arrowBitmap.getWidth();
			arrowHeight = arrowBitmap.getHeight();
		}

		public final Map<String, String> getGroupItem(
				int groupPosition)
		{
			return groups.get(groupPosition);
		}

		public final Map<String, String> getChildItem(
				int groupPosition, int childPosition)
		{
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public final Object getChild(
				int groupPosition, int childPosition)
		{
			return getChildItem(groupPosition, childPosition);
		}

		@Override
		public final long getChildId(int groupPosition,
				int childPosition)
		{
			return 0;
		}

		@Override
		public final View getChildView(int groupPosition,
				int childPosition,
				boolean isLastChild,
				View convertView,
				ViewGroup parent)
		{
			ChildHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(RoleDetails.this).inflate(
						R.layout.ui201411_role_details_child, null);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.name);
				CheckBox checkBox = (CheckBox) convertView
						.findViewById(R.id.check);
				// Listeners are attached only when a row is first inflated; builtIn is fixed
				// before the adapter exists, so recycled rows keep the correct mode.
				if (builtIn)
				{
					checkBox.setEnabled(false);
				}
				else
				{
					convertView.setOnClickListener(itemClickListener);
					checkBox.setOnCheckedChangeListener(checkedListener);
				}
				holder = new ChildHolder(nameView, checkBox);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ChildHolder) convertView.getTag();
			}
			Map<String, String> childItem = getChildItem(groupPosition,
					childPosition);
			// The tag is set before setChecked, so a change callback fired by setChecked finds the
			// map of the row now shown, not the map of the recycled one.
			holder.checkBox.setTag(childItem);
			// Rows without an "isCheck" entry, as in a new role, show unchecked.
			holder.checkBox.setChecked("true".equals(childItem.get("isCheck")));
			holder.nameView.setText(childItem.get("child_name"));
			return convertView;
		}

		@Override
		public final int getChildrenCount(int groupPosition)
		{
			return children.get(groupPosition).size();
		}

		@Override
		public final Object getGroup(int groupPosition)
		{
			return getGroupItem(groupPosition);
		}

		@Override
		public final int getGroupCount()
		{
			return groups.size();
		}

		@Override
		public final long getGroupId(int groupPosition)
		{
			return 0;
		}

		@Override
		public final View getGroupView(int groupPosition,
				boolean isExpanded,
				View convertView,
				ViewGroup parent)
		{
			GroupHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(RoleDetails.this).inflate(
						R.layout.ui201411_role_details_group, null);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.name);
				TextView countView = (TextView) convertView
						.findViewById(R.id.count);
				ImageView arrowView = (ImageView) convertView.findViewById(R.id.image);
				Matrix tempMatrix = new Matrix();
				// A clockwise rotation of 270° turns the right arrow into the up image for
				// expanded groups, and 90° gives the down image for collapsed ones.
				tempMatrix.postRotate(270, arrowWidth / 2, arrowHeight / 2);
				Bitmap btUp = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowWidth, arrowHeight, tempMatrix, true);
				tempMatrix = new Matrix();
				tempMatrix.postRotate(90, arrowWidth / 2, arrowHeight / 2);
				Bitmap btDown = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowWidth, arrowHeight, tempMatrix, true);
				// The empty state set matches every state, so it has to be added after the
				// selected state or it would hide it.
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(btUp)); 
				stateListDrawable.addState(new int[] { }, new BitmapDrawable(btDown));
				arrowView.setImageDrawable(stateListDrawable);
				holder = new GroupHolder(nameView, countView, arrowView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupHolder) convertView.getTag();
			}
			// Picks rounded corners by position: with 5 groups, group 0 gets the top shape, a
			// collapsed group 4 gets the bottom shape, and the rest, including an expanded last
			// group, get the middle shape; a single group gets the top shape when expanded and the
			// all-round shape when collapsed.
			int count = getGroupCount();
			if (count == 1)
			{
				if (isExpanded)
					convertView
							.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
				else
					convertView
							.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
			}
			else if (groupPosition == 0)
				convertView
						.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
			else if (groupPosition == count - 1 && !isExpanded)
				convertView
						.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
			else
				convertView
						.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
			Map<String, String> groupItem = getGroupItem(groupPosition);
			holder.nameView.setText(groupItem.get("group_name"));
			holder.countView.setText(groupItem.get("count"));
			holder.arrowView.setSelected(isExpanded);
			return convertView;
		}

		@Override
		public final boolean hasStableIds()
		{
			return true;
		}

		View.OnClickListener	itemClickListener	= new RoleDetailsAdapterClickListener(this);

		@Override
		public final boolean isChildSelectable(int groupPosition,
				int childPosition)
		{
			return true;
		}
	}

	/**
	 * Turns a window row into a child map holding the name from nItemText, the class name, sort
	 * number, window id and the group index passed in. A window the role already grants gets both
	 * isCheck and beginCheck, so the starting state is kept beside the current one.
	 */
	private Map<String, String> buildChildItem(Map<String, String> windowItem,
			String index)
	{
		Map<String, String> childItem = new HashMap<String, String>();
		childItem.put("child_name", windowItem.get("nItemText"));
		childItem.put("sClassName", windowItem.get("sClassName"));
		childItem.put("nSortNo", windowItem.get("nSortNo"));
		childItem.put("index", index);
		String windowId = windowItem.get("sWindowID");
		childItem.put("sWindowID", windowId);
		if (checkedWindowIds != null && checkedWindowIds.contains(windowId))
		{
			childItem.put("isCheck", "true");
			childItem.put("beginCheck", "true");
		}
		return childItem;
	}

	/**
	 * Counts the checked children of one group and stores the result as "count", e.g. 2 checked of
	 * 7 gives "2/7", while 0 stores null so the counter shows nothing. Only the map changes; the
	 * adapter must be notified before the list redraws.
	 */
	void updateGroupCount(int groupPosition)
	{
		int count = 0;
		Map<String, String> groupItem = adapter.getGroupItem(groupPosition);
		int childrenCount = adapter.getChildrenCount(groupPosition);
		for (int i = 0; i < childrenCount; i++)
		{
			if ("true".equals(adapter.getChildItem(groupPosition, i)
					.get("isCheck")))
			{
				count++;
			}
		}
		if (count == 0)
		{
			groupItem.put("count", null);
		}
		else
		{
			groupItem.put("count", new StringBuilder(String.valueOf(count))
					.append("/").append(childrenCount).toString());
		}
	}

	/**
	 * Creates the role when roleId is 0 and otherwise updates it, showing RoleManager's message in
	 * both cases. Only on success does it queue a sync of t_role and t_window_access and close the
	 * screen; on failure the screen stays open.
	 */
	void saveRole(String name, ArrayList windowIds)
	{
		RoleManager roleManager = new RoleManager(this);
		boolean success = roleId == 0 ? roleManager.createRole(name, windowIds)
				: roleManager.updateRole(roleId, name, windowIds);
		CommonUtil2.showToast(this, roleManager.getMessage());
		roleManager.close();
		if (success)
		{
			startNetworkRequest("t_role,t_window_access");
			finish();
		}
	}

	/**
	 * Checks whether queryByRole returns at least one employee row. If so, it shows a dialog and
	 * deletes nothing; otherwise it deletes through RoleManager and shows its message.
	 */
	void deleteRole()
	{
		// a role that is still assigned to employees must not be deleted
		UserTable employeeDao = new UserTable(this);
		Cursor cursor = employeeDao.queryByRole(String.valueOf(roleId));
		boolean inUse = cursor.moveToFirst();
		cursor.close();
		employeeDao.close();
		if (inUse)
		{
			new ConfirmDialogBuilder(this).create(
					R.string._2160_role_details_hint,
					R.string._2160_role_details_no_delete,
					R.string._2160_role_details_good, 0, true, null).show();
		}
		else
		{
			RoleManager roleManager = new RoleManager(this);
			boolean success = roleManager.deleteRole(roleId);
			CommonUtil2.showToast(this, roleManager.getMessage());
			roleManager.close();
			if (success)
			{
				// Only t_role is synced here, while saveRole also syncs t_window_access.
				startNetworkRequest("t_role");
				finish();
			}
		}
	}

	/**
	 * roleId, checkedWindowIds and builtIn are all set before the adapter is built, because
	 * buildChildItem and getChildView read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, and the custom title layout is
		// applied afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.ui201411_role_details);
		ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.body);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.ui201411_role_details_head, null);
		expandableListView.addHeaderView(headView);
		nameEdit = (EditText) headView.findViewById(R.id.name);
		// A missing _id extra gives 0, which means create mode with no name and nothing checked.
		roleId = getIntent().getLongExtra("_id", 0);
		if(roleId !=0){
			nameEdit.setText(getIntent().getStringExtra("name"));
			WindowAccess windowAccess = new WindowAccess(this);
			checkedWindowIds = windowAccess.getWindowIds(roleId);
			windowAccess.close();
			// roles with ids below 160000 are preset and cannot be edited
			builtIn = roleId < 160000;
			// Only editable existing roles get the delete footer; new and preset roles get the
			// common footer.
			if (!builtIn)
			{
				nameEdit.requestFocus();
				View footView = LayoutInflater.from(this).inflate(
						R.layout.ui201411_role_details_bottom, null);
				footView.findViewById(R.id.delete).setOnClickListener(
						new RoleDetailsClickListener(this));
				expandableListView.addFooterView(footView);
			}
			else
			{
				nameEdit.setEnabled(false);
				CommonUtil2.addFooter(this, expandableListView);
			}
		}else{
			CommonUtil2.addFooter(this, expandableListView);			
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		TextView helpButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		TextView titleTextView = (TextView) findViewById(R.id.ui_titlebar_txt);
		if (roleId != 0)
		{
			titleTextView.setText(R.string._2160_role_details_title_update);
		}else{
			titleTextView.setText(R.string._2160_role_details_title_create);
		}

		backButton.setOnClickListener(new FinishClickListener(this));

		if (builtIn)
			helpButton.setVisibility(View.INVISIBLE);
		else
		{
			helpButton.setText(R.string.po_submitButton);
			helpButton.setOnClickListener(new RoleDetailsSaveListener(this));
		}
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
		
		WindowAccessDao dao = new WindowAccessDao(this);
		List<Map<String, String>> windowList = dao.getWindowAccessList(this);
		dao.close();
		// The group order here (sales, purchase, stock, report, data) must match the order in
		// which the child lists are added below.
		ArrayList<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		Map<String, String> group = new HashMap<String, String>();
		group.put("group_name", getString(R.string.main_menu_category_sales));
		groups.add(group);
		group = new HashMap<String, String>();
		group.put("group_name", getString(R.string.main_menu_category_purchase));
		groups.add(group);
		group = new HashMap<String, String>();
		group.put("group_name", getString(R.string.main_menu_category_stock));
		groups.add(group);
		group = new HashMap<String, String>();
		group.put("group_name", getString(R.string.main_menu_category_report));
		groups.add(group);
		group = new HashMap<String, String>();
		group.put("group_name", getString(R.string.main_menu_category_data));
		groups.add(group);

		ArrayList<ArrayList<Map<String, String>>> children = new ArrayList<ArrayList<Map<String, String>>>();
		ArrayList<Map<String, String>> children1_1 = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> children1_2 = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> children2_1 = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> children2_2 = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> children3_1 = new ArrayList<Map<String, String>>();
		// Each window goes into one of five lists by sPositionTag, and the index string 0 to 4
		// given to buildChildItem equals that list's group position. Windows with any other tag
		// are not shown.
		for (Map<String, String> windowItem : windowList)
		{
			String rowPositionTag = windowItem.get("sPositionTag");
			if ("sPositionTag_Row_1_Right".equals(rowPositionTag))
			{
				children1_1.add(buildChildItem(windowItem, "0"));
			}
			else if ("sPositionTag_Row_1_Left".equals(rowPositionTag))
			{
				children1_2.add(buildChildItem(windowItem, "1"));
			}
			else if ("sPositionTag_Row_2_Left".equals(rowPositionTag))
			{
				children2_1.add(buildChildItem(windowItem, "2"));
			}
			else if ("sPositionTag_Row_2_Right".equals(rowPositionTag))
			{
				children2_2.add(buildChildItem(windowItem, "3"));
			}
			else if ("sPositionTag_Row_3_Left".equals(rowPositionTag))
			{
				children3_1.add(buildChildItem(windowItem, "4"));
			}
		}
		children.add(children1_1);
		children.add(children1_2);
		children.add(children2_1);
		children.add(children2_2);
		children.add(children3_1);
		adapter = new RoleAdapter(groups, children);
		expandableListView.setAdapter(adapter);
		// Counters are computed only for an existing role; a new role starts with nothing checked,
		// so its counts stay empty.
		if (roleId != 0)
		{
			for (int i = 0, groupCount = groups.size(); i < groupCount; i++)
			{
				updateGroupCount(i);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
