/*
 * Shows the employees of the current shop in a list and connects the title bar and bottom buttons
 * to their listeners. onCreate first decides isBoss from the user's role and a shop setting row,
 * then checks window access and reads the shop and user IDs from the settings preferences. After
 * that it calls loadEmployees, which queries users joined with their status, role and shop names
 * and binds the rows to a SimpleCursorAdapter. The shown cursor and its DatabaseHelper stay open
 * while displayed, are replaced on each reload from onResume, and are closed in onDestroy.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 员工列表
 */
public class authEmployeeList extends MainRootActivity {

    private Button titleBackButton;                 // 退出该界面的按钮
    private Button titleHelpButton;                 // 标题栏上的一个显示按钮
    private Button newRoleButton;                   // 新增角色按钮
    private Button roleSettingButton;               // 角色设置按钮
    private Button employeeSettingButton;           // 员工设置按钮
    ListView userListView;                          // 所有用户的列表
    LinearLayout bottomButtonLayout;
    private DatabaseHelper employeeDbHelper;        // 当前列表使用的数据库
    private Cursor employeeCursor;                  // 当前列表使用的游标
    /**
     * These IDs are static, so every instance shares them, and each onCreate overwrites them from
     * preferences. shopId selects which users loadEmployees returns.
     */
    private static long shopId = -1;                //商户id
    private static long userId = -1;                //用户id
    private static String userPhone = "";

    /**
     * 是否是老板用户
     */
    private boolean isBoss = false;

    /**
     * Stays false until onCreate ends or back is pressed, and the start and finish animation
     * overrides do nothing while it is false.
     */
    boolean ready;

    /**
     * 关闭该界面
     */
    View.OnClickListener backClickListener = new ListFinishListener(this);

    /**
     * 进入设置页面
     */
    View.OnClickListener helpClickListener = new ListToSettingClickListener(this);

    /**
     * 进入编辑角色页面
     */
    AdapterView.OnItemClickListener itemClickListener = new EmployeeItemClickListener2(this);

    private static String pendingText = "";

    /**
     * 添加新角色
     */
    View.OnClickListener newRoleClickListener = new RoleNewClickListener(this);

    /**
     * 进入角色设置
     */
    View.OnClickListener roleSettingClickListener = new AuthSettingClickListener2(this);

    View.OnClickListener employeeSettingClickListener = new NoOpClickListener(this);


    /**
     * 加载所有的用户列表
     */
    private void loadEmployees()
    {
        // Each call opens a new helper and cursor. The query keeps users of shopId whose phone
        // differs from the shop's contact, joining status text and the deletion label in the
        // helper's language.
        DatabaseHelper dbHelper=new DatabaseHelper(this);
        String sqlstr="SELECT [T_USER].[_id] as _id," +//line=[1]
                          "[T_STRING].[sFieldName] as sUserStatus," +	//line[2]
                          "[T_ROLE].[sRoleName] as sUserRole, "+ //角色
                          " case " +
                          " when [T_USER].[nDeletionFlag]==170001 then (select sFieldName from T_String where _id=170001) " +
                          " when [T_USER].[nDeletionFlag]<>170001 then (select sFieldName from T_String where _id=170002 and sText like '"+dbHelper.language+"') end 'sDeletionFlag', "+
                          " [T_SHOP].[sShopName] as sShopName,"+
                          " [T_USER].[sUserName] as sUserName,  "+
                          " [T_USER].[sUserPhone] as sUserPhone "+
                          " FROM [T_USER] " +
                          " INNER JOIN [T_STRING] ON [T_USER].[nUserStatus] = [T_STRING].[_id] and [T_STRING].[sText] like '"+dbHelper.language+"'"+ //INNER JOIN [T_STRING]取得用户状态
                          " INNER JOIN [T_ROLE] ON [T_USER].[nUserRole] = [T_ROLE].[_id] "+ //INNER JOIN [T_ROLE]获得角色的名字
                          " INNER JOIN [T_SHOP] ON [T_USER].[nShopID] = [T_SHOP].[_id] "+ //商户ID
                      " where [T_USER].[nShopID]="+shopId+" and [T_USER].[sUserPhone] <> [T_SHOP].[sShopContact]";

                      Cursor userCursor = dbHelper.db.rawQuery( sqlstr, null);
        // With no rows, the list is hidden and the new cursor and helper are closed at once. Any
        // earlier adapter, cursor and helper are left as they were.
        if ( userCursor.getCount() == 0 ) {
            Toast.makeText(authEmployeeList.this, R.string.auth_no_employee_role_Hint, 2000).show();
            userListView.setVisibility(View.GONE);
            userCursor.close();
            dbHelper.close();
            return;
        }

        SimpleCursorAdapter userDisplay = new SimpleCursorAdapter(this, R.layout.simpletextview_3_1,
                userCursor, new String[] { "sUserName", "sUserRole", "sUserPhone", "sUserStatus" },
                new int[] { R.id.ud_userName, R.id.ud_userRole,  R.id.ud_userPhone, R.id.ud_userStatus});
        userListView.setVisibility(View.VISIBLE);
        userListView.setAdapter(userDisplay);
        // The previous cursor and helper are closed only after the list has the new adapter, so
        // the list is never bound to a closed cursor. The new pair is kept for the next swap or
        // for onDestroy.
        if (employeeCursor != null) {
            employeeCursor.close();
            employeeDbHelper.close();
        }
        employeeCursor = userCursor;
        employeeDbHelper = dbHelper;
    }

