/*
 * Activity form for one money record: amount, pay or revenue cost type, time, partner and remarks.
 * With no "id" extra it starts a new record preset to the default types; otherwise it loads that
 * row through a joined query and fills the form. Small listener classes forward clicks back into
 * it: the type and partner pickers return through onActivityResult, the time label opens
 * timePicker, and save or delete call the shared CostStreamManager. Both save and delete report
 * through showSaveResult, and finish closes the manager. A record tied to another order leaves
 * only the remarks editable.
 */
package com.ixsalia.cost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cost.data.CostDatabase;
import com.ixsalia.cost.data.CostStreamManager;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.ui.dialog.DateTimePickerDialog;
import com.ixsalia.ui.main201404.activity.EditMessage;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class StreamCreateUpdate extends MainRootActivity {
    /**
     * Intent extra key under which StreamCreateUpdateTypeClickListener passes the direction code,
     * 300001 or 300002, to CostList.
     */
    static final String TYPE = "type";

    RadioButton payRadio, revRadio;

    TextView costTypeText, remarksText;
    TextView amountText, timeText, relateLabel, relateText;
    /**
     * Filled from the loaded row or from the partner picker result; only partnerId is passed on to
     * insert and update.
     */
    String partnerId, partnerName, partnerContact, partnerMobile;
    TextView partnerText;

    /**
     * Each side keeps its own name and id, so switching the radios back and forth restores that
     * side's last choice instead of losing it.
     */
    long payTypeId, revTypeId;
    String payTypeName, revTypeName;

    /**
     * Null means a new record; otherwise it holds the _id of the row being edited and deleted.
     */
    String streamId;

    /**
     * relateOrderNo decides whether the form is locked, and it is sent with relateTransacType to
     * the order detail screen.
     */
    String orderNo, relateOrderNo, relateTransacType;

    TextView titleText;

    /**
     * Always shows the manager's message; only on success does it flag the list for refresh, clear
     * cached prefs and finish, and finish also closes the manager.
     */
    final void showSaveResult(boolean saved) {
        Toast.makeText(getApplicationContext(), streamManager.getMessage(), Toast.LENGTH_SHORT).show();
        if (saved) {
            AppPreferences appPreferences = new AppPreferences(this);
            appPreferences.setListViewUpdate(true);
            appPreferences.clearCachedPrefs();
            finish();
        }
    }

    /**
     * The tag holds the type id as a Long. saveStream reads it back as text and rejects "0", so a
     * side whose id is still 0 cannot be saved.
     */
    final void setCostType(boolean pay) {
        if (pay) {
            costTypeText.setText(payTypeName);
            costTypeText.setTag(payTypeId);
        } else {
            costTypeText.setText(revTypeName);
            costTypeText.setTag(revTypeId);
        }
    }

    /**
     * Request codes that tell onActivityResult which picker is returning.
     */
    static final int REQUEST_TYPE = 1, REQUEST_PARTNER = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed pickers leave the form as it was.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case REQUEST_TYPE:
                String costTypeName = intent.getStringExtra("name");
                // A missing "_id" extra gives 0, which saveStream later rejects as no type chosen.
                long costTypeId = intent.getLongExtra("_id", 0);
                // The picked type is stored on whichever direction is checked at return time.
                if (payRadio.isChecked()) {
                    payTypeName = costTypeName;
                    payTypeId = costTypeId;
                    setCostType(true);
                } else if (revRadio.isChecked()) {
                    revTypeName = costTypeName;
                    revTypeId = costTypeId;
                    setCostType(false);
                }
                break;
            case REQUEST_PARTNER:
                Bundle bundle = intent.getExtras();
                // The partner id arrives as a long and is kept as a string; name, contact and
                // mobile are then looked up from that id.
                partnerId = String.valueOf(bundle.getLong("bpartnerID"));
                HashMap<String, Object> bpInfo = MultiSelectionHandler.getPartnerInfo(this, partnerId);
                partnerContact = (String) bpInfo.get("sBPartnerContact");
                partnerMobile = (String) bpInfo.get("sBPartnerMobile");
                partnerName = (String) bpInfo.get("sBPartnerName");
                partnerText.setText(partnerName);
                break;

            default:
                break;
        }
    }

    /**
     * Created in onCreate and closed in finish.
     */
    CostStreamManager streamManager;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 注意：设置自定的Title必须在 setContentView 方法之前
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui201406_stream_create);

        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar);
        TextView backButton = ((TextView)findViewById(R.id.ui_titlebar_back_btn));
        backButton.setOnClickListener(new StreamCreateUpdateBackClickListener(this));
        /**Title*/
        titleText = ((TextView)findViewById(R.id.ui_titlebar_txt));
        titleText.setText(R.string.ui_201406_stream_title);
        /**保存*/
        TextView saveButton = ((TextView)findViewById(R.id.ui_titlebar_help_btn));
        saveButton.setText(R.string.po_submitButton);
        saveButton.setOnClickListener(new StreamCreateUpdateSaveClickListener(this));
        setTitleBarViews(backButton,R.drawable.ixsalia_201404_return_arrow,saveButton, R.drawable.ixsalia_201404_check2);

        costTypeText = (TextView) findViewById(R.id.cost_type);
        payRadio = (RadioButton) findViewById(R.id.cost_type_pay_rb);
        // One listener serves both radios, and it is attached before either radio is checked
        // below, so those setChecked calls already fill costTypeText.
        StreamCreateUpdateTypeCheckListener checkListener = new StreamCreateUpdateTypeCheckListener(this);
        payRadio.setOnCheckedChangeListener(checkListener);
        revRadio = (RadioButton) findViewById(R.id.cost_type_rev_rb);
        revRadio.setOnCheckedChangeListener(checkListener);
        View costTypeLabel = findViewById(R.id.cost_type_l);
        costTypeLabel.setOnClickListener(new StreamCreateUpdateTypeClickListener(this));

        Intent intent = getIntent();
        streamId = intent.getStringExtra("id");
        View deleteBtn = findViewById(R.id.delete);

        streamManager = new CostStreamManager(this);
        String fAmount;
        long nDateTime;
        String sText;
        // New record: nothing to delete, empty amount and remarks, and the time falls back to now
        // further down.
        if (streamId == null) {
            fAmount = null;
            nDateTime = 0;
            sText = null;
            deleteBtn.setVisibility(View.GONE);

            // 设置系统预设的支出 与  收入 类别 ID
            CostDatabase CostDatabase = new CostDatabase(this);
            // The casts below rely on getDefaultTypes returning pay name, pay id, revenue name and
            // revenue id in that order.
            Object[] objects = CostDatabase.getDefaultTypes();
            CostDatabase.close();
            payTypeName = (String) objects[0];
            payTypeId = (Long) objects[1];
            revTypeName = (String) objects[2];
            revTypeId = (Long) objects[3];

            // Fires the check listener, which calls setCostType(true) and shows the default pay
            // type.
            payRadio.setChecked(true);

            partnerName = null;
            partnerId = null;
        } else {
            // 帐务流水
            findViewById(R.id.cost_type_rg).setVisibility(View.GONE);
            deleteBtn.setOnClickListener(new StreamCreateUpdateReloadClickListener(this));
            // Joins the type string row (its sFieldValue is the direction code), the partner, and
            // a second document whose sOrderNo matches this row's sRefNo, to get the linked
            // order's transaction type.
            Cursor cursor = CostStreamManager.getDatabase().rawQuery("select t2.nProductTransacType as relateTransacType, t_productdoc.sOrderNo,  t_productdoc.sRefNo as relateOrder, t_productdoc.nBpartnerID, t_bpartner.sName, t_productdoc.fAmount," +
                    "t_string._id typeID, t_string.sFieldName typeName," +
                    "t_productdoc.nDateTime nDateTime,t_productdoc.sText remarks,t_string.sFieldValue stcokDirection from t_productdoc " +
                    " left join t_string on t_string._id=t_productdoc.nProductTransacType " +
                    " left join t_productdoc as t2 on t2.sOrderNo = t_productdoc.sRefNo " +
                    " left join t_bpartner on t_bpartner._id = t_productdoc.nBpartnerID where t_productdoc._id=?", new String[]{streamId});

            cursor.moveToFirst();

            int direction = cursor.getInt(cursor.getColumnIndex("stcokDirection"));
            String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
            long typeId = cursor.getLong(cursor.getColumnIndex("typeID"));
            // The amount is shown as Double text, so a stored 12 appears as "12.0".
            fAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("fAmount")));
            nDateTime = cursor.getLong(cursor.getColumnIndex("nDateTime"));
            sText = cursor.getString(cursor.getColumnIndex("remarks"));
            partnerId = cursor.getString(cursor.getColumnIndex("nBPartnerID"));
            partnerName = cursor.getString(cursor.getColumnIndex("sName"));
            orderNo = cursor.getString(cursor.getColumnIndex("sOrderNo"));
            relateOrderNo = cursor.getString(cursor.getColumnIndex("relateOrder"));
            relateTransacType = cursor.getString(cursor.getColumnIndex("relateTransacType"));
            cursor.close();

            // Checking the radio makes the listener show the type just loaded. Any other direction
            // code closes the screen before the remaining views are set up.
            if (direction == 300001) {
                // 支出
                payTypeName = typeName;
                payTypeId = typeId;
                titleText.setText(R.string.ui_201406_stream_pay);
                payRadio.setChecked(true);
            } else if (direction == 300002) {
                revTypeName = typeName;
                revTypeId = typeId;
                titleText.setText(R.string.ui_201406_stream_rev);
                revRadio.setChecked(true);
            } else {
                // 其它，暂不处理
                finish();
                return;
            }

        }
        amountText = (TextView) findViewById(R.id.amount);
        amountText.setText(fAmount);
        partnerText = (TextView) findViewById(R.id.tv_bp);
        partnerText.setText(partnerName);

        //供应商
        partnerLayout = (ViewGroup) findViewById(R.id.layout_bp);
        partnerLayout.setOnClickListener(new StreamCreateUpdatePartnerClickListener(this));

        //关联订单号
        relateLayout = (ViewGroup) findViewById(com.ixsalia.milestone.R.id.layout_relate);
        relateLabel = (TextView) findViewById(com.ixsalia.milestone.R.id.tv_relate_label);
        relateText = (TextView) findViewById(com.ixsalia.milestone.R.id.tv_relate);
        //查看关联的订单详情
        relateLayout.setOnClickListener(new StreamCreateUpdateOrderClickListener(this));


        timeText = (TextView) findViewById(R.id.time);
        // The format stops at minutes, and saveStream parses the time back from this text, so a
        // record loaded at 14:05:37 is saved as 14:05:00.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        // 0 stands for no stored time, which is the new-record case, so the current time is used.
        if (nDateTime == 0) {
            date = new Date();
        } else {
            date = new Date(nDateTime);
        }
        timeText.setText(dateFormat.format(date));
        timeText.setTag(date.getTime());

        // The picker is built once here with the time view and the same format that saveStream
        // parses with.
        timePicker = new DateTimePickerDialog(this, timeText, dateFormat);

        View timeLabel = findViewById(R.id.time_l);
        timeLabel.setOnClickListener(new StreamCreateUpdateTimeClickListener(this));

        remarksText = (TextView) findViewById(R.id.remarks);
        remarksText.setText(sText);
        findViewById(R.id.remarks_l).setOnClickListener(new EditMessage.OpenEditorClickListener(this, remarksText, R.string.ui_201406_stream_remarks));

        //判断是否有关联单号，有的话除备注之外都不可编辑
        if(relateOrderNo != null && !"".equals(relateOrderNo) && !"0".equals(relateOrderNo)){
            // Linked records cannot be deleted; amount, type, time and partner are greyed out and
            // made unclickable, while the remarks stay editable.
            deleteBtn.setVisibility(View.GONE);
            relateLayout.setVisibility(View.VISIBLE);
            relateText.setText(relateOrderNo);

            CommonUtil.setTextGray(this, findViewById(R.id.layout_amount));
            amountText.setEnabled(false);
            amountText.setFocusable(false);

            costTypeLabel.setClickable(false);
            findViewById(R.id.img_cost_type).setVisibility(View.INVISIBLE);
            CommonUtil.setTextGray(this, costTypeLabel);


            timeLabel.setClickable(false);
            findViewById(R.id.img_time).setVisibility(View.INVISIBLE);
            CommonUtil.setTextGray(this, timeLabel);


            partnerLayout.setClickable(false);
            partnerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            CommonUtil.setTextGray(this, partnerLayout);
        }
    }

    /**
     * Shown by StreamCreateUpdateTimeClickListener.
     */
    Dialog timePicker;

    ViewGroup partnerLayout;
    ViewGroup relateLayout;
    SimpleDateFormat dateFormat;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // The null check covers finish being called before onCreate has created the manager.
        if (streamManager != null) {
            streamManager.close();
        }
        super.finish();
    }


    /**
     * 如果是新建就调用save,否则调用update
     */
    protected void saveStream() {
        // The checks run in order (empty amount, type id "0", unparseable time), and any failure
        // returns without saving.
        String amount = amountText.getText().toString();
        if (amount.equals("")) {
            Toast.makeText(this, R.string.ui_201406_stream_amount_no, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tag is the Long set by setCostType, so an unset side reads as "0".
        String costTypeId = costTypeText.getTag().toString();
        if ("0".equals(costTypeId)) {
            Toast.makeText(this, R.string.ui_201406_stream_cost_type_no, Toast.LENGTH_SHORT).show();
            return;
        }
        String creatDate = timeText.getText().toString();
        String remark = remarksText.getText().toString().trim();
        long times = 0;
        try {
            // A parse failure is only printed, so the save stops with no message to the user.
            times = dateFormat.parse(creatDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        boolean saved;
        if (streamId == null) { // 新增
            // Only new records take a direction, from the checked radio: 300001 for pay, otherwise
            // 300002.
            String direction = payRadio.isChecked() ? "300001" : "300002";
            saved = streamManager.insert(amount, direction, costTypeId, times, remark, partnerId);
        } else {// 编辑
            saved = streamManager.update(streamId, amount, costTypeId, times, remark, partnerId);
        }
        showSaveResult(saved);
    }
}
