/*
 * Ticket preview screen. onCreate loads the saved order for the current user from preferences and
 * chooses the type name and the header and footer templates from the order's transaction type
 * code. onStart reads the shared PrintCheckPrinter.currentPrinter and closes the screen if nothing
 * is connected. Otherwise it scales the fonts to the paper width and fills the header, type, body
 * and footer views. printTicket joins those views' text into one ticket and prints it on a
 * PrintTicketThread.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.print.model.TicketFormatter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小票预览页面
 */
public class PrintPreview extends MainRootActivity {
    Handler handler = new PrintPreviewHandler(this);
    /**
     * Built in onCreate and used in every onStart to format the order body.
     */
    private TicketFormatter formatter;
    /** 订单数据 */
    private ArrayList<HashMap<String, Object>> orderData;
    /** 打印机纸张宽度 */
    int paperWidth;
    AppPreferences settings;
    private boolean isDebug; // 是否是调试模式
    /** Android设备打印机的名称 */
    private TextView printerNameView;
    TextView headerView, bodyView, footerView, typeView;
    /**
     * Re-read on every onStart, so a printer chosen through the config screen is used when the
     * user returns.
     */
    PrinterDriver printer;
    /**
     * Both templates stay null when the transaction type matches none of the four codes handled in
     * onCreate.
     */
    String headerTemplate, footerTemplate;
    /** 单据类型名称 */
    String bluetoothTypeName;
    /**
     * 交易类型，如销售
     */
    String transactionType;

