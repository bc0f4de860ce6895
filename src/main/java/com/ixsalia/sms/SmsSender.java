/*
 * Builds one text message per contact from string resources, the order time, remark and shop name,
 * shows it in a dialog, and sends it through SmsManager. send() calls init() to register the sent
 * and delivered receivers on context and to compile the phone pattern. It then turns each contacts
 * entry into a name#number#content record. Next it either opens the batch dialog with its own
 * listeners, or, when hideTemplate is set, picks a template by smsScene and calls
 * showTemplateDialog. The listeners read this object's package fields and later unregister the
 * receivers.
 */
package com.ixsalia.sms;

import android.widget.Toast;
import android.content.Intent;
import android.app.PendingIntent;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class SmsSender {
	/**
	 * Set by init(); it accepts an optional +86 or 86 prefix followed by an 11-digit number
	 * starting with 13x, 15x, 18x or 147.
	 */
	Pattern phonePattern;

	/**
	 * Only stores the arguments; nothing is registered or shown until send(). context must be an
	 * Activity, because the button listeners cast it to finish the screen, and contacts maps
	 * display name to phone number.
	 */
	public SmsSender(Context context, String shopName, long sendTime,
			String orderNumber, Map<String, String> contacts, String remark,
			boolean directSend, String businessType, boolean contentFocusable,
			String smsScene, boolean hideTemplate) {
		this.context = context;
		this.shopName = shopName;
		this.sendTime = sendTime;
		this.orderNumber = orderNumber;
		this.contacts = contacts;
		this.remark = remark;
		this.directSend = directSend;
		this.businessType = businessType;
		this.contentFocusable = contentFocusable;
		this.smsScene = smsScene;
		this.hideTemplate = hideTemplate;
	}

	/**
	 * 短信中显示的内容，为空时使用收件人号码
	 */
	private String remark;
	/**
	 * 短信发送的业务类型
	 */
	String businessType;
	// 短信应用类型，决定使用的短信模板
	private String smsScene;
	/**
	 * When true, send() takes the single-record path through showTemplateDialog, and the template
	 * section of the layout is hidden.
	 */
	private boolean hideTemplate;
	/**
	 * When false, the content view is made read-only, and tapping it shows the charge notice
	 * instead of editing.
	 */
	private boolean contentFocusable;
	/**
	 * 为true时发送内容后不再追加短信结尾
	 */
	boolean directSend;
	/**
	 * 界面的上下文
	 */
	Context context;
	/**
	 * 店名
	 */
	String shopName;
	/**
	 * 发送的订单号
	 */
	String orderNumber;
	/**
	 * 收件人Map contacts为联系人-电话
	 */
	Map<String, String> contacts;
	private String pendingText = "";
	/**
	 * 发送短信的订单时间
	 */
	long sendTime;
	private boolean ready = true;
	/**
	 * 发送短信Broadcast的名字
	 */
	String sentAction = "SENT_SMS_ACTION";
	/**
	 * 对方收到短信Broadcast的名字
	 */
	String deliveredAction = "DELIVERED_SMS_ACTION";
	Map<String, String> pendingRecords;
	/**
	 * 当前显示的收件人序号
	 */
	int currentIndex = 0;
	/**
	 * Obtained in init(); every send in this package goes through this instance.
	 */
	SmsManager smsManager;
	/**
	 * 处理短信发送结果的Broadcast
	 */
	BroadcastReceiver sentReceiver = new SentReceiver(this);
	/**
	 * 对方收到短信的处理Broadcast
	 */
	BroadcastReceiver deliveredReceiver = new DeliveredReceiver(this);

	/**
	 * Must run before any dialog button is pressed, since the cancel and send listeners unregister
	 * both receivers from context.
	 */
	private void init() {
		// 初始化成员变量
		smsManager = SmsManager.getDefault();
		context.registerReceiver(sentReceiver, new IntentFilter(sentAction));
		context.registerReceiver(deliveredReceiver, new IntentFilter(
				deliveredAction));
		// 初始化一个map对象
		pendingRecords = new HashMap<String, String>();
		// 初始化手机号码的正则表达式
		phonePattern = Pattern
				.compile("^((\\+86)|(86))?(13[0-9]|15[0-9]|18[0-9]|147)\\d{8}$");
	}

	/**
	 * 获取发送短信的指定格式的时间
	 * 
	 * @param millis
	 * @return String 短信中的订单时间
	 */
	final String formatTime(long millis) {
		// The month and day suffixes from string resources are spliced into the pattern between
		// zero-padded MM and dd, followed by a 24-hour time in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM"
				+ context.getString(R.string.send_time_month) + "dd"
				+ context.getString(R.string.send_time_day) + " HH:mm:ss");
		return sdf.format(new Date(millis));
	}

	/**
	 * 获取小帐单短信内容的全部
	 */
	private String buildContent(String key, String value) {
		// The result is sms_content_1, name, a colon, sms_content_2, time, sms_content_3, remark
		// or number, sms_content_4, shop name and sms_content_5. Callers cut it at key.length()
		// plus a fixed count, which assumes sms_content_1 keeps its length.
		String content1 = context.getResources().getString(R.string.sms_content_1);
		String content2 = context.getResources().getString(R.string.sms_content_2);
		String content3 = context.getResources().getString(R.string.sms_content_3);
		String content4 = context.getResources().getString(R.string.sms_content_4);
		String content5 = context.getResources().getString(R.string.sms_content_5);
		// An empty remark falls back to this contact's number without changing the field.
		String shownRemark = remark;
		if (TextUtils.isEmpty(shownRemark)) {
			shownRemark = value;
		}
		return content1 + key + ":" + content2 + formatTime(sendTime)
				+ content3 + shownRemark + content4 + shopName + content5;
	}

	/**
	 * 用给定的收件人内容控制对话框，最后发送短信内容
	 * 
	 * @param listContent
	 * @param contentSms
	 */
	private void showTemplateDialog(final List<String> listContent,
			final String contentSms) {
		// The dialog is not cancelable, so it closes only through its buttons, and both buttons
		// leave the screen; the window behind it is dimmed at 0.6.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		final AlertDialog dialog1 = dialog.create();
		dialog1.setCancelable(false);
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.dimAmount = 0.6f;
		lp.alpha = 1.0f;
		dialog1.getWindow().setAttributes(lp);
		View view = View.inflate(context, R.layout.ui201404_send_message, null);
		LinearLayout sendToblLayout = (LinearLayout) view
				.findViewById(R.id.ll_sms_template);
		if (hideTemplate) {
			sendToblLayout.setVisibility(View.GONE);
		}
		TextView tv_sms_send_name = (TextView) view
				.findViewById(R.id.tv_sms_send_name);
		// Only the first record is shown and later sent; the split assumes no '#' inside a name,
		// number or text.
		String[] content = listContent.get(0).split("\\#");
		tv_sms_send_name.setText(content[0]);
		TextView sendContent = (TextView) view
				.findViewById(R.id.et_sms_send_content);
		if (contentFocusable) {
			sendContent.setFocusable(true);
		} else {
			// 短信内容不可编辑
			sendContent.setFocusable(false);
			sendContent.setClickable(true);
			sendContent.setInputType(InputType.TYPE_NULL);
			sendContent.setSingleLine(false);
			sendContent.setMinLines(4);
			sendContent.setFocusableInTouchMode(true);
			// 给予一个监听用来监听点击短信内容的操作
			sendContent.setOnClickListener(new SmsChargeNoticeListener(this));
		}
		// Shows the content without its last 8 characters, so each record's content must be at
		// least 8 characters long.
		sendContent.setText(content[2].substring(0,
				content[2].length() - 8));
		Button sendSend = (Button) view.findViewById(R.id.bt_sms_send_send);
		Button sendCancle = (Button) view.findViewById(R.id.bt_sms_send_cancle);
		dialog1.setView(view, 0, 0, 0, 0);
		dialog1.show();
		// contentSms is the prefix cut off in send(); the send listener prepends it to the edited
		// text, so the user only edits what follows it.
		sendSend.setOnClickListener(new SendClickListener(this, content,
				contentSms, sendContent, dialog1));
		sendCancle.setOnClickListener(new CancelClickListener(this, dialog1));
	}

	/**
	 * 发送已经选中的短信列表
	 */
	/**
	 * 向一个号码发送短信（超过70字分条），号码无效时提示并返回false；true表示已交给SmsManager
	 */
	final boolean sendSms(String name, String text, String phone) {
		// Needs init() to have run, because phonePattern and smsManager are set there. An empty or
		// rejected number shows a toast naming the contact and returns false before anything is
		// sent.
		if (TextUtils.isEmpty(phone) || !phonePattern.matcher(phone).matches()) {
			Toast.makeText(context, "当前" + name + "的手机号码无效", Toast.LENGTH_SHORT).show();
			return false;
		}
		Intent delivered = new Intent(deliveredAction);
		delivered.putExtra("phone", phone);
		// Same PendingIntent scheme as SendClickListener: the number's hash is the request code,
		// and the distinct actions keep the sent and delivered intents apart.
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(context, phone.hashCode(), delivered,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Intent sent = new Intent(sentAction);
		sent.putExtra("phone", phone);
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, phone.hashCode(), sent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Text over 70 characters is split by divideMessage, and every part reuses both
		// PendingIntents.
		if (text.length() > 70) {
			for (String msg : smsManager.divideMessage(text)) {
				smsManager.sendTextMessage(phone, null, msg, sentIntent, deliveredIntent);
			}
		} else {
			smsManager.sendTextMessage(phone, null, text, sentIntent, deliveredIntent);
		}
		return true;
	}

	/**
	 * contacts must hold at least one entry, because both paths read the first record; the map's
	 * own iteration order decides which contact comes first.
	 */
	public final void send() {
		if (!hideTemplate) {
			init();
			// 初始化收件人
			Set<String> s = contacts.keySet();
			List<String> listContent = new ArrayList<String>();
			Iterator<String> iterator = s.iterator();
			// 遍历整个会员短信集合生成发送短信的内容集合
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = contacts.get(key);// 获取会员的电话号码
				String showContent = buildContent(key, value);
				// Drops the first key.length() + 6 characters, e.g. 10 for a four-character name,
				// one fewer than the cut used on the template paths.
				String sendContent = showContent.substring(key.length() + 3
						+ 2 + 1);
				String arrayContent = key + "#" + value + "#" + sendContent;
				listContent.add(arrayContent);
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			final AlertDialog dialog1 = dialog.create();
			dialog1.setCancelable(false);
			WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
			lp.dimAmount = 0.6f;
			lp.alpha = 1.0f;
			dialog1.getWindow().setAttributes(lp);

			View view = View.inflate(context, R.layout.ui201404_send_message,
					null);
			TextView tv_sms_send_name = (TextView) view
					.findViewById(R.id.tv_sms_send_name);
			TextView tv_sms_send_residue = (TextView) view
					.findViewById(R.id.tv_sms_send_residue);
			// Counts the records after the one shown, so three contacts display 2.
			tv_sms_send_residue.setText(listContent.size() - 1 + "");
			String[] content = listContent.get(currentIndex).split("\\#");
			tv_sms_send_name.setText(content[0]);
			final TextView sendContent = (TextView) view
					.findViewById(R.id.et_sms_send_content);
			if (contentFocusable) {
				sendContent.setFocusable(true);
			} else {
				sendContent.setFocusable(false);
				sendContent.setClickable(true);
				sendContent.setInputType(InputType.TYPE_NULL);
				sendContent.setSingleLine(false);
				sendContent.setMinLines(4);
				sendContent.setFocusableInTouchMode(true);
				sendContent
						.setOnClickListener(new SmsChargeNoticeClickListener(
								SmsSender.this));
			}
			sendContent.setText(content[2].substring(0,
					content[2].length() - 8));
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.cb_sms_send_template);
			Button sendSend = (Button) view.findViewById(R.id.bt_sms_send_send);
			Button sendCancle = (Button) view
					.findViewById(R.id.bt_sms_send_cancle);
			dialog1.setView(view, 0, 0, 0, 0);
			dialog1.show();
			// The send button gets SmsBatchSendListener and the cancel button gets
			// SmsNextClickListener rather than CancelClickListener; both receive the record list,
			// the views and the template checkbox.
			sendSend.setOnClickListener(new SmsBatchSendListener(this,
					checkBox, listContent, sendContent, dialog1,
					tv_sms_send_name, tv_sms_send_residue, view));

			sendCancle.setOnClickListener(new SmsNextClickListener(this,
					checkBox, listContent, tv_sms_send_name, sendContent, view,
					dialog1));
		} else {
			// init() runs before smsScene is checked, so a scene matching none of the four codes
			// leaves both receivers registered and shows no dialog.
			init();
			// 初始化收件人
			Set<String> s = contacts.keySet();
			List<String> listContent = new ArrayList<String>();
			Iterator<String> iterator = s.iterator();
			// 顾客购买短信
			if (this.smsScene.equals("100001")) {
				// 循环的会员集合
				String pendingTextSend = "";
				// The prefix comes from the first contact only, yet every contact adds a record
				// with its own remainder; showTemplateDialog then uses only the first record.
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = contacts.get(key);
					String showContent = buildContent(key, value);
					// The first key.length() + 7 characters become the fixed prefix and the rest
					// is editable, e.g. 9 for a two-character name. Only the first contact iterated
					// sets the prefix.
					if (listContent.isEmpty()) {
						pendingTextSend = showContent.substring(0,
								key.length() + 3 + 2 + 1 + 1);
					}
					String sendContent = showContent.substring(key.length() + 3
							+ 2 + 1 + 1);
					String arrayContent = key + "#" + value + "#" + sendContent;
					listContent.add(arrayContent);
				}
				showTemplateDialog(listContent, pendingTextSend);
				// 退货短信
			} else if (this.smsScene.equals("100015")) {
				String pendingTextSend = "";
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = contacts.get(key);
					// Same layout as buildContent except that sms_content_4 becomes the
					// sale-return string, so the same cut applies.
					String contentPre = context.getResources().getString(R.string.sms_content_1);
					String content2 = context.getResources().getString(R.string.sms_content_2);
					String content3 = context.getResources().getString(R.string.sms_content_3);
					String content4 = context.getString(R.string.sms_content_sale_return);
					String content5 = context.getResources().getString(R.string.sms_content_5);
					String shownRemark = remark;
					if (TextUtils.isEmpty(shownRemark)) {
						shownRemark = value;
					}
					String showContent = contentPre + key + ":" + content2
							+ formatTime(sendTime) + content3 + shownRemark
							+ content4 + shopName + content5;

					if (listContent.isEmpty()) {
						pendingTextSend = showContent.substring(0,
								key.length() + 3 + 2 + 1 + 1);
					}

					String sendContent = showContent.substring(key.length() + 3
							+ 2 + 1 + 1);
					String arrayContent = key + "#" + value + "#" + sendContent;
					listContent.add(arrayContent);
				}
				showTemplateDialog(listContent, pendingTextSend);
			}// 进货短信
			else if (this.smsScene.equals("100002")) {
				String pendingTextSend = "";
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = contacts.get(key);
					String contentPre = context.getResources().getString(R.string.sms_content_1);
					String content2 = context.getString(R.string.purches_new_sms_2);
					String content3 = context.getString(R.string.purches_new_sms_3);
					String content4 = context.getString(R.string.purches_new_sms_1);
					String content5 = context.getResources().getString(R.string.sms_content_5);
					String shownRemark = remark;
					if (TextUtils.isEmpty(shownRemark)) {
						shownRemark = value;
					}
					// Here the remark comes before the time, the reverse of buildContent, with the
					// purchase strings around them.
					String showContent = contentPre + key + ":" + content2
							+ shownRemark + content3 + formatTime(sendTime)
							+ content4 + shopName + content5;
					if (listContent.isEmpty()) {
						pendingTextSend = showContent.substring(0,
								key.length() + 3 + 2 + 1 + 1);
					}
					String sendContent = showContent.substring(key.length() + 3
							+ 2 + 1 + 1);
					String arrayContent = key + "#" + value + "#" + sendContent;
					listContent.add(arrayContent);
				}
				showTemplateDialog(listContent, pendingTextSend);
			}

			// 进货退货短信
			else if (this.smsScene.equals("100016")) {
				String pendingTextSend = "";
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = contacts.get(key);
					String contentPre = context.getResources().getString(R.string.sms_content_1);
					String content2 = context.getString(R.string.purches_new_sms_2);
					String content3 = context.getString(R.string.purches_new_sms_3);
					// Differs from the 100002 path only in the string placed before the shop name.
					String content4 = context.getString(R.string.purches_return_sms_1);
					String content5 = context.getResources().getString(R.string.sms_content_5);
					String shownRemark = remark;
					if (TextUtils.isEmpty(shownRemark)) {
						shownRemark = value;
					}
					String showContent = contentPre + key + ":" + content2
							+ shownRemark + content3 + formatTime(sendTime)
							+ content4 + shopName + content5;
					if (listContent.isEmpty()) {
						pendingTextSend = showContent.substring(0,
								key.length() + 3 + 2 + 1 + 1);
					}
					String sendContent = showContent.substring(key.length() + 3
							+ 2 + 1 + 1);
					String arrayContent = key + "#" + value + "#" + sendContent;
					listContent.add(arrayContent);
				}
				showTemplateDialog(listContent, pendingTextSend);
			}
		}
	}
}
