/*
 * Base screen shown after an order is created. Subclasses fill in the title, icon and history
 * label in initSuccessContent, which onCreate calls before looking up views. onCreate then reads
 * the intent extras and the "selectedList" items, applies labels, and requires the create and
 * history class names. It optionally sends an order SMS, then gives the four buttons one shared
 * click listener. Navigation targets are resolved from class-name strings at click time, and back
 * always leads to MainActivity.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.sms.SmsSender;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生成采购单/销售单成功后，显示反馈信息，可打印单据、查看历史单据，或返回单据创建页面。
 */
public abstract class SuccessActivity extends MainRootActivity {

    /**
     * Passed to the history screen as BusinessType. An empty string aborts onCreate, while null
     * passes the check.
     */
    public String businessType;

    protected Button backButton;// 标题栏:后退按钮

    protected Button helpButton;// 标题栏:帮助按钮

    /**
     * Set by subclasses in initSuccessContent; it stays 0 if they don't.
     */
    public int successIconRes = 0;
    public String createClassName = null;// 创建单据的类名(用于跳转)
    public String historyLabel = "";
    protected long partnerId;
    public String titleLabel = "";
    public Button printButton;
    protected Button historyButton;
    protected TextView sendingText;
    public String historyClassName = null;
    /**
     * Must hold at least six entries when SMS is enabled, because sendSms reads indexes 0 through
     * 5 directly.
     */
    String[] smsContent = null;
    protected ArrayList<HashMap<String, Object>> selectedItems;

    protected TextView titleText;// 标题栏:标题

    protected String successInfo = null;

    protected TextView totalText;

    protected TextView briefText;

    protected ImageView successImage;
    protected String docId = null;
    protected String backLabel = "";
    protected String submitLabel = "";
    protected String printLabel = "";
    protected boolean smsEnabled = false;// 是否启用短信
    int pendingCode = -1;

    /**
     * Back always starts MainActivity and finishes this screen instead of returning to the
     * creation screen underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(SuccessActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes only the view id along, so the action depends on the clicked view's id, not on which
     * listener instance is attached.
     */
    protected final class SuccessClickListener implements View.OnClickListener {

        public void onClick(final View v) {
            handleClick(v.getId());
        }
    }

