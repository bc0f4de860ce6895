/*
 * Lists the shop's active templates from t_template, optionally narrowed to the business type in
 * the "BusinessType" extra, and supports searching by name, opening and creating templates. Each
 * query replaces the templates field and installs a new adapter; the item click listener and the
 * search watcher share that field and re-query through queryTemplates. initViews must run before
 * any query, since it creates dbHelper and finds the ListView, and finish closes dbHelper. Any
 * screen started for a result brings a full reload through onActivityResult.
 */
package com.ixsalia.template;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.production.Assemble_Template_Create;
import com.ixsalia.production.Dismantle_Template_Create;
import com.ixsalia.purchases.PurchasesReturnTemplateMultiselectionActivity;
import com.ixsalia.purchases.PurchasesTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesReturnTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesTemplateMultiselectionActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;
import java.util.List;

public class AllTemplateList extends MainRootActivity implements View.OnClickListener {

	protected Handler handler = new Handler();

	/**
	 * Created in initViews and closed in finish; queries read its shopId and database.
	 */
	protected DatabaseHelper dbHelper;
    /** 模板列表 */
	protected List<TemplateItem> templates;

	/**
	 * Localized name of the current business type, or empty; loadTemplatesByType sets it, and
	 * SearchTextWatcher passes it back as the sProductTransacType filter.
	 */
	protected String typeName;
	/**
	 * Filled from preferences by TemplateItemClickListener on each row tap.
	 */
	protected String windowId;
    /** 模板类型 */
	public String businessType;
    /** 标题栏文字 */
	public TextView titleText;
    /** 标题栏新建按钮 */
	public Button helpButton;
    /** 标题栏返回按钮 */
	protected Button backButton;
	protected ListView templateList;
	protected AutoCompleteTextView searchInput;

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private AdapterView.OnItemClickListener itemClickListener = new TemplateItemClickListener(this);

	/**
	 * Attached to every row's edit button by the adapter; it only reads the button's tag.
	 */
	@Deprecated
	private View.OnClickListener tagClickListener = new TemplateEditClickListener(this);

