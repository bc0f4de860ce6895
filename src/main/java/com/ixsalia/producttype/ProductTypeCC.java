/*
 * Abstract base for the screens that create or change a product type, with save left to
 * subclasses. onCreate takes the type list that the opener left in the application's transferData.
 * It fills a parent spinner with a default parent at slot 0 followed by each listed type. When an
 * "_id" extra names a listed type, it marks that type as being edited, shows its label and
 * preselects its parent. The spinner listener is then run once for the chosen slot. onDestroy
 * releases the preference cache and, when the screen finishes, drops transferData.
 */
package com.ixsalia.producttype;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.activity.SelectData;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;

public abstract class ProductTypeCC
extends MainRootActivity {
	protected long typeId;
	/**
	 * typeIds[i] is the id of the type shown at spinner slot i, and slot 0 is the default parent.
	 */
	protected long[] typeIds;
	protected TextView typeValueView;
	protected long editId;
	protected long defaultParentId;
	protected String defaultParentName;
	protected Spinner parentSpinner;
	/**
	 * Stays null when editId matches no listed type, as on the create screen.
	 */
	protected SelectData.ListItem currentItem;
	protected SelectData.ListItem parentItem;
	protected View deleteButton;
	protected AppPreferences dataHelper;

	protected final void setTitleRes(int titleRes) {
		((TextView)this.findViewById(R.id.ui_titlebar_txt)).setText(titleRes);
	}

	/**
	 * The title bar's right button is wired to SaveClickListener with this activity.
	 */
	protected abstract void save();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if the screen is destroyed before onCreate reaches the point where it is created.
		if (this.dataHelper != null) {
			this.dataHelper.clearCachedPrefs();
		}
		if (this.isFinishing()) {
			((FloatApplication)this.getApplication()).transferData = null;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.product_type_details);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView textView = (TextView)this.findViewById(R.id.ui_titlebar_back_btn);
		textView.setOnClickListener(new FinishClickListener(this));
		TextView textView2 = (TextView)this.findViewById(R.id.ui_titlebar_help_btn);
		textView2.setOnClickListener(new SaveClickListener(this));
		textView2.setText(R.string.po_submitButton);
		this.setTitleBarViews(textView, R.drawable.ixsalia_201404_return_arrow, textView2, R.drawable.ixsalia_201404_check2);
		this.deleteButton = this.findViewById(R.id.pt_deleteButton);
		this.typeValueView = (TextView)this.findViewById(R.id.pt_productTypeValue);
		this.parentSpinner = (Spinner)this.findViewById(R.id.parentProductTypeSpinner);
		// The whole parent row, not only the spinner, opens the selector on tap.
		this.findViewById(R.id.parentProductTypeLayout).setOnClickListener(new SelectorOpenClickListener(this));
		this.dataHelper = new AppPreferences(this);
		// The opener must set transferData before every start, as AllTypeList does. It is cleared
		// when the screen finishes, so a recreated screen (e.g. after a rotation) reads it again.
		Object transferred = ((FloatApplication)this.getApplication()).transferData;
		ArrayList list = (ArrayList)transferred;
		this.defaultParentName = this.getString(R.string.ui_201404_productType_defaultParentName);
		// A type whose sortOrder is 5 (AllTypeList fills sortOrder from nFieldType) matches slot
		// 0, the default parent.
		this.defaultParentId = 5;
		// Defaults to 0 when no "_id" extra is given. Then no type is marked as edited, and the
		// parent stays at slot 0.
		this.editId = this.getIntent().getLongExtra("_id", 0);
		int typeCount = list.size();
		// One slot more than the list holds. With 3 types, typeIds has 4 entries: the default
		// parent at 0 and list items 0 to 2 at slots 1 to 3.
		this.typeIds = new long[typeCount + 1];
		this.typeIds[0] = this.defaultParentId;
		String[] stringArray = new String[typeCount + 1];
		stringArray[0] = this.defaultParentName;
		int parentSlot = 0;
		int slot = 1;
		while (slot <= typeCount) {
			SelectData.ListItem listItem = (SelectData.ListItem)list.get(slot - 1);
			stringArray[slot] = listItem.name;
			this.typeIds[slot] = listItem.id;
			if (listItem.id == this.editId) {
				this.currentItem = listItem;
				// The edited entry's sortOrder is matched against the id of every slot, including
				// slots after this one, to choose the starting parent slot; if several match, the
				// last one wins.
				long parentId = listItem.sortOrder;
				this.typeValueView.setText((CharSequence)listItem.message);
				int slotCount = this.typeIds.length;
				int i = 0;
				while (i < slotCount) {
					// Ids are read from the list rather than typeIds, because slots after the
					// current one are not filled in yet.
					if ((i == 0 ? this.defaultParentId : ((SelectData.ListItem)list.get(i - 1)).id) == parentId) {
						parentSlot = i;
					}
					++i;
				}
			}
			++slot;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ui201406_spinner_textview, stringArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.parentSpinner.setAdapter(adapter);
		this.parentSpinner.setOnItemSelectedListener(new TypeSelectedListener(this, list));
		this.parentSpinner.setSelection(parentSlot, true);
		// The listener is called directly, with a null view and id 0, so the initial parent takes
		// effect at once rather than waiting for the Spinner's own callback on layout. The
		// listener can therefore run twice for the same slot.
		this.parentSpinner.getOnItemSelectedListener().onItemSelected(this.parentSpinner, null, parentSlot, 0);
		((TextView)this.findViewById(R.id.pt_productTypeText)).append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
	}
}
