/*
 * Builds the SMS confirmation page: a title bar, a progress footer, and a scrolling form above a
 * pair of action buttons. The form shows the card details, a read-only phone field, and a
 * six-digit code field with a countdown SMS button. The SMS button hands off to
 * ChargeItemClickListener, which checks the phone and starts mobile verification. The right action
 * button hands off to DirectBackListener, which checks both fields and starts SMS verification.
 * Both listeners read phoneRow and codeRow directly and call focusEditText to send the user back
 * to a field. updateText must run to fill the phone and card details, because the constructor
 * leaves them blank.
 */
package com.unionpay.uppay.cardform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cell.CellList;
import com.unionpay.uppay.control.CardDetailView;
import com.unionpay.uppay.control.CellListView;
import com.unionpay.uppay.control.CountdownButton;
import com.unionpay.uppay.control.FooterBar;
import com.unionpay.uppay.control.InputRow;
import com.unionpay.uppay.control.TitleBar;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.LogUtils;
import com.unionpay.uppay.util.VersionManager;

import java.util.ArrayList;
import java.util.List;

public final class SmsView extends PayLayout {

    private CardDetailView cardDetailView;
    /**
     * Package-visible so the listeners in this package can read the number; its text is set by
     * updateText rather than typed.
     */
    InputRow phoneRow = null;
    /**
     * Read by ChargeItemClickListener and handed to MobileVerifyTask together with the phone
     * number.
     */
    CountdownButton smsButton;

    /**
     * Holds the SMS code, capped at six digits by its filter; DirectBackListener starts
     * verification only when all six are present.
     */
    public InputRow codeRow = null;
    private Button leftButton = null, rightButton = null;
    /**
     * Both listeners are created as field initialisers and keep a reference to this view; the
     * constructor body attaches them to smsButton and rightButton.
     */
    private OnClickListener smsClickListener = new ChargeItemClickListener(this);
    private OnClickListener doneClickListener = new DirectBackListener(this);

    @SuppressWarnings("deprecation")
    public SmsView(Context context) {
        super(context);
        Context mContext = this.context;
        RelativeLayout.LayoutParams totalParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(totalParams);
        this.setBackgroundColor(Constants.backgroundColor);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Defaults.titleHeight);

        // ID 10001 is the anchor for the footer's BELOW rule. The footer gets 10042, which the
        // scroll view is placed below, so the three stack top to bottom.
        TitleBar tb = new TitleBar(mContext, Constants.qtyEdit, (byte) 0);
        tb.setId(10001);
        this.addView(tb, titleParams);

        // Mode 20010 makes FooterBar highlight two of four columns, or one column when it builds
        // only three.
        FooterBar fb = new FooterBar(mContext, 20010);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        footerParams.addRule(RelativeLayout.BELOW, 10001);
        footerParams.topMargin = Defaults.margin;
        footerParams.leftMargin = Defaults.margin;
        footerParams.rightMargin = Defaults.margin;
        fb.setId(10042);
        this.addView(fb, footerParams);

