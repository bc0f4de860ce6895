/*
 * Runs the main menu screen. onCreate reads the user and shop ids from the "settings" preferences
 * and decides from balance and trial time whether the menu may be used. It makes sure a default
 * warehouse and the tables exist, syncs window access, and then either wires the top buttons and
 * one sub-menu GridView per row tag, or shows a low-balance dialog instead. The static helpers and
 * collapseExpandedRow share the button-id maps and the fields expandedRowId, expandedOffset and
 * selectedButton to open and close one row panel at a time. A sub-menu click starts the activity
 * whose class name the item carries, and the application object owns the floating helper view that
 * this screen shows, refreshes and removes.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.floathelper.FloatPreferences;
import com.ixsalia.floathelper.FloatView;
import com.ixsalia.guide.GuideHelper;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemClickListener so that every sub-menu GridView inflated in onCreate reports its
 * clicks to onItemClick.
 */
public class ixsalia extends Activity implements AdapterView.OnItemClickListener {

	// =========================================================
	// Cached values
	// =========================================================
	static long cachedLong;
	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	static String cachedString;
	/**
	 * onCreate assigns each newly created instance here, so it holds the most recently created
	 * menu activity.
	 */
	public static Activity instance;
	/**
	 * A "Y"/"N" string flag. onPause re-checks the balance only when it equals "Y" and then resets
	 * it to "N"; being static, it can be set before this activity pauses.
	 */
	static String chargeRefreshPending = "N";

	// =========================================================
	// Container references for UI elements
	// =========================================================
	LinearLayout firstRowRightContainer;
	RelativeLayout secondRowLeftBorder;
	LinearLayout secondRowLeftContainer;
	RelativeLayout secondRowRightBorder;
	LinearLayout secondRowRightContainer;
	RelativeLayout thirdRowLeftBorder;
	LinearLayout thirdRowLeftContainer;
	LinearLayout thirdRowRightAreaContainer;
	LinearLayout extraContainer;
	RelativeLayout extraBorder;
	RelativeLayout secondExtraBorder;
	RelativeLayout thirdExtraBorder;
	RelativeLayout fourthExtraBorder;

	// =========================================================
	// Grid view for sub-menu items
	// =========================================================
	private GridView gridView;
	/**
	 * Filled from getWindowAccessList in onCreate. Every SubMenuAdapter gets this same list
	 * together with one row tag, and onItemClick reads the "sWindowID" and "sClassName" entries of
	 * each map as strings.
	 */
	public List<Map<String, String>> menuItems;

	// =========================================================
	// Button references for the main menu grid
	// =========================================================
	Button firstRowLeftButton;
	Button firstRowRightButton;
	Button secondRowLeftButton;
	Button secondRowRightButton;
	Button thirdRowLeftButton;
	Button thirdRowRectangleButton;
	Button logoutButton;
	Button syncButton;
	ImageView logoImage;
	RelativeLayout firstRowLeftBorderView;
	LinearLayout firstRowLeftContainer;
	RelativeLayout firstRowRightBorder;
	View unusedBorderJ, unusedBorderK, unusedBorderL, unusedBorderM, unusedContainerI;

	// =========================================================
	// Network / dialog state
	// =========================================================
	ReceiverNetworkClient networkTask = null;
	/**
	 * onPause dismisses this dialog and clears the field.
	 */
	ProgressDialog progressDialog = null;
	Dialog dialog = null;

	// =========================================================
	// App state
	// =========================================================
	private int itemLimit = 9;
	/**
	 * Parsed from the "shop_id" preference; -1 when that preference is absent.
	 */
	private long shopId = -1L;
	/**
	 * Parsed from the "user_id" preference; -1 makes onCreate call finish.
	 */
	private long userId = -1L;
	/**
	 * Stays at -1.0 until getUserBalance fills it. showLowBalanceDialog and onPause overwrite it
	 * with the CNY value when the language is "zh".
	 */
	private double balance = -1.0;
	/**
	 * Assigned in onCreate before showFloatHelper runs. dispatchTouchEvent, onKeyDown and
	 * showFloatHelper all dereference it, so it must not be null by then.
	 */
	private FloatPreferences floatPreferences = null;

	// =========================================================
	// Handlers and UI listeners
	// =========================================================
	Handler guiHandler = new IxsaliaHandler(this);
	MenuItem.OnMenuItemClickListener menuItemClickListener = new StockCheckMenuItemListener(this);
	DialogInterface.OnClickListener guideOkListener = new IntroductionDialogClickListener(this);
	DialogInterface.OnClickListener guideCancelListener = new NoticeDialogClickListener(this);
	DialogInterface.OnClickListener dialogClickListener = new DismissDialogClickListener(this);
	DialogInterface.OnClickListener secondDialogClickListener = new DisableOptionClickListener(this);
	private View.OnClickListener wrapperClickListener = new CloseMenuClickListener(this);
	Handler floatHandler = new TitleUpdateHandler(this);
	View.OnClickListener moveClickListener = new PanelLToJClickListener(this);
	View.OnClickListener neutralClickListener = new GuideDismissClickListener(this);

