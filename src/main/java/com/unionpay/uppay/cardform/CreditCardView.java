/*
 * Builds the card-entry screen. At the top are a title bar and a footer below it. Under them a
 * scrolling list of cells holds an amount cell, a 3-digit card-number field with a toggle icon and
 * a 4-digit expiry field, followed by cancel and confirm buttons. ConfirmClickListener checks the
 * input through isValidMonth, showKeyboard and clearInputs from this class. DialogDismissListener
 * resets the toggle icon when the popup built by showHintPopup closes. On attach, the view
 * registers an AttachViewRunnable on its PayActivity, binds both buttons and keeps the soft
 * keyboard hidden.
 */
package com.unionpay.uppay.cardform;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cell.CellList;
import com.unionpay.uppay.control.AmountCell;
import com.unionpay.uppay.control.CellListView;
import com.unionpay.uppay.control.FooterBar;
import com.unionpay.uppay.control.InputRow;
import com.unionpay.uppay.control.TitleBar;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;
import com.unionpay.uppay.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets are kept in package-visible fields so the listener classes can read and reset them after
 * the constructor has built the layout. ConfirmClickListener reads cardNumberCell and expiryCell,
 * and DialogDismissListener resets toggleIcon.
 */
public final class CreditCardView extends PayLayout {
	public AmountCell smsCodeCell;
	public InputRow cardNumberCell;
	InputRow expiryCell;
    private Button confirmButton;
    private Button cancelButton;
    ImageView toggleIcon;
    
