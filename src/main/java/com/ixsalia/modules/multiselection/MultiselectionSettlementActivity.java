/*
 * Turns the item list picked on a previous screen into a settlement page and submits it as an
 * order. The page has header rows, the item list (the first four items or all of them) and footer
 * rows for time, total, discount, received amount, debt, fee, partner, SMS, order number, note and
 * buttons. onCreate loads the items, seeds the order through initOrder, lays over any saved
 * settlement state or template, then binds the views. onResume sets which rows show and how their
 * backgrounds join up. Popup dialogs and text watchers write the shared strings discountRate,
 * discountAmountValue and realCost, and refreshDebt and refreshDebtRow derive the debt state from
 * them. Submission runs checkSubmitState, then validateAndSave, and finish stores partner,
 * discount, received and note values for the next opening.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.setting.OrderNoInput;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.ui.SelectionCallback;
import com.ixsalia.ui.TemplateNameDialog;
import com.ixsalia.ui.dialog.DialogFactory;
import com.ixsalia.ui.dialog.PriceQtyInputDialog;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.PreciseMath;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract settlement screen. Subclasses supply the selection helper through adjustDensity, the
 * extra labels through loadSettings, and what happens after a successful save, on continue and
 * when moving to the next activity.
 */
public abstract class MultiselectionSettlementActivity extends ListActivityRoot {
    public static MultiselectionSettlementActivity instance;
    protected ViewGroup discountRow;
    protected TextView discountTitle;
    protected EditText discountEdit;
    protected TextView discountAmountTitle;
    public EditText discountAmountEdit;
    protected ViewGroup otherCostRow;
    protected TextView otherCostTitle;
    protected EditText otherCostEdit;
    protected TableRow realCostRow;
    protected TextView realCostTitle;
    protected EditText realCostEdit;
    /**
     * 欠款欠款显示行
     */
    public TableRow debtRow;
    /**
     * 欠款Tip显示
     */
    public TextView debtTitle;
    protected TextView debtAmount;
    public TextView debtAction;
    /**
     * Debt state set by refreshDebt and read by refreshDebtRow. It is 0 when the received amount
     * covers the payable amount. It is 1 when the debt is at most 30% of payable and
     * allowIgnoreChange is set, so the debt can be waived as change. It is 2 for any other debt,
     * which makes the partner required.
     */
    public int debtState = 0;

    protected ViewGroup feeRow;
    protected TextView feeLabel;
    protected TextView feeValue;
    protected TextView feeType;
    /**
     * Related fee record returned under request code 5. When it is non-null, saveItems stamps it
     * with the settlement time and order number, and validateAndSave writes it through
     * ProductDocDao after the items.
     */
    protected HashMap<String, Object> feeItem;

    protected TableRow partnerRow;
    protected TextView partnerTitle;
    protected TextView partnerValue;
    protected TableRow diffRow;
    protected TextView diffText;
    protected Button diffButton;
    protected TableRow smsRow;
    protected TextView smsText;
    protected Button smsButton;
    public TableRow orderNoRow;
    protected TextView orderNoLabel;
    protected TextView orderNoValue;
    protected TableRow noteRow;
    protected TextView noteTitle;
    protected TextView noteValue;
    protected TableRow printRow;
    protected Button printButton;
    protected ViewGroup buttonsGroup;
    protected Button optionButton;
    protected Button templateButton;
    protected Button continueButton;
    protected View optionsGuideView;
    protected TableRow deleteRow;
    protected Button deleteButton;
    protected TableRow guideRow;
    protected ImageView guideImage;
    protected TextView guideText;
    /**
     * Full item list loaded from the "selectedList" preference. It includes gift rows that
     * restoreItems inserts right after their main rows. Totals, saving and removal all work on
     * this list.
     */
    protected ArrayList<HashMap<String, Object>> itemList;
    protected Dialog timeDialog;
    protected Dialog editDialog;

    /**
     * Adapter bound to visibleItems rather than itemList, so it only shows what showFirstItems or
     * showAllItems copied in. Call notifyDataSetChanged after changing either list.
     */
    protected SimpleAdapter itemAdapter;
    /**
     * Helper returned by adjustDensity. It supplies the transaction type, labels, preorder mode,
     * price lookup, the item save and the selectionItems store that item edits are mirrored into.
     */
    public MultiSelectionHandler helper;

    /** 计算日期和时间的类 */
    public Time settlementTime;
    protected DatePicker datePicker;
    protected TimePicker timePicker;

    protected boolean showOtherCharge;
    public boolean showDiscountRow;
    public boolean showDebtRow;
    protected boolean showSmsRow;
    protected boolean showStatusRow;
    protected boolean showTagRow;
    protected boolean showOrderNoRow;
    protected boolean showNoteRow;
    protected boolean showPrintRow;
    protected boolean showButtonsRow;
    protected boolean showDeleteRow;

    protected boolean showOptionsGuide;
    /**
     * Rows currently shown by the adapter. It is a prefix of itemList when collapsed or the whole
     * list when expanded, so an adapter position is also an index into itemList.
     */
    protected ArrayList<HashMap<String, Object>> visibleItems;

    protected Button backButton;
    protected Button helpButton;
    protected TextView titleText;
    protected ListView listView;
    protected TableLayout headerTable;
    protected TableRow statusRow;
    protected TextView statusLabel;
    protected Spinner statusSpinner;
    protected TableRow timeRow;
    protected TextView timeTitle;
    protected TextView timeValue;
    protected TableRow tagRow;
    protected TextView tagText4;
    protected TextView tagText3;
    protected TextView tagText5;

    protected TableLayout footerTable;
    protected TableRow employeeRow;
    protected TextView employeeText;
    protected ViewGroup totalGroup;
    protected TextView totalTitle;
    protected TextView totalValue;
    /**
     * Edit modes for applyPopupInput: 1 writes the discount rate, 2 the discount amount and 3 the
     * received amount. Any other value, including editModeOther, only dismisses the dialog.
     */
    protected final int editModeDiscountRate=1;
    protected final int editModeDiscountAmount=2;
    protected final int editModeRealCost=3;
    protected final int editModeOther=4;
    /**
     * Order number sequence read from OrderNoSettings for the settlement date. After a successful
     * save with sequences enabled, validateAndSave stores receiptSeq + 1.
     */
    protected long receiptSeq;
    /**
     * True when every item is shown. showFirstItems also sets it when four or fewer items exist,
     * so the toggle does nothing for short lists.
     */
    protected boolean expanded = false;
    protected String backText = "";
    protected String submitText = "";
    public String pageTitle = "";
    public String tag4Text = "";
    public String tag3Text = "";
    public String tag5Text = "";
    protected String timeLabel = "";
    protected String totalLabel = "";
    protected String discountLabel = "";
    protected String discountAmountLabel = "";
    protected String otherCostLabel = "";
    public String realCostLabel = "";
    public String debtTip = "";
    public String ignoredText = "";
    protected String bpTitleText = "";
    public String diffLabel = "";
    public String diffButtonText = "";
    public String smsLabel = "";
    protected String smsButtonText = "";
    public String orderNoText = "";
    protected String noteLabel = "";
    protected String optionButtonText = "";
    protected String templateButtonText = "";
    protected String continueButtonText = "";
    protected String emptyBpText = "";
    protected String expandText = "";
    protected String collapseText = "";
    protected String debtSuffix = "";
    public String bpTip = "";
    public String ignoreChangeText = "";
    protected String newLabel = "";
    protected String etcMessage = "";
    protected String toastTip = "";
    protected String deleteLabel = "";
    protected String printLabel = "";
    protected String okText = "";
    protected String cancelText = "";
    protected String successMessage = "";
    protected String failedMessage = "";
    public String successInfo = "";
    protected String priceKey2 = "";
    protected String qtyKey2 = "";
    protected String placeholderText = "";
    protected String pendingLabel = "";
    protected String amountKey2 = "";
    protected String dialogTotalLabel = "";
    protected String dialogNoteLabel = "";
    protected String dialogDeleteLabel = "";
    protected String dialogQtyLabel = "";
    public String dialogPriceLabel = "";

    protected String businessType;
    protected String nameKey;
    protected String priceKey;
    protected String qtyKey;
    protected String amountKey;

    public String orderNo = null;
    public String partnerId = null;
    public String partnerContact = null;
    public String partnerMobile = null;
    /**
     * Discount rate as a percent string. The discount amount is rate × total / 100, so "100" means
     * no discount. For example, rate 90 on a total of 200 gives 180.
     */
    public String discountRate = "100";
    /**
     * Amount payable after the discount, not the amount taken off, as the formula above shows.
     * With rate 100 it equals the item total.
     */
    public String discountAmountValue =null;
    public String partnerName = null;
    protected String statusCode=null;
    /**
     * Received amount as a string. refreshDebt compares it with the payable amount, and
     * checkSubmitState treats null or "" as missing.
     */
    public String realCost = null;
    public String noteValueText = null;
    public boolean ignoreChange=false;
    protected boolean sendSms =false;
    public boolean allowIgnoreChange = false;
    protected boolean giftAllowed = true;
    protected boolean printEnabled = true;
    /**
     * Creation time in milliseconds, set once in initOrder. checkSubmitState and submitAndReturn
     * use it, while confirmDateTime changes only settlementTime.
     */
    public String startTimeMillis = null;
    protected double totalCost;
    public double debtAmountValue;
    /**
     * Extra charge added to the payable amount in refreshDebt. bindViews sets it to "0" when null
     * so that parseDouble there has a number.
     */
    protected String otherCostAmount;
    /**
     * Java evaluates these initializers once, at construction, so the array holds the field values
     * from that moment: nulls, "100" and false. Later assignments to the fields are not seen here.
     */
    protected Object[] prefillValues=new Object[]{
            partnerId,
            partnerContact,
            partnerMobile,
            partnerName,
            discountRate,
            realCost,
            noteValueText,
            ignoreChange,
            sendSms
    };
    /**
     * Keys matched by index to prefillValues. They are the same names finish writes into the
     * "settlementState" map.
     */
    protected String[] prefillKeys=new String[]{
            "sBPartnerID",
            "sBPartnerContact",
            "sBPartnerMobile",
            "sBPartnerName",
            "sDiscount",
            "sReceived",
            "sNote",
            "bIsIgnoreChange",
            "bSendSMS"
    	};
    protected boolean statusVisible=false;
    /**
     * Set true around the setText calls this class makes itself, and reset to false right after
     * each group of them.
     */
    protected boolean suppressWatcher=false;
    public boolean templateVisible=true;
    /**
     * True while the partner title carries the required mark. setOtherCostVisible keeps the two in
     * step. checkSubmitState rejects a missing partner only in this mode.
     */
    public boolean partnerDebtMode=false;
    /**
     * Fields that checkSubmitState refills and scans. A value that is null, "" or "0" counts as
     * missing.
     */
    protected HashMap<String,Object> requiredFields=new HashMap<>();
    /**
     * Passed to setIsShowCustomerPage before the partner picker opens.
     */
    public String bpRequestKey="0";
    /**
     * Dialog shared by the discount, discount amount and received amount popups. applyPopupInput
     * reads its qtyEdt and priceEdt fields, so only one of these popups can be current at a time.
     */
    protected Dialog popupDialog;
    protected PriceQtyInputDialog popupBuilder;
    private Handler discountCallback;
    private Handler discountAmountCallback;
    Handler realCostCallback;
    private SelectionCallback dialogCallback;
    protected Handler dialogHandler;
    protected View.OnClickListener itemClickListener;

    /**
     * The handlers and listeners are created here and bound to this instance. The popup dialogs
     * and the template dialog later report back through them.
     */
    public MultiselectionSettlementActivity() {
        this.discountCallback=new SettlementStep1Handler(MultiselectionSettlementActivity.this);
        this.discountAmountCallback=new SettlementStep2Handler(MultiselectionSettlementActivity.this);
        this.realCostCallback=new SettlementStep3Handler(MultiselectionSettlementActivity.this);
        this.dialogCallback=new SettlementStringCallback(MultiselectionSettlementActivity.this);
        this.dialogHandler=new SettlementMessageHandler(MultiselectionSettlementActivity.this);
        this.itemClickListener = new SettlementNoOpClickListener(MultiselectionSettlementActivity.this);
    }