    /**
     * 根据被点击按钮的id执行对应操作
     */
    private void handleClick(int viewId) {
        // A negative id such as View.NO_ID (-1) does nothing.
        if (viewId >= 0) {
            Intent intent = new Intent();
            switch (viewId) {
            case R.id.llCreate:
                returnToCreateActivity();
                break;
            case R.id.btn_print:
                // 马上打印
                intent.putExtra("isSet", false);
                intent.setClass(SuccessActivity.this, PrintCheckPrinter.class);
                startActivity(intent);
                MobclickAgent.onEvent(SuccessActivity.this, "start_print_in_umeng");
                break;
            // onCreate has already checked that historyClassName is non-empty, but a name that
            // doesn't resolve only shows a toast and leaves this screen open.
            case R.id.btn_history: {
                Class historyClass;
                try {
                    historyClass = Class.forName(historyClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(SuccessActivity.this, R.string.asssa_error_null_asssa_error_null_itemArrayList, Toast.LENGTH_LONG).show();
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BusinessType", businessType);
                intent.putExtras(bundle);
                intent.setClass(SuccessActivity.this, historyClass);
                startActivity(intent);
                break;
            }
            // The title back button matches onBackPressed. The help button, labelled submit,
            // returns to the creation screen to start another order.
            case R.id.ui_titlebar_back_btn:
                intent.setClass(SuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ui_titlebar_help_btn:
                returnToCreateActivity();
                break;
            default:
                break;
            }
        }
    }

    View.OnClickListener clickListener = new SuccessClickListener();

    protected void findViews() {
        backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        titleText = (TextView) findViewById(R.id.ui_titlebar_txt);

        successImage = (ImageView) findViewById(R.id.img_success);
        totalText = (TextView) findViewById(R.id.tv_total);
        briefText = (TextView) findViewById(R.id.tv_brief);

        sendingText = (TextView) findViewById(R.id.tv_sending);
        // 打印按钮
        printButton = (Button) findViewById(R.id.btn_print);
        historyButton = (Button) findViewById(R.id.btn_history);// 历史单据
    }

    /**
     * 需要启动该Activity时，需要解析得到的intent extra，包括successInfo、createClassName、docId、partnerId、businessType、historyClassName、smsEnabled、smsContent
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        successInfo = intent.getStringExtra("create_activity_success_info");
        createClassName = intent.getStringExtra("create_activity_class_name");
        docId = intent.getStringExtra("create_activity_doc_id");// docId主单ID
        partnerId = intent.getLongExtra("create_activity_nBPartnerID", -1);
        businessType = intent.getStringExtra("history_activity_sProductTransacType");
        historyClassName = intent.getStringExtra("history_activity_class_name");
        smsEnabled = intent.getBooleanExtra("create_activity_sms_enabled", false);
        smsContent = intent.getStringArrayExtra("create_activity_sms_content");
    }

    /**
     * Sends the order SMS to the partner. smsContent holds partner id, partner name, business
     * type, amount, order number and order time.
     */
    final void sendSms() {
        // Nothing is sent unless the partner record has a mobile. The stored contact name is
        // preferred over the name in smsContent[1] as the receiver's label.
        HashMap<String, Object> partner = MultiSelectionHandler.getPartnerInfo(this, smsContent[0]);
        String mobile = (String) partner.get("sBPartnerMobile");
        if (mobile == null || mobile.equals("")) {
            Toast.makeText(this, R.string.success_sms_no_mobile, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = (String) partner.get("sBPartnerContact");
        if (name == null || name.equals("")) {
            name = smsContent[1];
        }
        HashMap<String, String> receivers = new HashMap<String, String>();
        receivers.put(name, mobile);
        AppPreferences preferences = new AppPreferences(this);
        String shopName = preferences.getUserName();
        preferences.clearCachedPrefs();
        // smsContent[5] must parse as a long or this throws; smsContent[2] is passed in two
        // argument positions.
        new SmsSender(this, shopName, Long.parseLong(smsContent[5]), smsContent[4], receivers, smsContent[3], false,
                smsContent[2], true, smsContent[2], true).send();
    }

    final void returnToCreateActivity() {
        Intent intent = null;
        try {
            // Resolves the fully qualified name from create_activity_class_name. If it can't be
            // found, the screen shows a toast and closes itself.
            intent = new Intent(SuccessActivity.this, Class.forName(createClassName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(SuccessActivity.this, R.string.asssa_error_null_asssa_error_null_itemArrayList, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // CLEAR_TOP finishes everything above an existing instance of the creation activity in the
        // task, so the flow doesn't stack another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
        // Called right after startActivity and finish so the custom enter/exit animation replaces
        // the default for this switch.
        overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
    }

    protected abstract void initSuccessContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 定制标题
        // =====main content
        setContentView(R.layout.multiselection_201405_activity_success);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        // 从strings.xml获取数据
        backLabel = getString(R.string.success_back);
        submitLabel = getString(R.string.success_submit);
        printLabel = getString(R.string.success_print);
        
        // 子类进行初始化，具体为titleLabel、successIconRes、historyLabel等值
        initSuccessContent();

        // =========1、获得View
        findViews();

        // ========结束

        // ===========2、读取设置内容
        readIntentExtras();

        AppPreferences preferences = new AppPreferences(this);
        // Items stored under "selectedList" by the screen that created the order.
        selectedItems = (ArrayList<HashMap<String, Object>>) preferences.loadObject("selectedList");
        preferences.clearCachedPrefs();
        // ========结束

        // ===========3、设置背景
        backButton.setText(backLabel);
        helpButton.setText(submitLabel);

        successImage.setImageResource(successIconRes);
        titleText.setText(titleLabel);
        printButton.setText(printLabel);
        historyButton.setText(historyLabel);

        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
        backButton.setSingleLine();
        // ========结束

        // ===========4、处理传递的参数，防止程序崩溃========

        // 为防止传递空值而使得程序崩溃
        if ("".equals(successInfo) || createClassName == null || "".equals(createClassName) || "".equals(businessType)
                || historyClassName == null || "".equals(historyClassName)) {
            Toast.makeText(SuccessActivity.this, R.string.asssa_error_null_sCreatingOrderActivityClassName, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Runs on every onCreate with these intent extras.
        if (smsEnabled && smsContent != null) {
            sendSms();
        }
        historyButton.setOnClickListener(clickListener);
        printButton.setOnClickListener(clickListener);
        // 完成各按钮监听链接
        backButton.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports this screen's pause to the analytics agent, paired with the resume call in
        // onResume.
        MobclickAgent.onPause(SuccessActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(SuccessActivity.this);
    }
}
