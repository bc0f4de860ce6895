/*
 * Static helpers for Android UI chores and loosely typed numbers: showing or hiding the soft
 * keyboard, toasts, list footers and adapter unwrapping, membership tests, phone cleanup, and
 * formatting or adding values that may arrive as Double, Integer or text. The only shared state is
 * the cached input method manager. Cursor values flow from getCursorValue into formatNumber and
 * then formatNumberDetailed, which reads the decimal-place setting from AppPreferences on every
 * call.
 */
package com.ixsalia.util;

import android.app.Activity;
import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class CommonUtil2 {
	/**
	 * Filled on first use and reused for every later call, whichever activity is passed.
	 */
	private static InputMethodManager inputMethodManager;

	/**
	 * 获取软件盘管理
	 */
	private static InputMethodManager getInputMethodManager(Activity activity) {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return inputMethodManager;
	}

	/**
	 * open/close input method
	 */
	public static void toggleSoftInput(Activity activity) {
		getInputMethodManager(activity).toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * hide the soft input method
	 * 
	 * @return whether the input method was active
	 */
	public static boolean hideSoftInput(Activity activity) {
		// The result reports whether the input method was active, even when no view has focus and
		// nothing gets hidden.
		boolean result = getInputMethodManager(activity).isActive();
		if (result) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				getInputMethodManager(activity).hideSoftInputFromWindow(
						view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return result;
	}

	/**
	 * 字符串是否包含在提供的字符串中
	 * 
	 * @param cmpStr
	 * @param cmpStrs
	 * @return
	 */
	public static boolean containsString(String cmpStr, String... cmpStrs) {
		// A null cmpStr matches nothing, and null entries in cmpStrs never match because
		// equals(null) is false.
		if (cmpStr == null)
			return false;
		for (String str : cmpStrs) {
			if (cmpStr.equals(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsInt(int cmpInt, int... cmpInts) {
		for (int intV : cmpInts)
			if (cmpInt == intV)
				return true;
		return false;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getText(resId));
	}

	public static void addFooter(Context context, ListView listView) {
		listView.addFooterView(LayoutInflater.from(context).inflate(
				R.layout.ui201408_alone_view, null));
	}

	/**
	 * unwrap a ListView's adapter
	 * 
	 * @param listView
	 * @return the actual adapter
	 */
	public static BaseAdapter unwrapAdapter(ListView listView) {
		// ListView wraps the adapter in HeaderViewListAdapter once header or footer views are
		// added; either way the cast expects a BaseAdapter.
		ListAdapter wrapped = listView.getAdapter();
		if (wrapped instanceof HeaderViewListAdapter)
			return (BaseAdapter) ((HeaderViewListAdapter) wrapped)
					.getWrappedAdapter();
		else
			return (BaseAdapter) wrapped;
	}

	public static String getCursorValue(Context context, Cursor cursor, int row, int col, boolean isFixed) {
		// isFloat inspects the window at row, while getDouble and getString read the cursor's
		// current position, so the cursor should already be moved to row; other cursor types
		// always go through getString.
		final boolean isFloat = cursor instanceof AbstractWindowedCursor && ((AbstractWindowedCursor)cursor).getWindow().isFloat(row, col);
		return isFloat
				? formatNumber(context, cursor.getDouble(col), isFixed)
				: cursor.getString(col);
	}

	// format value Pretty
	public static String formatNumber(Context context, Object obj, boolean bFixed) {
		final String strValue = String.valueOf(obj);
		// Text that already contains a comma counts as formatted, so "1,234.5" is returned without
		// being parsed again.
		if (strValue.indexOf(",") != -1)
			return strValue;

		return formatNumberDetailed(context, obj, bFixed, true);
	}

	public static String formatNumberDetailed(Context context, Object obj, boolean bFixed, boolean bThousand) {
		final AppPreferences appMainPreference = new AppPreferences(context);
		final int decimalPlace = appMainPreference.getDecimalPointSetting();
		appMainPreference.clearCachedPrefs();

		final DecimalFormat df;
		if (bThousand) {
			df = new DecimalFormat();
			df.setGroupingSize(3);
		} else {
			df = new DecimalFormat("0");
		}

		double value = 0;
		try {
			df.setMaximumFractionDigits(decimalPlace);
			if (obj instanceof Double) {
				value = (Double)obj;
			} else {
				// A null obj becomes "null" here, fails to parse and yields "0", like any other
				// unparseable text.
				final String strValue = String.valueOf(obj);
				value = Double.parseDouble(strValue);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "0";
		}
		String str = df.format(value);

		// if need to appear Fraction
		if (bFixed || str.indexOf(".") != -1) {
			df.setMinimumFractionDigits(decimalPlace);
			str = df.format(value);
		}
		return str;
	}

	/**
	 * <pre>
	 * 格式化电话号码，去除国家代码
	 * </pre>
	 *
	 * @param phone 待处理的手机号
	 * @return 处理后的手机号
	 */
	public static String normalizePhone(String phone) {
		// 去除多余字符 ，
		phone = phone.replace("-", "");
		phone = phone.replace("(", "");
		phone = phone.replace(")", "");
		phone = phone.replace(" ", "");

		// After stripping, "+86 (10) 1234-5678" becomes "+861012345678" and then "1012345678";
		// phone must not be null.
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		return phone;
	}

	public static double toDouble(Object obj) {
		double retValue = 0;
		// Double and Integer are unboxed directly; anything else is parsed from its text with
		// commas removed, so "1,234.5" gives 1234.5, and any failure, including a null obj, leaves
		// 0.
		try {
			if (obj instanceof Double)
				retValue = (Double)obj;
			else if (obj instanceof Integer)
				retValue = (Integer)obj;
			else
				retValue = Double.parseDouble(obj.toString().replace(",", ""));
		} catch (Exception e) {
		}
		return retValue;
	}

	/** adds the first two values */
	public static double sum(Object... values) {
		// BigDecimal.valueOf uses the shortest decimal text of each double, so 0.1 plus 0.2
		// returns 0.3 rather than 0.30000000000000004; values must hold at least two entries.
		BigDecimal total = BigDecimal.valueOf(0);
		for (int i = 0; i < 2; i++) {
			total = total.add(BigDecimal.valueOf(toDouble(values[i])));
		}
		return total.doubleValue();
	}

	/** subtracts the second value from the first */
	public static double subtract(Object... values) {
		// Same decimal arithmetic as sum, so 0.3 minus 0.1 gives 0.2; values must hold at least
		// two entries.
		BigDecimal total = BigDecimal.valueOf(toDouble(values[0]));
		for (int i = 1; i < 2; i++) {
			total = total.subtract(BigDecimal.valueOf(toDouble(values[1])));
		}
		return total.doubleValue();
	}

	public static int countOccurrences(String haystack, String needle) {
		int count = 0, temp = 0;
		// The search resumes one character after each match, so overlapping matches count: "aaa"
		// contains "aa" twice.
		while ((temp = haystack.indexOf(needle, temp) + 1) > 0)
			count++;
		return count;
	}
}
