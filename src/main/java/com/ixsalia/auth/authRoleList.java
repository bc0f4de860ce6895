/*
 * Lists active roles for the current shop and roles without a shop, and connects search, new-role,
 * setting and item-tap listeners. filterRoles requeries by name, binds the result to the list and
 * fills the search box's autocomplete with the same names. It keeps one cursor and its
 * WindowAccessDao open while shown and closes them on the next filter or in onDestroy. onCreate
 * and onResume both show the full list again.
 */
package com.ixsalia.auth;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 这是角色列表，包括各个操作权限的管理
 */
public class authRoleList extends MainRootActivity {

    /**
     * Stays false until onCreate ends or back is pressed, and while it is false the animation
     * overrides skip the base behaviour.
     */
    boolean ready;

    /**
     * The cursor behind the list and the DAO that opened it stay open until the next filterRoles
     * or onDestroy.
     */
    private Cursor shownRoleCursor;

    private WindowAccessDao shownRoleDb;

    TextWatcher searchTextWatcher = new RoleSearchTextWatcher(this);

    View.OnClickListener searchClickListener = new SearchClearClickListener(this);

    View.OnClickListener newRoleClickListener = new NewRoleClickListener(this);

    View.OnClickListener roleSettingClickListener = new AuthSettingClickListener(this);

    View.OnClickListener employeeSettingClickListener = new EmployeeRoleClickListener(this);

    /**
     * 关闭该界面
     *
     */
    View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * 打开帮助页面
     */
    View.OnClickListener helpClickListener = new HelpClickListener(this);


    AdapterView.OnItemClickListener itemClickListener = new RoleListItemClickListener(this);

    final void filterRoles(String s) {
        WindowAccessDao dbHelper = new WindowAccessDao(this);
        // s is wrapped as %s% for LIKE, so an empty string matches every name. For example, "man"
        // matches "Manager", since SQLite LIKE ignores ASCII case by default.
        String sqlstr = "SELECT * from t_role where sRoleName like ? and (nShopID=? or nShopID is null) and sIsActive='Y' order by _id asc;";
        // Each call opens a new cursor, replaces the list's adapter and closes the previous cursor.
        Cursor roleCursor = dbHelper.db.rawQuery(sqlstr, new String[]{"%" + s + "%", String.valueOf(dbHelper.shopId)});
        SimpleCursorAdapter roleItemsDisplay = new SimpleCursorAdapter(this, R.layout.auth_simpletextview,
                roleCursor, new String[]{"sRoleName", "_id"}, new int[]{R.id.auth_list_role_txt, R.id.itemIDTextValue});
        ListView rolesListView = (ListView) this.findViewById(R.id.auth_lv);
        rolesListView.setAdapter(roleItemsDisplay);
        // The old cursor and DAO are closed only after the list has its new adapter, so the list
        // is never bound to a closed cursor.
        closeShownRoles();
        shownRoleCursor = roleCursor;
        shownRoleDb = dbHelper;

        //以下7行是AutoCompleteTextView的autocomplete帮助
        String[] strRoles = new String[roleCursor.getCount()];
        // Walks the same cursor the adapter uses, collecting names in list order for the
        // autocomplete suggestions.
        roleCursor.moveToFirst();
        for (int i = 0; i < roleCursor.getCount(); i++) {
            strRoles[i] = roleCursor.getString(roleCursor.getColumnIndex("sRoleName"));
            roleCursor.moveToNext();
        }
        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strRoles);
        AutoCompleteTextView MyEdit = (AutoCompleteTextView) this.findViewById(R.id.auth_SearchValue);
        MyEdit.setAdapter(aAdapter);
    }

    private void closeShownRoles() {
        if (shownRoleCursor != null)
            shownRoleCursor.close();
        if (shownRoleDb != null)
            shownRoleDb.close();
        shownRoleCursor = null;
        shownRoleDb = null;
    }

    @Override
    public final void overrideFinishAnimation() {
        if (ready)
            super.overrideFinishAnimation();
    }

    @Override
    public final void overrideStartAnimation() {
        if (ready)
            super.overrideStartAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.MobclickAgent.onEvent(this, "auth");

        // 使用自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.auth_role_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        TextView windowTitle;
        windowTitle = (TextView) findViewById(R.id.ui_titlebar_txt);
        windowTitle.setText(R.string.mainmenu_authentication);

        // 注册相应事件的处理函数
        Button titleBackButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        titleBackButton.setOnClickListener(backClickListener);

        Button searchRoleButton = (Button) findViewById(R.id.auth_SearchBtn);
        searchRoleButton.setOnClickListener(searchClickListener);


        Button newRoleButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        newRoleButton.setText(R.string.auth_newRoleLabel);
        newRoleButton.setOnClickListener(newRoleClickListener);


        Button roleSettingButton = (Button) findViewById(R.id.auth_role_setting_Btn);
        roleSettingButton.setOnClickListener(roleSettingClickListener);

        Button employeeSettingButton = (Button) findViewById(R.id.auth_employee_setting_Btn);
        employeeSettingButton.setOnClickListener(employeeSettingClickListener);

        // 进入到该activity时显示所有的角色
        filterRoles( "" );

        AutoCompleteTextView roleNameEdit = (AutoCompleteTextView) findViewById(R.id.auth_SearchValue);
        roleNameEdit.addTextChangedListener(searchTextWatcher);

        ListView roleListView = (ListView) findViewById(R.id.auth_lv);
        roleListView.setClickable(true);
        roleListView.setOnItemClickListener(itemClickListener);
        setTitleBarViews(titleBackButton, R.drawable.ixsalia_201404_return_arrow, newRoleButton, R.drawable.ixsalia_201404_sign);
        ready = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            ready = true;
        return super.onKeyDown(keyCode, paramKeyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the list to all roles when returning, for example after a role is edited or
        // created.
        filterRoles("");
    }

    @Override
    public void onDestroy() {
        // Releases the last cursor and DAO before the base class tears down.
        closeShownRoles();
        super.onDestroy();
    }

}