        ScrollView scrollView = new ScrollView(mContext);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, 10042);
        scrollParams.topMargin = Defaults.margin;
        scrollParams.leftMargin = Defaults.margin;
        scrollParams.rightMargin = Defaults.margin;
        scrollParams.bottomMargin = Defaults.margin;
        this.addView(scrollView, scrollParams);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.bottomMargin = Defaults.gap;
        scrollView.addView(relativeLayout, listParams);

        List<CellList> clItemList = new ArrayList<CellList>();
        CellList titl = new CellList();
        titl.setCellType(CellList.CellType.ECellTitle);
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(Constants.formTitleEdit);
        title.setTextColor(Constants.formTitleColor);
        title.setTextSize(Constants.formTitleSize);
        titl.addItem(title);
        clItemList.add(titl);

        CellList clls = new CellList(-2);
        cardDetailView = new CardDetailView(mContext);
        // Shows the detail button that opens the unbind confirmation dialog.
        cardDetailView.setCardDetailButtonVisible(true);
        clls.addItem(cardDetailView);
        clItemList.add(clls);

        CellList kb = new CellList();
        kb.setCellType(CellList.CellType.ECellContainBtn);
        phoneRow = new InputRow(mContext);
        phoneRow.editText.setTextSize(DimenUtil.sp(Constants.labelSize));
        phoneRow.editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(11)
        });
        phoneRow.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Disabled, so the user cannot edit the number; updateText supplies it.
        phoneRow.editText.setEnabled(false);
        kb.addItem(phoneRow);
        StateListDrawable bg = VersionManager.getDrawable(mContext, VersionManager.sms_bg);
        CountdownButton countdownButton = new CountdownButton(mContext, "", bg);
        // INVISIBLE rather than GONE, so the button still takes its space in the phone cell.
        countdownButton.setVisibility(View.INVISIBLE);
        kb.addItem(countdownButton);
        clItemList.add(kb);

        CellList kb2 = new CellList();
        kb2.setCellType(CellList.CellType.ECellContainBtn);
        codeRow = new InputRow(mContext);
        codeRow.editText.setTextSize(DimenUtil.sp(Constants.labelSize));
        codeRow.editText.setHintTextColor(Constants.hintColor);
        codeRow.editText.setHint(Constants.codeHint);
        codeRow.editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(6)
        });
        codeRow.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        kb2.addItem(codeRow);
        StateListDrawable bg2 = VersionManager.getDrawable(mContext, VersionManager.sms_bg);
        // This is the button the user taps to request a code; its taps go to smsClickListener.
        smsButton = new CountdownButton(mContext, Constants.smsButtonText, bg2,
                Defaults.smsButtonWidth, Defaults.smsButtonHeight);
        smsButton.setLabelColor(Color.WHITE);
        smsButton.setOnClickListener(smsClickListener);
        kb2.addItem(smsButton);
        clItemList.add(kb2);

        CellListView cellList = new CellListView(mContext, clItemList);
        cellList.setId(10005);
        RelativeLayout.LayoutParams cellListParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(cellList, cellListParams);

        RelativeLayout controllerLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(RelativeLayout.BELOW, cellList.getId());
        controllerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        controllerParams.topMargin = Defaults.gap;
        controllerLayout.setLayoutParams(controllerParams);
        controllerLayout.setId(10043);
        relativeLayout.addView(controllerLayout);
        // The two buttons share the screen width less three margins. For example, a 720 px screen
        // with a 20 px margin gives (720 - 60) / 2 = 330 px each; integer division drops an odd
        // pixel.
        int btnWidth = (Defaults.screenWidth - Defaults.margin * 3) / 2;

        leftButton = new Button(mContext);
        leftButton.setBackgroundDrawable(VersionManager.getDrawable(mContext,
                VersionManager.ok_left));
        leftButton.setTextSize(DimenUtil.sp(Constants.buttonTextSize));
        leftButton.setTextColor(Constants.buttonTextColor);
        leftButton.setText(Constants.confirmText);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                btnWidth, Defaults.buttonHeight);
        leftButton.setLayoutParams(leftParams);
        leftButton.setId(10041);
        // The left button's clicks go to BackClickListener, built with this view.
        leftButton.setOnClickListener(new BackClickListener(this));
        controllerLayout.addView(leftButton);

        rightButton = new Button(mContext);
        rightButton.setBackgroundDrawable(VersionManager.getDrawable(mContext,
                VersionManager.ok_right));
        rightButton.setTextSize(DimenUtil.sp(Constants.buttonTextSize));
        rightButton.setTextColor(Constants.cancelTextColor);
        rightButton.setText(Constants.cancelText);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                btnWidth, Defaults.buttonHeight);
        // Places the right button to the right of the left one, separated by one margin.
        rightParams.addRule(RelativeLayout.RIGHT_OF, leftButton.getId());
        rightParams.leftMargin = Defaults.margin;
        rightButton.setLayoutParams(rightParams);
        rightButton.setOnClickListener(doneClickListener);
        controllerLayout.addView(rightButton);

    }

    /**
     * Requests focus for the given field and selects all its text, so the next keystroke replaces
     * the whole entry. toggleSoftInput shows the keyboard if it is hidden and hides it if it is
     * shown, so calling this while the keyboard is already up closes it.
     */
    public final void focusEditText(EditText et) {
        et.requestFocus();
        et.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    /**
     * Refreshes the card block from PayData and copies the phone from the static
     * CreditCardView.current, so that object must exist before this runs.
     */
    public final void updateText() {
        LogUtils.log("uppay", "updateViewText() +++");
        cardDetailView.updateText();
        phoneRow.editText.setText(CreditCardView.current.phone);
        LogUtils.log("uppay", "updateViewText() ---");
    }

    @Override
    protected final void onAttachedToWindow() {
        // On every attach, the activity's backListener is replaced with a DisplayBackListener
        // bound to this view and the activity, and the two action buttons are handed to
        // PayLayout.bindButtons.
        PayActivity aca = (PayActivity) getContext();
        aca.backListener = new DisplayBackListener(this, aca);
        super.bindButtons(rightButton, leftButton);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the page first appears.
        aca.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Drops focus from the input rows before the view leaves the window.
        clearFocus();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

	public void focusOn(Object a0) { }
}
