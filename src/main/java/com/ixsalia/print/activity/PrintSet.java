/*
 * Print settings screen that edits paper size, copy count, header and footer, and opens a
 * sub-screen for ticket titles. onCreate loads the saved values from AppPreferences and places the
 * title map on the application's printSettings field; PrintSetTicketTitle edits that same map in
 * place. Header and footer are edited in PrintSetHeaderFooter, and their text returns through
 * onActivityResult. saveSettings writes size and copies to preferences, and titles, header and
 * footer through PrintLabelTemplateDao. onDestroy clears the shared map, so it lives only while
 * this screen does.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.stock2.PrintLabelTemplateDao;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 打印设置页面
 */
public class PrintSet extends MainRootActivity implements View.OnClickListener {
	/**
	 * Row around the spinner; a tap anywhere on it opens the spinner through performClick.
	 */
	private View paperSizeLayout;
	Spinner paperSizeSpinner;
	/**
	 * Raw copies text, parsed only when saving.
	 */
	TextView copiesText;

	private View ticketTitleLayout; //单据标题

	/**
	 * Filled from preferences and replaced by text returned from PrintSetHeaderFooter; it is read
	 * back on save.
	 */
	TextView headerText;
	private View headerLayout;
	TextView footerText;
	private View footerLayout;

	/**
	 * Created in onCreate. It supplies the stored values and the context for each
	 * PrintLabelTemplateDao, and its cached prefs are cleared in onDestroy.
	 */
	AppPreferences settings;

	/**
	 * Request codes that tell onActivityResult whether the returned text belongs in the header or
	 * the footer.
	 */
	private final int headerRequestCode = 1;
	private final int footerRequestCode = 2;