    // 把预览的内容拼成小票，不为空时开线程打印
    static void printTicket(PrintPreview preview) {
        // The ticket is built from the text shown on screen, so it matches what onStart filled in.
        // An empty result starts no print thread.
        String header = preview.headerView.getText().toString();
        String footer = preview.footerView.getText().toString();
        String ticket = TicketFormatter.buildTicket(header, preview.typeView.getText().toString(),
                preview.bodyView.getText().toString(), footer, preview.paperWidth);
        if (ticket.length() > 0) {
            new PrintTicketThread(preview, ticket).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(ResourceLookup.getResourceId(getApplication(),"layout","print_preview"));
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                ResourceLookup.getResourceId(getApplication(),"layout", "ui_titlebar"));
        
        TextView backButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "ui_titlebar_back_btn"));
        backButton.setOnClickListener(new PreviewBackListener(this));

        TextView rightButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                        "id", "ui_titlebar_help_btn"));
        rightButton.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(),
                "string", "print_preview_print")));
        TextView titleTxt = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                        "id", "ui_titlebar_txt"));
        titleTxt.setText(ResourceLookup.getResourceId(getApplication(),"string",
                "print_preview_title"));
        rightButton.setOnClickListener(new PreviewPrintClickListener(this));
        setTitleBarViews(backButton, ResourceLookup.getResourceId(getApplication(),
                        "drawable", "ixsalia_201404_return_arrow"),
                rightButton, ResourceLookup.getResourceId(getApplication(),
                        "drawable", "ixsalia_201404_print"));
        // Debug mode is on only when the two string resources are equal.
        String string = getString(ResourceLookup.getResourceId(getApplication(),"string", "print_is_debug"));
        isDebug = string.equals(getString(ResourceLookup.getResourceId(getApplication(),
                "string", "print_is_debug_true")));

        headerView = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "header"));
        bodyView = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "body"));
        footerView = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "footer"));
        printerNameView = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "printerName"));
        typeView = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),
                "id", "type"));

        // 加载
        settings = new AppPreferences(this);

        Intent intent = getIntent();
        // PrintCheckPrinter sets "connected" when it forwards here directly; only then is the
        // config entry shown, leading back to printer setup.
        if (intent.getBooleanExtra("connected", false)) {
            View backView = findViewById(ResourceLookup.getResourceId(getApplication(),
                    "id", "config"));
            backView.setOnClickListener(new PreviewConfigClickListener(this));
            backView.setVisibility(View.VISIBLE);
        }

        formatter = new TicketFormatter(this);

		// The local variable shadows the field with the same object.
		AppPreferences settings = this.settings;
	    // The order key is the user id followed by "ixsalia_print_string"; for example, user id
	    // "42" gives key "42ixsalia_print_string".
	    String id = settings.getUserId("-1");
	
		id = settings.getPosHoldingPrefs().getString(id + "ixsalia_print_string", null);
		// When no order is saved, debug mode uses a fixed order key. Otherwise the user is told
		// and the screen finishes, and the return keeps setup from continuing with no data.
		if (id == null) {
		    if (isDebug) {
		        id = "XS-1371001-20140324162047";
		    } else {
		        Toast.makeText(
		                this,
		                ResourceLookup.getResourceId(getApplication(),"string",
		                		"print_preview_no_value"),
		                Toast.LENGTH_LONG).show();
		        finish();
		        return;
		    }
		}

		// The stored object is cast to a list of maps without a check; the first map carries
		// order-level fields such as the transaction type.
		orderData = (ArrayList<HashMap<String, Object>>) settings.loadObject(id);
        // 将用户登录名加入数据
        orderData.get(0).put("username", settings.getUserName());
        transactionType = (String) orderData.get(0).get("nProductTransacType");// 获取交易类型
        // Calling equals on the constant gives no exception when the order lacks the key. Codes:
        // 100001 sale, 100015 sales return, 100002 purchase, 100016 purchase return.
        if ("100001".equals(transactionType)) {// 销售单
		    bluetoothTypeName = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_sales_orders"));
		    headerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_sales_orders_no_label"));
		    footerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_sales_orders_received_label"));
        } else if ("100015".equals(transactionType)) {// 销售退货单
            bluetoothTypeName = getResources().getString(
            		ResourceLookup.getResourceId(getApplication(),"string",
            				"print_template_set_salesback_orders"));
            headerTemplate = getResources().getString(
            		ResourceLookup.getResourceId(getApplication(),"string",
            				"print_template_set_salesback_orders_no_label"));
            footerTemplate = getResources().getString(
            		ResourceLookup.getResourceId(getApplication(),"string",
            				"print_template_set_salesback_orders_received_label"));
        } else if ("100002".equals(transactionType)) {// 采购单
		    bluetoothTypeName = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchase_order"));
		    headerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchase_order_no_label"));
		    footerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchase_order_received_label"));
        } else if ("100016".equals(transactionType)) {// 采购退货单
		    bluetoothTypeName = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchaseback_order"));
		    headerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchaseback_order_no_label"));
		    footerTemplate = getResources().getString(
		    		ResourceLookup.getResourceId(getApplication(),"string",
		    				"print_template_set_purchaseback_order_received_label"));
		}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, not just once, so losing the printer while away also closes the
        // preview.
        printer = PrintCheckPrinter.currentPrinter;
        if (printer == null || printer.getName() == null) {// 如果没有连上打印机 提醒用户
            Toast.makeText(
            		this,
            		ResourceLookup.getResourceId(getApplication(),"string",
            				"print_preview_connect_printer"),
                    Toast.LENGTH_SHORT).show();
            // finish here can also follow a normal onCreate, so the order data may be loaded
            // before the screen closes for lack of a printer.
            finish();
        } else {
            // paperWidth must be positive for the font formula below.
            paperWidth = settings.getPrintSize();
            printerNameView.setText(printer.getName());
            float ratio = getWindowManager().getDefaultDisplay().getWidth();
            // The font size is twice the screen width divided by the paper width, in pixels; for
            // example, a 720 px wide screen with a paper width of 48 gives 2 × 720 / 48 = 30 px.
            float fontSize = 2f * ratio / paperWidth;
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // The type line comes from the print settings map keyed by transaction code, not from
            // bluetoothTypeName.
            typeView.setText((CharSequence) settings.getPrintSettings().get(transactionType));// 设置交易类型
            // The footer template is passed before the header template in this call.
            bodyView.setText(formatter.format(orderData, paperWidth, footerTemplate,
                    headerTemplate)); // 设置订单内容
            headerView.setText(settings.getPrintHeader());
            footerView.setText(settings.getPrintFooter());
        }
    }
}
