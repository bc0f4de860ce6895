/*
 * Shows a role for creating or editing, chosen by the order_type preference. For the new-role
 * string it shows the automatic-ID label and empty fields and hides the delete button. For the
 * edit string it loads the role named by the intent's _id and fills in its ID, name and
 * description. Separate listeners handle back, save and delete.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 这个activity负责管理角色的管理
 * */
public class authRoleDetails extends MainRootActivity
{
    /**
     * roleId and orderType are static, so they are shared by all instances and keep their values
     * after this activity closes. The next onCreate overwrites them.
     */
    static long roleId = 0;            // 编辑角色时角色的ID
    static String orderType = "";   // 判断是编辑角色还是添加一个新角色
    String roleNewText = "";        // 新增的角色后面显示的描述
    String roleEditText = "";       // 编辑角色后面显示的描述

    View.OnClickListener backClickListener = new ReturnClickListener(this);

    /*删除该角色操作*/
    View.OnClickListener deleteClickListener = new DeleteRoleClickListener(this);

    /*添加或编辑完成后存储操作*/
    View.OnClickListener saveClickListener = new SaveRoleClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 使用自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.auth_role_details);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        // 初始化返回按钮，并设置监听
        Button titleBackButton = (Button)this.findViewById( R.id.ui_titlebar_back_btn );
        titleBackButton.setOnClickListener( this.backClickListener );

        // 初始化窗口上方的按钮(完成)，并设置监听
        Button saveButton = (Button)this.findViewById( R.id.ui_titlebar_help_btn );
        saveButton.setText( R.string.po_submitButton );
        saveButton.setOnClickListener( this.saveClickListener );

        // 设置删除该角色的按钮动作
        Button deleteRoleButton = (Button)this.findViewById( R.id.auth_deleteButton );
        deleteRoleButton.setOnClickListener( this.deleteClickListener );

        // 初始化各个数据值，读取存储的内容
        roleNewText = this.getString( R.string.order_type_role_new );
        roleEditText = this.getString( R.string.order_type_role_edit );

        SharedPreferences orderTypeData = this.getSharedPreferences( "settings", Context.MODE_PRIVATE );
        // RoleListItemClickListener writes the edit string before it opens this screen. When no
        // value is stored, the default is the new-role string, so the screen opens in new mode.
        orderType = orderTypeData.getString( "order_type", roleNewText );

        // 如果是新增角色则把ID初始化为空，其他内容也初始化为空
        if (orderType.equals(roleNewText)) {
            TextView windowTitle;
            windowTitle = (TextView) this.findViewById(R.id.ui_titlebar_txt);
            windowTitle.setText(R.string.auth_newRoleLabel);

            TextView idLabel = (TextView) this.findViewById(R.id.auth_idValue);
            idLabel.setText(this.getString(R.string.pt_autoID));

            EditText roleName = (EditText) this.findViewById(R.id.auth_RoleValue);
            roleName.setText("");

            EditText roleDesc = (EditText) this.findViewById(R.id.auth_DescTxt);
            roleDesc.setText("");
            // A role being created has nothing to delete yet.
            deleteRoleButton.setVisibility(View.GONE);
        } else if (orderType.equals(roleEditText)) {
            TextView windowTitle;
            windowTitle = (TextView) this.findViewById(R.id.ui_titlebar_txt);
            windowTitle.setText(R.string.auth_roleInfo);

            // 如果是编辑角色，需要把数据显示出来
            Bundle data = this.getIntent().getExtras();
            // Edit mode needs extras on the intent; a missing _id reads as 0.
            roleId = data.getLong("_id");

            // 从数据库中按ID找出对应的角色项目内容，并且显示到界面上
            WindowAccessDao dataAccessHelper = new WindowAccessDao(this);
            Cursor roleCursor = dataAccessHelper.getRoleCursor(roleId);

            // With no matching role the activity finishes, but the cursor and helper are still
            // closed below, because finish does not return from onCreate.
            if (roleCursor.getCount() > 0) {
                roleCursor.moveToFirst();
                TextView idLabel =  (TextView) this.findViewById(R.id.auth_idValue);
                idLabel.setText(roleCursor.getString(roleCursor.getColumnIndex("_id")));

                EditText roleName = (EditText) this.findViewById(R.id.auth_RoleValue);
                roleName.setText(roleCursor.getString(roleCursor.getColumnIndex("sRoleName")));
                EditText roleDesc = (EditText) this.findViewById(R.id.auth_DescTxt);
                roleDesc.setText(roleCursor.getString(roleCursor.getColumnIndex("sText")));
            } else finish();

            roleCursor.close();
            dataAccessHelper.close();
        }
        // Runs in both modes, and also when order_type matches neither string, selecting the name
        // text so typing replaces it.
        EditText EditText = (EditText) authRoleDetails.this.findViewById(R.id.auth_RoleValue);
        EditText.selectAll();
        setTitleBarViews(titleBackButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);
    }


}