	/**
	 * 保存设置：纸张大小 / 份数 / 单据标题 / 头部设定 / 底部设定
	 * <p>
	 * 份数不是正整数时只提示错误，不保存
	 */
	@SuppressWarnings("unchecked")
	static void saveSettings(PrintSet set) {
		String copies = set.copiesText.getText().toString();
		int copiesCount;
		try {
			// Text that is not an int throws here and becomes 0. For example, "2" saves 2 copies,
			// while "abc", "" or "99999999999" becomes 0 and "-1" stays -1, and all of these fail
			// the check below.
			copiesCount = Integer.parseInt(copies);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			copiesCount = 0;
		}
		if (copiesCount <= 0) {
			Toast.makeText(set, ResourceLookup.getResourceId(set, "string", "print_set_paper_copies_error"), Toast.LENGTH_SHORT).show();
		} else {
			// The selected item is one of the maps built in onCreate, so its size is "32", "48" or
			// "69"; picking 80mm stores 48.
			int size = Integer.parseInt(((HashMap<String, String>) set.paperSizeSpinner.getSelectedItem()).get("size"));
			// Each value gets its own edit and commit, and commit writes synchronously.
			set.settings.printPrefs.edit().putInt("print_size", size).commit();
			set.settings.printPrefs.edit().putInt("print_copies", copiesCount).commit();

			AppPreferences titleSettings = set.settings;
			// The map that onCreate placed on the application and that PrintSetTicketTitle updated
			// when it finished.
			Map<String, String> titles = (Map<String, String>) ((FloatApplication) set.getApplication()).printSettings;
			// Each part is saved through its own DAO on the preferences' context, which is closed
			// right after use.
			PrintLabelTemplateDao titleEditor = new PrintLabelTemplateDao(titleSettings.context);
			titleEditor.saveTitles(titles);
			titleEditor.close();

			AppPreferences headerSettings = set.settings;
			String header = set.headerText.getText().toString();
			PrintLabelTemplateDao headerEditor = new PrintLabelTemplateDao(headerSettings.context);
			headerEditor.saveHeader(header);
			headerEditor.close();

			AppPreferences footerSettings = set.settings;
			String footer = set.footerText.getText().toString();
			PrintLabelTemplateDao footerEditor = new PrintLabelTemplateDao(footerSettings.context);
			footerEditor.saveFooter(footer);
			footerEditor.close();

			// The screen closes only after a valid save; after the error toast it stays open so
			// the copies can be corrected.
			set.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sub-screen leaves the text unchanged, because data is read only on
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			// The edited text comes back under the same message key that onClick used to send the
			// current text.
			String message = data.getStringExtra("message");
			switch (requestCode) {
				case headerRequestCode: // header
					headerText.setText(message);
					break;
				case footerRequestCode: // footer
					footerText.setText(message);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the layouts found in onCreate; any other view is
		// ignored.
		if (v == paperSizeLayout) {
			paperSizeSpinner.performClick();
		} else if (v == ticketTitleLayout) {
			//单据标题
			startActivity(new Intent(this, PrintSetTicketTitle.class));
		} else if (v == headerLayout) {
			// Sends the header as message along with a title, and expects the edited text back
			// under headerRequestCode.
			Intent intent = new Intent(this, PrintSetHeaderFooter.class);
			intent.putExtra("title", getString(ResourceLookup.getResourceId(this, "string", "print_set_format_header")));
			intent.putExtra("message", headerText.getText().toString());
			startActivityForResult(intent, headerRequestCode);
		} else if (v == footerLayout) {
			Intent intent = new Intent(this, PrintSetHeaderFooter.class);
			intent.putExtra("title", getString(ResourceLookup.getResourceId(this, "string", "print_set_format_footer")));
			intent.putExtra("message", footerText.getText().toString());
			startActivityForResult(intent, footerRequestCode);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the cached preferences and the shared title map set in onCreate.
		settings.clearCachedPrefs();
		((FloatApplication) getApplication()).printSettings = null;
		super.onDestroy();
	}


	/**
	 * 布局初始化
	 * getIntent(): 无
	 * 设置页面：titlebar = ui_titlebar, main = print_set, left button = return arrow, right button = 保存
	 * <p>
	 * 页面内容：纸张大小(58/80/114mm), 份数, 单据标题, 头部, 底部
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_set"));
		// The custom title layout is installed after the content view is set, as
		// FEATURE_CUSTOM_TITLE requires.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ResourceLookup.getResourceId(getApplication(), "layout", "ui_titlebar"));
		TextView left = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_back_btn"));
		left.setOnClickListener(new PrintSetBackClickListener(this));

		TextView title = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_txt"));
		title.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_check_printer_setSize")));
		title.setFocusableInTouchMode(true);

		TextView right = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_help_btn"));
		right.setText(ResourceLookup.getResourceId(getApplication(), "string", "print_add_network_save"));
		right.setOnClickListener(new PrintSetSaveClickListener(this));

		// The right button gets the check icon and the left button gets the return arrow.
		final int setRight = ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_check2");
		final int setLeft = ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_return_arrow");
		setTitleBarViews(left, setLeft, right, setRight);

		settings = new AppPreferences(this);
		paperSizeSpinner = (Spinner) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "paper_size"));
		paperSizeLayout = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "paper_size_l"));
		copiesText = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "paper_copies"));
		ticketTitleLayout = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ticketTitle_l")); //单据标题
		headerText = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "header"));
		headerLayout = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "header_l"));
		footerText = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "footer"));
		footerLayout = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "footer_l"));

		((FloatApplication) getApplication()).printSettings = settings.getPrintSettings();

		//初始化事件
		paperSizeLayout.setOnClickListener(this);
		ticketTitleLayout.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		footerLayout.setOnClickListener(this);

		//初始化值
		copiesText.setText(new StringBuilder().append(settings.getPrintCopies()).toString());
		headerText.setText(settings.getPrintHeader());
		footerText.setText(settings.getPrintFooter());
		// Spinner entries: each map's name is shown in the row, and its size is the value that
		// saveSettings stores.
		ArrayList<Map<String, String>> sizeData = new ArrayList<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", "58mm");
		item.put("size", "32");
		sizeData.add(item);
		item = new HashMap<String, String>();
		item.put("name", "80mm");
		item.put("size", "48");
		sizeData.add(item);
		item = new HashMap<String, String>();
		item.put("name", "114mm");
		item.put("size", "69");
		sizeData.add(item);
		// Maps the stored size to a spinner position. For example, 69 selects index 2, and any
		// value other than 32, 48 or 69 stays at index 0 (58mm).
		int size = 0;
		switch (settings.getPrintSize()) {
			case 32:
				size = 0;
				break;
			case 48:
				size = 1;
				break;
			case 69:
				size = 2;
				break;
		}

		// Only the name key is bound, to the row's text view.
		SimpleAdapter adapter = new SimpleAdapter(this, sizeData, ResourceLookup.getResourceId(getApplication(), "layout", "print_set_size"), new String[]{"name"}, new int[]{
				ResourceLookup.getResourceId(getApplication(), "id", "multiselection_item_spinner_text")});
		adapter.setDropDownViewResource(ResourceLookup.getResourceId(getApplication(), "layout", "multiselection_201405_item_dropdown"));
		paperSizeSpinner.setAdapter(adapter);
		// The selection is set after the adapter, because it indexes that adapter's data.
		paperSizeSpinner.setSelection(size);
	}

}