	// =========================================================
	// Animation / expansion state
	// =========================================================
	boolean animating = false;
	/**
	 * Keyed by button id. Holds all eight top buttons as values typed Object, so readers cast them
	 * back to Button.
	 */
	HashMap<Integer, Object> topButtons = new HashMap<>();
	/**
	 * Keyed by the ids of the five row buttons only, with their sub-menu panel as value. The
	 * rectangle, logout and sync buttons have no entry here.
	 */
	HashMap<Integer, Object> rowContainers = new HashMap<>();
	/**
	 * Keyed by the same five row-button ids, with the RelativeLayout drawn around each button as
	 * value.
	 */
	HashMap<Integer, Object> rowBorders = new HashMap<>();
	/**
	 * 0 means no panel is open. expandRow stores the opened button's id here, and onKeyDown and
	 * collapseExpandedRow test it.
	 */
	int expandedRowId = 0;
	/**
	 * The pixel distance dimOtherButtons slid the background up. collapseExpandedRow animates from
	 * minus this value back to 0.
	 */
	float expandedOffset = 0.0F;
	/**
	 * collapseExpandedRow and clearSelectedHighlight match on its id, and collapseExpandedRow
	 * clears it.
	 */
	Button selectedButton = null;
	boolean pendingFlag = false;

	// Tags used to match row container views
	String[] rowTags = {
			"sPositionTag_Row_1_Left", "sPositionTag_Row_1_Right",
			"sPositionTag_Row_2_Left", "sPositionTag_Row_2_Right",
			"sPositionTag_Row_3_Left"
	};

	// =========================================================
	// Constants
	// =========================================================
	final String classNameKey = "sClassName";
	/**
	 * The values 255, 80 and 500 also appear as literals in dimOtherButtons, collapseExpandedRow
	 * and CollapseAnimation.
	 */
	private final int opaqueAlpha = 255;
	private final int dimmedAlpha = 80;
	private final int altAlpha = 200;
	private final int slideDuration = 500;
	private final int fadeDuration = 500;
	private final int expandDuration = 500;

	// Row button listeners
	View.OnClickListener rowClickListener = new MainMenuClickListener(this);
	View.OnClickListener logoutClickListener = new LogoutClickListener(this);
	View.OnClickListener rectangleClickListener = new SettingsClickListener(this);
	View.OnClickListener syncClickListener = new SyncClickListener(this);
	View.OnClickListener thirdRowClickListener = new PanelJToKClickListener(this);
	View.OnClickListener sideClickListener = new PanelKToMClickListener(this);
	View.OnClickListener bottomClickListener = new AdsClickListener(this);
	View.OnClickListener extraClickListener = new IxsaliaHelpListener(this);
	View.OnClickListener expandClickListener = new RefreshClickListener(this);