	/** 加载搜索后的模板 */
	void queryTemplates(boolean hasTypeName, String key, String transacType) {
		Cursor cursor;
		// A true flag ignores key and transacType and loads every active template of the shop,
		// most used first.
		if (hasTypeName) {
			DatabaseHelper databaseHelper = this.dbHelper;
				String[] args1 = { (String.valueOf(databaseHelper.shopId)), "Y"};
				cursor = databaseHelper.database.rawQuery("select _id, nProductTransacType, nTemplateNo,sTemplateName,sProductTransacType,nUsedTimes from t_template where nShopID=? and sIsActive=? order by nUsedTimes desc", args1);

		} else {
			DatabaseHelper databaseHelper = this.dbHelper;
			if (TextUtils.isEmpty(transacType)) {
				// The three patterns match names that start with, end with or contain key; with an
				// empty key each is "%", which matches any non-null name.
				String[] args1 = { (String.valueOf(databaseHelper.shopId)), "Y", key+"%", "%"+key, "%"+key+"%" };
				cursor = databaseHelper.database.rawQuery("select _id,nProductTransacType,nTemplateNo,sTemplateName,sProductTransacType,nUsedTimes from t_template where nShopID=? and sIsActive=? and (sTemplateName like ? or sTemplateName like ? or sTemplateName like ?)  order by nUsedTimes desc", args1);
			} else {
				// Same search plus an exact match on sProductTransacType, which callers fill with
				// the localized type name rather than a numeric code.
				String[] args1 = { (String.valueOf(databaseHelper.shopId)), "Y", key+"%", "%"+key, "%"+key+"%", transacType };
				cursor = databaseHelper.database.rawQuery("select _id,nProductTransacType,nTemplateNo,sTemplateName,sProductTransacType,nUsedTimes from t_template where nShopID=? and sIsActive=? and (sTemplateName like ? or sTemplateName like ? or sTemplateName like ?) and sProductTransacType=? order by nUsedTimes desc", args1);
			}
		}

		// Only a row whose nTemplateNo differs from the previous row's becomes an item, so
		// consecutive rows of one template collapse into one entry; starting at "0" also skips a
		// first row numbered "0".
		String no = "0";
		this.templates = new ArrayList<TemplateItem>();

		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("nTemplateNo"));
			if (!no.equals(id)) {
				TemplateItem item = new TemplateItem();
				item.templateNo = id;
				item.rowId = cursor.getString(cursor.getColumnIndex("_id"));
				item.name = cursor.getString(cursor.getColumnIndex("sTemplateName"));
				item.productTransacType = cursor.getString(cursor.getColumnIndex("sProductTransacType"));
				// Example: a count of 3 gives "3" followed by the template_use_time string, and a
				// null count gives "null" plus that string.
				item.usedTimesText = String.valueOf(cursor.getString(cursor.getColumnIndex("nUsedTimes"))) + getString(R.string.template_use_time);
				item.transacType = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
				this.templates.add(item);
				no = id;
			}
		}
		cursor.close();
        this.templateList.setAdapter(new TemplateListAdapter());
    }

	/** 根据模板类型加载模板 */
	private void loadTemplatesByType() {
		// Maps businessType to a name search key and a display type name, then queries with both.
		// Example: "100001" gives key "XS" and the sale type name, so only names containing "XS"
		// whose sProductTransacType equals that name are listed. An unrecognised type keeps both
		// empty, which takes the branch without a type filter and lists every name.
		String key = "";
		this.typeName = "";
		if (!TextUtils.isEmpty(this.businessType)) {
			if (this.businessType.equals("100021") || this.businessType.equals("100022")) {
				key = "ZZ";
				this.typeName = getString(R.string.all_yemplate_assemble_typename);
			}
			else if (this.businessType.equals("100024") || this.businessType.equals("100023")) {
				key = "CX";
				this.typeName = getString(R.string.all_template_dismantle_typename);
			}
			else if (this.businessType.equals("100001")) {
				key = "XS";
				this.typeName = getString(R.string.all_template_sale_typename);
			}
			else if (this.businessType.equals("100015")) {
				key = "XSTH";
				this.typeName = getString(R.string.all_template_saleReturn_typename);
			}
			else if (this.businessType.equals("100002")) {
				key = "CG";
				this.typeName = getString(R.string.all_template_purchase_typename);
			}
			else if (this.businessType.equals("100016")) {
				key = "CGTH";
				this.typeName = getString(R.string.all_template_purchaseReturn_typename);
			}
			queryTemplates(false, key, this.typeName);
		} else {
			queryTemplates(true, "", "");
		}
	}

    @Override
    public void finish() {
		// Errors from closing are only printed, so super.finish always runs.
		try {
			dbHelper.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        super.finish();
    }

	public void initViews() {
		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);

		helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setText(getString(R.string.all_template_new_btn));
		titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
		titleText.setText(getString(R.string.all_template_titlebar_text));
		templateList = (ListView)findViewById(R.id.lv_template);
		// Opening the helper here is what makes queries possible, so onCreate calls initViews
		// before its first query.
		dbHelper = new DatabaseHelper(this);
		searchInput = (AutoCompleteTextView)findViewById(R.id.auto_tv_search_template);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request and result code, so any screen started from here refreshes the
		// list on return.
		loadTemplatesByType();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ui_titlebar_back_btn:	{
				finish();
				break;
			}
			case R.id.ui_titlebar_help_btn: {
				String str = this.businessType;
				// Without a type, the user first picks one on TemplateType; this break also skips
				// the transition below.
				if (TextUtils.isEmpty(str)) {
					intent = new Intent(this, TemplateType.class);
					startActivityForResult(intent, 1);
					break;
				} else if ((str.equals("100021")) || (str.equals("100022"))) {
					intent = new Intent(this, Assemble_Template_Create.class);
					startActivityForResult(intent, 1);
				} else if ((str.equals("100023")) || (str.equals("100024"))) {
					intent = new Intent(this, Dismantle_Template_Create.class);
					startActivityForResult(intent, 1);
				}  else if (str.equals("100001")) {
					intent = new Intent(this, SalesTemplateMultiselectionActivity.class);
					startActivityForResult(intent, 1);
				} else if (str.equals("100015")) {
					intent = new Intent(this, SalesReturnTemplateMultiselectionActivity.class);
					startActivityForResult(intent, 1);
				} else if (str.equals("100002")) {
					intent = new Intent(this, PurchasesTemplateMultiselectionActivity.class);
					startActivityForResult(intent, 1);
				} else if (str.equals("100016")) {
					intent = new Intent(this, PurchasesReturnTemplateMultiselectionActivity.class);
					startActivityForResult(intent, 1);
				}
				overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
				break;
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView, and
        // setFeatureInt to be called after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.all_template_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        initViews();
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        templateList.setOnItemClickListener(itemClickListener);
        searchInput.addTextChangedListener(textWatcher);

		setTitleBarViews(backButton,R.drawable.ixsalia_201404_return_arrow,helpButton,R.drawable.ixsalia_201404_sign);

        // No extras means no type filter; otherwise the BusinessType extra selects the type, and
        // it may still be null or empty, which loadTemplatesByType treats as no type.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
			queryTemplates(true, "", "");
        } else {
			businessType = bundle.getString("BusinessType");
			loadTemplatesByType();
		}
    }

	private final class TemplateListAdapter extends BaseAdapter {
		private TemplateListAdapter() {
		}

		@Override
		public final int getCount() {
			return templates.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			TemplateViewHolder holder;
			// Rows are inflated once and then reused with their child views cached in a holder
			// tag, so only the texts change on scroll.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.template_list_item, null);
				holder = new TemplateViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_template_name);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_template_type);
				holder.editButton = (Button) convertView.findViewById(R.id.bt_template_edit);
				holder.usedTimesView = (TextView) convertView.findViewById(R.id.tv_template_usedTime);
				convertView.setTag(holder);
			} else {
				holder = (TemplateViewHolder) convertView.getTag();
			}
			TemplateItem item = templates.get(position);
			holder.nameView.setText(item.name);
			holder.typeView.setText(item.productTransacType);
			// The edit button carries the template number as its tag, which
			// TemplateEditClickListener logs.
			holder.editButton.setTag(item.templateNo);
			holder.usedTimesView.setText(item.usedTimesText);
			holder.editButton.setOnClickListener(tagClickListener);
			return convertView;
		}
	}

	private final class TemplateViewHolder {
		TextView nameView;
		TextView typeView;
		TextView usedTimesView;
		Button editButton;

		private TemplateViewHolder() {
		}
	}
}
