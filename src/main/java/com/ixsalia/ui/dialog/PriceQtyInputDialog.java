/*
 * Builds one reusable entry dialog for price, quantity, total and a note, with live arithmetic
 * between the numeric fields. The constructor inflates the layout once, sets the labels and
 * attaches helper listeners that read and write this object's fields. Editing price or quantity
 * recomputes the total, and editing the total recomputes the unit price. Confirm and cancel reach
 * the caller's Handler as messages 0 and 1, and populate() refills the fields and returns the same
 * Dialog each time.
 */
package com.ixsalia.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.edittext.EditText;

public final class PriceQtyInputDialog {

    protected Context context;
    protected android.widget.EditText noteEdit;
    protected Button confirmButton;
    protected Dialog dialog;
    protected View view;
    protected EditText priceEdit;
    protected EditText qtyEdit;
    protected EditText totalEdit;
    protected TextView priceLabel;
    protected TextView qtyLabel;
    protected TextView totalLabel;
    protected TextView noteLabel;
    protected TextView titleText;
    protected Button titleButton;
    protected Handler handler;
    /**
     * Raised only while a watcher writes into another field, so that write does not start the
     * reverse calculation; a price edit sets the total, and the total watcher then returns early.
     */
    protected boolean isUpdating = false;

    /** 焦点选定监听器 */
    protected View.OnFocusChangeListener focusSelectListener = new InputFocusSelectListener(this);

    /** 备注框焦点监听器（显示或隐藏确认按钮） */
    protected View.OnFocusChangeListener buttonFocusListener = new ConfirmButtonFocusListener(this);

    /** 确认按钮点击监听器 */
    protected View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    /** 编辑键按下监听器 */
    protected TextView.OnEditorActionListener editorActionListener = new ConfirmEditorActionListener(this);

    /** 对话框关闭监听器 */
    protected DialogInterface.OnDismissListener dismissListener = new DismissClearFocusListener(this);

    /** 取消按钮点击监听器 */
    protected View.OnClickListener cancelClickListener = new CancelClickListener(this);

    /** 价格与数量文本监听器 */
    protected TextWatcher priceWatcher = new PriceQtyWatcher(this);

    /** 总价文本监听器 */
    protected TextWatcher totalWatcher = new TotalPriceWatcher(this);


    /** 构造函数 */
    public PriceQtyInputDialog(Context context, Handler handler, String title, String priceTitle, String qtyTitle, String totalTitle, String noteTitle) {
        this.context = context;
        this.handler = handler;
        // This class wraps a plain Dialog instead of extending one, so callers show the instance
        // that populate() returns.
        Dialog builder = new Dialog(this.context);
        view = LayoutInflater.from(this.context).inflate(R.layout.input_dialog_201410, null);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleButton = (Button) view.findViewById(R.id.btn_title);
        priceLabel = (TextView) view.findViewById(R.id.tv_price_label);
        qtyLabel = (TextView) view.findViewById(R.id.tv_qty_label);
        priceEdit = (EditText) view.findViewById(R.id.et_price);
        qtyEdit = (EditText) view.findViewById(R.id.et_qty);
        totalLabel = (TextView) view.findViewById(R.id.tv_total_label);
        totalEdit = (EditText) view.findViewById(R.id.et_total);
        noteLabel = (TextView) view.findViewById(R.id.tv_note_label);
        // The note field is the platform EditText, so it gets neither a Handler nor the keypad
        // focus listener.
        noteEdit = (android.widget.EditText) view.findViewById(R.id.et_note);
        confirmButton = (Button) view.findViewById(R.id.btn_note_confirm);
        titleButton.setText(title);
        priceLabel.setText(priceTitle);
        qtyLabel.setText(qtyTitle);
        totalLabel.setText(totalTitle);
        noteLabel.setText(noteTitle);
        priceEdit.setOnFocusChangeListener(this.focusSelectListener);
        qtyEdit.setOnFocusChangeListener(this.focusSelectListener);
        totalEdit.setOnFocusChangeListener(this.focusSelectListener);
        // The title button acts as cancel, sending message 1 to the handler.
        titleButton.setOnClickListener(this.cancelClickListener);
        priceEdit.setHandler(handler);
        qtyEdit.setHandler(handler);
        totalEdit.setHandler(handler);
        noteEdit.setOnEditorActionListener(this.editorActionListener);
        // The confirm button appears only while the note field has focus; the keyboard Done action
        // also confirms.
        noteEdit.setOnFocusChangeListener(this.buttonFocusListener);
        priceEdit.addTextChangedListener(this.priceWatcher);
        // Price and quantity share one watcher because a change to either recomputes the same
        // total.
        qtyEdit.addTextChangedListener(this.priceWatcher);
        totalEdit.addTextChangedListener(this.totalWatcher);
        confirmButton.setOnClickListener(this.confirmClickListener);
        builder.setContentView(view);

        // The context must be an Activity for this display lookup; the window is stretched to the
        // full display width.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        params.width = display.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        builder.getWindow().setAttributes(params);
        // A transparent window background with the dim flag shows only the layout's own drawing
        // over a dimmed screen.
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        qtyEdit.clearFocus();
        dialog = builder;
    }

    /** 填充对话框内容并返回对话框 */
    public final Dialog populate(String title, boolean showCancel, String priceString, String qtyString, String totalString, String noteString) {
        titleText.setText(title);
        priceEdit.setText(priceString);
        qtyEdit.setText(qtyString);
        noteEdit.setText(noteString);
        // Set last, the total overwrites any total the price watcher computed, then its own
        // watcher resets price to total divided by quantity, or sets both to 0.0 when quantity is
        // zero.
        totalEdit.setText(totalString);
        // With showCancel false, the cancel title button is removed from the layout.
        if (showCancel) {
            titleButton.setVisibility(View.VISIBLE);
        } else {
            titleButton.setVisibility(View.GONE);
        }
        return dialog;
    }
}
