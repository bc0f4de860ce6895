/*
 * Builds and shows ready-made dialogs: a wait dialog, a quantity-only entry dialog and a
 * quantity-and-price entry dialog. Each method inflates its layout, fills its text views from the
 * caller's arguments and shows the dialog before returning it. The entry dialogs also pass the
 * caller's Handler to the custom EditText fields and then resize the window. Each method casts the
 * context to Activity, so any other Context type fails with ClassCastException.
 */
package com.ixsalia.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.edittext.EditText;

/**
 * 用于生成各种对话框
 */
public final class DialogFactory {

	public DialogFactory(Context context) {
		this.context = context;
		
	}
	
	private Context context;
	protected Handler handler;
	
	/** 添加焦点改变监听器（获得焦点时选中所有文本） */
	protected View.OnFocusChangeListener focusListener = new DialogFocusSelectListener(this);
	
	/**
	 * Sends message 0 through the factory's handler field when the keyboard Done key is pressed.
	 */
	protected TextView.OnEditorActionListener editorListener = new DialogDoneActionListener(this);
	

	/** 创建并返回一个等待对话框 */
	final public AlertDialog showWaitDialog(DialogInterface.OnKeyListener onKey){
		LayoutInflater inflater=((Activity) context).getLayoutInflater();
		// findViewById returns null when the Activity has no waitlayout view; the layout is then
		// inflated without a parent.
		View layout=inflater.inflate(R.layout.wait,(ViewGroup) ((Activity) context).findViewById(R.id.waitlayout));
		AlertDialog.Builder bd=new AlertDialog.Builder(context);
		bd.setView(layout);

		AlertDialog ad = bd.create();

		// A null key listener leaves the dialog's default key handling in place.
		if (onKey!=null) {
			ad.setOnKeyListener(onKey);
		}
		// The dialog is already showing when returned, so the caller only needs to keep it in
		// order to dismiss it.
		ad.show();

		return ad;
	}
	
	/** 创建及显示一个对话框
	 * @param height_add 对话框的纵向位置
	 * @param strs[0] 对话框标题，strs[1] 数量字符串，strs[2] 单位，strs[3] 当前数量字符串，strs[4] 现有的数量字符串
	 * */
	final public Dialog showQtyDialog(int height_add, Handler handler, String[] strs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentLayout = inflater.inflate(R.layout.dialoglayout_only_qty, (ViewGroup)((Activity)context).findViewById(R.id.dialoglayout));
		
		/** 创建及显示对话框 */
		Dialog dlg = new Dialog(context, R.style.add_dialog);
		// The layout must declare the project's EditText for qtyEdt, because this cast relies on
		// it accepting a Handler.
		EditText pdtQtyEdt = (EditText) contentLayout.findViewById(R.id.qtyEdt);
		((TextView)contentLayout.findViewById(R.id.titleText)).setText(strs[0]);
		((TextView)contentLayout.findViewById(R.id.qtyText)).setText(strs[1]);
		((TextView)contentLayout.findViewById(R.id.productUnitText)).setText(strs[2]);
		// strs must hold at least four entries; index 3 seeds the editable quantity.
		pdtQtyEdt.setText(strs[3]);
		pdtQtyEdt.setOnFocusChangeListener(focusListener);
		pdtQtyEdt.setHandler(handler);
		// A fifth entry reveals the existing-quantity row: strs of length 5 shows strs[4] there,
		// while length 4 leaves the row hidden.
		if (strs.length > 4) {
			View view = contentLayout.findViewById(R.id.nowQty_l);
			view.setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.nowQtyText)).setText(strs[4]);
		}
		
		
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(contentLayout);
		dlg.show();
		
		/** 设置对话框相关属性 */
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
		// Width becomes the full display width in pixels, and y moves the window by height_add
		// from its gravity position.
		layoutParams.width = display.getWidth();
		layoutParams.y = height_add;
		dlg.getWindow().setAttributes(layoutParams);
		
		return dlg;
	}
	
	/**
	 * 数量与单价输入对话框
	 * @param handler 用于发送消息的Handler
	 * @param strs 字符串数组参数。0：对话框标题；1：数量显示字符串；2：单价显示字符串； 3：计量单位字符串；
	 * ，4：现有数量字符串；，5现有价格字符串
	 * @return 已显示的对话框
	 */
	final public Dialog showQtyAndPriceDialog(Handler handler, String[] strs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentLayout = inflater.inflate(R.layout.dialoglayout_qty_and_price,
				(ViewGroup)((Activity)context).findViewById(R.id.dialoglayout));
		
		Dialog dlg = new Dialog(context, R.style.add_dialog);
		EditText qtyEdit = (EditText) contentLayout.findViewById(R.id.qtyEdt);
		qtyEdit.setOnFocusChangeListener(focusListener);
		// The quantity row is the field's grandparent, so this depends on the layout's nesting;
		// the quantity and title rows are hidden but still filled below.
		View qtyLayout = ((View) qtyEdit.getParent().getParent());
		qtyLayout.setVisibility(View.GONE);
		LinearLayout titleLayout = (LinearLayout) contentLayout.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.GONE);
		
		EditText priceEdit = (EditText) contentLayout.findViewById(R.id.priceEdt);
		priceEdit.setOnFocusChangeListener(focusListener);
		
		((TextView)contentLayout.findViewById(R.id.titleText)).setText(strs[0]);
		((TextView)contentLayout.findViewById(R.id.qtyText)).setText(strs[1]);
		((TextView)contentLayout.findViewById(R.id.priceText)).setText(strs[2]);
		((TextView)contentLayout.findViewById(R.id.productUnit)).setText(strs[3]);
		// strs needs six entries here; indices 4 and 5 seed the hidden quantity field and the
		// price field.
		qtyEdit.setText(strs[4]);
		priceEdit.setText(strs[5]);
		qtyEdit.setHandler(handler);
		priceEdit.setHandler(handler);
		
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(contentLayout);
		dlg.show();
		
		/** 设置对话框相关属性 */
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
		// Unlike the quantity-only dialog, no vertical offset is applied here.
		layoutParams.width = display.getWidth();
		dlg.getWindow().setAttributes(layoutParams);
		
		return dlg;
	}
}
