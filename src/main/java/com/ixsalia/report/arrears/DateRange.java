/*
 * Holds a report's start and end as text (yyyy-MM when monthly, yyyy-MM-dd when daily) and as
 * millisecond bounds. The constructor sets fallback text bounds, then refreshRange fills both
 * forms for the current year or month. setStartDate and setEndDate replace one bound from text
 * through parseTime, and getDisplayLabel turns the pair into a short label. All fields are public,
 * so code that writes them directly must keep text and millis in step.
 */
package com.ixsalia.report.arrears;

import android.text.format.Time;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 指定一个时间段
 */
public final class DateRange implements Serializable{
	private static final long serialVersionUID = -1978360559388672421L;

	/** 起始日期的字符串 */
	public String start;

	/** 结束日期的字符串 */
	public  String end;

	/** 起始日期的时间，毫秒数 */
	public  long startMillis;
	/**结束日期的时间，毫秒数*/
	public  long endMillis;

	/**默认的起始日期 */
	public String defaultStart;
	/**默认的结束日期 */
	public  String defaultEnd;
	public boolean monthly;

	/**
	 * @param monthly 是否月报，false 为日报
	 */
	public DateRange(boolean monthly) {
		this.monthly = monthly;
		if(monthly){
			defaultStart = "2000-01";// 如果没有起始日，默认为起始
		}else{
			defaultStart = "2000-01-01";// 如果没有起始日，默认为起始
		}
		Time t = new Time();
		t.setToNow();
		defaultEnd = formatDate(t);// 如果没有结束日，默认为当前日期
		refreshRange();
	}

	public final Time refreshRange() {
		Time t = new Time();
		t.setToNow();
		int tY = t.year;
		int tM;
		
		if(monthly){
			t.parse(tY+"0101");
			startMillis = t.normalize(false);
			start = tY+"-01";
			tY++;
			t.year++;
			// The first millisecond of next January minus 1 ms is the last moment of December 31.
			endMillis = t.normalize(false) -1;
			end = (tY-1)+"-12";
			
		}else{
			tM = t.month;
			// Time.month counts from 0, so 1 is added for the text; May is 4 and becomes "05"
			// through the zero pad.
			tM++;
			t.parse(tY + ((tM < 10) ? "0" : "") + tM +"01");// 设置为某月的1号
			startMillis = t.normalize(false);
			start = formatDate(t);

			// normalize rolls month 12 into January of the next year, so December works too; minus
			// 1 ms is the month's last moment, which also gives end its date.
			t.month++;
			endMillis = t.normalize(false)-1;
			t.set(endMillis);
			end = formatDate(t);
		}
		return t;
	}
	/**
	 * 把时间格式化为 yyyy-MM（月报）或 yyyy-MM-dd（日报）
	 * @param t
	 * @return
	 */
	public final String formatDate(Time t) {
		String iso = t.format2445();// yyyyMMdd'T'HHmmss
		StringBuilder sb = new StringBuilder(iso.substring(0, 8));// yyyyMMdd
		// For example 20140506 becomes 2014-0506; monthly keeps 2014-05, daily inserts again to
		// get 2014-05-06.
		sb.insert(4, "-");
		String date = (monthly?sb.substring(0, 7):sb.insert(7, "-").toString());
		return date;
	}
	
	/**
	 * 根据用户选择的 日期区间，产生一个自定义的文字
	 * @return
	 */
	public final String getDisplayLabel() {
		Time t = new Time();
		t.setToNow();
		int tY = t.year;
		// This branch zeroes both millis as a side effect, so calling this method, including from
		// toString, changes the range.
		if (defaultStart.startsWith(start) && defaultEnd.equals(end)) {
			//如果是默认日期，直接显示为默认
			startMillis = 0;
			endMillis = 0;
			return null;
		}
		if (start.substring(0, 4).equals(end.substring(0, 4))) {
			// Monthly text leaves "01" and "12" after the year, daily leaves "01-01" and "12-31";
			// startsWith accepts both, so 2014-01 to 2014-12 gives 2014年.
			if (("01-01".startsWith(start.substring(5)) && "12-31".startsWith(end.substring(5)))) {
				//如果是全年，显示 XXXX年
					return start.substring(0, 4) +"年";
			}else if(!monthly && start.substring(5, 7).equals(end.substring(5, 7)) && start.substring(8).equals("01")){
				t.set(endMillis);
				int maxDay = t.getActualMaximum(4);
				// Only a whole month qualifies: day 01 up to the maximum Time reports for field 4
				// at endMillis, compared as text.
				if (end.substring(8).equals(maxDay+"")) {
					int endY = t.year;
					String startM = start.substring(5,7);
					if (startM.charAt(0) == '0') {
						startM = startM.charAt(1)+"";
					}
					
					// A month in the current year omits the year, giving 5月; an earlier one gives
					// 2013年5月.
					if (endY == tY) {
						return startM +"月";
					}else{
						return start.substring(0,4) +"年" +startM +"月";
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * 设置开始的日期
	 * @param date 例如 2014-05或2014-05-06 都可以
	 */
	public final void setStartDate(String date){
		start = date;
		startMillis = parseTime(date).normalize(false);
	}
	
	/**
	 * 设置结束的日期
	 * @param date 例如 2014-05或2014-05-31 都可以
	 */
	public final void setEndDate(String date){
		end = date;
		Time t = parseTime(date);
		if(monthly){
			t.monthDay = t.getActualMaximum(4);
		}
		// 86399999 ms is 24 hours minus 1 ms, so endMillis is the last millisecond of that day.
		endMillis = t.normalize(false)+ 86399999;//+ 23时59分59秒999毫秒
	}

	/**
	 * 把字符串格式的日期或月份转换为Time格式
	 * @param date
	 * @return
	 */
	public final static Time parseTime(String date) {
		// Callers that call normalize on the result must pass at least six characters.
		if (date.length() < 6 ) {// 长度不足，无法解析
			return null;
		}
		if (date.length()<=7) {
			// A month such as 2014-05 becomes 2014-0501, then 20140501 once the dashes are
			// removed.
			date += "01";
		}
		Time t = new Time();
		try {
			t.parse(date.replace("-", ""));
		} catch (Exception e) {
			e.printStackTrace();
			// Unparsable text falls back to the epoch instead of throwing.
			t.set(0);
		}
		return t;
	}
	@Override
	public final String toString() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		StringBuffer sb = new StringBuffer();
		// The label is computed before the millis are printed, so a default range prints both as
		// the epoch.
		String label = getDisplayLabel();

		sb.append("开始时间："+start);
		sb.append("\n开始的具体时间：" + df.format(startMillis));

		sb.append("\n结束时间："+end);
		sb.append("\n结束的具体时间：" + df.format(endMillis));

		sb.append("\n报表中应该显示的文字：");
		if(label==null){
			sb.append(start +"-----"+ end);
		}else{
			sb.append(label);
		}
		return sb.toString();
	}
}