    // Saves the current items as a template under the given name
    static void saveAsTemplate(MultiselectionSettlementActivity activity, String templateName) {
        // An empty list only shows a toast and saves nothing.
        if (activity.getItems().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.sales_new_noItem), Toast.LENGTH_SHORT).show();
        } else {
            // The current order attributes are applied to the items before they are stored. The
            // template name is the default prefix for the business type followed by the entered
            // name, with the current time.
            activity.saveItems(activity.getItems());
            TemplateState.saveTemplate(activity, activity.getItems(),
                    String.valueOf(TemplateState.defaultTemplateName(activity, activity.businessType)) + templateName,
                    System.currentTimeMillis(), TemplateState.getBusinessCode(activity, activity.businessType), false);
        }
    }

    /**
     * Hook called after a partner is picked under request code 1. It does nothing here.
     */
    protected void onDataChanged() {

    }
    /**
     * Supplies the helper. onCreate calls it before reading the business type and labels, which
     * all come from it.
     */
    protected abstract MultiSelectionHandler adjustDensity();
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A custom title has to be requested before setContentView, and its layout is set with
        // setFeatureInt after it. Moving these calls breaks the title bar.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.multiselection_201405_activity_settlement);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        // Must run before the lines below that read transacType and the labels from the helper.
        this.helper = this.adjustDensity();
        Resources mResources = this.getResources();
        backText = mResources.getString(R.string.settlement_back);
        submitText = mResources.getString(R.string.settlement_submit);
        this.timeLabel = mResources.getString(R.string.settlement_time_text);
        this.totalLabel = mResources.getString(R.string.settlement_total_amount_text);
        this.discountLabel = mResources.getString(R.string.settlement_discount);
        this.discountAmountLabel = mResources.getString(R.string.settlement_discount_amount);
        this.otherCostLabel = mResources.getString(R.string.settlement_other_cost);
        this.debtTip = mResources.getString(R.string.settlement_debt_tip);
        this.ignoredText = mResources.getString(R.string.settlement_ignored);
        this.bpTip = mResources.getString(R.string.settlement_bp_tip);
        this.ignoreChangeText = mResources.getString(R.string.settlement_ignore_change);
        this.bpTitleText = mResources.getString(R.string.settlement_bp);
        this.smsButtonText = mResources.getString(R.string.settlement_button_sms);
        this.noteLabel = mResources.getString(R.string.settlement_note);
        this.optionButtonText = mResources.getString(R.string.settlement_button_options);
        this.templateButtonText = mResources.getString(R.string.settlement_button_template);
        this.continueButtonText = mResources.getString(R.string.settlement_button_continue);
        this.emptyBpText = "";
        this.expandText = mResources.getString(R.string.settlement_expand);
        this.collapseText = mResources.getString(R.string.settlement_collapse);
        this.debtSuffix = mResources.getString(R.string.default_currency);
        this.successMessage = mResources.getString(R.string.settlement_success);
        this.failedMessage = mResources.getString(R.string.settlement_failed);
        this.newLabel = getString(R.string.settlement_new);
        this.etcMessage = getString(R.string.settlement_etc_msg);
        this.toastTip = getString(R.string.settlement_toast_tip);
        this.deleteLabel = getString(R.string.settlement_delete_label);
        this.printLabel = mResources.getString(R.string.settlement_print);
        this.dialogTotalLabel = mResources.getString(R.string.dialog_total_label);
        this.dialogNoteLabel = mResources.getString(R.string.dialog_note_label);
        this.dialogDeleteLabel = mResources.getString(R.string.dialog_delete_label);
        this.dialogQtyLabel = mResources.getString(R.string.dialog_qty_label);
        this.okText = mResources.getString(R.string.ok);
        this.cancelText = mResources.getString(R.string.cancel);
        businessType = this.helper.transacType;
        // priceKey2 holds the helper's current quantity label and qtyKey2 its price label. The
        // adapter below puts priceKey2 on the count title slots and qtyKey2 on the price title.
        priceKey2 = this.helper.getCurrentQtyLabel(this);
        qtyKey2 = this.helper.getPriceLabel(this);
        pageTitle = this.helper.getTitle(this);
        amountKey2 = this.helper.getAmountLabel(this);
        // Abstract hook that runs once the common labels and businessType are set, before any view
        // is looked up.
        loadSettings();
        // Map keys that applyListItemEdit writes edited values under. They match the keys read
        // from the items below.
        nameKey = "sProductName";
        priceKey = "fPrice";
        qtyKey = "nProductQty";
        amountKey = "fAmount";
        // Decides the received amount initOrder seeds: the full total when true, "0" otherwise.
        AppPreferences cachedPrefs = new AppPreferences(this);
        printEnabled = cachedPrefs.isPaidOrNotConf();
        cachedPrefs.clearCachedPrefs();
        this.backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        this.helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
        this.listView = getListView();
        LayoutInflater inflater = getLayoutInflater();

        // Header and footer are inflated without a parent and added to the list later. Every row
        // lookup below goes through these two tables, not through the activity layout.
        this.headerTable = (TableLayout) inflater.inflate(R.layout.multiselection_201405_settlement_header, null);
        this.footerTable = (TableLayout) inflater.inflate(R.layout.multiselection_201405_settlement_footer, null);

        this.statusRow = (TableRow) headerTable.findViewById(R.id.row_status);
        statusLabel = (TextView) statusRow.findViewById(R.id.tv_status_label);
        this.statusSpinner = (Spinner) statusRow.findViewById(R.id.spn_status);

        this.timeRow = (TableRow) footerTable.findViewById(R.id.row_time);
        this.timeTitle = (TextView) timeRow.findViewById(R.id.tv_title);
        this.timeValue = (TextView) timeRow.findViewById(R.id.tv_time);
        this.tagRow = (TableRow) headerTable.findViewById(R.id.tag);
        this.tagText4 = (TextView) tagRow.findViewById(R.id.row_tag_tv4);
        this.tagText3 = (TextView) tagRow.findViewById(R.id.row_tag_tv3);
        this.tagText5 = (TextView) tagRow.findViewById(R.id.row_tag_tv5);

        this.employeeRow = (TableRow) footerTable.findViewById(R.id.row_emp);
        this.employeeText = (TextView) employeeRow.findViewById(R.id.row_emp_tv);

        this.totalGroup = (ViewGroup) footerTable.findViewById(R.id.row_total);
        this.totalTitle = (TextView) totalGroup.findViewById(R.id.row_total_title);
        this.totalValue = (TextView) totalGroup.findViewById(R.id.row_total_tv);

        this.discountRow = (ViewGroup) footerTable.findViewById(R.id.row_discount);
        this.discountTitle = (TextView) discountRow.findViewById(R.id.row_discount_title);
        this.discountEdit = (EditText) discountRow.findViewById(R.id.row_discount_tv);
        this.discountAmountTitle = (TextView) discountRow.findViewById(R.id.row_discount_amount_title);
        this.discountAmountEdit = (EditText) discountRow.findViewById(R.id.row_discount_amount);

        this.otherCostRow = (ViewGroup) footerTable.findViewById(R.id.row_other);
        this.otherCostTitle = (TextView) otherCostRow.findViewById(R.id.row_other_title);
        this.otherCostEdit = (EditText) otherCostRow.findViewById(R.id.row_other_et);
        this.realCostRow = (TableRow) footerTable.findViewById(R.id.row_realcost);
        this.realCostTitle = (TextView) realCostRow.findViewById(R.id.row_realcost_title);
        this.realCostEdit = (EditText) realCostRow.findViewById(R.id.row_realcost_et);

        this.debtRow = (TableRow) footerTable.findViewById(R.id.row_debt);
        this.debtTitle = (TextView) debtRow.findViewById(R.id.row_debt_tv);
        this.debtAmount = (TextView) debtRow.findViewById(R.id.row_debt_amount);
        this.debtAction = (TextView) debtRow.findViewById(R.id.row_debt_action);

        this.feeRow = (ViewGroup) footerTable.findViewById(R.id.row_fee);
        this.feeLabel = (TextView) feeRow.findViewById(R.id.tv_row_fee_label);
        this.feeValue = (TextView) feeRow.findViewById(R.id.tv_row_fee_value);
        this.feeType = (TextView) feeRow.findViewById(R.id.tv_row_fee_type);

        this.partnerRow = (TableRow) footerTable.findViewById(R.id.row_bp);
        this.partnerTitle = (TextView) partnerRow.findViewById(R.id.row_bp_title);
        this.partnerValue = (TextView) partnerRow.findViewById(R.id.row_bp_tv);
        this.diffRow = (TableRow) footerTable.findViewById(R.id.row_diff);
        this.diffText = (TextView) diffRow.findViewById(R.id.row_diff_tv);
        this.diffButton = (Button) diffRow.findViewById(R.id.row_diff_btn);
        this.smsRow = (TableRow) footerTable.findViewById(R.id.row_sms);
        this.smsText = (TextView) smsRow.findViewById(R.id.row_sms_tv);
        this.smsButton = (Button) smsRow.findViewById(R.id.row_sms_btn);

        this.orderNoRow = (TableRow) footerTable.findViewById(R.id.row_order_no);
        orderNoLabel = (TextView) orderNoRow.findViewById(R.id.row_order_no_label);
        orderNoValue = (TextView) orderNoRow.findViewById(R.id.row_order_no_tv);
        this.noteRow = (TableRow) footerTable.findViewById(R.id.row_note);
        this.noteTitle = (TextView) noteRow.findViewById(R.id.row_note_title);
        this.noteValue = (TextView) noteRow.findViewById(R.id.row_note_et);
        this.printRow = (TableRow) footerTable.findViewById(R.id.row_print);
        this.printButton = (Button) printRow.findViewById(R.id.row_button_print);
        this.buttonsGroup = (ViewGroup) footerTable.findViewById(R.id.row_buttons);
        this.optionButton = (Button) buttonsGroup.findViewById(R.id.row_button_option);
        this.templateButton = (Button) buttonsGroup.findViewById(R.id.row_button_template);
        this.continueButton = (Button) buttonsGroup.findViewById(R.id.row_button_continue);
        this.deleteRow = (TableRow) footerTable.findViewById(R.id.row_button);
        this.deleteButton = (Button) deleteRow.findViewById(R.id.row_button_delete);
        this.guideRow = (TableRow) footerTable.findViewById(R.id.row_guide);
        this.guideImage = (ImageView) guideRow.findViewById(R.id.row_guide_img);
        this.guideText = (TextView) guideRow.findViewById(R.id.row_guide_tv);

        // SET TEXTS AND SIZES
        backButton.setText(backText);
        // The right-hand title button is the submit button and shows the submit text.
        helpButton.setText(submitText);
        titleText.setText(pageTitle);

        // size the title bar buttons
        Button backBtn = backButton;
        Button helpBtn= helpButton;
        if (  backBtn != null)
        {

            backBtn.setWidth(this.getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_2));
            Drawable drawable=this.getResources().getDrawable(R.drawable.ixsalia_201404_return_arrow);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        if (  helpBtn != null)
        {
            AppPreferences cachedPrefs2 = new AppPreferences(this);
            String language = cachedPrefs2.getLanguage();
            cachedPrefs2.clearCachedPrefs();
            // The button width follows the text length, halved for English. Up to 2 characters use
            // width_2; otherwise width_4 is used plus (len − 4) × width_each. For example, 6
            // characters give width_4 + 2 × width_each, while an English "Submit" halves to 3 and
            // gives width_4 − width_each.
            int len = helpBtn.getText().toString().length();
            if (  "en".equals(language))
                len /= 2;
            int w1;
            if  (  len <= 2)
                w1 = this.getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_2);
            else
            {   w1 = this.getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_4);
                int w2 = len - 4;
                if  (  w2 != 0)
                    w1 += w2 * this.getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_each);
            }
            helpBtn.setWidth(w1);
            Drawable drawable=this.getResources().getDrawable(R.drawable.ixsalia_201404_check2);
            helpBtn.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        // SET ACTIONS
        backButton.setOnClickListener(new SettlementCloseClickListener(MultiselectionSettlementActivity.this));
        helpButton.setOnClickListener(new SettlementSubmitSettlementClickListener(MultiselectionSettlementActivity.this));
        this.getListView().setOnItemClickListener(new SettlementItemClickListener(MultiselectionSettlementActivity.this));
        optionButton.setOnClickListener(new SettlementOptionsClickListener(MultiselectionSettlementActivity.this));
        templateButton.setOnClickListener(new SettlementTemplateSaveClickListener(MultiselectionSettlementActivity.this));
        continueButton.setOnClickListener(new SettlementContinueClickListener(MultiselectionSettlementActivity.this));
        realCostEdit.setOnEditorActionListener(new SettlementEditorActionListener(MultiselectionSettlementActivity.this));
        realCostEdit.setOnFocusChangeListener(new SettlementFocusListener(MultiselectionSettlementActivity.this));
        // restoreItems loads itemList. When nothing is stored it calls the base finish, leaves
        // itemList null, and the null checks below skip the rest of setup.
        restoreItems();
        ArrayList<HashMap<String, Object>> items = this.getItems();
        if (items != null)
        {
            // Adds formatted display copies of price, quantity and amount for the adapter. The raw
            // fPrice, nProductQty and fAmount strings stay unchanged for the arithmetic.
            for (  HashMap<String, Object> item : items)
            {
                String price = (String) item.get("fPrice");
                String qty = (String) item.get("nProductQty");
                String amount = (String) item.get("fAmount");
                item.put(
                        "sFormatPrice",
                        CommonUtil2.formatNumber(this, price, true));
                item.put(
                        "sFormatQty",
                        CommonUtil2.formatNumber(this, qty, false));
                item.put(
                        "sFormatAmount",
                        CommonUtil2.formatNumber(this, amount, true));
            }
        }
        // Starts empty. showFirstItems fills it at the end of onCreate.
        this.visibleItems = new ArrayList<HashMap<String, Object>>();
        expanded = false;
        // Seeds every key that checkSubmitState scans. That method overwrites all of these values
        // before it checks them.
        this.requiredFields.put("sOrderNo", null);
        this.requiredFields.put("nBPartnerID", "0");
        this.requiredFields.put("sBPartnerContact", null);
        this.requiredFields.put("sBPartnerMobile", null);
        this.requiredFields.put("fDiscount", null);
        this.requiredFields.put("nDateTime", null);
        this.requiredFields.put("sText", null);
        if (
            this.getItems() != null)
        {
            // Sets the defaults first (time now, partner "0", rate 100, received, discount amount,
            // order number), so the saved state and template below can override them.
            this.initOrder();
            AppPreferences prefs = new AppPreferences(this);
            // State written by finish on the previous exit. It is removed right after reading, so
            // it is restored once only.
            HashMap<String, Object> bpPref = (HashMap<String, Object>) prefs.loadObject("settlementState");
            prefs.removeObject("settlementState");
            prefs.clearCachedPrefs();
            // restore the saved settlement state
            if (  bpPref != null)
            {
                if (  bpPref.containsKey("sBPartnerID"))
                {
                    // Logs the old partnerId, before it is overwritten on the next line.
                    Log.i("tag", "sBPartnerID from Preference" + this.partnerId);
                    partnerId = (String) bpPref.get("sBPartnerID");
                }
                if (  bpPref.containsKey("sBPartnerContact"))
                    partnerContact = (String) bpPref.get("sBPartnerContact");
                if (  bpPref.containsKey("sBPartnerMobile"))
                    partnerMobile = (String) bpPref.get("sBPartnerMobile");
                if (  bpPref.containsKey("sBPartnerName"))
                    partnerName = (String) bpPref.get("sBPartnerName");
                // finish stores totalCost as a Double, and this cast unboxes it. Discount,
                // received amount and ignore-change are restored only when the item total is
                // exactly the same as before; otherwise initOrder's values stay.
                double prevCost = (Double) bpPref.get("totalCost");
                Log.i("tag", "prev:" + prevCost + ", now:" + this.sumItemAmounts());
                if (  prevCost == this.sumItemAmounts())
                {
                    if (  bpPref.containsKey("sDiscount"))
                    {
                        discountRate = (String) bpPref.get("sDiscount");
                        double rateNum = Double.parseDouble(discountRate);
                        // The discount amount is recomputed from the restored rate and the current
                        // total. For example, rate "90" and total 200 give "180.0".
                        double discountVal = rateNum * this.sumItemAmounts() / 100.0D;
                        discountAmountValue = String.valueOf(discountVal);
                    }
                    if (  bpPref.containsKey("sReceived"))
                    {
                        realCost = (String) bpPref.get("sReceived");
                    }
                    if (  bpPref.containsKey("bIsIgnoreChange"))
                        ignoreChange = ((Boolean) bpPref.get("bIsIgnoreChange")).booleanValue();
                }
                // The SMS flag and the note come back whether or not the total changed.
                if (  bpPref.containsKey("bSendSMS"))
                    sendSms = ((Boolean) bpPref.get("bSendSMS")).booleanValue();
                if (  bpPref.containsKey("sNote"))
                    noteValueText = (String) bpPref.get("sNote");
            }
            AppPreferences pref3 = new AppPreferences(this);
            // A one-shot "templateNo" flag, removed once read. The template's first row supplies
            // the partner, received amount and note.
            if (!pref3.hasObject("templateNo"))
            {
                pref3.clearCachedPrefs();
            }
            else
            {
                String templateNo = (String) pref3.loadObject("templateNo");
                pref3.removeObject("templateNo");
                pref3.clearCachedPrefs();
                HashMap<String, Object> template = TemplateState.getItems(this, templateNo).get(0);
                if (  template.containsKey("nBPartnerID"))
                    partnerId = (String) template.get("nBPartnerID");
                // A partner of null or "0" means none, so contact, mobile and name are looked up
                // only for a real id.
                if (  partnerId != null && !partnerId.equals("0"))
                {
                    Log.i("tag", partnerId);
                    HashMap<String, Object> partnerDetail = MultiSelectionHandler.getPartnerInfo(this, partnerId);
                    partnerContact = (String) partnerDetail.get("sBPartnerContact");
                    partnerMobile = (String) partnerDetail.get("sBPartnerMobile");
                    partnerName = (String) partnerDetail.get("sBPartnerName");
                }
                if (  template.containsKey("fReceived"))
                    realCost = (String) template.get("fReceived");
                if (  template.containsKey("sText"))
                    noteValueText = (String) template.get("sText");
            }
            // Computed before bindViews, which shows it and uses it for the discount arithmetic.
            this.totalCost = sumItemAmounts();
            bindViews();
            // SET ADAPTER
            listView.addHeaderView(headerTable, null, false);
            listView.addFooterView(footerTable, null, false);
            WarehouseDao whDao = new WarehouseDao(this);
            // With exactly one warehouse the row layout leaves out the warehouse name column; with
            // any other count, including zero, it shows the name.
            Cursor warehouses = whDao.queryByCondition("");
            int count = warehouses.getCount();

            if (count == 1)
                itemAdapter = new ItemAdapter(this, visibleItems, new String[] { "sProductName", "sFormatQty", "sFormatPrice",
                        "sFormatAmount"}, new int[] {
                        R.id.multiselection_item_drawer_name, R.id.multiselection_item_drawer_checked_count,
                        R.id.multiselection_item_drawer_checked_price, R.id.multiselection_item_drawer_total_price }, new String[] {
                        priceKey2, qtyKey2, priceKey2, amountKey2 },
                        new int[] { R.id.multiselection_item_drawer_checked_count_title,
                                R.id.multiselection_item_drawer_checked_price_title,
                                R.id.multiselection_item_drawer_checked_count_title,
                                R.id.multiselection_item_drawer_total_price_title });
            else
                itemAdapter = new ItemAdapter(this, visibleItems, new String[] { "sProductName", "sFormatQty", "sFormatPrice",
                        "sFormatAmount", "sWarehouseName" }, new int[] { R.id.multiselection_item_drawer_name,
                        R.id.multiselection_item_drawer_checked_count, R.id.multiselection_item_drawer_checked_price,
                        R.id.multiselection_item_drawer_total_price, R.id.tv_item_settlement_warehouse }, new String[] { priceKey2, qtyKey2, priceKey2,
                        amountKey2 }, new int[] { R.id.multiselection_item_drawer_checked_count_title,
                        R.id.multiselection_item_drawer_checked_price_title,
                        R.id.multiselection_item_drawer_checked_count_title,
                        R.id.multiselection_item_drawer_total_price_title });
            // The cursor is only needed for its count, so it is closed straight away.
            warehouses.close();
            whDao.close();
            setListAdapter(itemAdapter);
            // Shows the first four items at most and sets the expand toggle row.
            this.showFirstItems();
        }

    }

    private void refreshTimeText()
    {
        // Time.month counts from 0, so it is shown +1, and minutes are zero-padded. Month index 4
        // shows as 5, and minute 5 shows as 05.
        String text = String.format("%d-%d-%d %d:%02d", settlementTime.year, settlementTime.month + 1, settlementTime.monthDay, settlementTime.hour, settlementTime.minute);
        this.timeValue.setText(text);
    }

    private void refreshExpandState()
    {
        // Collapses when not expanded and four or more items exist. With exactly four,
        // showFirstItems shows all of them and marks the list expanded.
        if ((!expanded) && (this.getItems().size() >= 4))
            showFirstItems();
        else
            showAllItems();
        // The expand/collapse row is hidden when four or fewer items remain.
        if (this.getItems().size() <= 4)
            this.employeeRow.setVisibility(View.GONE);
        else
            this.employeeRow.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the order in stages and returns false at the first failure. First the attributes are
     * applied to the items, then a copy is stored for printing, each field format is checked, the
     * helper saves the items, the order number sequence is advanced and the fee record is written.
     */
    private boolean validateAndSave() {
        boolean result;
        this.saveItems(this.getItems());
        AppPreferences prefs = new AppPreferences(this);
        prefs.setProductTransacType(this.businessType);
        prefs.setPrintString(this.orderNo);
        // The copy drops the mainItem and giftItem entries that link a gift row and its main row
        // to each other. The original list keeps them.
        ArrayList<HashMap<String, Object>> misList = MultiselectionSettlementActivity.copyWithoutLinks(this.getItems());
        result = prefs.saveObject(this.orderNo,misList);
        prefs.clearCachedPrefs();
        if (  result)
        {
            ArrayList<HashMap<String, Object>> productList = this.getItems();
            Log.i("tag", "Input check start!");
            boolean inputValid = true;
            // Stops at the first bad item. The values are concatenated with "", so a null becomes
            // "null" and fails both patterns.
            for (  HashMap<String, Object> orderItem: productList)
            {
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("nWarehouseID"), Long.class))
                {
                    Log.i("tag", "wrong warehouseID" + orderItem.get("nWarehouseID"));
                    inputValid = false;
                    break;
                }
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("nProductTransacType"), Long.class))
                {
                    Log.i("tag", "wrong ProductTransacType" + orderItem.get("nProductTransacType"));
                    inputValid = false;
                    break;
                }
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("nProductUnit"), Long.class))
                {
                    Log.i("tag", "wrong Unit" + orderItem.get("nProductUnit"));
                    inputValid = false;
                    break;
                }
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("nProductQty"), Double.class))
                {
                    Log.i("tag", "wrong nProductQty" + orderItem.get("nProductQty"));
                    inputValid = false;
                    break;
                }
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("fPrice"), Double.class))
                {
                    Log.i("tag", "wrong fPrice: " + orderItem.get("fPrice"));
                    inputValid = false;
                    break;
                }
                if (  !MultiselectionSettlementActivity.matchesType("" + orderItem.get("fAmount"), Double.class))
                {
                    Log.i("tag", "wrong fAmount:" + orderItem.get("fAmount"));
                    inputValid = false;
                    break;
                }
            }
            if (  inputValid)
                Log.i("tag", "Input Check Passed!");
            else
                return false;
            // The helper's save writes the order rows. Nothing after this runs if it fails.
            if (  !this.helper.saveItems(this, this.getItems()))
            {
                result = false;
            }
            else
            {
                // The sequence advances only after the items are saved, so a failed save does not
                // use up a number.
                if (  OrderNoSettings.isSequenceEnabled(this, this.businessType))
                    OrderNoSettings.setSequence(this, this.businessType, this.receiptSeq + 1L);
                // Without a fee record, a successful item save is a full success.
                if (  this.feeItem == null)
                    result = true;
                else
                {
                    ProductDocDao relatedDao = new ProductDocDao(this);
                    relatedDao.putValue("nStcokDirection", (String) this.feeItem.get("nStockDirection"));
                    relatedDao.putValue("nProductTransacType", (String) this.feeItem.get("nProductTransacType"));
                    relatedDao.putValue("fAmount", (String) this.feeItem.get("fAmount"));
                    relatedDao.putValue("sText", (String) this.feeItem.get("sText"));
                    relatedDao.putValue("nDateTime", (String) this.feeItem.get("nDateTime"));
                    relatedDao.putValue("sOrderNo", (String) this.feeItem.get("sOrderNo"));
                    relatedDao.putValue("nProductID", (String) this.feeItem.get("nProductID"));
                    relatedDao.putValue("sRefNo", (String) this.feeItem.get("sRefNo"));
                    // The partner comes from the activity's current selection, not from the fee
                    // item.
                    relatedDao.putValue("nBPartnerID", this.partnerId);
                    result = relatedDao.save();
                }
                // In this branch result can be false only when the fee record failed to save.
                if(  !result)
                    Toast.makeText(this, "Submit related fee failed", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Shallow clone per row: the values are shared with the original maps, and only the two link
     * keys are removed.
     */
    private static ArrayList<HashMap<String, Object>> copyWithoutLinks(ArrayList<HashMap<String, Object>> transList)
    {
        ArrayList<HashMap<String, Object>> clones = new ArrayList<HashMap<String, Object>>();
        for (  HashMap<String, Object> trans: transList)
        {
            HashMap<String, Object> clone = (HashMap<String, Object>) trans.clone();
            clone.remove("mainItem");
            clone.remove("giftItem");
            clones.add(clone);
        }
        return clones;
    }

    /**
     * Runs only when partnerId is non-empty; "0" passes this check and is parsed as 0. It
     * recomputes every item's amount as qty × price, so price "2.5" and qty "4" give "10.0". The
     * totals and UI refresh only when the helper reports a changed price.
     */
    public final void fetchLastPrices()
    {

        boolean res = false;
        if (  this.partnerId != null && !this.partnerId.equals(""))
        {
            for (  HashMap<String, Object> item: this.getItems())
            {
                if (  this.helper.updatePrice(this, item, Long.parseLong(this.partnerId)))
                    res = true;
                String price = (String) item.get("fPrice");
                String qty = (String) item.get("nProductQty");
                double priceVal = Double.parseDouble(price);
                double qtyVal = Double.parseDouble(qty);
                double amountVal = qtyVal * priceVal;
                String amount = String.valueOf(amountVal);
                item.put("fAmount", amount);
                item.put("sFormatAmount", CommonUtil2.formatNumber(this, amount, true));
            }
        }

        if (  res)
        {
            totalCost = sumItemAmounts();
            this.totalValue.setText(CommonUtil2.formatNumber(this, totalCost, true));
            Editable rateEdit = new SpannableStringBuilder(CommonUtil2.formatNumberDetailed(this, discountRate, false, false));
            // Passes the formatted rate into onDiscountAmountChanged. That method rebuilds the
            // discount amount from the new total and resets the received amount through
            // refreshDebt(true).
            this.onDiscountAmountChanged(rateEdit);
            this.itemAdapter.notifyDataSetChanged();
            Toast.makeText(this, "已获取上次历史价格", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Long accepts digits only, so "-1" and "" fail. Double accepts digits, then an optional
     * single character, then digits: "12.5" and "3" match, ".5" and "-1" do not. Any other class
     * returns false.
     */
    private static boolean matchesType(String v, Class<?> type)
    {
        if (type == Long.class)
            return v.matches("[0-9]+");
        if (type == Double.class)
            return v.matches("[0-9]+.?[0-9]*");
        return false;
    }

    private void showFirstItems()
    {
        this.visibleItems.clear();
        // Shows min(4, size) rows. A list of 2 shows both, is marked expanded and returns before
        // the toggle row is touched.
        visibleItems.addAll(this.getItems().subList(0, Math.min(4, this.getItems().size())));
        itemAdapter.notifyDataSetChanged();
        expanded = false;
        if (  this.getItems().size() <= 4)
        {
            expanded = true;
            return;
        }
        this.employeeText.setText(expandText);
        employeeRow.setVisibility(View.VISIBLE);
    }

    private void showAllItems()
    {
        // Shows every item and switches the toggle text to collapse.
        this.visibleItems.clear();
        visibleItems.addAll(this.getItems());
        itemAdapter.notifyDataSetChanged();
        this.employeeText.setText(collapseText);
        expanded = true;
    }

    protected final void toggleItemsExpanded()
    {
        if (expanded)
            showFirstItems();
        else
            showAllItems();
    }

    /**
     * Code 5 means all checks passed. showValidationToast shows nothing for it, and only then is
     * the order saved.
     */
    protected void submitSettlement() {
        int result = this.checkSubmitState();
        this.showValidationToast(result);
        if (  result == 5)
        {
            if(this.validateAndSave()){
                this.onSettlementSucceeded();
            }else{
                Toast.makeText(this, failedMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected abstract void onSettlementSucceeded();

    /**
     * Packs the order attributes into an 11-slot array and passes them to
     * SalesOrderDoc.applyDiscount for these items. Slot 1 takes partnerName as the contact, and
     * slots 9 and 10 stay null.
     */
    protected void saveItems(ArrayList<HashMap<String, Object>> items){


         String disc =discountRate;
         String note = noteValueText;
         String received = realCost;
         // settlementTime must exist here, so this relies on initOrder having run.
         String saleTime =settlementTime.toMillis(true)+"";
         String partner = partnerId;
         String btype = this.businessType;
         String contact = partnerName;
        String[] orderAttribute;
        orderAttribute = new String[11];
        orderAttribute[0] = orderNo;
        orderAttribute[1] = contact;
        orderAttribute[2] = partnerMobile;
        orderAttribute[3] = disc;
        orderAttribute[4] = note;
        orderAttribute[5] = received;
        orderAttribute[6] = saleTime;
        orderAttribute[7] = partner;
        orderAttribute[8] = btype;
        orderAttribute[9] = null;

        MultiSelectionHandler handler = this.helper;
        SalesOrderDoc transAccess = new SalesOrderDoc(this);
        SalesOrderDoc.applyDiscount(items, orderAttribute);
        transAccess.release();

        // The fee record is stamped with the same time and order number as the items, so the two
        // can be matched later.
        if(this.feeItem!=null){
            this.feeItem.put("nDateTime",settlementTime.toMillis(true)+"");
            this.feeItem.put("sRefNo",this.orderNo);
            this.feeItem.put("nBParnterID", this.partnerId);
        }
    }

    protected abstract void loadSettings();

    /**
     * Parses the text as a discount rate with commas removed and clamps it to 0–999. For example,
     * "1,200" becomes 999 and the rate field is rewritten. The amount is rate × totalCost / 100,
     * so 85 on 200 gives 170. refreshDebt(true) then resets the received amount to the new payable
     * amount.
     */
    protected final void onDiscountAmountChanged(Editable e)
    {
        boolean changedFlag = false;
        double newRate;
        String amountString = e.toString();
        amountString = amountString.replace(",", "");
        try {
            newRate = Double.parseDouble(amountString);
        } catch (Exception ex) {
            suppressWatcher = true;
            discountAmountEdit.setText("0");
            suppressWatcher = false;
            return;
        }
        if (  newRate > 999D)
        {
            newRate = 999D;
            changedFlag = true;
        }
        if (  newRate < 0.0D)
        {
            newRate = 0.0D;
            changedFlag = true;
        }
        discountRate = String.valueOf(newRate);
        suppressWatcher = true;
        if (  changedFlag)
            discountEdit.setText(CommonUtil2.formatNumberDetailed(this, newRate, false, false));
        double disAmt = newRate * totalCost / 100D;
        discountAmountValue = String.valueOf(disAmt);
        discountAmountEdit.setText(CommonUtil2.formatNumber(this, discountAmountValue, true));
        suppressWatcher = false;
        this.refreshDebt(true);
    }

    // Applies the value entered in the popup dialog to the discount rate, discount amount or received amount
    protected final void applyPopupInput(int editMode)
    {
        Window window = this.popupDialog.getWindow();
        com.ixsalia.ui.edittext.EditText qtyEdit = (com.ixsalia.ui.edittext.EditText) window.findViewById(R.id.qtyEdt);
        com.ixsalia.ui.edittext.EditText priceEdit = (com.ixsalia.ui.edittext.EditText) window.findViewById(R.id.priceEdt);
        String qtyString = qtyEdit.getText().toString().trim();
        String priceString = priceEdit.getText().toString().trim();
        // An empty entry or the text "null" in the quantity field just closes the dialog.
        if  (!"null".equals(qtyString.toLowerCase()) && !"".equals(qtyString) && qtyString != null)
        {
            double priceNum;
            try
            {
                double qtyNum = Double.parseDouble(qtyString);
                priceNum = Double.parseDouble(priceString);
                // A zero quantity, or either field failing to parse, closes the dialog without
                // changing anything.
                if  (qtyNum == 0.0)
                {
                    this.popupDialog.dismiss();
                    return;
                }
            }catch (Exception e)
            {
                this.popupDialog.dismiss();
                return;
            }
            try {
                // Only the value from the price field is used. It goes into the stored string and
                // the field chosen by editMode, with suppressWatcher false, so the watchers
                // attached in bindViews see the change.
                switch (editMode) {
                    case editModeDiscountRate:
                        discountRate = String.valueOf(priceNum);
                        discountEdit.setText(CommonUtil2.formatNumber(this, priceNum, true));
                        break;
                    case editModeDiscountAmount:
                        discountAmountValue = String.valueOf(priceNum);
                        discountAmountEdit.setText(CommonUtil2.formatNumber(this, priceNum, true));
                        break;
                    case editModeRealCost:
                        realCost = String.valueOf(priceNum);
                        realCostEdit.setText(CommonUtil2.formatNumber(this, priceNum, true));
                        break;
                    default:
                        break;
                }
                this.popupDialog.dismiss();
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            return;
        }
        this.popupDialog.dismiss();
    }

    protected final void showDiscountAmountDialog() {
    	// The six entries are passed to the shared price and quantity dialog. The fifth and sixth
    	// carry the current rate and amount, and the reply arrives through discountAmountCallback.
    	String params[]= new String[]{discountAmountLabel,"",discountAmountLabel,"",discountRate,discountAmountValue};
        popupDialog= new DialogFactory(this).showQtyAndPriceDialog(discountAmountCallback,params);
    }

    protected final void showRealCostDialog() {
        // Same dialog for the received amount, with "1" in the fifth slot and the current received
        // amount in the sixth.
        String params[]= new String[]{realCostLabel,"",realCostLabel,"","1",realCost};
        popupDialog = new DialogFactory(this).showQtyAndPriceDialog(this.realCostCallback, params);
    }

    protected final void showDiscountDialog() {
    	// The discount popup puts the discount amount fifth and the rate sixth, the reverse of the
    	// discount amount popup.
    	String params[]= new String[]{"","",discountLabel,"",discountAmountValue,discountRate};
    	popupDialog= new DialogFactory(this).showQtyAndPriceDialog(discountCallback,params);
    }

    protected final void refreshTotal()
    {
        // Only the total is refreshed. The discount and debt are recomputed elsewhere, when the
        // discount field's text changes.
        totalCost = sumItemAmounts();
        totalValue.setText(CommonUtil2.formatNumber(this, totalCost, true));
    }

    // Recomputes the payable amount and the debt against the received amount
    protected final void refreshDebt(boolean resetReceived)
    {
        // When either the discount amount or the received field is empty, the debt row is hidden
        // and the partner requirement cleared. Otherwise payable = other cost + discount amount.
        if (!discountAmountEdit.getText().toString().equals("") && !realCostEdit.getText().toString().equals(""))
        {
            double disAmt = Double.parseDouble(discountAmountValue);
            double payable = Double.parseDouble(otherCostAmount) + disAmt;
            double received = Double.parseDouble(realCost);
            // With resetReceived the received amount becomes the payable amount, which makes the
            // debt state 0.
            if (resetReceived)
            {
                realCost = String.valueOf(payable);
                realCostEdit.setText(CommonUtil2.formatNumber(this, payable, true));
                received = payable;
            }
            // The small tolerance absorbs floating point rounding, so received 169.99999 against
            // payable 170 counts as paid.
            if (received - payable > -0.0001)
            {
                if (partnerDebtMode)
                {
                    partnerTitle.setText(bpTitleText);
                    partnerDebtMode = false;
                }
                debtState = 0;
            }
            else
            {
                // For example, payable 170 and received 150 give a debt of 20 and a ratio of about
                // 0.118. That is state 1 when allowIgnoreChange is set, and state 2 otherwise or
                // when the ratio exceeds 0.3.
                debtAmountValue = payable - received;
                double debtRatio = debtAmountValue / payable;
                debtTitle.setText(debtTip);
                debtAmount.setText(String.valueOf(CommonUtil2.formatNumber(this, debtAmountValue, true)) + debtSuffix);
                debtRow.setVisibility(View.VISIBLE);
                if (!(debtRatio > 0.3) && allowIgnoreChange)
                    debtState = 1;
                else
                    debtState = 2;
            }
            refreshDebtRow();
        }
        else
        {
            if (partnerDebtMode)
            {
                partnerTitle.setText(bpTitleText);
                partnerDebtMode = false;
            }
            debtRow.setVisibility(View.GONE);
        }
    }

    protected void refreshDebtRow(){
        // Updates the debt row, the ignore-change control and the partner requirement from
        // debtState. The layout weight 1.7 leaves room for the extra view that state 1 keeps in
        // place, and 2.7 widens the action text when state 2 removes it.
        switch(debtState) {
            case 0:
                ignoreChange = false;
                this.setOtherCostVisible(false);
                partnerDebtMode = false;
                debtRow.setVisibility(View.GONE);
                break;
            case 1:
                debtRow.setVisibility(View.VISIBLE);
                debtRow.findViewById(R.id.row_debt_stuff).setVisibility(View.INVISIBLE);
                TableRow.LayoutParams params = (TableRow.LayoutParams)debtAction.getLayoutParams();
                params.weight=1.7f;
                debtAction.setLayoutParams(params);
                debtAction.setText(ignoreChangeText);
                debtAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_ring_bg,0,0,0);
                debtAction.setOnClickListener(new SettlementIgnoreChangeClickListener(MultiselectionSettlementActivity.this));
                // Waiving the change lowers the discount amount by the debt, for example 170 − 20
                // = 150, and drops the partner requirement.
                if  (ignoreChange) {
                    debtTitle.setText(ignoredText);
                    debtAction.setSelected(true);
                    double disAmt = Double.parseDouble(discountAmountValue);
                    disAmt = disAmt - debtAmountValue;
                    discountAmountValue = String.valueOf(disAmt);
                    discountAmountEdit.setText(CommonUtil2.formatNumber(this, disAmt, true));
                    this.setOtherCostVisible(false);
                }else {
                    debtTitle.setText(debtTip);
                    debtAction.setSelected(false);
                    this.setOtherCostVisible(true);
                }
                break;
            // An unwaivable debt makes the partner required and clears any waiver. The action text
            // asks for a partner only when none is chosen (null or "0").
            case 2:
                this.setOtherCostVisible(true);
                debtRow.setVisibility(View.VISIBLE);
                debtRow.findViewById(R.id.row_debt_stuff).setVisibility(View.GONE);
                params = (TableRow.LayoutParams)debtAction.getLayoutParams();
                params.weight=2.7f;
                debtAction.setLayoutParams(params);
                debtAction.setOnClickListener(null);
                ignoreChange = false;
                debtAction.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                debtTitle.setText(debtTip);
                if  (this.partnerId != null && !this.partnerId.equals("0"))
                {
                    debtAction.setText("");
                }else {
                    debtAction.setText(bpTip);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Despite its name, this toggles partnerDebtMode and the required mark on the partner title.
     * It checks the current mode first, so the mark is never appended twice and the title is reset
     * only once.
     */
    public final void setOtherCostVisible(boolean otherCostVisible) {
        if(otherCostVisible&&!partnerDebtMode){
            partnerDebtMode = true;
            CommonUtil.appendRequiredMark(this.partnerTitle);
        }else if (!otherCostVisible&&partnerDebtMode){
            partnerDebtMode = false;
            this.partnerTitle.setText(bpTitleText);
        }
    }

    /**
     * Treats the text as a discount amount with commas removed and clamps it between 0 and 999% of
     * totalCost. It then derives the rate: 150 on a total of 200 gives rate 75.0.
     * discountAmountValue is rewritten only when the value was clamped.
     */
    protected final void onRealCostChanged(Editable e)
    {
        double newRate;
        String rateString;
        int modified;
        try
        {
            rateString = e.toString();
            rateString = rateString.replace(",", "");
            newRate = Double.parseDouble(rateString);
        }catch (Exception ex)
        {
            suppressWatcher = true;
            discountEdit.setText("0");
            suppressWatcher = false;
            return;
        }
        if(  newRate < totalCost * 0.0D / 100.0D)
        {
            newRate = totalCost * 0.0D / 100.0D;
            modified = 1;
        }
        else
        {
            modified = 0;
        }
        if(  newRate > totalCost * 999.0D / 100.0D)
        {
            newRate = totalCost * 999.0D / 100.0D;
            modified = 1;
        }
        discountRate =  newRate / totalCost * 100.0D + "";
        suppressWatcher = true;
        discountEdit.setText(CommonUtil2.formatNumberDetailed(this, discountRate, false, false));
        if(   modified == 1)
        {
            discountAmountValue = String.valueOf(newRate);
            discountAmountEdit.setText(CommonUtil2.formatNumber(this, newRate, true));
        }
        suppressWatcher = false;
        refreshDebt(true);
    }

    protected final void onStatusSelected(AdapterView<?> parent, int index)
    {
        // Stores the nSpareField2 of the chosen entry, which bindViews sets to "1" or "2".
        HashMap<String, Object> status = (HashMap<String, Object>) ((Adapter) parent.getAdapter()).getItem(index);
        this.statusCode = (String) status.get("nSpareField2");
    }

    protected final void openSmsActivity() {
        // The items go back to "selectedList" so the SMS screen can read them. A RESULT_OK under
        // request code 2 turns SMS sending on.
        AppPreferences prefs=new AppPreferences(MultiselectionSettlementActivity.this);
        prefs.saveObject("selectedList",this.getItems());
        prefs.clearCachedPrefs();
        Intent smsIntent=new Intent(MultiselectionSettlementActivity.this,SMSActivity.class);
        smsIntent.putExtra("sBPartnerContact", partnerContact);
        smsIntent.putExtra("sBPartnerMobile", partnerMobile);
        smsIntent.putExtra("sBPartnerName", partnerName);
        smsIntent.putExtra("sBPartnerID", partnerId);
        smsIntent.putExtra("sDiscountAmount", discountAmountValue);
        smsIntent.putExtra("sRealCost", realCost);
        smsIntent.putExtra("sTotal", sumItemAmounts() + "");
        smsIntent.putExtra("sDebt", debtAmountValue + "");
        smsIntent.putExtra("bIsIgnoreChange", ignoreChange);
        smsIntent.putExtra("sTransactionType", businessType);
        smsIntent.putExtra("month", settlementTime.month);
        smsIntent.putExtra("day", settlementTime.monthDay);
        smsIntent.putExtra("hour", settlementTime.hour);
        smsIntent.putExtra("min", settlementTime.minute);
        startActivityForResult(smsIntent, 2);
    }

    /**
     * Binds the order number row, not SMS or note. A tap goes back to this activity through its
     * listener.
     */
    protected void bindSmsAndNote(){
        orderNoLabel.setText(orderNoText);
        orderNoValue.setText(orderNo);
        orderNoRow.setOnClickListener(new SettlementOrderNoClickListener(MultiselectionSettlementActivity.this));
    }

    protected final void openOrderNoInput(){
        Intent intent = new Intent(this,OrderNoInput.class);
        intent.putExtra("BusinessType", businessType);
        intent.putExtra("sOrderNo",orderNo);
        // The reply under request code 3 reads the new number from preferences rather than from
        // the intent.
        startActivityForResult(intent, 3);
    }

    protected final void printReceipt() {
        // Prints from a link-free copy with the order attributes applied. The copy is stored under
        // the order number, as in validateAndSave, but nothing is saved as an order.
        ArrayList<HashMap<String, Object>> newListItems = MultiselectionSettlementActivity.copyWithoutLinks(this.getItems());
        this.saveItems(newListItems);
        AppPreferences prefs = new AppPreferences(this);
        prefs.setProductTransacType(businessType);
        prefs.setPrintString(orderNo);
        prefs.saveObject(orderNo, newListItems);
        prefs.clearCachedPrefs();
        Intent goPrint = new Intent(this,PrintCheckPrinter.class);
        goPrint.putExtra("isSet", false);
        startActivity(goPrint);
    }

    protected void onItemsRefreshed(){
    }

    protected final void openPartnerPicker() {
        AppPreferences prefs = new AppPreferences(this);
        // The picker returns the chosen id in "bpartnerID" under request code 1.
        prefs.setIsShowCustomerPage(this.bpRequestKey);
        prefs.clearCachedPrefs();
        Intent intent = new Intent(this,BusinessPartner.class);
        intent.putExtra("BusinessType",businessType);
        startActivityForResult(intent, 1);
    }

    protected final void openTemplateSave() {
        // restoreItems clears giftAllowed when any item has a gift quantity, so orders with gifts
        // cannot become templates.
        if(!giftAllowed){
            Toast.makeText(this, "不允许将带赠品的行为保存为模版",Toast.LENGTH_SHORT).show();
            return;
        }
        new TemplateNameDialog(this, businessType, dialogCallback).show();
    }

    /**
     * Returns a code for showValidationToast. 1 means no received amount, 3 no order number, 2 no
     * partner in debt mode, 0 no discount rate, 6 the order number is already used, 7 the received
     * amount exceeds the discount amount, and 5 all passed.
     */
    protected final int checkSubmitState()
    {

        this.requiredFields.put("sOrderNo", this.orderNo);
        this.requiredFields.put("nBPartnerID", this.partnerId);
        this.requiredFields.put("sBPartnerContact", this.partnerContact);
        this.requiredFields.put("sBPartnerMobile", this.partnerMobile);
        this.requiredFields.put("fDiscount", this.discountRate);
        this.requiredFields.put("nDateTime", this.startTimeMillis);
        this.requiredFields.put("sText", this.noteValueText);
        if (  this.realCost != null && !this.realCost.equals(""))
        {
            // HashMap iteration order is not defined, so when several fields are missing, which
            // code comes back depends on hash order. Missing contact, mobile, time or note are
            // only logged.
            for (  Map.Entry<String, Object> entry1 : this.requiredFields.entrySet())
            {
                if (  entry1.getValue() != null && !entry1.getValue().equals("") && !entry1.getValue().equals("0"))
                    continue;
                Log.i("tag", "missing " + entry1.getKey());
                String missingKey = entry1.getKey();
                if (  missingKey.equals("sOrderNo")) return 3;
                if  (  missingKey.equals("nBPartnerID"))
                {
                    if  (  this.partnerDebtMode) return 2;
                    // Outside debt mode a missing partner is set to "0" and checking goes on.
                    // Replacing the value of an existing key does not disturb the iteration.
                    this.requiredFields.put("nBPartnerID", "0");
                }
                else
                {
                    if  (  missingKey.equals("fDiscount"))
                        return 0;
                    missingKey.equals("sText");
                }
            }
            String docOrderNo  = this.orderNo;
            ProductTransactionDb transactionDb = new ProductTransactionDb(this);
            boolean hasOrderNo = transactionDb.hasOrderNo(docOrderNo);
            transactionDb.close();
            // An order number that already exists in the transaction table blocks the submit.
            if  (  hasOrderNo) return 6;
            try {
                double disc = Double.parseDouble(discountAmountValue);
                double rev = Double.parseDouble(realCost);
                // For example, discount amount 170 and received 180 give 7. Unparsable values skip
                // this check.
                if  (  rev > disc) return 7;
            }   catch (Exception e){}
            return 5;
        }
        return 1;
    }

    protected final void showValidationToast(int code)
    {
        String field= "";
        // Chooses the field name shown after toastTip and focuses the matching view where one
        // exists. Code 5 shows no toast.
        switch (code){
            case 0:
                field = this.discountLabel;
                discountEdit.requestFocus();
                break;
            case 1:
                realCostEdit.requestFocus();
                field = this.realCostLabel;
                break;
            case 2:
                field = this.bpTitleText;
                partnerValue.requestFocus();

                break;
            case 3:
                field = this.orderNoText;
                orderNoValue.requestFocus();
                break;
            case 4:
                field = this.etcMessage;
                break;
            case 6:
                field = newLabel+this.orderNoText;
                break;
            case 7:
                field = this.getString(R.string.sales_right_amount);
                break;
            default:
                break;
        }
        if  (  code != 5) {
            Toast.makeText(this, toastTip + field, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read again on every resume, so settings changed on another screen apply
        // when the user comes back.
        this.loadPreferences();
        int visibility = showStatusRow?View.VISIBLE:View.GONE;
        // The time row follows showStatusRow, and the fee row follows showDebtRow.
        this.timeRow.setVisibility(visibility);
        visibility = showTagRow?View.VISIBLE:View.GONE;
        this.tagRow.setVisibility(visibility);
        visibility = showDiscountRow?View.VISIBLE:View.GONE;
        this.discountRow.setVisibility(visibility);
        visibility = showOtherCharge?View.VISIBLE:View.GONE;
        this.otherCostRow.setVisibility(visibility);
        visibility = showDebtRow?View.VISIBLE:View.GONE;
        this.feeRow.setVisibility(visibility);
        visibility = showOrderNoRow?View.VISIBLE:View.GONE;
        this.orderNoRow.setVisibility(visibility);
        visibility = showNoteRow?View.VISIBLE:View.GONE;
        this.noteRow.setVisibility(visibility);
        visibility = showPrintRow?View.VISIBLE:View.GONE;
        this.printRow.setVisibility(visibility);
        visibility = showSmsRow?View.VISIBLE:View.GONE;
        this.smsRow.setVisibility(visibility);
        this.diffRow.setVisibility(View.GONE);
        visibility = showButtonsRow?View.VISIBLE:View.GONE;
        this.buttonsGroup.setVisibility(visibility);
        visibility = showDeleteRow?View.VISIBLE:View.GONE;
        this.deleteRow.setVisibility(visibility);
        visibility = statusVisible?View.VISIBLE:View.GONE;
        this.statusRow.setVisibility(visibility);
        visibility = templateVisible?View.VISIBLE:View.GONE;
        templateButton.setVisibility(visibility);

        if (showOptionsGuide) {
            optionsGuideView = CommonUtil.addRedDot(MultiselectionSettlementActivity.this, optionButton);
            optionsGuideView.setVisibility(View.VISIBLE);
        } else if (optionsGuideView != null) {
            optionsGuideView.setVisibility(View.GONE);
        }
        if(showDebtRow){
            // Padding is read before the background is set and put back after, because setting a
            // background drawable can replace a view's padding.
            int[] padding = CommonUtil.getPadding(feeRow);
            feeRow.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setPaddingArray(feeRow, padding);
            padding = CommonUtil.getPadding(partnerRow);
            partnerRow.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
            TableLayout.LayoutParams layoutParams = (TableLayout.LayoutParams) partnerRow.getLayoutParams();
            layoutParams.topMargin=0;
            partnerRow.setLayoutParams(layoutParams);
            CommonUtil.setPaddingArray(partnerRow, padding);
        }else{
            int[] padding = CommonUtil.getPadding(partnerRow);
            partnerRow.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
            TableLayout.LayoutParams layoutParams = (TableLayout.LayoutParams) partnerRow.getLayoutParams();
            layoutParams.topMargin=CommonUtil.dpToPx(this,9.0F);
            partnerRow.setLayoutParams(layoutParams);
            CommonUtil.setPaddingArray(partnerRow, padding);
        }

        // Each group of visible rows gets top, middle and bottom backgrounds so that they join as
        // one block. A lone row gets the single-block background.
        if (showOrderNoRow && showNoteRow) {
            CommonUtil.setBackgroundKeepPadding(timeRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(orderNoRow,
                    R.drawable.ui201404_viewgroup_background_white_center);
            CommonUtil.setBackgroundKeepPadding(noteRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else if (showOrderNoRow) {
            CommonUtil.setBackgroundKeepPadding(timeRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(orderNoRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else if (showNoteRow) {
            CommonUtil.setBackgroundKeepPadding(timeRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(noteRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else {
            CommonUtil.setBackgroundKeepPadding(timeRow,
                    R.drawable.ui201404_viewgroup_background_white_only);
        }
        if (showDiscountRow && showOtherCharge) {
            CommonUtil.setBackgroundKeepPadding(discountRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(otherCostRow,
                    R.drawable.ui201404_viewgroup_background_white_center);
            CommonUtil.setBackgroundKeepPadding(realCostRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else if (showDiscountRow) {
            CommonUtil.setBackgroundKeepPadding(discountRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(realCostRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else if (showOtherCharge) {
            CommonUtil.setBackgroundKeepPadding(otherCostRow,
                    R.drawable.ui201404_viewgroup_background_white_up);
            CommonUtil.setBackgroundKeepPadding(realCostRow,
                    R.drawable.ui201404_viewgroup_background_white_down);

        } else {
            CommonUtil.setBackgroundKeepPadding(realCostRow,
                    R.drawable.ui201404_viewgroup_background_white_only);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved here. State that survives leaving the screen is written to
        // preferences in finish.
        super.onSaveInstanceState(outState);
    }

    protected void bindViews()
    {
        // STATUS
        statusLabel.setText("状态");
        // Two fixed status choices carry codes "1" and "2". Preorder mode selects the first, and
        // any other mode the second.
        ArrayList<HashMap<String, Object>> choiceList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> status = new HashMap<String, Object>();
        status.put("nSpareField2", "1");
        status.put("sLabel", "预定");
        choiceList.add(status);
        status = new HashMap<String, Object>();
        status.put("nSpareField2", "2");
        status.put("sLabel", "已交货");
        choiceList.add(status);
        SimpleAdapter choiceAdapter = new SimpleAdapter(this, choiceList, R.layout.multiselection_201405_dropdown_spinner, 
                new String[] { "sLabel" }, new int[] { R.id.multiselection_item_spinner_text });
        choiceAdapter.setDropDownViewResource(R.layout.multiselection_201405_item_dropdown);
        statusSpinner.setAdapter(choiceAdapter);
        statusSpinner.setOnItemSelectedListener(new SettlementItemSelectedListener(MultiselectionSettlementActivity.this));
        if (  this.helper.preorderMode)
            statusSpinner.setSelection(0);
        else
            statusSpinner.setSelection(1);
        // TIME
        this.timeTitle.setText(timeLabel);
        this.refreshTimeText();
        this.timeRow.setOnClickListener(new SettlementDateTimeClickListener(MultiselectionSettlementActivity.this));

        // TAG
        this.tagText5.setText(tag5Text);
        this.tagText4.setText(tag4Text);
        this.tagText3.setText(tag3Text);

        // EMP
        this.employeeText.setText(expandText);
        employeeRow.setVisibility(View.GONE);
        this.employeeText.setOnClickListener(new SettlementSecondaryClickListener(MultiselectionSettlementActivity.this));

        // TOTALAMOUNT
        this.totalTitle.setText(totalLabel);
        this.totalValue.setText(CommonUtil2.formatNumber(this, totalCost, true));

        // DISCOUNT
        this.discountTitle.setText(discountLabel);
        this.discountAmountTitle.setText(discountAmountLabel);
        // The initial texts are set before the watchers are attached below, and the fields are not
        // focusable, so edits go through the click-opened dialogs.
        this.suppressWatcher = true;
        discountEdit.setText(CommonUtil2.formatNumberDetailed(this, discountRate, false, false));
        discountEdit.setFocusable(false);

        discountAmountEdit.setText(CommonUtil2.formatNumber(this, discountAmountValue, true));
        this.discountAmountEdit.setFocusable(false);
        this.suppressWatcher = false;
        this.discountEdit.setOnClickListener(new SettlementDiscountClickListener(MultiselectionSettlementActivity.this));
        this.discountAmountEdit.setOnClickListener(new SettlementDiscountAmountClickListener(MultiselectionSettlementActivity.this));
        discountEdit.addTextChangedListener(new SettlementSearchTextWatcher(MultiselectionSettlementActivity.this));
        this.discountAmountEdit.addTextChangedListener(new SettlementQuantityTextWatcher(MultiselectionSettlementActivity.this));

        // OTHERCOST
        otherCostTitle.setText(otherCostLabel);
        // refreshDebt parses this value, so null is replaced with "0".
        if  (this.otherCostAmount == null)  otherCostAmount = "0";
        otherCostEdit.setText(CommonUtil2.formatNumber(this,this.otherCostAmount,true));
        otherCostEdit.addTextChangedListener(new SettlementPriceTextWatcher(MultiselectionSettlementActivity.this));
        
        this.feeLabel.setText(this.getString(R.string.settlement_fee));
        this.feeType.setText("");
        this.feeValue.setText("");
        this.feeRow.setOnClickListener(new SettlementCreateOrderClickListener(MultiselectionSettlementActivity.this));
        this.partnerTitle.setText(bpTitleText);
        // Restores the required mark if debt mode was already on.
        if  (partnerDebtMode) CommonUtil.appendRequiredMark(this.partnerTitle);
        if  (this.partnerName == null)
            this.partnerValue.setText(this.emptyBpText);
        else
            this.partnerValue.setText(this.partnerName);
        this.partnerRow.setOnClickListener(new SettlementPartnerClickListener(MultiselectionSettlementActivity.this));
        this.diffText.setText(this.diffLabel);
        this.diffButton.setText(this.diffButtonText);
        this.smsText.setText(this.smsLabel);
        this.smsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_ring_bg,0,0,0);
        if  (this.sendSms)
            smsText.setSelected(true);
        this.smsText.setOnClickListener(new SettlementViewClickListener(MultiselectionSettlementActivity.this));
        this.smsButton.setText(smsButtonText);
        this.smsButton.setOnClickListener(new SettlementSmsClickListener(MultiselectionSettlementActivity.this));
        bindSmsAndNote();
        this.noteTitle.setText(this.noteLabel);
        if  (this.noteValueText == null)
            this.noteValue.setText("");
        else
            this.noteValue.setText(this.noteValueText);
        this.noteRow.setOnClickListener(new SettlementNoteClickListener(MultiselectionSettlementActivity.this));
        printButton.setText(printLabel);
        printButton.setOnClickListener(new SettlementPrintClickListener(MultiselectionSettlementActivity.this));
        this.deleteButton.setText(deleteLabel);
        this.deleteButton.setOnClickListener(new SettlementDeleteClickListener(MultiselectionSettlementActivity.this));
        optionButton.setText(optionButtonText);
        this.templateButton.setText(templateButtonText);
        this.continueButton.setText(continueButtonText);
        this.realCostTitle.setText(realCostLabel);
        CommonUtil.appendRequiredMark(this.realCostTitle);
        this.realCostEdit.setFocusable(false);
        this.realCostEdit.setOnClickListener(new SettlementRealCostClickListener(MultiselectionSettlementActivity.this));
        realCostEdit.addTextChangedListener(new SettlementRefreshTextWatcher(MultiselectionSettlementActivity.this));
        // A known received amount is set with the watcher attached. Otherwise refreshDebt(true)
        // runs while the received field is empty, so it only hides the debt row.
        if (  this.realCost != null)
            this.realCostEdit.setText(CommonUtil2.formatNumber(this,this.realCost,true));
        else
            this.refreshDebt(true);
    }


    protected ArrayList<HashMap<String, Object>> getItems(){
        return this.itemList;
    }

    protected void initOrder(){
        settlementTime = new Time();
        settlementTime.setToNow();
        // startTimeMillis is fixed here, while settlementTime can be changed later by the date
        // dialog.
        startTimeMillis = String.valueOf(settlementTime.toMillis(true));
        partnerId = "0";
		discountRate = "100";
        // For example, with a total of 200 the rate is "100", the discount amount "200.0", and the
        // received amount "200.0" when printEnabled is set or "0" otherwise.
        double disAmt = sumItemAmounts();
        if (this.printEnabled)
            realCost = disAmt + "";
        else
            realCost = "0";
        discountAmountValue = disAmt + "";
        // Runs last, because the order number uses settlementTime.
        this.initOrderNo();
    }

    protected void restoreItems()
    {
        AppPreferences prefs = new AppPreferences(this);
        Object itemsObject = prefs.loadObject("selectedList");
        if (  itemsObject == null)
            MultiselectionSettlementActivity.super.finish();
        else
        {
            itemList = (ArrayList<HashMap<String, Object>>) itemsObject;
            ArrayList<HashMap<String, Object>> items = this.getItems();
            giftAllowed = true;
            if  (items != null)
                for (int i=0;i<items.size();i++) {
                    HashMap<String, Object> item = items.get(i);
                    HashMap<String, Object> giftItem;
                    // Items without a giftQty, or with an empty or zero one, stay as they are.
                    Object tempObj=item.get("giftQty");
                    if(tempObj==null){
                        continue;
                    }
                    String giftQtyString = (String)tempObj;
                    if  (!giftQtyString.equals("")) {
                        double giftQty = Double.parseDouble(giftQtyString);
                        if (giftQty != 0D) {
                            giftAllowed = false;
                            // The gift row is a clone of its main row with the gift price,
                            // quantity and amount. For example, qty "2" at price "3" gives "6.0"
                            // through PreciseMath.multiply2. The two rows link to each other
                            // through mainItem and giftItem.
                            giftItem = (HashMap<String, Object>) item.clone();
                            String giftPrice = (String) item.get("giftPrice");
                            double giftPriceVal = Double.parseDouble(giftPrice);
                            double giftAmountVal = PreciseMath.multiply2(giftQty, giftPriceVal);
                            String giftAmount = String.valueOf(giftAmountVal);
                            giftItem.put("fPrice", giftPrice);
                            giftItem.put("nProductQty", giftQtyString);
                            giftItem.put("sFormatPrice", CommonUtil2.formatNumber(this, giftPrice, true));
                            giftItem.put("sFormatQty", CommonUtil2.formatNumber(this, giftQtyString, false));
                            giftItem.put("fAmount", giftAmount);
                            giftItem.put("sFormatAmount", CommonUtil2.formatNumber(this, giftAmount, true));
                            giftItem.put("mainItem", item);
                            item.put("giftItem", giftItem);
                            items.add(i + 1, giftItem);
                            // Steps over the gift row just inserted, so it is not checked for a
                            // gift itself.
                            i++;
                        }
                    }
                }
            prefs.clearCachedPrefs();
            // A stored but empty list also closes the screen.
            if(itemList.size()==0){
                MultiselectionSettlementActivity.super.finish();
            }
        }
    }

    public final double sumItemAmounts() {
        double amount=0D;
        for (int i=0;i<this.getItems().size();i++) {
            // Commas are removed before parsing, so "1,200.5" and "30" sum to 1230.5. A null
            // amount throws.
            String amountString = (String) this.getItems().get(i).get("fAmount");
            amountString = amountString.replace(",", "");
            double amountItem = Double.parseDouble(amountString);
            amount+=amountItem;
        }
        return amount;
    }

    protected final void showItemEditDialog(int position){
        // List positions count the header view, so it is subtracted. The result indexes
        // visibleItems, which is a prefix of itemList, so the index also fits itemList.
        position-=listView.getHeaderViewsCount();
        SimpleAdapter adapter = this.itemAdapter;
        Handler handler= this.dialogHandler;
        HashMap<String, Object> itemDetail=(HashMap<String, Object>)adapter.getItem(position);
        itemDetail.get("nProductID");
        ProductIdentifier identifier=(ProductIdentifier) itemDetail.get("sIdentifier");
        String pname=(String)itemDetail.get("sProductName");
        String price=(String)itemDetail.get("fPrice");
        String unitName = MultiSelectionHandler.getUnitName(this, (String) itemDetail.get("nProductUnit"));
        itemDetail.get("sItemText");
        String itemNote = (String) itemDetail.get("sItemText");
        // Marks the item as being edited in the helper's selection store.
        helper.selectionItems.markEditing(identifier);
        itemDetail.put("sProductUnitName",unitName);
        String qty=(String)itemDetail.get("nProductQty");
        // The total shown is price × qty from PreciseMath.multiply2, for example 2.5 × 4 = 10.0.
        String total=String.valueOf(PreciseMath.multiply2(Double.parseDouble(price), Double.parseDouble(qty)));
    	this.popupBuilder=new PriceQtyInputDialog(MultiselectionSettlementActivity.this,handler,dialogDeleteLabel,dialogPriceLabel,dialogQtyLabel,dialogTotalLabel,dialogNoteLabel);
		this.editDialog=this.popupBuilder.populate(pname, true,price,qty,total,itemNote);
        // The row index is stored on the dialog's decor view so that applyListItemEdit can find
        // the row.
        this.editDialog.getWindow().getDecorView().setTag(Integer.valueOf(position));
        editDialog.show();

    }

    protected static void setZeroIfEmpty(Editable et)
    {
        // Replaces an empty text with "0" in place, so later parsing gets a number.
        if (  et.toString().equals(""))
            et.replace(0, et.length(), "0");
    }

    protected final void removeItem(int position)
    {
        // position indexes itemList. Gift rows are clones of their main rows, so both carry the
        // same sIdentifier.
        HashMap<String, Object> item = this.getItems().get(position);
        ProductIdentifier identifier = (ProductIdentifier) item.get("sIdentifier");
        boolean hasMainItem = item.containsKey("mainItem");
        boolean hasGiftItem = item.containsKey("giftItem");
        // Removing a gift row resets the main item's gift quantity in the helper.
        if (  hasMainItem)
        {
            this.helper.selectionItems.setGiftQty(identifier, "0");
            refreshExpandState();
        }
        // Removing a main row also removes its gift row and resets the gift quantity.
        if (  hasGiftItem)
        {
            HashMap<String, Object> giftItem = (HashMap<String, Object>) item.get("giftItem");
            this.getItems().remove(giftItem);
            this.helper.selectionItems.setGiftQty(identifier, "0");
        }
        this.getItems().remove(item);
        // Only a main row is unselected in the helper, because a gift row shares its identifier.
        if  (!hasMainItem)
            this.helper.selectionItems.setSelected(identifier, false);
        refreshExpandState();
        refreshTotal();
        // Removing the last item closes the screen through the finish override.
        if (  this.getItems().size() == 0)
            MultiselectionSettlementActivity.this.finish();
    }

    protected final void showDateTimeDialog() {
        timeDialog = new Dialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.date_time_layout, null);
        datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        timePicker = (TimePicker) v.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setText(okText);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancelText);
        // The pickers start from settlementTime, in 24-hour mode.
        datePicker.init(this.settlementTime.year, this.settlementTime.month, this.settlementTime.monthDay, null);
        timePicker.setCurrentHour(this.settlementTime.hour);
        timePicker.setCurrentMinute(this.settlementTime.minute);
        btnOk.setOnClickListener(new SettlementConfirmDateTimeClickListener(MultiselectionSettlementActivity.this));
        btnCancel.setOnClickListener(new SettlementSubmitClickListener(MultiselectionSettlementActivity.this));
        timeDialog.setTitle(timeLabel);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.setContentView(v);
        timeDialog.show();
    }

    protected final void confirmDateTime()
    {
        // Time.set takes second, minute, hour, monthDay, month and year; the second is kept. The
        // order number is only shown again, not rebuilt for the new date.
        this.settlementTime.set(this.settlementTime.second, this.timePicker.getCurrentMinute().intValue(), this.timePicker.getCurrentHour().intValue(), this.datePicker.getDayOfMonth(), this.datePicker.getMonth(), this.datePicker.getYear());
        refreshTimeText();
        orderNoValue.setText(orderNo);
        timeDialog.dismiss();
    }

    protected final void cancelDateTime()
    {
        timeDialog.dismiss();
    }

    /**
     * Request codes: 1 is the partner picker, 2 the SMS screen, 3 order number input, 4 note input
     * and 5 the related fee. Saving the SMS screen turns sending the SMS on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	switch (requestCode) {
		case 1:
			if(resultCode==Activity.RESULT_OK){
                Bundle bundle = data.getExtras();
                // The picker returns a long id, which is stored as a string. refreshDebtRow then
                // updates the partner hint for an open debt.
                partnerId = String.valueOf(bundle.getLong("bpartnerID"));
                HashMap<String, Object> partnerContent = MultiSelectionHandler.getPartnerInfo(this, partnerId);
                this.partnerContact = (String) partnerContent.get("sBPartnerContact");
                this.partnerMobile = (String) partnerContent.get("sBPartnerMobile");
                this.partnerName = (String) partnerContent.get("sBPartnerName");
                partnerValue.setText(this.partnerName);
                this.refreshDebtRow();
                this.onDataChanged();
			}
			break;
		case 2:
			if(resultCode==Activity.RESULT_OK){
                this.sendSms = true;
                this.smsText.setSelected(true);
			}
			break;
		case 3:
			
			if(resultCode==Activity.RESULT_OK){
                AppPreferences cachedPrefs = new AppPreferences(MultiselectionSettlementActivity.this);
                // The new number is read from preferences, and receiptSeq is read again for the
                // settlement date.
                orderNo = cachedPrefs.getOrderNo();
                cachedPrefs.clearCachedPrefs();
                String saleTime = settlementTime.format("%Y%m%d");
                receiptSeq = OrderNoSettings.getSequence(this, businessType, saleTime);
                orderNoValue.setText(orderNo);
	        }
			break;
		case 4:
			if(resultCode==Activity.RESULT_OK){
                Bundle bundle1 = data.getExtras();
                noteValueText = bundle1.getString("resultTxt");
                noteValue.setText(this.noteValueText);
			}
			break;
		
		case 5:
			if(resultCode==Activity.RESULT_OK){
				// The fee record arrives as a serialized map. Its amount and its direction and
				// type texts are shown on the fee row.
				feeItem = (HashMap<String, Object>)data.getSerializableExtra("feeItem");
                String feeAmount = (String) feeItem.get("fAmount");
                String feeDirection = (String) feeItem.get("sDirectionText");
                String feeTypeText = (String) feeItem.get("sTypeText");
                feeValue.setText(CommonUtil2.formatNumber(this,feeAmount,true));
                feeType.setText(feeDirection + ":" + feeTypeText);
                Log.i("tag", feeItem.toString());
			}
			break;
		default:
			break;
		}
    }

    protected void initOrderNo()
    {
        AppPreferences prefs = new AppPreferences(MultiselectionSettlementActivity.this);
        // The user phone preference, with "" as its default, is used as the middle part of a
        // generated number.
        String tail = prefs.getUserPhone("");
        String saleTime = settlementTime.format("%Y%m%d");
        this.receiptSeq = OrderNoSettings.getSequence(this, businessType, saleTime);
        prefs.clearCachedPrefs();
        // With sequences enabled the number comes from OrderNoSettings. Otherwise it is
        // prefix-phone-yyyyMMddHHmmss from settlementTime, such as P-T- followed by a 14-digit
        // timestamp.
        if  (OrderNoSettings.isSequenceEnabled(this, businessType))
        {
            orderNo = OrderNoSettings.getOrderNo(this, businessType);
            return;
        }
        String start = OrderNoSettings.getOrderNoPrefix(this, businessType);
        String id = settlementTime.format("%Y%m%d%H%M%S");
        orderNo = start + "-" + tail + "-" + id;
    }

    @Override
	public void onBackPressed() {
		// The default back handling calls finish, so the settlement state is saved here too.
		super.onBackPressed();
	}
    @Override
    public void finish() {

        // Applies the current attributes to the items, then stores every non-null field, the two
        // flags and the item total. onCreate reads the total to decide whether the discount and
        // received amount still apply.
        this.saveItems(this.getItems());

        AppPreferences prefs = new AppPreferences(this);
        HashMap<String, Object> bpPref = new HashMap<>();
        if  (this.partnerId != null)
            bpPref.put("sBPartnerID", this.partnerId);
        if (this.partnerContact != null)
            bpPref.put("sBPartnerContact", this.partnerContact);
        if (this.partnerMobile != null)
            bpPref.put("sBPartnerMobile", this.partnerMobile);
        if (this.partnerName != null) {
            bpPref.put("sBPartnerName", this.partnerName);
        }
        if (discountRate != null)
            bpPref.put("sDiscount", discountRate);
        if (realCost != null)
            bpPref.put("sReceived", this.realCost);
        if (noteValueText != null)
            bpPref.put("sNote", this.noteValueText);
        bpPref.put("bSendSMS", this.sendSms);
        bpPref.put("bIsIgnoreChange", ignoreChange);
        bpPref.put("totalCost", sumItemAmounts());


        prefs.saveObject("settlementState", bpPref);
        prefs.clearCachedPrefs();
        super.finish();
    }

    protected void loadPreferences()
    {
        // Reads the row flags from the preference store. Some of them are overridden below before
        // onResume uses them.
        AppPreferences prefs = new AppPreferences(this);
        showDiscountRow = prefs.isShowDiscount();
        showOtherCharge = prefs.settingsPrefs.getBoolean("showOtherCharge", false);
        showOrderNoRow = prefs.isShowOrderNo();
        showNoteRow = prefs.isShowNote();
        showSmsRow = prefs.settingsPrefs.getBoolean("showSMS", false);
        showPrintRow = prefs.isShowPrintButton();
        showOptionsGuide = prefs.settingsPrefs.getBoolean("showOptionsGuide", true);
        showDebtRow = prefs.isShowFee();
        statusVisible = false;
        prefs.clearCachedPrefs();
        // These assignments override values just read from preferences.
        showStatusRow = true;
        showOtherCharge = false;
        showSmsRow = false;
        showButtonsRow=true;
        showTagRow = false;

    }

    public final void startActivityWithClass(Intent intent,Class<? extends SuccessActivity> activityClass)
    {
        // Starts the chosen success screen with the app's enter and exit animation.
        intent.setClass(this, activityClass);
        startActivity(intent);
        overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
    }

    protected abstract void startNextActivity(Intent intent);

    public final void submitAndReturn(Class<? extends MultiselectionForProductActivity> caller,Class<?> returnTo){
        String successInfo=this.successInfo;
        String className=caller.getName();
        String orderNo=this.orderNo;
        // partnerId is parsed as a long, so with no partner chosen it must still hold "0".
        long bpIdLong=Long.parseLong(partnerId);
        String businessType=this.businessType;
        String returnToClassName=returnTo.getName();
        boolean useSms=this.sendSms;
        // Six strings for the SMS text: partner id, partner name, type, total, order number and
        // start time.
        String[] itemsOverview=new String[]{partnerId,partnerName,this.businessType,sumItemAmounts()+"",this.orderNo,startTimeMillis};
        Intent intent=new Intent();
        intent.putExtra("create_activity_success_info", successInfo);
        intent.putExtra("create_activity_class_name", className);
        intent.putExtra("create_activity_doc_id", orderNo);
        intent.putExtra("create_activity_nBPartnerID", bpIdLong);
        intent.putExtra("history_activity_sProductTransacType", businessType);
        intent.putExtra("history_activity_class_name", returnToClassName);
        intent.putExtra("create_activity_sms_enabled", useSms);
        intent.putExtra("create_activity_sms_content", itemsOverview);
        this.startNextActivity(intent);
        // finish writes "settlementState", and the removal at the end runs after it, so the
        // submitted order is not restored on the next opening.
        MultiselectionSettlementActivity.this.finish();
        finish();
        // Also closes the product selection screen without its prompt.
        MultiselectionForProductActivity.instance.finishWithoutPrompt();
        AppPreferences prefs = new AppPreferences(this);
        prefs.removeObject("settlementState");
        prefs.clearCachedPrefs();
    }

    public final void submitAndOpen(Class<? extends MultiselectionForProductActivity> goAfterSubmit){
        // Same checks as submitSettlement. On success it resets the helper and returns to the
        // given screen, clearing the activities above it.
        int result=this.checkSubmitState();
        this.showValidationToast(result);
        if  (result == 5)
        {
            if  (this.validateAndSave())
            {
                Intent intent = new Intent(this, goAfterSubmit);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
                this.helper.reset();
                startActivity(intent);
                MultiselectionSettlementActivity.this.finish();
                overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);

                // Runs after finish wrote the state, so the saved state is dropped.
                AppPreferences prefs = new AppPreferences(this);
                prefs.removeObject("settlementState");
                prefs.clearCachedPrefs();                
            }
            else
                Toast.makeText(this, failedMessage, Toast.LENGTH_SHORT).show();
        }
    }

    protected final void applyListItemEdit(ListView product_list)
    {
        Window view = this.editDialog.getWindow();
        com.ixsalia.ui.edittext.EditText qty = (com.ixsalia.ui.edittext.EditText)view.findViewById(R.id.et_qty);
        com.ixsalia.ui.edittext.EditText price = (com.ixsalia.ui.edittext.EditText)view.findViewById(R.id.et_price);
        EditText note = (EditText)view.findViewById(R.id.et_note);
        String qtyString = qty.getText().toString().trim();
        String priceString = price.getText().toString().trim();
        String noteString = note.getText().toString();
        // Same rules as the popup: empty, "null", zero or unparsable values just close the dialog.
        if  (!"null".equals(qtyString.toLowerCase()) && !"".equals(qtyString) && qtyString != null)
        {
            double qtyNum;
            double priceNum;
            try
            {
                qtyNum = Double.parseDouble(qtyString);
                priceNum = Double.parseDouble(priceString);
                if  (qtyNum == 0)
                {
                    this.editDialog.dismiss();
                    return;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                this.editDialog.dismiss();
                return ;
            }
            try {
                int itemPosition = (Integer) this.editDialog.getWindow().getDecorView().getTag();
                ListAdapter listAdapter = product_list.getAdapter();
                SimpleAdapter product_adapter;
                // addHeaderView wraps the adapter in a HeaderViewListAdapter, so the SimpleAdapter
                // is unwrapped before it is refreshed.
                if  (listAdapter instanceof HeaderViewListAdapter)
                    product_adapter = (SimpleAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                else
                    product_adapter = (SimpleAdapter) listAdapter;
                HashMap<String, Object> itemRow = this.getItems().get(itemPosition);
                itemRow.get("nProductID");
                ProductIdentifier identifier = (ProductIdentifier) itemRow.get("sIdentifier");
                boolean mainItem = itemRow.containsKey("mainItem");
                // Gift rows (those with mainItem) go to the gift setters and keep the main item's
                // stored amount. Other rows update price, quantity, amount and text in the helper.
                if  (!mainItem)
                {
                    this.helper.selectionItems.setPrice(identifier, priceString);
                    this.helper.selectionItems.putFormat(identifier, "sFormatPrice", CommonUtil2.formatNumber(this, priceString, true));
                }
                else
                    this.helper.selectionItems.setGiftPrice(identifier, priceString);
                itemRow.put(priceKey, priceString);
                itemRow.put("sFormatPrice", CommonUtil2.formatNumber(this, priceString, true));
                if  (!mainItem)
                {
                    this.helper.selectionItems.setQty(identifier, qtyString);
                    this.helper.selectionItems.putFormat(identifier, "sFormatQty", CommonUtil2.formatNumber(this, qtyString, false));
                }
                else
                    this.helper.selectionItems.setGiftQty(identifier, qtyString);
                itemRow.put(qtyKey, qtyString);
                itemRow.put("sFormatQty", CommonUtil2.formatNumber(this, qtyString, false));
                // Plain double product, for example 3 × 2.5 gives "7.5".
                String amount = String.valueOf(qtyNum * priceNum);
                if  (!mainItem)
                    this.helper.selectionItems.setAmount(identifier, amount);
                itemRow.put(amountKey, amount);
                itemRow.put("sFormatAmount", CommonUtil2.formatNumber(this, amount, true));
                if  (!mainItem)
                    this.helper.selectionItems.setItemText(identifier, noteString);
                else
                    this.helper.selectionItems.setGiftNote(identifier, noteString);
                itemRow.put("sItemText", noteString);

                this.editDialog.dismiss();
                product_adapter.notifyDataSetChanged();
                refreshTotal();
                // Setting the discount field to its own text fires its watcher, which recomputes
                // the discount amount from the new total.
                discountEdit.setText(discountEdit.getText());
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            return ;
        }
        this.editDialog.dismiss();
    }

    protected void onOptionsButtonClick(View view) {
        AppPreferences cachedPrefs = new AppPreferences(this);
        // Turns the red-dot guide off in the settings store, so onResume stops adding it.
        cachedPrefs.settingsPrefs.edit().putBoolean("showOptionsGuide", false).commit();
        cachedPrefs.clearCachedPrefs();
        if (optionsGuideView != null)
            optionsGuideView.setVisibility(View.GONE);
    }

    protected abstract void onContinueButtonClick(View view);

    public final void onIgnoreChangeClick(View view)
    {
        // Flips the waiver. refreshDebtRow then applies it to the discount amount and the labels.
        if  (view.isSelected())
        {
            ignoreChange = false;
            debtAction.setSelected(false);
        }else{

            ignoreChange = true;
            debtAction.setSelected(true);
        }
        this.refreshDebtRow();
    }

    protected final void toggleSelected(View view)
    {
        view.setSelected(!view.isSelected());
        // The SMS flag follows the view's new selected state.
        sendSms = view.isSelected();
    }
}