    /**
     * Children of this RelativeLayout are positioned by view id. 10001 (title), 10042 (footer) and
     * 10005 (cell list) are the anchors that later BELOW rules refer to, so those ids have to stay
     * unique and unchanged.
     */
    public CreditCardView(Context context) {
        super(context);

        confirmButton = null;
        cancelButton = null;
        toggleIcon = null;
        cancelListener = new CancelClickListener(this);
        confirmListener = new ConfirmClickListener(this);
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Constants.backgroundColor);
        android.widget.RelativeLayout.LayoutParams titleBarParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Defaults.titleHeight);
        TitleBar titleBar = new TitleBar(context, Constants.unitIdText, (byte) 0);
        titleBar.setId(10001);
        addView(titleBar, titleBarParams);
        FooterBar footerView = new FooterBar(context, 20007);
        android.widget.RelativeLayout.LayoutParams footerParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 14 is CENTER_HORIZONTAL and rule 3 is BELOW, so the footer sits centered under the
        // title bar (id 10001).
        footerParams.addRule(14, -1);
        footerParams.addRule(3, 10001);
        footerParams.topMargin = Defaults.margin;
        footerParams.leftMargin = Defaults.margin;
        footerParams.rightMargin = Defaults.margin;
        footerView.setId(10042);
        addView(footerView, footerParams);
        ScrollView scrollView = new ScrollView(context);
        android.widget.RelativeLayout.LayoutParams cellListParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The scroll view goes below the footer (id 10042), with a margin on every side.
        cellListParams.addRule(3, 10042);
        cellListParams.topMargin = Defaults.margin;
        cellListParams.leftMargin = Defaults.margin;
        cellListParams.rightMargin = Defaults.margin;
        cellListParams.bottomMargin = Defaults.margin;
        addView(scrollView, cellListParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        android.widget.RelativeLayout.LayoutParams contentParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.bottomMargin = Defaults.spacing;
        scrollView.addView(contentLayout, contentParams);
        // Each CellList becomes one row of the CellListView built below. Rows appear in the order
        // they are added: title, amount, card number, expiry.
        List<CellList> cellListList = new ArrayList<CellList>();
        CellList titleCell = new CellList();
        titleCell.setCellType(com.unionpay.uppay.cell.CellList.CellType.ECellTitle);
        TextView titleTextView = new TextView(this.context);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setText(Constants.titleText);
        titleTextView.setTextColor(Constants.titleTextColor);
        titleTextView.setTextSize(Constants.titleTextSize);
        titleCell.addItem(titleTextView);
        cellListList.add(titleCell);
        CellList smsCell = new CellList(-2);
        smsCodeCell = new AmountCell(this.context);
        smsCell.addItem(smsCodeCell);
        cellListList.add(smsCell);
        
        CellList cardNumberContainer = new CellList();
        cardNumberContainer.setCellType(CellList.CellType.ECellContainBtn);
        cardNumberCell = new InputRow(this.context);
        cardNumberCell.editText.setTextSize(DimenUtil.scaled(Constants.inputTextSize));
        cardNumberCell.editText.setHintTextColor(Constants.hintTextColor);
        cardNumberCell.editText.setHint(Constants.cardNumberHint);
        // The length filter caps the card field at 3 characters. ConfirmClickListener requires
        // exactly that length before it starts a purchase.
        cardNumberCell.editText.setFilters(new InputFilter[]{
        		new android.text.InputFilter.LengthFilter(3)
        });
        cardNumberCell.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberCell.editText.setSingleLine();
        cardNumberContainer.addItem(cardNumberCell);
        toggleIcon = new ImageView(this.context);
        // The toggle starts with drawable 1022, and 1023 is handed to its click listener.
        // DialogDismissListener puts 1022 back when the hint popup closes.
        Drawable arrowDown = data.sdkHelper.getDrawable(1022);
        Drawable arrowUp = data.sdkHelper.getDrawable(1023);
        toggleIcon.setBackgroundDrawable(arrowDown);
        toggleIcon.setOnClickListener(new ToggleClickListener(this, arrowUp));
        cardNumberContainer.addItem(toggleIcon);
        cellListList.add(cardNumberContainer);
        CellList msgCell = new CellList(-2);
        msgCell.setCellType(CellList.CellType.ECellContainBtn);
        LinearLayout cardExpirationLayout = new LinearLayout(this.context);
        cardExpirationLayout.setOrientation(LinearLayout.VERTICAL);
        expiryCell = new InputRow(this.context);
        expiryCell.editText.setTextSize(DimenUtil.scaled(Constants.inputTextSize));
        expiryCell.editText.setHintTextColor(Constants.hintTextColor);
        expiryCell.editText.setHint(Constants.expiryHint);
        // Four characters fit the MMYY form that isValidMonth reads; anything shorter fails its
        // length check.
        expiryCell.editText.setFilters(new InputFilter[] {
        		new android.text.InputFilter.LengthFilter(4)
        });
        expiryCell.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryCell.editText.setSingleLine();
        cardExpirationLayout.addView(expiryCell);
        TextView expiryHintText = new TextView(this.context);
        expiryHintText.setTextColor(Constants.hintTextColor);
        expiryHintText.setText(Constants.expiryLabel);
        expiryHintText.setTextSize(Constants.labelTextSize);
        cardExpirationLayout.addView(expiryHintText);
        msgCell.addItem(cardExpirationLayout);
        // An INVISIBLE view still takes up layout space. This button therefore fills the button
        // slot of the ECellContainBtn row without being drawn.
        Button placeholderButton = new Button(this.context);
        placeholderButton.setVisibility(View.INVISIBLE);
        msgCell.addItem(placeholderButton);
        cellListList.add(msgCell);
        CellListView cellList = new CellListView(this.context, cellListList);
        cellList.setId(10005);
        android.widget.RelativeLayout.LayoutParams cellParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cellList, cellParams);
        RelativeLayout buttonLayout = new RelativeLayout(this.context);
        android.widget.RelativeLayout.LayoutParams buttonParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button row sits below the cell list (id 10005), centered horizontally, with spacing
        // above it.
        buttonParams.addRule(3, 10005);
        buttonParams.addRule(14, -1);
        buttonParams.topMargin = Defaults.spacing;
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.setId(10043);
        contentLayout.addView(buttonLayout);
        // Three margins are taken out (left, between and right) before halving. With a 720 px
        // screen and a 20 px margin, each button is (720 - 60) / 2 = 330 px wide, and integer
        // division drops any odd pixel.
        int buttonWidth = (Defaults.screenWidth - Defaults.margin * 3) / 2;
        cancelButton = new Button(this.context);
        cancelButton.setBackgroundDrawable(ResourceUtil.getDrawable(this.context, ResourceUtil.cancelBackground));
        cancelButton.setTextSize(DimenUtil.scaled(Constants.buttonTextSize));
        cancelButton.setTextColor(Constants.cancelTextColor);
        cancelButton.setText(Constants.cancelText);
        cancelButton.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(buttonWidth, Defaults.buttonHeight));
        cancelButton.setId(10041);
        cancelButton.setOnClickListener(cancelListener);
        buttonLayout.addView(cancelButton);
        confirmButton = new Button(this.context);
        confirmButton.setBackgroundDrawable(ResourceUtil.getDrawable(this.context, ResourceUtil.confirmBackground));
        confirmButton.setTextSize(DimenUtil.scaled(Constants.buttonTextSize));
        confirmButton.setTextColor(Constants.confirmTextColor);
        confirmButton.setText(Constants.confirmText);
        android.widget.RelativeLayout.LayoutParams confirmParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, Defaults.buttonHeight);
        // Rule 1 is RIGHT_OF, so confirm is placed to the right of cancel (id 10041), with one
        // margin between them.
        confirmParams.addRule(1, cancelButton.getId());
        confirmParams.leftMargin = Defaults.margin;
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setOnClickListener(confirmListener);
        buttonLayout.addView(confirmButton);
    }

    // Shows the given image centered in a full-screen, dimmed popup.
    static void showHintPopup(CreditCardView owner, Context context, View anchor, Drawable drawable)
    {
        // The overlay fills the screen. Inside it, a wrap-content layout is centered (rule 13 is
        // CENTER_IN_PARENT), and that layout holds the image centered at 440 by 184 dp, converted
        // to pixels by ScreenUtil.
        RelativeLayout overlayLayout = new RelativeLayout(context);
        overlayLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlayLayout.setBackgroundColor(-1342177280);
        RelativeLayout imageLayout = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams imageLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(13, -1);
        overlayLayout.addView(imageLayout, imageLayoutParams);
        ImageView hintImage = new ImageView(context);
        hintImage.setBackgroundDrawable(drawable);
        android.widget.RelativeLayout.LayoutParams hintImageParams = new android.widget.RelativeLayout.LayoutParams(
                ScreenUtil.dipToPx(context, 440.0F), ScreenUtil.dipToPx(context, 184.0F));
        hintImageParams.setMargins(10, 10, 10, 10);
        hintImageParams.addRule(13, -1);
        imageLayout.addView(hintImage, hintImageParams);
        // A width and height of -1 mean MATCH_PARENT, so the popup covers the whole screen. The
        // true flag makes it focusable, so it receives key input such as back.
        PopupWindow popupWindow = new PopupWindow(overlayLayout, -1, -1, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor(owner, popupWindow));
        popupWindow.setOnDismissListener(new DialogDismissListener(owner));
        // On older platform versions a PopupWindow needs a non-null background before outside
        // touches and the back key dismiss it. An empty BitmapDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Gravity 17 is CENTER with zero offsets; the anchor view only supplies the window token.
        popupWindow.showAtLocation(anchor, 17, 0, 0);
        popupWindow.update();
    }

    // Expects MMYY input; checks that the month part is between 1 and 12.
    static boolean isValidMonth(String s)
    {
        boolean flag = false;
        // Only the first two characters are parsed. "1225" gives month 12 and passes, "0025" gives
        // 0 and fails, and a string shorter than four characters fails without any parsing.
        if(s.length() >= 4)
        {
            int month = Integer.parseInt(s.substring(0, 2));
            if(month > 0 && month <= 12)
                flag = true;
        }
        return flag;
    }

    public final void showKeyboard(EditText editText)
    {
        // selectAll makes the next keystrokes replace the current text. toggleSoftInput hides the
        // keyboard if it is already showing, so this opens it only when it was closed.
        editText.requestFocus();
        editText.selectAll();
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, 0);
    }

    public final void clearInputs()
    {
        // ConfirmClickListener calls this after starting the purchase task. The entered values
        // leave the screen but stay in the session.
        cardNumberCell.editText.setText("");
        expiryCell.editText.setText("");
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // The context must be a PayActivity, or the cast throws ClassCastException.
        PayActivity activity = (PayActivity)getContext();
        // A fresh AttachViewRunnable is stored on the activity on every attach, replacing any
        // earlier one.
        activity.attachRunnable = new AttachViewRunnable(this, activity);
        bindButtons(confirmButton, cancelButton);
        // Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open by itself when this
        // screen appears.
        activity.getWindow().setSoftInputMode(2);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Focus is cleared while the view is still attached, before the superclass detaches it.
        clearFocus();
        super.onDetachedFromWindow();
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
	public void focusOn(Object a0) { }
}
