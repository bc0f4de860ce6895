/*
 * Lets the user view an employee and pick a role for them from a spinner. onCreate reads nUserID
 * from the intent, loads the user's name, phone and current role, and lists the shop's active
 * roles and those without a shop. It keeps role IDs, names and descriptions in arrays whose index
 * matches the spinner position. Separate listeners handle selection, saving, uploading and
 * navigation, and onUploadResult ends an upload by stopping its receiver, dismissing its dialog
 * and reporting the outcome.
 */
package com.ixsalia.auth;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;

public class authEmployeeSetting extends MainRootActivity
{
    private Button backButton;                      // 返回按钮
    private Button saveButton;                      // 保存按钮
    private TextView userNameText;					// 用户名称
    private TextView userPhoneText;					// 用户手机号码
    private LinearLayout roleLayout;				//角色编辑Layout
    Spinner roleSpinner;                            // 显示角色
    private long userId;                            // 用户id
    private DatabaseHelper dataAccess;              // 访问数据库的操作引用
    TextView roleDescText;                          // 角色描述
    /**
     * Keeps -1 when the user row is not found, so no role row matches and the spinner starts at
     * position 0.
     */
    long roleId = -1;                               // 角色id
    String[] roleTexts;                             // 角色的描述
    /**
     * Row i holds the role's _id and sRoleName, and roleTexts[i] holds its sText. Index i is the
     * same as the spinner position, because roleNames is filled in the same loop.
     */
    String [][] roleRows = null;                    // 角色列表
    String [][] spareRoleRows = null;               // 角色列表
    long employeeId = -1 ;                          // 员工id

    /**
     * spinner项目选中事件监听器
     */
    AdapterView.OnItemSelectedListener roleSelectedListener = new RoleSpinnerListener(this);

    /**
     * spinner的选中事件监听器
     */
    AdapterView.OnItemSelectedListener spareSelectedListener = new UserSpinnerListener(this);

    /**
     * 退出这个页面，返回到上一个页面
     */
    View.OnClickListener backClickListener = new ReturnClickListener2(this);
    
    /**
     * 打开帮助页面
     */
    View.OnClickListener helpClickListener = new HelpClickListener2(this);
    
    /**
     * 保存设置
     */
    View.OnClickListener saveClickListener = new SaveClickListener(this);

    View.OnClickListener finishClickListener = new FinishClickListener(this);

    /**
     * 上传到服务器
     */
    View.OnClickListener uploadClickListener = new UploadSettingClickListener(this);

    /**
     * Both are cleared to null by onUploadResult once an upload reports back.
     */
    ReceiverNetworkClient uploadRequest = null;
    ProgressDialog uploadDialog = null;
    
    /**
     *  进入角色列表
     */
    View.OnClickListener roleListClickListener = new RoleListClickListener(this);
    
    /*
     * 通知上传结果
     * */
    public final void onUploadResult(String result ) {
        // Stops the receiver and dismisses the dialog before reporting, so a later result finds
        // both null and skips this cleanup.
        if (uploadRequest!=null) {
            uploadRequest.stopReceiver();
            uploadRequest = null;
        }
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }

        // 判断上传的结果
        if (result.equals("1")) {
            Toast.makeText(this, " " + getString(R.string.auth_upload_success), Toast.LENGTH_LONG).show();
        }
        // A result other than "1" or "0" shows no message, though the cleanup above has already
        // run.
        if (result.equals("0")) {
            Toast.makeText(this, " " + getString(R.string.auth_upload_fail),  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * this method is called when the Activity object is constructed.
     * @param savedInstanceState The method intializes the data including the layout, default values 
     * of the user-interface controls and field values for this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.auth_employee_setting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        // get the references of the user-interface controls
        backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
        saveButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
        roleSpinner = (Spinner)findViewById(R.id.auth_role_name);
        userNameText = (TextView)findViewById(R.id.ue_sUserName);
        userPhoneText = (TextView)findViewById(R.id.ue_sUserPhone);
        roleLayout = (LinearLayout) findViewById(R.id.auth_role_layout);
        roleDescText = (TextView)findViewById(R.id.tv_role_desc);

        // add event listeners
        backButton.setOnClickListener(backClickListener);
        saveButton.setOnClickListener(saveClickListener);
        roleSpinner.setOnItemSelectedListener(roleSelectedListener);
        // get the data from other activities.
        TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
        title.setText(R.string.auth_assign_employee_title);
        saveButton.setText(R.string.auth_employee_save);


        Bundle data = getIntent().getExtras();
        // The intent must carry extras; a missing nUserID reads as 0.
        userId = data.getLong("nUserID");


        // get the user information
        dataAccess = new DatabaseHelper(this);

        Cursor userCursor = dataAccess.queryUser(userId);
        // Only the first row is used. Without one, employeeId and roleId keep -1 and the name and
        // phone fields keep their layout text.
        if (userCursor.moveToFirst())
        {
            employeeId = userCursor.getLong(userCursor.getColumnIndex("_id"));
            userNameText.setText(userCursor.getString(userCursor.getColumnIndex("sUserName")));
            userPhoneText.setText(userCursor.getString(userCursor.getColumnIndex("sUserPhone")));
            roleId = userCursor.getLong(userCursor.getColumnIndex("nUserRole"));
        }
        userCursor.close();
        dataAccess.close();

        // Initialize the spinner controls.
        int selectedPosition=0;
        WindowAccessDao dataAccessHelper = new WindowAccessDao( this );
        ArrayList<String> roleNames = new ArrayList<String>();
        // The query takes roles of this shop and roles with no shop that are active (sIsActive
        // 'Y'), ordered by _id, so positions stay stable between runs.
        Cursor roleCursor = dataAccessHelper.db.rawQuery("SELECT * from t_role where (nShopID=? or nShopID is null) and sIsActive='Y' order by _id asc",
                new String[]{String.valueOf(dataAccessHelper.shopId)});
        roleRows = new String[roleCursor.getCount()][2];
        roleTexts = new String[roleCursor.getCount()];
        int i = 0;
        while (roleCursor.moveToNext())
        {
            roleRows[i][0] = roleCursor.getString(roleCursor.getColumnIndex("_id"));
            roleRows[i][1] = roleCursor.getString(roleCursor.getColumnIndex("sRoleName"));
            roleTexts[i] = roleCursor.getString(roleCursor.getColumnIndex("sText"));
            roleNames.add(roleCursor.getString(roleCursor.getColumnIndex("sRoleName")));
            // IDs are compared as strings. For example, roleId 3 matches the row whose _id is "3",
            // and its index becomes the preselected position.
            if (roleRows[i][0].equals(String.valueOf(roleId))) {selectedPosition = i;}
            i++;
        }
        roleCursor.close();
        dataAccessHelper.close();

        ArrayAdapter<String> roleAdapter = new ArrayAdapter<String>(this, R.layout.spinner, roleNames);
        roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        roleSpinner.setAdapter(roleAdapter);

        // Preselects the employee's current role, or the first role when none matched.
        roleSpinner.setSelection(selectedPosition);
        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);
    }

    /* (non-Javadoc)
     * @see com.ixsalia.ui.main201404.activity.MainRootActivity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
		// Reports the pause to the Umeng analytics agent, paired with its onResume call below.
		com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    /* (non-Javadoc)
     * @see com.ixsalia.ui.main201404.activity.MainRootActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
