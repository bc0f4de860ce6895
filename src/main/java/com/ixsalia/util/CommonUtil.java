/*
 * Static helpers for Android views, number formatting, simple arithmetic on typed input and signed
 * request URLs. Two static timestamps are shared by all callers: lastUniqueTime keeps
 * nextUniqueTime strictly increasing, and lastClickTime backs isDoubleClick. buildSignedUrl
 * combines generateNonce with RequestSigner.sign to build its query string.
 */
package com.ixsalia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.setting.OrderNoSettings;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CommonUtil {
	
	/**
	 * Both hold millisecond times and start at 0, so the first isDoubleClick call always returns
	 * false.
	 */
	private static long lastUniqueTime = 0L, lastClickTime = 0L;

	/**
	 * One shared instance supplies the random part of every nonce.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	/**获取视图的内边距*/
	public static int[] getPadding(View target){
		// The array order is left, top, right, bottom, the same order setPaddingArray passes to
		// setPadding.
		int[] array = new int[4];
		array[0] = target.getPaddingLeft();
		array[1] = target.getPaddingTop();
		array[2] = target.getPaddingRight();
		array[3] = target.getPaddingBottom();
		return array;
	}
	/**通过数组设置内边距*/
	public static void setPaddingArray(View target, int[] array){
		target.setPadding(array[0], array[1], array[2], array[3]);
	}
	
	/**
	 * Setting a background resource can replace the view's padding with the drawable's own, so the
	 * padding is saved first and put back afterwards.
	 */
	public static void setBackgroundKeepPadding(final View target, int resid){
		int[] p = getPadding(target);
		target.setBackgroundResource(resid);
		setPaddingArray(target, p);
	}
	
	/**
	 * 生成不重复的long数值 即保持一个递增序列
	 */
	public static long nextUniqueTime() {
		// If the clock has not moved past the last value, the result is last+1. For example, last
		// 1000 and now 1000 give 1001. The loop body runs at most once.
		long now = System.currentTimeMillis();
		while (now <= lastUniqueTime)
			now = lastUniqueTime + 1;
		return lastUniqueTime = now;
	}
	

	  /**
     * 生成一个随机数字
     */
    public static String generateNonce(long last) {
     
        // The result is currentTimeMillis plus 0 to 999, followed by the rounded absolute tangent
        // of the argument, all digits with no separator. For last=0 the tangent part is "0".
        long tan = Math.abs(Math.round(Math.tan(last)));
        long tanRandom = System.currentTimeMillis() + (long) NONCE_RANDOM.nextInt(1000);
        return tanRandom+""+tan;
    }
    
	/**
	 * 生成带签名参数的URL
	 * @param lastTime
	 * @param subStringUrl 
	 * @throws NoSuchAlgorithmException 
	 */
	public static StringBuffer buildSignedUrl(long lastTime, String subStringUrl) throws NoSuchAlgorithmException {
        // The signed message is the time written twice followed by the nonce. The same nonce and
        // time are also sent as parameters. The "?" appended here assumes subStringUrl has no
        // query yet.
        String nonce = generateNonce(lastTime);
		StringBuffer url = new StringBuffer(subStringUrl);
		url.append("?");
		url.append(NetworkConstants.PARAM_NONCE + "="+ nonce);
		url.append("&");
		url.append(NetworkConstants.PARAM_TIME + "="+ lastTime);
		
		String msg = lastTime+""+lastTime+""+nonce;
		
        String sign = RequestSigner.sign(msg);
		url.append("&");
		url.append(NetworkConstants.PARAM_SIGN +"="+ sign);
		return url;
	}
	
	/**隐藏键盘*/
	public static void hideKeyboard(Context context){
		// The context must be an Activity, because it is cast to find the focused view. If no view
		// has focus, nothing happens.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			Activity act = (Activity) context;
			View view = act.getCurrentFocus();
			if(view!=null){
				imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
			}
		}
	}
	
	/**
	 * 将字符串中的分隔符替换为小数点。
	 * @param value
	 */
	public static String normalizeDecimal(String value){
		// Each of , ; * # - becomes a dot. For example, "12,5" gives "12.5" and "-3" gives ".3". A
		// null value is returned as it is.
		if(value == null)return value;
		return value.replace(",", ".").replace(";", ".").replace("*", ".").replace("#", ".").replace("-", ".").replaceAll("", "");
	}
	
	/**
	 * 带单位的货币金额格式化，按语言使用万、亿或千、百万、十亿
	 * @param ctx 上下文
	 * @param prices 输入的double的价格
	 */
	public static String formatAmountWithUnit(Context ctx, double prices) {
		// Chinese locales divide by 10^8 or 10^4, other locales by 10^9, 10^6 or 10^3. The first
		// divisor that the absolute value strictly exceeds is used. So 25000 gives 2.50 with the
		// wan unit in Chinese and 25.00 with the thousand unit otherwise. Exactly 10000 stays
		// 10000.00 in Chinese because the test is > 1. The separator follows the default locale.
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		String strPrices;
		if(ctx.getResources().getConfiguration().locale.getLanguage().equals("zh")){
			if (Math.abs((prices / 100000000)) > 1) {
				strPrices = df.format(prices / 100000000) + String.valueOf(ctx.getString(R.string.currency_unit_yi));
			} else {
				if (Math.abs((prices / 10000)) > 1) {
					strPrices = df.format(prices / 10000) + String.valueOf(ctx.getString(R.string.currency_unit_wan));
				} else {
					strPrices = df.format(prices);
				}
			}
		}
		else {
			if (Math.abs((prices / 1000000000)) > 1) {
				strPrices = df.format(prices / 1000000000) + String.valueOf(ctx.getString(R.string.currency_unit_billion));
			} else if (Math.abs((prices / 1000000)) > 1) {
				strPrices = df.format(prices / 1000000) + String.valueOf(ctx.getString(R.string.currency_unit_million));
			} else if (Math.abs((prices / 1000)) > 1) {
				strPrices = df.format(prices / 1000) + String.valueOf(ctx.getString(R.string.currency_unit_thousand));
			} else {
				strPrices = df.format(prices);
			}
		}
		return strPrices;
	}
	 /** 
     * double保留两位小数
     * @param data
     */
	public static String formatTwoDecimals(double data) {
		// Locale.US symbols force a dot separator on any device locale. For example, 3.456 gives
		// "3.46".
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)); // 格式化小数
		return df.format(data);
	}

	
	/**
	 * Puts a new FrameLayout in the view's place, at the same index and with the same layout
	 * params in the parent. The view goes inside it, and a dot is laid over its top right with 4dp
	 * margins. Returns the dot. The view must already have a ViewGroup parent.
	 */
	public static View addRedDot(Context context, View view)
	{
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		
		ViewGroup parentView = (ViewGroup)view.getParent();
		
		TextView dot = new TextView(context);
		dot.setClickable(false);
		dot.setFocusable(false);
		dot.setBackgroundResource(R.drawable.dot_red_201410);
		dot.setHeight(dpToPx(context, 8));
		dot.setHeight(dpToPx(context, 8));
				
		FrameLayout tempView = new FrameLayout(context);
		
		int index = parentView.indexOfChild(view);
		parentView.removeView(view);
		parentView.addView(tempView, index, layoutParams);
		
		tempView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		
		lp.rightMargin = dpToPx(context, 4);
		lp.topMargin = dpToPx(context, 4);
		tempView.addView(dot, lp);
		
		parentView.invalidate();
		
		return dot;
	}
	
	public static int dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics()
				.density;

		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 8dp at density
		// 1.5 gives 12.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Keeps the same toHold object, so existing references to it see the new contents. Passing one
	 * list as both arguments leaves it empty, because it is cleared before copying.
	 */
	public static <T> void replaceContents(ArrayList<T> toHold, ArrayList<T> newContents) {
		toHold.clear();
		toHold.addAll(newContents);
	}
	
	public static void appendRequiredMark(TextView v) {
		v.append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
	}
	
	public static boolean containsSeparator(String s) {return s.contains(";") || s.contains(",") || s.contains("*") || s.contains("#");	}
	/** 输入里有运算符（首位的正负号不算） */
	public static boolean containsOperator(String s) {
		// Starting at index 1 lets a leading sign through. So "-5" gives false and "5-3" gives
		// true.
		for (int i = 1; i < s.length(); i++) {
			if ("+-*/".indexOf(s.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}
	/** 计算输入的四则运算（先乘除后加减），出错时原样返回 */
	public static String calculate(String s) {
		// Splits the input into chunks that each start with an operator and run to the next one. *
		// and / fold into the current term. + or - first adds the finished term to sum with its
		// sign and then starts a new term. For "2+3*4" the chunks "+2", "+3", "*4" leave sum 2 and
		// term 12, so the result is 14.
		try {
			double sum = 0, term = 0;
			char termOp = '+', op = '*';
			int i = 0;
			while (i < s.length()) {
				int start = i;
				// Stepping past the first character keeps the chunk's operator, or leading sign,
				// inside the chunk.
				i++;
				while (i < s.length() && "+-*/".indexOf(s.charAt(i)) < 0) {
					i++;
				}
				String number = s.substring(start, i);
				// Only the first chunk can lack an operator. Giving it '+' lets every chunk be
				// handled the same way.
				if (start == 0 && "+-".indexOf(number.charAt(0)) < 0) {
					number = "+" + number;
				}
				char numberOp = number.charAt(0);
				double value = Double.parseDouble(number.substring(1));
				if (numberOp == '*' || numberOp == '/') {
					term = numberOp == '*' ? term * value : term / value;
				} else {
					sum += termOp == '+' ? term : -term;
					termOp = numberOp;
					term = value;
				}
			}
			sum += termOp == '+' ? term : -term;
			// The result is rounded half up to 2 places with trailing zeros removed. For example,
			// "10/4" gives "2.5" and "1/3" gives "0.33".
			return new java.math.BigDecimal(sum).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return s;
		}
	}
	public static boolean isEmptyString(String s) {
		return s == null || s.equals("") || s.length() == 0;
	}

	/**
	 * A call within 800 ms of the last accepted click returns true and leaves lastClickTime as it
	 * is. The window is therefore measured from the last call that returned false. A zero or
	 * negative difference counts as a new click.
	 */
	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		long diffTime = now - lastClickTime;
		if (0 < diffTime && diffTime < 800) {
			return true;
		} else {
			lastClickTime = now;
			return false;
		}
	}

	/**
	 * Sets the keyed tag on v and on every descendant. A null view is ignored.
	 */
	public static void setTagRecursive(View v, int key, Object tag) {
		if (v == null) return;
		v.setTag(key, tag);

		if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int count = g.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = g.getChildAt(i);
                setTagRecursive(child, key, tag);
            }
        }
	}
	
	public static void show(View v) {
		if (v.getVisibility() != View.VISIBLE) v.setVisibility(View.VISIBLE);
	}
	
	public static void hide(View v) {
		if (v.getVisibility() != View.GONE) v.setVisibility(View.GONE);
	}
	
	public static void setTextGray(Context context, View v) {
		setTextColorRecursive(v, context.getResources().getColor(R.color.text_gray));
	}

	/**
	 * Walks down through ViewGroups and colors each TextView it reaches, which includes subclasses
	 * such as Button and EditText.
	 */
	private static void setTextColorRecursive(View v, int c) {
		if (v == null) return;

		if (v instanceof TextView) {
	        TextView tv = (TextView) v;
	        tv.setTextColor(c);
	    } else if (v instanceof ViewGroup) {
	        ViewGroup g = (ViewGroup) v;
	        int count = g.getChildCount();

	        for (int i = 0; i < count; i++) {
	            View child = g.getChildAt(i);
	            setTextColorRecursive(child, c);
	        }
	    }
	}
	public static boolean isNumericEqual(String lhs, String rhs) {
		// Compares the parsed values, so "1.0" equals "1". Text that is not numeric throws
		// NumberFormatException.
		return Double.parseDouble(lhs) == Double.parseDouble(rhs);
	}
	public static String buildFileName(Context context,String shopID,String userName){
		// The name is prefix-userName-timestamp, with the timestamp to the second in the default
		// time zone.
		String billName = OrderNoSettings.getOrderNoPrefix(context,shopID);
        billName += "-"+userName +"-"+
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return billName;
	}
	public static boolean isOtherAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked. Returns false when no task is reported.
		List<ActivityManager.RunningTaskInfo> libFile = am.getRunningTasks(1);
		return !libFile.isEmpty() &&
			   !libFile.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}
	public static void refreshListItem(ListView listView, int position) {
		// Turns an adapter position into a child index. For example, first visible 10, one header
		// and position 12 give child 3. Positions that are off screen are skipped. The adapter
		// then rebinds the existing child view, using the wrapped adapter when headers are
		// present.
		int childIndex = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
		if (childIndex >= 0 && childIndex < listView.getChildCount()) {
			View v = listView.getChildAt(childIndex);
			v.findViewById(R.id.multiselection_item_product_name);
			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				((HeaderViewListAdapter)adapter).getWrappedAdapter().getView(position, v, listView);
			} else adapter.getView(position, v, listView);
 		}
	}

	public static boolean isActivityResolvable(Context cx, String info, String name) {
		Intent request = new Intent();
		request.setClassName(info, name);
		// True when the package manager can resolve an explicit activity by its package and class
		// name.
		return cx.getPackageManager().resolveActivity(request, 0) != null;
	}
}