	// Dims every other top button and slides the menu up so the clicked row is on top
	static void dimOtherButtons(ixsalia activity, Button button) {
		// The tag must be a numeric string, or parseInt throws; onCreate gives every top button
		// "1", "2" or "3".
		int row = Integer.parseInt(button.getTag().toString());
		// The first-row-left button's height serves as the height of every row.
		int height = ((Button) activity.findViewById(R.id.firstRowLeft)).getHeight();
		float offset = 0.0F;
		for (Map.Entry<Integer, Object> entry : activity.topButtons.entrySet()) {
			int id = entry.getKey().intValue();
			Button other = (Button) entry.getValue();
			if (id != button.getId()) {
				other.setBackgroundDrawable(other.getBackground());
				// Alpha 80 of 255 dims the background, the top icon and the text, so only the
				// clicked button stays fully opaque.
				other.getBackground().setAlpha(80);
				Drawable[] compoundDrawables = other.getCompoundDrawables();
				// getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon
				// above the text; a button without one skips this step.
				if (compoundDrawables[1] != null) {
					compoundDrawables[1].setAlpha(80);
				}
				other.setTextColor(Color.argb(80, 255, 255, 255));
				String tag = (String) other.getTag();
				// A button tagged with the empty string is still dimmed but never adds to the
				// offset.
				if (!"".equals(tag)) {
					int otherRow = Integer.parseInt(tag);
					// Only buttons in rows above the clicked one count; those in the same or lower
					// rows leave the offset unchanged.
					if (otherRow < row) {
						float distance = (row - otherRow) * height;
						if (distance > offset) {
							offset = distance;
						}
					}
				}
			}
		}
		Drawable background = activity.logoImage.getBackground();
		activity.logoImage.setBackgroundDrawable(background);
		// The logo is dimmed together with the buttons, and collapseExpandedRow restores it to
		// 255.
		activity.logoImage.getBackground().setAlpha(80);
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.llMovingBackground);
		// Stored so that collapseExpandedRow can run the reverse slide over the same distance.
		activity.expandedOffset = offset;
		// A negative y delta moves the background up by the offset.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, offset * -1.0F);
		animation.setDuration(500L);
		animation.setAnimationListener(new SlideUpAnimationListener(activity, layout));
		layout.setAnimation(animation);
		animation.start();
	}

	// Shows the sub-menu panel of the clicked button and grows the background to fit it
	static void expandRow(ixsalia activity, Button button) {
		int panelHeight = 0;
		for (Map.Entry<Integer, Object> entry : activity.rowContainers.entrySet()) {
			int id = entry.getKey().intValue();
			LinearLayout panel = (LinearLayout) entry.getValue();
			if (id != button.getId()) {
				continue;
			}
			panel.setVisibility(View.VISIBLE);
			// A spec of size 0 with mode 0 is UNSPECIFIED, so the measured height is the panel's
			// full natural height even before it has been laid out.
			panel.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
			panelHeight = panel.getMeasuredHeight();
			// Grows the panel vertically from 0 to full size over 200ms, and fillAfter keeps the
			// final frame.
			ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
			animation.setDuration(200L);
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationFlagListener(activity));
			panel.startAnimation(animation);
			// Recording the id marks a panel as open for onKeyDown and collapseExpandedRow.
			activity.expandedRowId = id;
			break;
		}
		float extraHeight = panelHeight;
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.llMovingBackground);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
		layout.getMeasuredWidth();
		// The fixed height is the background's natural height plus the panel plus 10px. Example:
		// 900 + 300 + 10 gives 1210. resetBackgroundHeight sets it back to match parent.
		layoutParams.height = (int) (layout.getMeasuredHeight() + extraHeight + 10.0F);
	}

	/**
	 * Reads the balance fresh from the database and offers three ways forward: charge, log out or
	 * sync.
	 */
	private void showLowBalanceDialog() {
		SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		DatabaseHelper db = new DatabaseHelper(this);
		String savedLanguage = sharedPreferences.getString("language", "");
		// An empty saved language counts as "en", so any language other than "zh" shows USD.
		String language = savedLanguage.equals("") ? "en" : savedLanguage;
		balance = db.getUserBalance(userId);
		String currency;
		if (language.equals("zh")) {
			currency = "CNY";
			// The CNY value replaces the balance field as well as the text of the message.
			balance = db.convertToCny(balance);
		} else {
			currency = "USD";
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.lqj_insufficient_money))
				.setMessage(getString(R.string.lqj_balance) + balance + currency + " "
						+ getString(R.string.lqj_pls_charge))
				.setPositiveButton(getString(R.string.lqj_go_charge), new ChargePackageDialogListener(this))
				.setNegativeButton(getString(R.string.lqj_logout), new LogoutClickListener(this))
				.setNeutralButton(getString(R.string.chj_synchronize), new SyncConfirmClickListener(this)).create()
				.show();
	}

	/**
	 * -1 is ViewGroup.LayoutParams.MATCH_PARENT, which replaces the fixed pixel height that
	 * expandRow set.
	 */
	static void resetBackgroundHeight(ixsalia activity) {
		((LinearLayout) activity.findViewById(R.id.llMovingBackground)).getLayoutParams().height = -1;
	}

	/**
	 * Puts the buttonborder drawable on the border of the given row button. Buttons without an
	 * entry in rowBorders get no border.
	 */
	static void highlightBorder(ixsalia activity, Button button) {
		for (Map.Entry<Integer, Object> entry : activity.rowBorders.entrySet()) {
			int id = entry.getKey().intValue();
			RelativeLayout border = (RelativeLayout) entry.getValue();
			if (id == button.getId()) {
				border.setBackgroundResource(R.drawable.buttonborder);
				break;
			}
		}
	}

	/**
	 * Logs a quit-click analytics event and then asks for confirmation before exiting.
	 */
	final void showExitDialog() {
		MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_quit");
		new AlertDialog.Builder(this).setTitle(getString(R.string.lqj_exit_all))
				.setMessage(getString(R.string.lqj_exit_confirm))
				.setPositiveButton(getString(R.string.lqj_ok), new ExitConfirmClickListener(this))
				.setNegativeButton(getString(R.string.lqj_cancel), new NoopDialogClickListener(this)).create().show();
	}

	/**
	 * Does nothing when no button is selected or when the selected button has no border. Resource
	 * 0 removes the background.
	 */
	private void clearSelectedHighlight() {
		if (selectedButton != null) {
			for (Map.Entry<Integer, Object> entry : rowBorders.entrySet()) {
				int id = entry.getKey().intValue();
				RelativeLayout border = (RelativeLayout) entry.getValue();
				if (id == selectedButton.getId()) {
					border.setBackgroundResource(0);
					return;
				}
			}
		}
	}

	/**
	 * Only acts while a panel is open. It undoes dimOtherButtons for every other button, slides
	 * the background back down, shrinks the open panel and then clears the selection.
	 */
	final void collapseExpandedRow() {
		if (expandedRowId != 0) {
			// With no selected button, the restore loop is skipped, but the slide and the panel
			// collapse still run.
			if (selectedButton != null) {
				for (Map.Entry<Integer, Object> entry : topButtons.entrySet()) {
					int id = entry.getKey().intValue();
					// Each id is looked up inside llMovingBackground, so every button in
					// topButtons must sit inside that layout.
					Button button = (Button) ((LinearLayout) findViewById(R.id.llMovingBackground)).findViewById(id);
					// The selected button is skipped because dimOtherButtons never dimmed it.
					if (id != selectedButton.getId()) {
						button.setBackgroundDrawable(button.getBackground());
						button.getBackground().setAlpha(255);
						Drawable[] compoundDrawables = button.getCompoundDrawables();
						if (compoundDrawables[1] != null) {
							compoundDrawables[1].setAlpha(255);
						}
						// The rectangle, sync and logout buttons use dark text
						if (button.getId() == thirdRowRectangleButton.getId() || button.getId() == syncButton.getId()
								|| button.getId() == logoutButton.getId()) {
							button.setTextColor(Color.argb(255, 0, 0, 0));
							// continue skips the white text assignment below, which the remaining
							// buttons receive.
							continue;
						}
						button.setTextColor(Color.argb(255, 255, 255, 255));
					}
				}
				Drawable background = logoImage.getBackground();
				logoImage.setBackgroundDrawable(background);
				logoImage.getBackground().setAlpha(255);
			}
			LinearLayout layout = (LinearLayout) findViewById(R.id.llMovingBackground);
			// The reverse of the dimOtherButtons slide: it starts at minus expandedOffset and ends
			// at 0.
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, expandedOffset * -1.0F, 0.0F);
			animation.setDuration(500L);
			animation.setAnimationListener(new SlideDownAnimationListener(this, layout));
			layout.setAnimation(animation);
			animation.start();
			if (expandedRowId != 0) {
				// Looks up the panel that expandRow opened for the recorded id.
				LinearLayout panel = (LinearLayout) rowContainers.get(expandedRowId);
				CollapseAnimation collapse = new CollapseAnimation(panel);
				collapse.setAnimationListener(new CollapseAnimationListener(this, panel, collapse));
				panel.startAnimation(collapse);
			}
			// Must run before selectedButton is cleared, because clearSelectedHighlight finds the
			// border by the selected button's id.
			clearSelectedHighlight();
			animating = false;
			selectedButton = null;
		}
	}

	/**
	 * Runs from both onCreate and onResume. The floatShown flag on the application makes sure the
	 * view is added to the window only once while it is showing.
	 */
	private void showFloatHelper() {
		// The preference defaults to true, so the helper is considered enabled until it is
		// switched off.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("float_help_isEnable", true)) {
			if (floatPreferences.isDisplay()) {
				FloatApplication application = (FloatApplication) getApplicationContext();
				if (!application.floatShown) {
					application.currentActivity = this;
					application.floatView = new FloatView(this);
					application.floatView.setOnClickListener(application.floatClickListener);
					application.windowManager = (WindowManager) application.getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
					// The view is added through the application's window manager and parameters,
					// so it stays separate from this activity's layout.
					application.windowManager.addView(application.floatView, application.floatParams);
					application.floatShown = true;
					DatabaseHelper db = new DatabaseHelper(this);
					String[] args = {"240004", "Y"};
					// A parameterized query for one active row. The cursor is closed on both
					// branches, and servicePhone becomes null when no row matches.
					Cursor cursor = db.db.rawQuery("select sFieldValue from T_STRING where _id=? and sIsActive=?", args);
					String value;
					if (cursor.moveToFirst()) {
						value = cursor.getString(0);
						cursor.close();
					} else {
						cursor.close();
						value = null;
					}
					db.close();
					application.servicePhone = value;
				}
			} else {
				((FloatApplication) getApplicationContext()).removeFloatView();
			}
		}
	}

	/**
	 * Every touch on this screen refreshes the floating view while it is set to display, and the
	 * event is then dispatched as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (floatPreferences.isDisplay()) {
			((FloatApplication) getApplicationContext()).refreshFloat();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Gets from preferences to either a usable menu or the low-balance dialog. The helpers are
		// opened and closed one after another.
		super.onCreate(savedInstanceState);
		// Registers the analytics library's error reporting for this activity and logs a "main"
		// event.
		MobclickAgent.onError(this);
		MobclickAgent.onEvent(this, "main");
		setContentView(R.layout.main_menu_6_grid);
		instance = this;
		// Created before showFloatHelper, which reads it straight away.
		floatPreferences = new FloatPreferences(this);
		showFloatHelper();
		DatabaseHelper db = new DatabaseHelper(this);
		SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Long.parseLong throws NumberFormatException if the stored value is not numeric.
		userId = Long.parseLong(sharedPreferences.getString("user_id", "-1"));
		shopId = Long.parseLong(sharedPreferences.getString("shop_id", "-1"));
		if (userId == -1L) {
			// finish only schedules the close; the rest of onCreate still runs with userId -1.
			finish();
		}
		balance = db.getUserBalance(userId);
		// Usable while the balance is not negative or within 30 days of the start time
		boolean canUse = balance >= 0.0 || db.getTrialStartTime() + 2592000000L > System.currentTimeMillis();
		String phone = sharedPreferences.getString("user_phone", "");
		if (!(balance < 0.0)) {
			phone.equals(LoginActivity.loginPhone);
		}
		DatabaseHelper warehouseDb = new DatabaseHelper(this);
		// Creates a default warehouse from string resources only when none exists yet.
		if (!warehouseDb.hasWarehouse()) {
			warehouseDb.createWarehouse(getString(R.string.wh_defaultWarehouseName), "",
					getString(R.string.wh_defaultWarehouseNumber), "",
					getString(R.string.wh_defaultWarehouseNotice));
		}
		warehouseDb.close();
		// Each helper opens and closes its own connection around a single call.
		DatabaseHelper defaultsDb = new DatabaseHelper(this);
		defaultsDb.ensureTables();
		defaultsDb.close();
		DatabaseHelper settingsDb = new DatabaseHelper(this);
		settingsDb.ensureTables();
		settingsDb.close();
		WindowAccessDao accessDao = new WindowAccessDao(this);
		long userType = accessDao.getUserRole(userId);
		// A failed access sync only shows a toast, and startup carries on.
		if (!accessDao.syncWindowAccess()) {
			Toast.makeText(getApplicationContext(), R.string.update_new_version_access_record_fail, 2000).show();
		}
		// For every role other than the two listed ids, basic windows are granted.
		if (userType != 150001L && userType != 150002L) {
			accessDao.grantBasicWindows(userType);
		}
		accessDao.close();
		// Only in this branch are the buttons, maps and grids set up. When canUse is false, all of
		// them stay empty or null.
		if (canUse) {
			animating = false;
			firstRowLeftButton = (Button) findViewById(R.id.firstRowLeft);
			firstRowLeftButton.getBackground().setAlpha(255);
			// The tag is the row number as a string; dimOtherButtons parses it to work out how far
			// to slide.
			firstRowLeftButton.setTag("1");
			firstRowLeftButton.setOnClickListener(rowClickListener);
			topButtons.put(firstRowLeftButton.getId(), firstRowLeftButton);
			firstRowRightButton = (Button) findViewById(R.id.firstRowRight);
			firstRowRightButton.getBackground().setAlpha(255);
			firstRowRightButton.setTag("1");
			firstRowRightButton.setOnClickListener(rowClickListener);
			topButtons.put(firstRowRightButton.getId(), firstRowRightButton);
			secondRowLeftButton = (Button) findViewById(R.id.secondRowLeft);
			secondRowLeftButton.getBackground().setAlpha(255);
			secondRowLeftButton.setTag("2");
			secondRowLeftButton.setOnClickListener(rowClickListener);
			topButtons.put(secondRowLeftButton.getId(), secondRowLeftButton);
			secondRowRightButton = (Button) findViewById(R.id.secondRowRight);
			secondRowRightButton.getBackground().setAlpha(255);
			secondRowRightButton.setTag("2");
			secondRowRightButton.setOnClickListener(rowClickListener);
			topButtons.put(secondRowRightButton.getId(), secondRowRightButton);
			thirdRowLeftButton = (Button) findViewById(R.id.thirdRowLeft);
			thirdRowLeftButton.getBackground().setAlpha(255);
			thirdRowLeftButton.setTag("3");
			thirdRowLeftButton.setOnClickListener(rowClickListener);
			topButtons.put(thirdRowLeftButton.getId(), thirdRowLeftButton);
			// The rectangle, logout and sync buttons are tagged as row 3 but get no entry in
			// rowContainers or rowBorders, so expandRow and highlightBorder change nothing for
			// them.
			thirdRowRectangleButton = (Button) findViewById(R.id.thirdRowRectangle);
			thirdRowRectangleButton.getBackground().setAlpha(255);
			thirdRowRectangleButton.setTag("3");
			thirdRowRectangleButton.setOnClickListener(rectangleClickListener);
			topButtons.put(thirdRowRectangleButton.getId(), thirdRowRectangleButton);
			logoutButton = (Button) findViewById(R.id.logout);
			logoutButton.getBackground().setAlpha(255);
			logoutButton.setTag("3");
			logoutButton.setOnClickListener(logoutClickListener);
			topButtons.put(logoutButton.getId(), logoutButton);
			syncButton = (Button) findViewById(R.id.sync);
			syncButton.getBackground().setAlpha(255);
			syncButton.setTag("3");
			syncButton.setOnClickListener(syncClickListener);
			topButtons.put(syncButton.getId(), syncButton);
			logoImage = (ImageView) findViewById(R.id.logo);
			firstRowLeftBorderView = (RelativeLayout) findViewById(R.id.firstRowLeftBorder);
			// Each border and each container is keyed by the id of its row button, which is how
			// expandRow, highlightBorder and collapseExpandedRow find them.
			rowBorders.put(firstRowLeftButton.getId(), firstRowLeftBorderView);
			firstRowLeftContainer = (LinearLayout) findViewById(R.id.firstRowLeft_ll);
			rowContainers.put(firstRowLeftButton.getId(), firstRowLeftContainer);
			firstRowRightBorder = (RelativeLayout) findViewById(R.id.firstRowRightBorder);
			rowBorders.put(firstRowRightButton.getId(), firstRowRightBorder);
			firstRowRightContainer = (LinearLayout) findViewById(R.id.firstRowRight_ll);
			rowContainers.put(firstRowRightButton.getId(), firstRowRightContainer);
			secondRowLeftBorder = (RelativeLayout) findViewById(R.id.secondRowLeftBorder);
			rowBorders.put(secondRowLeftButton.getId(), secondRowLeftBorder);
			secondRowLeftContainer = (LinearLayout) findViewById(R.id.secondRowLeft_ll);
			rowContainers.put(secondRowLeftButton.getId(), secondRowLeftContainer);
			secondRowRightBorder = (RelativeLayout) findViewById(R.id.secondRowRightBorder);
			rowBorders.put(secondRowRightButton.getId(), secondRowRightBorder);
			secondRowRightContainer = (LinearLayout) findViewById(R.id.secondRowRight_ll);
			rowContainers.put(secondRowRightButton.getId(), secondRowRightContainer);
			thirdRowLeftBorder = (RelativeLayout) findViewById(R.id.thirdRowLeftBorder);
			rowBorders.put(thirdRowLeftButton.getId(), thirdRowLeftBorder);
			thirdRowLeftContainer = (LinearLayout) findViewById(R.id.thirdRowLeft_ll);
			rowContainers.put(thirdRowLeftButton.getId(), thirdRowLeftContainer);
			thirdRowRightAreaContainer = (LinearLayout) findViewById(R.id.thirdRowRightAreaLL);
			getSharedPreferences("settings", Context.MODE_PRIVATE).getString("isShowGuidePage", "1");
			WindowAccessDao windowDao = new WindowAccessDao(this);
			// One list of accessible windows feeds all five sub-menu grids.
			menuItems = windowDao.getWindowAccessList(this);
			windowDao.close();
			if (menuItems == null) {
				finish();
			}
			// The layout must contain a view tagged with each entry of rowTags, because
			// findViewWithTag returns null when none matches.
			int tagCount = rowTags.length;
			LinearLayout background = (LinearLayout) findViewById(R.id.llMovingBackground);
			for (int index = 0; index < tagCount; index++) {
				LinearLayout panel = (LinearLayout) background.findViewWithTag(rowTags[index]);
				// A fresh GridView is inflated for each tag. The field ends up holding the last
				// one.
				gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.mainmenu_gridview, null);
				gridView.setAdapter(new SubMenuAdapter(this, menuItems, rowTags[index]));
				gridView.setOnItemClickListener(this);
				panel.addView(gridView);
			}
			// The guide dialog shows only when GuideHelper allows it. Seeing it also ensures this
			// shop and user have a type-26 row named '1001' in t_string.
			if (GuideHelper.shouldShowGuide(this)) {
				View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.main_first_time_guide_dialog, (ViewGroup) findViewById(R.layout.main));
				((TextView) view.findViewById(R.id.id_text)).setText(getString(R.string.new_starter_guide_content));
				GuideHelper.createBadge(view.findViewById(R.id.badge_view_parent),
						getString(R.string.new_starter_guide_text_view_txt), 5);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(view);
				AlertDialog guideDialog = builder.create();
				guideDialog.setTitle(getString(R.string.new_starter_guide_title));
				guideDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.new_starter_guide_ok),
						guideOkListener);
				guideDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.new_starter_guide_cancel),
						guideCancelListener);
				guideDialog.show();
				DatabaseHelper stringDb = new DatabaseHelper(this);
				String[] args = {String.valueOf(stringDb.shopId), String.valueOf(stringDb.userId), "26", "1001"};
				Cursor cursor = stringDb.db.rawQuery(
						"select * from t_string where nShopID=? and nUserID=? and nFieldType=? and sFieldName=?  limit 1",
						args);
				if (!cursor.moveToFirst()) {
					// Math.round(Math.random() * 10000) ranges from 0 to 10000 inclusive. Example:
					// 0.12345 becomes 1234.5, which rounds to 1235 and gives "1235".
					String randomValue = String.valueOf(Math.round(Math.random() * 10000.0));
					// The placeholders bind, in order, _id, the random value, shop, user, update
					// flag, time and platform. Type 26, name '1001', text 'zh' and active 'Y' are
					// written as literals.
					String sql = "insert into T_STRING(_id, nFieldType, sFieldName,sFieldValue, sText, sIsActive,nShopID, nUserID,nIsUpdated,nOperationTime,sPlatform ) values (?,26,'1001',?,'zh','Y',?,?,?,?,?);";
					stringDb.db.execSQL(sql, new Object[]{stringDb.createId(), randomValue, stringDb.shopId,
							stringDb.userId, stringDb.isUpdated, System.currentTimeMillis(), stringDb.platform});
				}
				// The cursor and helper are closed whether or not a row was inserted.
				cursor.close();
				stringDb.close();
			}
		} else {
			// When the menu is not usable, the dialog offers charge, logout or sync instead.
			showLowBalanceDialog();
		}
		// The first helper stays open through every step above and is closed on both branches.
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Removes the floating view through the application, so it does not outlive this screen.
		super.onDestroy();
		((FloatApplication) getApplicationContext()).removeFloatView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Map item = (Map) ((SubMenuAdapter) ((GridView) parent).getAdapter()).getItem(position);
			AppPreferences preferences = new AppPreferences(this);
			// The window id is stored before the class lookup, so it is already saved even when
			// the lookup fails.
			preferences.setWindowId((String) item.get("sWindowID"));
			preferences.clearCachedPrefs();
			// The class is resolved by its fully qualified name at run time; an unknown name jumps
			// to the catch block.
			Class activityClass = Class.forName((String) item.get("sClassName"));
			startActivity(new Intent(this, activityClass));
			// Uses the platform's slide-in-left and slide-out-right animations for the switch.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			// Each id below logs at most one analytics event; "1213" and "1233" share one event,
			// and ids not listed log nothing.
			String windowId = (String) item.get("sWindowID");
			if (windowId.equals("1200")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_product_window");
			}
			if (windowId.equals("1201")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_unit_window");
			}
			if (windowId.equals("1242")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_product_type_window");
			}
			if (windowId.equals("1203")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_business_partner_window");
			}
			if (windowId.equals("1204")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_warehouse_window");
			}
			if (windowId.equals("1240")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_quick_purchase_window");
			}
			if (windowId.equals("1205")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_purchase_window");
			}
			if (windowId.equals("1206")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_purchase_return_window");
			}
			if (windowId.equals("1207")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_pay_window");
			}
			if (windowId.equals("1239")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_quick_sales_window");
			}
			if (windowId.equals("1208")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_sales_window");
			}
			if (windowId.equals("1209")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_sales_return_window");
			}
			if (windowId.equals("1210")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_receive_window");
			}
			if (windowId.equals("1211")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_stock_check_window");
			}
			if (windowId.equals("1212")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_stock_move_window");
			}
			if (windowId.equals("1213") || windowId.equals("1233")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_stock_list_window");
			}
			if (windowId.equals("1235")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_assemble_window");
			}
			if (windowId.equals("1236")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_dismantle_window");
			}
			if (windowId.equals("1214")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_income_window");
			}
			if (windowId.equals("1215")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_customer_sales_window");
			}
			if (windowId.equals("1216")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_product_sales_window");
			}
			if (windowId.equals("1217")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_purchase_expenses_window");
			}
			if (windowId.equals("1218")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_receiveable_window");
			}
			if (windowId.equals("1219")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_payable_window");
			}
			if (windowId.equals("1220")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_transaction_report_window");
			}
			if (windowId.equals("1222")) {
				MobclickAgent.onEvent(this, "ixsalia_android_ixsalia_click_auth");
			}
			if (windowId.equals("1221")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_user_management");
			}
			if (windowId.equals("1223")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_import");
			}
			if (windowId.equals("1224")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_business_settting");
			}
			if (windowId.equals("1225")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_feedback");
			}
			if (windowId.equals("1226")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_backup");
			}
			if (windowId.equals("1227")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_logout");
			}
			if (windowId.equals("1229")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_charge");
			}
			if (windowId.equals("1230")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_sync");
			}
			if (windowId.equals("1231")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_help");
			}
			if (windowId.equals("1232")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_share");
			}
			if (windowId.equals("1234")) {
				MobclickAgent.onEvent(this, "ixsalia_android_settings_click_about_us");
			}
			// Runs on a background thread after every successful launch, not on the UI thread.
			new Thread(new SendMessageRunnable(this)).start();
		} catch (ClassNotFoundException exception) {
			exception.printStackTrace();
			Toast.makeText(this, R.string.error_class_not_found, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MobclickAgent.onEvent(this, "quit");
			// With no panel open, Back refreshes the floating view and then asks whether to exit.
			if (expandedRowId == 0) {
				if (floatPreferences.isDisplay()) {
					((FloatApplication) getApplicationContext()).refreshFloat();
				}
				showExitDialog();
			} else {
				// With a panel open, Back closes it instead of leaving the screen.
				collapseExpandedRow();
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		switch (item.getItemId()) {
			case R.id.mn_configuration: {
				Intent intent = new Intent();
				intent.setClass(this, Configuration.class);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("order_type", getString(R.string.order_type_configuration));
				editor.commit();
				startActivity(intent);
				break;
			}
			case R.id.mn_Help: {
				Intent intent = new Intent(this, Help.class);
				String orderType = getString(R.string.order_type_help);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("order_type", orderType);
				editor.commit();
				startActivity(intent);
				break;
			}
			case R.id.mn_About: {
				Intent intent = new Intent();
				intent.setClass(this, about_ixsalia.class);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("order_type", getString(R.string.order_type_about));
				editor.commit();
				startActivity(intent);
				break;
			}
			case R.id.mn_Feedback: {
				Intent intent = new Intent();
				intent.setClass(this, inputFeedback.class);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("order_type", getString(R.string.order_type_feedback));
				editor.commit();
				startActivity(intent);
				break;
			}
			case R.id.mn_Exit:
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onPause() {
		if (networkTask != null) {
			networkTask.stopReceiver();
			networkTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Returning from the charge screen: re-check the balance
		if (chargeRefreshPending.equals("Y")) {
			chargeRefreshPending = "N";
			DatabaseHelper db = new DatabaseHelper(this);
			SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
			balance = db.getUserBalance(userId);
			// Any language other than "zh", including an empty one, shows USD.
			String currency = "USD";
			if (sharedPreferences.getString("language", "").equals("zh")) {
				currency = "CNY";
				balance = db.convertToCny(balance);
			}
			db.close();
			Toast.makeText(this, getString(R.string.ch_updateSuccess3) + balance + " " + currency,
					Toast.LENGTH_LONG).show();
			// A balance of zero or more closes the menu. A negative balance shows the low-balance
			// dialog again.
			if (balance >= 0.0) {
				Toast.makeText(this, getString(R.string.lqj_SynchronizingChargeData), Toast.LENGTH_LONG).show();
				chargeRefreshPending = "N";
				finish();
			} else {
				showLowBalanceDialog();
			}
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		showFloatHelper();
		GuideHelper.showBadgeForView(this, R.id.thirdRowLeftBorder);
		GuideHelper.showBadgeForView(this, R.id.firstRowLeftBorder);
		GuideHelper.showBadgeForView(this, R.id.firstRowRightBorder);
		GuideHelper.showBadgeForView(this, R.id.thirdRowRightAreaLL_relative_layout);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Shrinks a panel by animating its bottom margin while scaling it to zero height
	public final class CollapseAnimation extends ScaleAnimation {
		private boolean animatedFlag = false;
		boolean transformed = false;
		int originalBottomMargin = 0;
		View target;
		LinearLayout.LayoutParams targetParams;
		private int startMargin;
		private int endMargin;

		public CollapseAnimation(View target) {
			// Keeps the x scale at 1 and scales y from 1 down to 0.
			super(1.0F, 1.0F, 1.0F, 0.0F);
			setDuration(500L);
			this.target = target;
			animatedFlag = true;
			// The target's layout parameters must be LinearLayout.LayoutParams, which means its
			// parent must be a LinearLayout, or the cast throws.
			this.targetParams = (LinearLayout.LayoutParams) target.getLayoutParams();
			// Records the margin before the animation starts changing it.
			this.originalBottomMargin = this.targetParams.bottomMargin;
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
			this.target.measure(widthSpec, heightSpec);
			// Uses the height from the last layout pass, not the measured height.
			int height = this.target.getHeight();
			// Simplifies to the current bottom margin.
			this.startMargin = (int) (height * 1.0F) + this.targetParams.bottomMargin - height;
			// Simplifies to -(bottom margin) - height. Example: height 300 and margin 10 give a
			// start of 10 and an end of -310.
			this.endMargin = (int) (0.0F - (height * 0.0F + this.targetParams.bottomMargin)) - height;
		}

		@Override
		protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
			super.applyTransformation(interpolatedTime, transformation);
			// At a time of 1.0 the margin is not touched, so it keeps the value set on the last
			// earlier frame.
			if (interpolatedTime < 1.0F) {
				// Linear interpolation. Example: at time 0.5 with the numbers above, 10 +
				// (int)(-320 * 0.5) gives -150.
				int margin = this.startMargin + (int) ((this.endMargin - this.startMargin) * interpolatedTime);
				this.targetParams.setMargins(this.targetParams.leftMargin, this.targetParams.topMargin,
						this.targetParams.rightMargin, margin);
				// Asking the parent for a new layout makes the changed margin take effect on every
				// frame.
				this.target.getParent().requestLayout();
				transformed = true;
			}
		}
	}
}
