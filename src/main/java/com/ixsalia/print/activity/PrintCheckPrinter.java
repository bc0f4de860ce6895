/*
 * Printer selection screen. Radio buttons choose a Bluetooth, network or USB driver, which is
 * stored in the static currentPrinter that PrintActivity clears and PrintPreview reads. onCreate
 * uses the isPreview and isSet extras to decide whether to show the list or forward straight to
 * the preview. When no driver is chosen yet, it restores the saved printer type and name from
 * preferences. Picking a device marks it and runs a ConnectThread, which connects off the UI
 * thread, saves the choice on success and posts message 998 to the handler. Refresh starts or
 * stops searching; add opens PrintAddNetwork under request code 2, and a successful add connects
 * to the newest entry.
 */
package com.ixsalia.print.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsalia.print.model.BluetoothPrinter;
import com.ixsalia.print.model.NetworkPrinter;
import com.ixsalia.print.model.PrinterBackend;
import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.print.model.PrinterDriver.PrinterDevice;
import com.ixsalia.print.model.UsbPrinter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;

/**
 * 选择打印机界面
 */
public class PrintCheckPrinter extends MainRootActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Value 1 is the network case in switchPrinterType and in the saved "printer_type" preference.
     * It is also the fallback when the device has no Bluetooth adapter.
     */
    private final int networkPrinterType = 1; // 不支持蓝牙时，默认使用wifi打印
    /**
     * Value 2 is the USB case in switchPrinterType and in the saved preference.
     */
    private final int usbPrinterType = 2;
    private final Handler handler = new CheckPrinterHandler(this);

    /**
     * The adapter shows the list of currentPrinter, so every change to that list or its selection
     * is followed by notifyDataSetChanged.
     */
    BaseAdapter adapter = new PrinterListAdapter(this);

    /** 打印的成员变量 */
    public static PrinterDriver currentPrinter;
    View.OnClickListener refreshListener = new PrinterItemClickListener(this);

    /** 底部的刷新按钮 */
    Button refreshButton;
    View.OnClickListener addListener = new PrinterRefreshClickListener(this);
    /**
     * Drawable ids resolved near the end of onCreate, before the adapter is attached to the list.
     */
    int whiteOnlyBackground, whiteUpBackground, whiteCenterBackground, whiteDownBackground;
    private Button addButton;
    /**
     * Both flags come from intent extras. Without extras, isPreview is false and isSet is true.
     */
    boolean isPreview;
    boolean isSet;
    /**
     * Set only when onCreate forwards straight to PrintPreview; it turns off both animation
     * overrides during that hand-off.
     */
    private boolean returningToPreview;
    private ListView printerListView;
    /** 进度，搜索的时候显示，不搜索的时候隐藏 */
    View progressBar;
    private TextView promptText;
    private Bundle extras;
    private RadioButton serialPortRadio;
    private RadioButton bluetoothRadio;
    private RadioButton usbRadio;
    private RadioButton wifiRadio;
    private View listEmptyView;

    /** 连接的打印机的名称和地址 */
    String printerName;
    /**
     * Name and address are filled from the connected driver or from a successful connect, and only
     * in preview mode.
     */
    String printerAddress;

    public PrintCheckPrinter() {
    }

    /**
     * The search on the old driver is stopped before it is replaced. Type 3 (serial port) falls to
     * default: currentPrinter and the prompt stay unchanged, but the buttons and empty view are
     * still updated for the current driver.
     */
    private void switchPrinterType(int type) {
        if (currentPrinter != null)
            currentPrinter.stopSearch();

        switch (type) {
            case 0:
                currentPrinter = BluetoothPrinter.getInstance(this, handler);
                promptText.setVisibility(View.VISIBLE);
                promptText
                        .setText(getStringResource("print_check_printer_bluetooth_prompt"));
                break;
            case 1:
                currentPrinter = NetworkPrinter.getInstance(this, handler);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(getStringResource("printer_wifi_lan"));
                break;
            case 2:
                currentPrinter = UsbPrinter.getInstance(this, handler);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(getStringResource("printer_usb"));
                break;
            default:
                break;
        }
        // Drivers that keep a manual list (PrinterBackend) show Add; the others show Refresh to
        // search for devices.
        if (currentPrinter instanceof PrinterBackend) {
            refreshButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE); // 手动添加打印机
        }
        
        // The empty-list hint is shown only for Bluetooth; for other drivers it stays INVISIBLE,
        // so its space is still kept.
        if(currentPrinter instanceof BluetoothPrinter)
        	listEmptyView.setVisibility(View.VISIBLE);
        else
        	listEmptyView.setVisibility(View.INVISIBLE);
        
        adapter.notifyDataSetChanged();
    }

    /**
     * Static entry point so helper classes outside this instance can reach the private
     * connectDevice.
     */
    static void startConnect(PrintCheckPrinter activity, PrinterDevice device) {
        activity.connectDevice(device);
    }

    // 搜索时显示进度并把刷新按钮变为停止
    static void showSearching(PrintCheckPrinter activity, boolean searching) {
        // These two labels matter beyond display: onClick compares the refresh button's text with
        // the stop label to choose between stopSearch and startSearch.
        if (searching) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.refreshButton.setText(activity.getStringResource("print_check_printer_RefreshAndAdd_stopRefresh"));
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.refreshButton.setText(activity.getStringResource("print_check_printer_RefreshAndAdd_refresh"));
        }
    }

    /**
     * Needs currentPrinter to be set. Only the device that is the same object as selectedDevice is
     * marked selected, and the list is redrawn before the blocking connect starts on its own
     * thread.
     */
    private void connectDevice(PrinterDevice selectedDevice) {
        ArrayList<PrinterDevice> list = currentPrinter.getPrinters();
        for (int i = 0; i != list.size(); ++i) {
            PrinterDevice device = list.get(i);
            device.selected = device == selectedDevice;
        }
        adapter.notifyDataSetChanged();

        new ConnectThread(selectedDevice).start();
    }

    final int getIdResource(String who) {
        return ResourceLookup.getResourceId(getApplication(), "id", who);
    }

    final int getStringResource(String who) {
        return ResourceLookup.getResourceId(getApplication(), "string", who);
    }

    @Override
    public final void overrideFinishAnimation() {
        // While forwarding to the preview, the base finish animation is skipped so the hand-off
        // has no extra transition.
        if (!returningToPreview)
            super.overrideFinishAnimation();
    }

    @Override
    public final void overrideStartAnimation() {
        if (!returningToPreview)
            super.overrideStartAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 closes this screen when the child finished with OK. Request 2 comes from
        // PrintAddNetwork, which returns OK only after adding a new printer.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
                case 2:
                    if (currentPrinter instanceof PrinterBackend) {
                        ArrayList<PrinterDevice> list = currentPrinter.getPrinters();
                        // Connects to the last entry of the list, taken to be the printer just
                        // added by PrintAddNetwork.
                        connectDevice(list.get(list.size() - 1));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio also fires this listener for the radio being unchecked, with
        // isChecked false; that call is ignored so the driver switches only once.
        if (isChecked) {
            if (buttonView == wifiRadio) {
                switchPrinterType(1);
            } else if (buttonView == bluetoothRadio) {
                switchPrinterType(0);
            } else if (buttonView == usbRadio) {
                switchPrinterType(2);
            } else if (buttonView == serialPortRadio) {
                switchPrinterType(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {

            // The search state is read from the button label set by showSearching, not from the
            // driver.
            if (refreshButton.getText().toString()
                    .equals(getString(getStringResource("print_check_printer_RefreshAndAdd_stopRefresh")))) {
                currentPrinter.stopSearch();
            } else {
                currentPrinter.startSearch();
            }
        } else if (v == addButton) {
            // Request code 2 lets onActivityResult connect to the newly added network printer.
            startActivityForResult(new Intent(this, PrintAddNetwork.class), 2);// 进入输入网络地址页面
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏

        setContentView(ResourceLookup.getResourceId(getApplication(),"layout", "print_check_printer"));
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                ResourceLookup.getResourceId(getApplication(),"layout","ui_titlebar"));

        TextView titleTxt = (TextView) findViewById(getIdResource("ui_titlebar_txt"));
        titleTxt.setText(getStringResource("printer_choice_device"));

        TextView rightButton = (TextView) findViewById(getIdResource("ui_titlebar_help_btn"));
        rightButton.setText(getStringResource("print_check_printer_setSize"));// 设置打印机的小票尺寸
        rightButton.setOnClickListener(new PrinterHelpClickListener(this));
        TextView backButton = (TextView) findViewById(getIdResource("ui_titlebar_back_btn"));
        backButton.setOnClickListener(new CheckPrinterBackListener(this));
        setTitleBarViews(backButton, ResourceLookup.getResourceId(getApplication(),
                        "drawable", "ixsalia_201404_return_arrow"),
                rightButton, ResourceLookup.getResourceId(getApplication(),
                        "drawable", "ixsalia_201404_setting"));

        // Extras being absent is what defaults isSet to true, keeping the selection screen open.
        extras = getIntent().getExtras();

        if (extras != null) {
            isPreview = extras.getBoolean("isPreview");
            isSet = extras.getBoolean("isSet");
        } else {
            extras = new Bundle();
            isPreview = false;
            isSet = true;
        }

        // Three outcomes. With no connected printer, setup continues. With a connected printer in
        // preview mode, its name and address are recorded. With a connected printer where isSet is
        // false, the screen forwards to the preview and closes. A connected printer with isSet
        // true also continues setup.
        if (currentPrinter == null || currentPrinter.getName() == null) {
            //不执行
        } else if (isPreview == true) { // 如果已经连接了打印机,并且isPreview为true 不可以点击预览进入
            printerAddress = currentPrinter.getAddress();
            printerName = currentPrinter.getName();
        } else if (isSet == false) { // isPreview为false的话,进入预览页面

            // Set before startActivity and finish, so both animation overrides see it and skip the
            // transition.
            returningToPreview = true;
            startActivity(new Intent(this, PrintPreview.class).putExtra("connected", true));
            finish();
            // Returning here skips all view setup for an activity that is already finishing.
            return;
        }

        refreshButton = (Button) findViewById(getIdResource("Refresh"));
        refreshButton.setOnClickListener(this);

        addButton = (Button) findViewById(getIdResource("add"));
        addButton.setOnClickListener(this);

        progressBar = findViewById(getIdResource("progressbar_l"));
        promptText = (TextView) findViewById(getIdResource("bluetooth_prompt"));

        printerListView = (ListView) findViewById(getIdResource("printer_listview"));

        listEmptyView = findViewById(getIdResource("printer_listview_txt"));

        bluetoothRadio = (RadioButton) findViewById(getIdResource("bluetooth"));
        bluetoothRadio.setOnCheckedChangeListener(this);

        usbRadio = (RadioButton) findViewById(getIdResource("USB"));
        usbRadio.setOnCheckedChangeListener(this);

        serialPortRadio = (RadioButton) findViewById(getIdResource("serialPort"));
        serialPortRadio.setOnCheckedChangeListener(this);

        wifiRadio = (RadioButton) findViewById(getIdResource("wifi"));
        wifiRadio.setOnCheckedChangeListener(this);

        // With no Bluetooth adapter the option is hidden; the restore step below then falls back
        // from type 0 to network.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            bluetoothRadio.setVisibility(View.GONE);
        }

        // USB printing is offered only on API 12 (HONEYCOMB_MR1) and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            usbRadio.setVisibility(View.GONE);
        }

        // First visit with no driver chosen. The saved type (default 0, Bluetooth) picks a radio,
        // and setChecked(true) on an unchecked radio fires onCheckedChanged, which sets
        // currentPrinter before findPrinter below. For example, saved type 0 on a device without
        // Bluetooth becomes 1, so wifiRadio is checked and NetworkPrinter is used.
        if (currentPrinter == null) {
            AppPreferences settings = new AppPreferences(this);
            SharedPreferences preferences = settings.printPrefs;

            int type = preferences.getInt("printer_type", 0);
            if (type == 0 && bluetoothRadio.getVisibility() == View.GONE) {
                type = networkPrinterType;
            }

            switch (type) {
                case 0:
                    bluetoothRadio.setChecked(true);
                    break;
                case networkPrinterType:
                    wifiRadio.setChecked(true);
                    break;
                case usbPrinterType:
                    usbRadio.setChecked(true);
                    break;
                default:
                    break;
            }

            String savedName = preferences.getString("printer_name", null);
            if (savedName != null) {
                PrinterDevice device = currentPrinter.findPrinter(savedName);
                if (device != null) {
                    connectDevice(device);
                }
            }
            // The cached preferences are dropped after reading, as ConnectThread also does after
            // writing.
            settings.clearCachedPrefs();
        } else if (currentPrinter instanceof BluetoothPrinter) {
            bluetoothRadio.setChecked(true);
        } else if (currentPrinter instanceof NetworkPrinter) {
            wifiRadio.setChecked(true);
        } else if (currentPrinter instanceof UsbPrinter) {
            usbRadio.setChecked(true);
        }
        
        // 如果进入页面是手动设置,则不搜索, 否则搜索打印机
        if(isPreview != true && isSet != true)
        	currentPrinter.startSearch();

        whiteOnlyBackground = ResourceLookup.getResourceId(getApplication(),
                "drawable", "ui201404_viewgroup_background_white_only");
        whiteUpBackground = ResourceLookup.getResourceId(getApplication(),
                "drawable", "ui201404_viewgroup_background_white_up");
        whiteCenterBackground = ResourceLookup.getResourceId(getApplication(),
                "drawable", "ui201404_viewgroup_background_white_center");
        whiteDownBackground = ResourceLookup.getResourceId(getApplication(),
                "drawable", "ui201404_viewgroup_background_white_down");

        // The adapter is attached last, after currentPrinter and the background ids are set.
        printerListView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws on return so status changes made while away, such as after a connect, are shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Searching stops whenever the screen is no longer visible.
        if (currentPrinter != null)
            currentPrinter.stopSearch();
        super.onStop();
    }

    /**
     * The driver is captured at construction, so switching type later does not redirect a connect
     * that is already under way.
     */
    final class ConnectThread extends Thread {
        PrinterDevice device;
        final PrinterDriver driver;

        public ConnectThread(PrinterDevice printerDevice) {
            device = printerDevice;
            driver = currentPrinter;
        }

        @Override
        public final void run() {
            // connect blocks, which is why it runs here and not on the UI thread; the result
            // reaches the UI only through message 998.
            boolean success = driver.connect(device);
            // The selected mark is cleared whatever the outcome, ending the connecting state of
            // the row.
            device.selected = false;
            if (success) {
                device.status = getString(getStringResource("printer_connected"));
                // Remembered so the next visit reconnects to this printer.
                AppPreferences settings = new AppPreferences(PrintCheckPrinter.this);
                // commit() writes synchronously, which is acceptable on this background thread;
                // onCreate later reads these two keys to reconnect.
                settings.printPrefs.edit().putInt("printer_type", driver.getType())
                        .putString("printer_name", device.name).commit();
                settings.clearCachedPrefs();
                // Only preview mode tracks the connected name and address; a failed connect clears
                // them.
                if (isPreview) {
                    printerAddress = device.address;
                    printerName = device.name;
                }
            } else {
                if (isPreview) {
                    printerAddress = null;
                    printerName = null;
                }
            }
            // Posted after the device fields change, so the handler on the UI thread sees the
            // final status.
            handler.sendEmptyMessage(998);
        }
    }

    /**
     * Holds the row's child views so the adapter can reuse them without looking them up again.
     */
    final class PrinterViewHolder {
        TextView name;  // 设备名称
        TextView state;  // 设备状态
        View update;
        View isConnecting;
        View arrow;
        View check;

        public PrinterViewHolder(TextView aNameView, TextView aStateView,
                                 View anUpdateView, View aProgressView, View anArrowView,
                                 View aCheckView) {
            name = aNameView;
            state = aStateView;
            update = anUpdateView;
            isConnecting = aProgressView;
            arrow = anArrowView;
            check = aCheckView;
        }
    }
}