    @Override
    public final void overrideFinishAnimation()
    {
        if (ready)
            super.overrideFinishAnimation();
    }

    @Override
    public final void overrideStartAnimation() {
        if (ready)
            super.overrideStartAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.auth_employ_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        WindowAccessDao dataAccessHelper = new WindowAccessDao(this);
        // isBoss becomes true only when the role ID is 150001 and at least one active T_STRING row
        // of type 26 for this shop has show_auth_setting set to 'true'. In every other case it is
        // false and the bottom buttons are hidden.
        long roleId = dataAccessHelper.getUserRole(dataAccessHelper.userId);

        if (roleId != 150001){
            isBoss = false;
            Log.i("tag", "not boss");
        }
        else{
            String sqlstring = "SELECT [T_STRING].[_id]"+
                    " FROM [T_STRING]"+
                    " WHERE [T_STRING].[nFieldType] = 26"+
                    " AND [T_STRING].[nShopID] = "+dataAccessHelper.shopId+
                    " AND [T_STRING].[sFieldName] = 'show_auth_setting'"+
                    " AND [T_STRING].[sFieldValue] = 'true'"+
                    " AND [T_STRING].[sIsActive] = 'Y'"
                    ;

            Log.i("tag", "shopid"+dataAccessHelper.shopId);
            Cursor userCursor = dataAccessHelper.db.rawQuery(sqlstring, null);
            int count = userCursor.getCount();
            userCursor.close();

            if (count > 0){
                isBoss = true;
                Log.i("tag", "get!");
            }
            else{
                isBoss = false;
                Log.i("tag", "none");
            }
        }
        // 获取窗口的权限
        if (!dataAccessHelper.hasWindowAccess("1222"))
        {
            // Without access to window "1222" a toast is shown and finish is called. finish does
            // not return from onCreate, so the setup below still runs.
            Toast.makeText(getApplicationContext(), this.getString(R.string.auth_get_window_fail), 2000).show();
            dataAccessHelper.close();
            finish();
        }
        else
        {
            dataAccessHelper.close();
        }

        // 获取对界面上各个控件对象的引用
        titleBackButton = (Button)findViewById(R.id.ui_titlebar_back_btn); // 退出该界面的按钮
        titleHelpButton = (Button)findViewById(R.id.ui_titlebar_help_btn); // 标题栏上的一个显示按钮
        userListView = (ListView)findViewById(R.id.ud_userdisplay);
        newRoleButton = (Button)findViewById(R.id.auth_newRoleBtn);
        roleSettingButton = (Button)findViewById(R.id.auth_role_setting_Btn);
        employeeSettingButton = (Button)findViewById(R.id.auth_employee_setting_Btn);
        bottomButtonLayout = (LinearLayout)findViewById(R.id.bottom_button_layout);
        if (!isBoss){
            bottomButtonLayout.setVisibility(View.GONE);
        }

        // 设置事件监听器
        titleBackButton.setOnClickListener( backClickListener );
        titleHelpButton.setOnClickListener(helpClickListener);
        userListView.setOnItemClickListener(itemClickListener );
        employeeSettingButton.setOnClickListener(employeeSettingClickListener);
        roleSettingButton.setOnClickListener(roleSettingClickListener);
        newRoleButton.setOnClickListener(newRoleClickListener);



        // -----[ 初始化设置界面上的各个数据 ]-----
        SharedPreferences shopID = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String sShopID = shopID.getString("shop_id", "1");
        String sUserID = shopID.getString("user_id", "1");
        userPhone = shopID.getString("user_phone", "");//获取用户手机号码

        // Both preference strings must parse as long values. shopId has to be set here before
        // loadEmployees runs, because that query embeds it.
        shopId = Long.parseLong( sShopID );
        userId = Long.parseLong( sUserID );

        titleHelpButton.setText( R.string.auth_employee_setting_Label );
        TextView windowLabel;
        windowLabel = (TextView) findViewById(R.id.ui_titlebar_txt);
        windowLabel.setText(R.string.auth_assign_employee_title);
        titleHelpButton.setVisibility(View.GONE);



        // 查询出所有员工的信息
        loadEmployees();
        setTitleBarViews(titleBackButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
        // Set last so that animations requested during setup are skipped.
        ready = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // Pressing back enables the animation overrides before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            ready = true;
        return super.onKeyDown(keyCode, paramKeyEvent);
    }
    
    /* (non-Javadoc)
     * @see com.ixsalia.ui.main201404.activity.MainRootActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Requerying on every resume shows changes made in screens opened from this list.
        loadEmployees();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor and helper kept by the last successful loadEmployees.
        if (employeeCursor != null) {
            employeeCursor.close();
            employeeDbHelper.close();
            employeeCursor = null;
        }
    }
}
