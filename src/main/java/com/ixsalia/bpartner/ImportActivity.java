/*
 * Lists the device's phone contacts in a searchable, letter-indexed list and writes the chosen
 * ones into the T_BPARTNER table as vendors, customers or both. onCreate starts an asynchronous
 * phones query. ContactQueryHandler turns the result into one ContactItem per raw contact id,
 * reloads the names already imported, and passes the list to showContacts; showContacts builds
 * ContactAdapter and, through it, the letter index used by LetterSelectionListener.
 * chooseTypeAndImport settles vendorFlag and customerFlag, asking the user when the intent fixed
 * no type. startImportThread shows a progress dialog and starts a ContactImportThread.
 * importContacts updates partners whose contact person is already imported and inserts the rest in
 * one transaction, reporting back through runnables posted to handler.
 */
package com.ixsalia.bpartner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ImportActivity extends MainRootActivity {
	private ListView listView;
	private MyLetterListView letterView;
	private AsyncQueryHandler queryHandler;
	/**
	 * Maps a section string (an upper-case letter or #) to the index, in the contact list, of that
	 * section's first row; each new ContactAdapter rebuilds it.
	 */
	private HashMap<String, Integer> letterPositions;
	/**
	 * Indexed like the contact list; it holds the section string only at the first row of each
	 * section and null elsewhere.
	 */
	private String[] letterHeaders;
	List<ContactItem> contacts;
	/**
	 * Raw contact ids already turned into items during one query result; set back to null once the
	 * loop ends.
	 */
	private HashMap<Integer, Integer> seenIds;
	BaseAdapter adapter;
	Handler handler;
	private HideOverlayTask hideOverlayTask;
	/**
	 * Time in milliseconds the overlay letter stays up after the last letter touch, here 1.5
	 * seconds.
	 */
	private final int overlayDelayMs = 1500;
	private TextView overlayText;
	private WindowManager windowManager;
	EditText searchEdit;
	/**
	 * Cursor position restored in the search box after each list rebuild; showContacts clamps it
	 * to the text length.
	 */
	int searchSelection;
	private Button helpButton;
	protected Button backButton;
	/**
	 * sContactPerson values of the shop's active partners. It marks rows as imported and makes
	 * importContacts update instead of insert; it stays null until a query returns rows.
	 */
	List<String> importedNames;
	/**
	 * Names that come back ticked when the contact query runs again.
	 */
	List<String> selectedNames;
	/**
	 * startImportThread replaces this dialog, so the loading dialog and the import dialog are
	 * different objects held in turn.
	 */
	ProgressDialog progressDialog;
	
	TextWatcher searchWatcher = new ImportSearchWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws; the custom title
		// layout can only be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.import_contact);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		// Starts empty, so the first query result marks no row ticked.
		selectedNames=new ArrayList<String>();
		
		backButton = (Button) this.findViewById (R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new CloseClickListener(this));
		helpButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setText(this.getResources().getString(R.string.contact_import_btn));
		helpButton.setOnClickListener(new ImportSubmitListener(this));
		
		listView = (ListView) findViewById(R.id.list_view);
		letterView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterView.setOnTouchingLetterChangedListener(new LetterSelectionListener());
		queryHandler = new ContactQueryHandler(this.getContentResolver());
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		
		// The overlay letter is added directly to the window manager as a floating view that takes
		// neither focus nor touches; onDestroy removes it again.
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
		
		// The search box and the select-all box live in a list header, so adapter positions sit
		// one header count below ListView positions.
		View head = this.getLayoutInflater().inflate(R.layout.ui201408_alone_import_contact_head, null);
		listView.addHeaderView(head);
		searchEdit=(EditText)head.findViewById(R.id.search);
		searchEdit.addTextChangedListener(searchWatcher);
		
		CheckBox checkbox = (CheckBox) head.findViewById(R.id.all);
		checkbox.setOnCheckedChangeListener(new SelectAllListener(this));
		View mTextView = head.findViewById(R.id.all_text);
		mTextView.setOnClickListener(new CheckBoxClickListener(this, checkbox));
		// The result is delivered on this main thread after onCreate returns, so the loading
		// dialog below always exists before onQueryComplete dismisses it.
		queryContacts(null);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.import_pd_notice_title));
		progressDialog.setMessage(getString(R.string.import_pd_notice_conetnt));
		progressDialog.setCancelable(false);
		progressDialog.show();

		listView.setOnItemClickListener(new ImportItemClickListener(this));
		
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		

		this.setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
		
		// Without the extra, isCustomer stays null and the type is asked for at import time;
		// otherwise the first element fixes customer (true) or supplier (false).
		boolean[] isCustomers = this.getIntent().getBooleanArrayExtra("isCustomer");
		
		TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
		if(isCustomers==null){
			isCustomer = null;
			title.setText(R.string.ui_201408_bpartner_list_import_cs);
		}else{
			isCustomer = isCustomers[0];
			if(isCustomer){
				title.setText(R.string.ui_201408_bpartner_list_import_c);
			}else{
				title.setText(R.string.ui_201408_bpartner_list_import_s);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the overlay added in onCreate; clearing the field also turns a late
		// HideOverlayTask run into a no-op.
		if (overlayText != null) {
			windowManager.removeView(overlayText);
			overlayText = null;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.e("ImportActivity","onPause()");
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e("ImportActivity","onResume()");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("import", "onStop()");
	}

	/** Copies one row of the contacts data table into the matching field of the contact. */
	static void fillContactInfo(Cursor cursor, ContactInfo info) {
		// Each data row carries one kind of value, chosen by its mimetype; data1 holds the main
		// value for name, phone, email, organization and im rows.
		String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
		String data = cursor.getString(cursor.getColumnIndex("data1"));
		if ("vnd.android.cursor.item/name".equals(mimeType)) {
			info.name = data;
		} else if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
			// data2 holds the phone type: 2 is mobile, 1 is home
			int type = cursor.getInt(cursor.getColumnIndex("data2"));
			// Mobile numbers land in workPhone, which importContacts writes as the mobile column;
			// phone types other than 1 and 2 are dropped.
			if (type == 2) {
				info.workPhone = cursor.getString(cursor.getColumnIndex("data1"));
			}
			if (type == 1) {
				info.homePhone = cursor.getString(cursor.getColumnIndex("data1"));
			}
		} else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
			info.email = data;
		} else if ("vnd.android.cursor.item/organization".equals(mimeType)) {
			String company = cursor.getString(cursor.getColumnIndex("data1"));
			// An empty company is stored as a single space and marks the contact selected, which
			// later keeps importContacts from touching sName on update.
			if (TextUtils.isEmpty(company)) {
				info.company = " ";
				info.selected = true;
			} else {
				info.company = company;
			}
		} else if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType)) {
			String street = cursor.getString(cursor.getColumnIndex("data4"));
			String city = cursor.getString(cursor.getColumnIndex("data7"));
			String poBox = cursor.getString(cursor.getColumnIndex("data5"));
			String neighborhood = cursor.getString(cursor.getColumnIndex("data6"));
			String region = cursor.getString(cursor.getColumnIndex("data8"));
			String country = cursor.getString(cursor.getColumnIndex("data10"));
			// Parts are joined with no separator, in the order street, city, PO box, neighborhood,
			// region, country, skipping empty ones; street "1 Main St" and city "Springfield" give
			// "1 Main StSpringfield".
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(street)) {
				builder.append(street);
			}
			if (!TextUtils.isEmpty(city)) {
				builder.append(city);
			}
			if (!TextUtils.isEmpty(poBox)) {
				builder.append(poBox);
			}
			if (!TextUtils.isEmpty(neighborhood)) {
				builder.append(neighborhood);
			}
			if (!TextUtils.isEmpty(region)) {
				builder.append(region);
			}
			if (!TextUtils.isEmpty(country)) {
				builder.append(country);
			}
			info.address = builder.toString();
		} else if ("vnd.android.cursor.item/im".equals(mimeType)) {
			info.im = cursor.getString(cursor.getColumnIndex("data1"));
		}
	}

	/**
	 * The new dialog is stored in the field before the thread starts, because DismissDialogTask
	 * dismisses whatever progressDialog holds when it runs.
	 */
	private void startImportThread(List<String> ids) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.import_pd_notice_title));
		progressDialog.setMessage(getString(R.string.importing_info));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new ContactImportThread(this, ids).start();
	}

	/**
	 * Rebuilds the adapter, and with it the letter index, then refocuses search and restores the
	 * cursor. A searchSelection past the text end falls back to the end: text of length 3 with
	 * searchSelection 5 puts the cursor at 3.
	 */
	static void showContacts(ImportActivity activity, List<ContactItem> list) {
		activity.adapter = activity.new ContactAdapter(activity, list);
		activity.listView.setAdapter(activity.adapter);
		activity.searchEdit.requestFocus();
		int length_temp=activity.searchEdit.getText().length();
		if (length_temp>=activity.searchSelection) {
			activity.searchEdit.setSelection(activity.searchSelection);
		}else {
			activity.searchEdit.setSelection(length_temp);
		}
	}

	/** Asks for vendor/customer when the caller did not fix it, then starts the import. */
	static void chooseTypeAndImport(ImportActivity activity, List<String> ids) {
		// With no fixed type, the dialog offers supplier at index 0 and customer at index 1, with
		// customer pre-ticked. ContactTypeChoiceListener updates the flags on each tick, and
		// ImportConfirmListener receives the same checked array together with the ids.
		if (activity.isCustomer == null) {
			String[] items = { activity.getString(R.string.bp_SupplierSearchLabel),
					activity.getString(R.string.bp_CustomerSearchLabel) };
			boolean[] checked = new boolean[2];
			checked[1] = true;
			ContactTypeChoiceListener choiceListener = new ContactTypeChoiceListener(activity);
			ImportConfirmListener confirmListener = new ImportConfirmListener(activity, checked, ids);
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.impotr_contact_choose))
					.setCancelable(false).setMultiChoiceItems(items, checked, choiceListener)
					.setPositiveButton(activity.getString(R.string.orderno_confirm), confirmListener).show();
		} else {
			// A fixed type sets exactly one flag to 'Y' and starts the import without a dialog.
			if (activity.isCustomer) {
				activity.customerFlag = 'Y';
				activity.vendorFlag = 'N';
			} else {
				activity.customerFlag = 'N';
				activity.vendorFlag = 'Y';
			}
			activity.startImportThread(ids);
		}
	}

	/**
	 * Returns every data row of the given raw contact ids, with the columns fillContactInfo reads;
	 * the caller owns the returned cursor.
	 */
	static Cursor queryContactData(ImportActivity activity, List<String> ids) {
		ContentResolver resolver = activity.getContentResolver();
		Uri uri = Uri.parse("content://com.android.contacts/data");
		String[] projection = { "raw_contact_id", "mimetype", "data1", "data2", "data4", "data5", "data6", "data7",
				"data8", "data10" };
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for (String id : ids) {
			builder.append(id + ",");
		}
		// Drops the trailing comma, so ids 3 and 7 give "(3,7)" and the selection reads
		// raw_contact_id IN(3,7).
		String inClause = builder.toString().substring(0, builder.length() - 1) + ")";
		Log.e("Activity01", "In语句" + inClause);
		return resolver.query(uri, projection, "raw_contact_id IN" + inClause, null, null);
	}

	/**
	 * Starts the import with vendorFlag and customerFlag left as they are.
	 */
	static void startImport(ImportActivity activity, List<String> ids) {
		activity.startImportThread(ids);
	}

	/** Doubles single quotes so the value can be placed inside an SQL string literal. */
	private static String escapeSql(String value) {
		// Null passes through as null, which string concatenation then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}

  /**
   * 'Y' or 'N' values written into bIsVendor and bIsCustomer; they are set by chooseTypeAndImport
   * or ContactTypeChoiceListener.
   */
  char vendorFlag,customerFlag;
	/**
	 * Null means the caller fixed no partner type.
	 */
	Boolean isCustomer;
	/**
	 * Works through the contacts inside one transaction on db.database. A contact whose final
	 * contact person is in importedNames updates matching rows, and every other contact is
	 * inserted. Results reach the UI through handler, which onCreate built on the main thread, so
	 * this method can run on a worker thread.
	 */
	protected final void importContacts(ArrayList<ContactInfo> cs,final DatabaseHelper db) {
		
		
		db.database.beginTransaction();
		try {
			String sContactPerson;
			 String name ;
			 String sNumber ;
			
			String sAddress  ;
			String sContactFAX ;
			String sContactMobilePhone ;

			String sContactFixedPhone ;
			String sContactEmail ;
			String sContactIM  ;

			String sText ;
			String mobilePhone="";
			String homePhone="",tmpPhone = "";
			for (ContactInfo ci : cs) {
				TextUtils.isEmpty(ci.company);
				// sNumber and sText are written as empty strings for every contact.
				sNumber = "";
				sAddress =  TextUtils.isEmpty(ci.address) ? "" : ci.address;
				sContactFAX = TextUtils.isEmpty(ci.workFax) ? "" : ci.workFax;
				sContactPerson= TextUtils.isEmpty(ci.name) ? "" : ci.name;

				// Removes -, ( and ) and then a leading +86, so "+86-123-456" becomes "123456";
				// spaces stay in mobile numbers.
				if(TextUtils.isEmpty(ci.workPhone)) {
					mobilePhone = "";
				} else{
					try {
						mobilePhone = ci.workPhone.replace("-","");
						mobilePhone = mobilePhone.replace("(","");
						mobilePhone = mobilePhone.replace(")","");
						if(mobilePhone.startsWith("+86")){
							mobilePhone = mobilePhone.substring(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sContactMobilePhone = mobilePhone;

				// Home numbers get the same clean-up and also lose their spaces.
				if(TextUtils.isEmpty(ci.homePhone)) {
					homePhone = "";
				} else{
					try {
						homePhone = ci.homePhone.replace("-","");
						homePhone = homePhone.replace("(","");
						homePhone = homePhone.replace(")","");
						homePhone = homePhone.replace(" ","");
						if(homePhone.startsWith("+86")) {
							homePhone = homePhone.substring(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// tmpPhone keeps the cleaned home number as a name fallback.
				sContactFixedPhone =  tmpPhone=homePhone;
				sContactEmail = TextUtils.isEmpty(ci.email) ? "" : ci.email;
				sContactIM  = TextUtils.isEmpty(ci.im) ? "" : ci.im;
				sText = "";
				name = sContactPerson;
					
				// An empty name, or one reading null in any letter case, falls back to the cleaned
				// mobile number, which can itself be empty.
				if ("".equals(name) || "null".equals(name.toLowerCase())) {
					name = sContactMobilePhone;
					if (name == null) {
						name = tmpPhone;
					}
				}
				String s = "";
				// Only an empty contact person falls back here, so a person spelled null keeps
				// that text.
				if ("".equals(sContactPerson)) {
					sContactPerson = sContactMobilePhone;
					if (sContactPerson == null) {
						sContactPerson = tmpPhone;
					}
				}

				// sField1 receives PinyinUtils.toPinyin of the final contact person.
				s = PinyinUtils.toPinyin(this, sContactPerson);

				if (importedNames!=null&&importedNames.contains(sContactPerson)) {
					// Only flags equal to 'Y' are written, so an existing vendor imported as a
					// customer keeps its vendor flag. sName is filled only where it is null, and
					// skipped for contacts marked selected. nUpdateFlag becomes 2 when null or
					// grows by 2, e.g. 4 becomes 6. Matching rows are the shop's active rows with
					// this name or contact person.
					String update_sql = "update T_BPARTNER set sNumber = " + "'"+sNumber+"'"
						 + (vendorFlag == 'Y' ? ",bIsVendor = 'Y'" : "")
						 + (customerFlag == 'Y' ? ",bIsCustomer = 'Y'" : "")
						 + (ci.selected?"":(",sName = case when sName is not null then sName else '"+escapeSql(name)+"' end"))
						 + ",sAddress = '" + escapeSql(sAddress)
						 + "',sContactFAX = '" + escapeSql(sContactFAX)
						 + "',sContactPerson = '" + escapeSql(sContactPerson)
						 + "',sContactMobilePhone = '" + escapeSql(sContactMobilePhone)
						 + "',sContactFixedPhone = '"+ escapeSql(sContactFixedPhone)
						 + "',sContactEmail = '" + escapeSql(sContactEmail)
						 + "',sContactIM = '" + escapeSql(sContactIM)
						 + "',sText = '" + sText
						 +"',sField1='"+escapeSql(s)+"'"
						 +",nIsUpdated="+ 0
						 + " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where "
						 + " (sName='"+escapeSql(name == null ? tmpPhone : name)+"'"
						 +" or sContactPerson='"+escapeSql(sContactPerson)+"')"
						 + " and nShopID='" + db.shopId
						 + "' and bIsActive = 'Y'";
					db.database.execSQL(update_sql);
					// Skips the insert, so a contact is either updated or inserted, never both.
					continue;
				}

				// New rows get an id from db.createId(), the chosen flags, and the current clock
				// for both nDateTime and nOperationTime.
				long pSycID = db.createId();
				long nDateTime = System.currentTimeMillis();
				String  insert_sql = "insert into T_BPARTNER" +
					"(_id, nShopID," + "nUserID,bIsActive,bIsVendor,bIsCustomer,"
					+"sNumber,sName,"
					+"sAddress,sContactFAX,sContactPerson,sContactMobilePhone,sContactFixedPhone,"
					+"sContactEmail,sContactIM,sText,nDateTime,nIsUpdated,nOperationTime,sPlatform,sField1)" +
					" VALUES(" + pSycID+","+db.shopId+","+db.userId+",'Y','"+vendorFlag+"','"+customerFlag+"','"+sNumber+"','"
					+escapeSql(name == null ? tmpPhone : name)+"','"
					+escapeSql(sAddress)+"','"+escapeSql(sContactFAX)+"','"+escapeSql(sContactPerson)+"','"+escapeSql(sContactMobilePhone)+"','"
					+escapeSql(sContactFixedPhone)+"','"+escapeSql(sContactEmail)+"','"+escapeSql(sContactIM)+"','"
					+sText+"',"+nDateTime+",'"+db.isUpdated+"',"+System.currentTimeMillis()+",'"+db.platform+"','"+escapeSql(s)+"');";
				db.database.execSQL(insert_sql);
				System.out.println(insert_sql);
			}
			// Reloads importedNames so the rebuilt list can show the new rows as imported.
			db.database.setTransactionSuccessful();
			importedNames = ImportActivity.loadImportedNames(db);
			handler.post(new ImportFinishedRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("-----", "导入出错");
			handler.post(new ImportErrorRunnable(this));
		}finally{
			// Commits only if setTransactionSuccessful was reached; otherwise every write in this
			// batch is rolled back.
			db.database.endTransaction();
		}
	}

    /**
     * Returns sContactPerson of every active partner of db.shopId, duplicates kept, and closes its
     * cursor before returning.
     */
    static List<String> loadImportedNames(DatabaseHelper db) {
    	List<String> result = new ArrayList<String>();
    	String sql = "select sContactPerson from t_bpartner where nShopID=" + db.shopId
    	+ " and bIsActive='Y' ";
    	Cursor c = db.database.rawQuery(sql , null);
    	while(c.moveToNext()) {
    		result.add(c.getString(0));
    	}
    	c.close();
    	return result;
    }

    /**
     * Starts an asynchronous query of phone rows ordered by sort key; filter is the selection,
     * null for all rows. A contact with several numbers yields several rows, and
     * ContactQueryHandler collapses them.
     */
    final void queryContacts(String filter) {
		final Uri ContactsSQlUri = Uri.parse("content://com.android.contacts/data/phones");
		final String[] sql = new String[] { "raw_contact_id", "display_name", "sort_key" };
		queryHandler.startQuery(0, null, ContactsSQlUri, sql, filter, null, "sort_key COLLATE LOCALIZED asc");
	}
    /**
     * Hides the overlay letter; the null check covers a run after onDestroy has cleared the field.
     */
    private final class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			if (overlayText != null)
				overlayText.setVisibility(View.GONE);
		}
	}
	/**
	 * Receives query results on the main thread, where onCreate created it.
	 */
	private final class ContactQueryHandler extends AsyncQueryHandler {
		public ContactQueryHandler(ContentResolver contentResolver) {
			super(contentResolver);
		}

		@Override
		protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The list is replaced even for a null or empty cursor, so the screen then shows no
			// rows.
			contacts = new ArrayList<ContactItem>();

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				seenIds = new HashMap<Integer, Integer>();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					int id = cursor.getInt(0);
					// Only the first row of each raw contact id becomes an item; two numbers for
					// id 5 give one item.
					if (seenIds.containsKey(id)) {
						continue;
					}

					ContactItem item = new ContactItem();
					String name = cursor.getString(1);
					String sortKey = cursor.getString(2);

					item.contactId = id + "";
					item.name = name;
					item.sortKey = sortKey;
					// Names in selectedNames come back ticked, so ticks survive a rerun of
					// queryContacts with a filter.
					if (selectedNames!=null&&selectedNames.size()>0&&selectedNames.contains(item.name)) {

						item.selected  = true;
					}
					contacts.add(item);
					seenIds.put(id, 0);
				}

				seenIds = null;
				// importedNames is reloaded only when rows came back, through a DatabaseHelper
				// closed right after use.
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				importedNames = loadImportedNames(db);
				db.close();
				Log.i("Activity01", "已导入数据大小" + importedNames.size());
				Log.i("Activity01", "已导入数据" + importedNames.toString());
			}

			if (cursor != null) {
				cursor.close();
			}
			// Runs for every result, rows or not, so the loading dialog is always dismissed.
			showContacts(ImportActivity.this, contacts);
			progressDialog.dismiss();
		}
	}

	/**
	 * Row adapter for the contact list; its constructor rebuilds the activity's letterPositions
	 * and letterHeaders.
	 */
	private final class ContactAdapter extends BaseAdapter {
		private List<ContactItem> items;
		private LayoutInflater inflater;

		public ContactAdapter(Context context, List<ContactItem> list) {
			inflater = LayoutInflater.from(context);
			this.items = list;
			letterPositions = new HashMap<String, Integer>();
			letterHeaders = new String[list.size()];

			// A row starts a section when its section differs from the previous row's. Row 0
			// compares against a space, which sectionOf never returns, so it always starts one:
			// sort keys Anna, Adam, Bob put A at 0 and B at 2. A section that reappears later,
			// such as a second # run, overwrites its earlier position.
			for (int i = 0; i < list.size(); i++) {
				String currentStr =sectionOf(list.get(i).sortKey);
				String previewStr;
                if (i - 1 >= 0) {
					previewStr = sectionOf(list.get(i - 1).sortKey);
                } else {
					previewStr = " ";
                }
				if (!previewStr.equals(currentStr)) {
					String name = sectionOf(list.get(i).sortKey);
					letterPositions.put(name, i);
					letterHeaders[i] = name;
				}
			}
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final ContactViewHolder holder;

			// New rows are inflated once and tagged with their holder; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.import_contact_list_item, null);
				holder = new ContactViewHolder();
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				holder.noticeView = (TextView) convertView.findViewById(R.id.tv_notice);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
				holder.dividerView = convertView.findViewById(R.id.hengxian);
				convertView.setTag(holder);
			}
			else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			final ContactItem item = contacts.get(position);
			// The notice is cleared explicitly because a recycled view may still show the previous
			// row's text.
			if(importedNames!=null&&importedNames.contains(item.name)) {
				holder.noticeView.setText(R.string.ui_201408_bpartner_list_imported);
			} else {
				holder.noticeView.setText("");
			}
			// Set on every bind, since a recycled checkbox keeps its previous row's state.
			holder.checkBox.setChecked(item.selected);

			holder.nameView.setText(item.name);

			// Same section test as the constructor, so a letter header appears only on a section's
			// first row.
			final String currentStr = sectionOf(item.sortKey);
			final String previewStr;
			if (position - 1 >= 0) {
				previewStr = sectionOf((contacts.get(position - 1)).sortKey);
			} else {
				previewStr = " ";
			}
			if (!previewStr.equals(currentStr)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(currentStr);
			}
			else {
				holder.alphaView.setVisibility(View.GONE);
			}

			// Only row 0 shows the divider; recycled views get it hidden again.
			if (position == 0) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private final class ContactViewHolder {
			TextView alphaView;
			TextView noticeView;
			TextView nameView;
			CheckBox checkBox;
			View dividerView;
		}
	}

	/**
	 * Returns the upper-cased first character of the trimmed sort key when it is an ASCII letter,
	 * and # for null, blank or any other start; "zoe" gives Z, "3 Doors" gives #.
	 */
	static String sectionOf(String sortKey) {
		if(sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		char c = sortKey.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	private final class LetterSelectionListener implements
			MyLetterListView.LetterChangeListener {
		/**
		 * Letters with no section are ignored. Otherwise the list jumps to the section's first
		 * row, shifted by the header count, and the overlay shows the letter. Removing the pending
		 * hide before posting it restarts the 1.5-second timer on every touch.
		 */
		@Override
		public final void onLetterChanged(String letter) {
			if (letterPositions.get(letter) != null) {
				int position = letterPositions.get(letter);
				listView.setSelection(position + listView.getHeaderViewsCount());
				overlayText.setText(letterHeaders[position]);
				overlayText.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, overlayDelayMs);
				
			}
		}
	}
}
