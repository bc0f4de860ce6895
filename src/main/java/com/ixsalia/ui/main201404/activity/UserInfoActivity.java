/*
 * Edits the merchant profile: shop name, industry, user name, QQ or email, and a round head photo.
 * onCreate fills the fields from UserTable and ShopInfoTable through loadUserData, may start a
 * head-photo download and registers userReceiver. Picking, shooting and cropping a photo go
 * through onActivityResult into photoFile. SaveClickListener checks the QQ field, then either
 * uploads a new photo through HeadPhotoUploader or writes the data through saveUserInfo, and then
 * finishes the screen; save results reach handler as MSG_SAVED or MSG_SAVE_FAILED.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.TransferManager;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.ui.main201404.b.HeadPhotoManager;
import com.ixsalia.ui.main201404.b.HeadPhotoUploader;
import com.ixsalia.ui.main201404.b.PhotoFiles;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.util.AppPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class UserInfoActivity extends MainRootActivity {
    /**
     * Request codes tell onActivityResult which started activity is answering: industry selection
     * here, and gallery, camera and crop below.
     */
    private final int REQUEST_TRADE = 2;
    /**
     * Message codes that saveUserInfo sends to handler after the database update succeeds or
     * fails.
     */
    static final int MSG_SAVED = 3;
    static final int MSG_SAVE_FAILED = 4;
    private String phone;

    final int REQUEST_PICK_PHOTO = 11;
    final int REQUEST_CAMERA = 12;
    private final int REQUEST_CROP = 13;

    private Button submitButton;
    private Button backButton;

    private EditText merchantNameEdit; //商家名称
    private TextView tradeView;
    private View tradeLayout;
    private EditText userNameEdit;   //用户名
    private EditText qqEdit;
    private TextView logoView;

    View avatarView;
    /**
     * Fixed temporary file in external storage that receives the cropped photo; saveUserInfo
     * copies it over the head photo file only when isNew is true.
     */
    File photoFile;
    PhotoFiles headPhotoHelper;
    /**
     * Set only after a crop result decodes to a non-null bitmap; SaveClickListener uses it to
     * decide whether the photo must be uploaded or copied.
     */
    boolean hasNewPhoto; //是否有新的头像

    /**
     * Snapshots of the values last loaded from the database. loadUserData only overwrites a field
     * whose text still equals its snapshot, so edits the user has typed survive a reload; all
     * start empty, so fields that are still empty are filled on the first load.
     */
    private String lastMerchantName = "";
    private String lastTrade = "";
    private String lastUserName = "";
    private String lastQq = "";

    private String shopId;
    private String userId;


    /**
     * The bitmap is made round first. A null result hides the avatar and shows the logo text in
     * its place; otherwise the logo text is cleared and a pressed-state selector built from the
     * photo becomes the avatar background.
     */
    void showHeadPhoto(Bitmap photo) {
        photo = PhotoFiles.toRoundAvatar(photo);
        Drawable drawable;
        if (photo == null) {
            avatarView.setVisibility(View.GONE);
            logoView.setText(R.string.ui_201404_main_LOGO);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            logoView.setText("");
            drawable = PhotoFiles.makePressedSelector(photo);
            avatarView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TRADE:
                    String name = data.getStringExtra("Trade");
                    String id = data.getStringExtra("TradeID");
                    // A null trade name leaves the current industry text and tag unchanged.
                    if (name != null) {
                        tradeView.setText(name);
                        tradeView.setTag(id);
                    }
                    break;
                case REQUEST_PICK_PHOTO: //选择照片
                    cropPhoto(data.getData());
                    break;
                case REQUEST_CAMERA: //拍照
                    // The crop input is the fixed photoFile rather than anything in the returned
                    // Intent.
                    cropPhoto(Uri.fromFile(photoFile));
                    break;
                case REQUEST_CROP: //裁剪的回调
                    // The cropped image is read back from photoFile, because cropPhoto asks for
                    // the output to be written there rather than returned in the Intent.
                    if (data != null
                            && (data.getAction() != null || data.getExtras() != null)) {
                        Bitmap photo = PhotoFiles.decodeFile(photoFile);
                        showHeadPhoto(photo);
                        hasNewPhoto = (photo != null);
                    }
                    break;
            }
        }
    }

    final class TradeClickListener implements Button.OnClickListener {

        @Override
        public final void onClick(View paramView) {
            // The current industry text is sent as the Trade extra; the choice comes back under
            // REQUEST_TRADE.
            String trade = tradeView.getText().toString();
            Intent intent = new Intent(UserInfoActivity.this, IndustrySelectionActivity.class)
                    .putExtra("Trade", trade);
            startActivityForResult(intent, REQUEST_TRADE);
            // Focus moves to the remove_focusable view, so no edit field keeps focus while the
            // selection screen is open.
            if (getCurrentFocus() != null) {
                findViewById(R.id.remove_focusable).requestFocus();
            }
        }
    }

    final class AvatarClickListener implements View.OnClickListener {
        /**
         * Exposes the outer activity to HelpClickListener, which receives this listener and
         * handles the chosen list entry.
         */
        final UserInfoActivity activity = UserInfoActivity.this;
        @Override
        public final void onClick(View v) {
            new AlertDialog.Builder(UserInfoActivity.this).setItems(R.array.ui_201404_main_from_photo_type,
                    new HelpClickListener(this))
                    .setNegativeButton(R.string.ui_201404_main_cancel,null)
                    .show();
        }
    }

    private void cropPhoto(Uri uri) {
        // Asks a crop activity for a square (1:1) image whose side is the head-photo dimension in
        // pixels, written to photoFile; return-data false keeps the bitmap out of the result
        // Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        int resolution = getResources().getDimensionPixelOffset(R.dimen.ui201404_userdata_head_photo_size);    // 输出图片大小
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", resolution);
        intent.putExtra("outputY", resolution);
        intent.putExtra("return-data", false);
        System.out.println("uri:"+uri);
        intent.putExtra("output", Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CROP);
    }

    //从数据库中读取最新数据并更新显示
    final void loadUserData() {
        UserTable userTable = new UserTable(this);
        Cursor c = userTable.queryById(userId);

        // Nothing is updated if no user row exists for userId; the cursor and table are still
        // closed at the end.
        if (c.moveToFirst()) {
            ShopInfoTable shopInfoTable = new ShopInfoTable(this);

            if (merchantNameEdit.getText().toString().equals(lastMerchantName)) {
                lastMerchantName = PhotoFiles.toStringOrEmpty(
                        shopInfoTable.getShopName(shopId));
                merchantNameEdit.setText(lastMerchantName);
            }

            if (tradeView.getText().toString().equals(lastTrade)) {
                String tradeId = PhotoFiles.toStringOrEmpty(
                        shopInfoTable.getShopIndustry(shopId));
                tradeView.setTag(tradeId);

                String tradeName = null;
                // The industry name is looked up only for an id that ServerSyncSetting accepts as
                // a cloud id; otherwise the text becomes empty while the tag keeps the id.
                if (ServerSyncSetting.isCloudId(tradeId)) {
                    shopInfoTable.dataSync.setColumns("sFieldName");
                    Cursor cs = shopInfoTable.dataSync.queryById(tradeId);
                    if (cs.moveToFirst()) {
                        tradeName = cs.getString(cs.getColumnIndex("sFieldName"));
                    }
                    cs.close();
                }

                lastTrade = PhotoFiles.toStringOrEmpty(tradeName);
                tradeView.setText(lastTrade);
            }

            if (userNameEdit.getText().toString().equals(lastUserName)) {
                lastUserName = PhotoFiles.toStringOrEmpty(
                        c.getString(c.getColumnIndex("sUserName")));
                userNameEdit.setText(lastUserName);
            }

            if (qqEdit.getText().toString().equals(lastQq)) {
                lastQq = PhotoFiles.toStringOrEmpty(
                        c.getString(c.getColumnIndex("sMail")));
                if (lastQq.matches(".*@.*")){
                    ((TextView)findViewById(R.id.qq_email)).setText(R.string.ui_201404_trade_email);
                }
                qqEdit.setText(lastQq);
            }

            ((TextView)findViewById(R.id.phone)).setText(phone);
            ((TextView)findViewById(R.id.role)).setText(UserTable.getRoleName(c));

            shopInfoTable.close();
        }

        c.close();
        userTable.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the custom title layout is
        // applied later with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui201404_userdata);
        avatarView = findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(new AvatarClickListener());

        logoView = (TextView)findViewById(R.id.Standard_edition_business_logo_button);
        logoView.setOnClickListener(new ExpandClickListener(this));

        merchantNameEdit = (EditText) findViewById(R.id.merchant_name);

        tradeView = (TextView) findViewById(R.id.trade);
        tradeLayout = findViewById(R.id.trade_ll);
        tradeLayout.setOnClickListener(new TradeClickListener());

        userNameEdit = (EditText) findViewById(R.id.user_name);
        qqEdit = (EditText) findViewById(R.id.qq);

        // Limits are counted in GBK bytes, not characters: 24 for the shop name and 16 for the
        // user name, so 8 Chinese characters fill the user name.
        merchantNameEdit.addTextChangedListener(new LengthLimitWatcher(24, merchantNameEdit));
        userNameEdit.addTextChangedListener(new LengthLimitWatcher(16, userNameEdit));

        photoFile = new File(Environment.getExternalStorageDirectory(), "head_photo.jpg");
        headPhotoHelper = new PhotoFiles(this);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Both ids are null if the settings lack them; they are passed as they are to the table
        // queries and to the save.
        shopId = settings.getString("shop_id", null);
        userId = settings.getString("user_id", null);

        AppPreferences lPre = new AppPreferences(getApplicationContext());
        phone = lPre.getUserPhone("");
        lPre.clearCachedPrefs();

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
        backButton.setOnClickListener(new BackButtonListener());

        submitButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
        submitButton.setText(R.string.po_submitButton);
        submitButton.setOnClickListener(new SaveClickListener());

        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.ui_201404_user_data_title);
        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, submitButton, R.drawable.ixsalia_201404_check2);

        Bitmap photo = PhotoFiles.decodeFile(headPhotoHelper.headPhotoFile());
        System.out.println("这里是显示头像，最后修改时间为："+headPhotoHelper.headPhotoFile().lastModified());

        // 没有正在进行的头像同步或上传且网络可用时，从服务器下载头像
        if(!HeadPhotoManager.syncing && !HeadPhotoUploader.uploading && headPhotoHelper.isNetworkAvailable()){
            // Reached only when the static flags show no head-photo sync or upload running and the
            // network is available. The second argument is true when no local photo could be
            // decoded, and syncing is set before the download starts so another instance does not
            // start a second one.
            HeadPhotoManager headPhotoManager = new HeadPhotoManager(getApplicationContext(),photo == null);
            if (headPhotoManager.syncEnabled) {
                HeadPhotoManager.syncing = true;
                TransferManager transferManager = new TransferManager(headPhotoManager.context);
                File file = headPhotoManager.photoFiles.headPhotoFile();
                String remoteName = headPhotoManager.photoFiles.headPhotoPath();
                String localPath = file.toString();
                // The download writes to the local head photo file and reports through
                // headPhotoManager.handler; the bucket and remote path are passed as given.
                transferManager.download(headPhotoManager.handler, "91laiqian-image", remoteName, localPath, false, null);
            }
        }

        // The local photo is shown now if there is one; a null bitmap shows the logo text instead.
        showHeadPhoto(photo);

        // loadUserData runs after every view has been found, because it writes into all of the
        // fields.
        loadUserData();

        //注册用户资料和头像上传、下载的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixsalia.ACTION_DOWNLOAD_USERDATA");
        filter.addAction("com.ixsalia.ACTION_DOWNLOAD_USERHEAD");
        filter.addAction("com.ixsalia.ACTION_UPLOAD_USERDATA");
        filter.addAction("com.ixsalia.ACTION_UPLOAD_USERHEAD");
        // onDestroy unregisters this receiver, so the registration lasts for the activity's
        // lifetime.
        registerReceiver(userReceiver, filter);

        View scrollView = findViewById(R.id.scrollView);
        if(scrollView!=null)
            scrollView.setOnTouchListener(new TouchHideKeyboardListener(UserInfoActivity.this));

    }

    final class BackButtonListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            UserInfoActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is routed through the title bar back button, so both paths finish the same way;
        // other keys get the default handling.
        boolean handled = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                backButton.performClick();
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }


    /** 保存资料后的界面操作 */
    private Handler handler = new UserInfoSaveHandler(this);

    final class SaveClickListener  implements View.OnClickListener {
        @Override
        public final void onClick(View v) {

            // The 16-character limit applies only to all-digit input; text with any other
            // character, such as an email address, skips it. For example, 17 digits are rejected
            // with a toast, while an empty field passes.
            boolean errorInputQQ = false;
            String qq = qqEdit.getText().toString();
            if (qq.matches("[0-9]*"))
                if (qq.length() > 16) {
                    Toast.makeText(UserInfoActivity.this.getApplicationContext(), R.string.ui_201404_user_data_QQ_error, Toast.LENGTH_SHORT).show();
                    errorInputQQ = true;
                }
            if(!errorInputQQ){
                // With a network and a new photo, HeadPhotoUploader takes over and this method
                // does not call saveUserInfo. Without a network, a new photo is copied locally and
                // flagged as not submitted.
                if (headPhotoHelper.isNetworkAvailable()) {   //有网络
                    System.out.println("有网络");
                    if (hasNewPhoto) {
                        Toast.makeText(getApplicationContext(),
                                R.string.ui_201404_user_data_uploading,
                                Toast.LENGTH_SHORT).show();
                        new HeadPhotoUploader(UserInfoActivity.this,photoFile.getPath(),new ScanClickListener(this)).startUpload();
                    } else {
                        saveUserInfo(false, true);
                    }
                }else {  //没有网络
                    saveUserInfo(hasNewPhoto, false);
                    System.out.println("没有网络");
                }
                // The screen closes on every path except a rejected QQ value, even when an upload
                // has only just been started.
                finish();
            }
        }

        /** 保存商家资料，参数指示是否需要更新头像文件 */
        final void saveUserInfo(boolean isNew, boolean isSubmit) {
            // Writes the user and shop fields in one call, using the industry tag as text. When
            // isNew is true, the cropped file is copied over the head photo file, given the same
            // modified time, and the submit flag is saved for the phone. The new user name is
            // stored in the preferences only after a successful update.
            UserTable userTable = new UserTable(UserInfoActivity.this);
            final boolean successUpdate = userTable.updateUserAndShop(userId, shopId,
                    merchantNameEdit.getText().toString(),
                    tradeView.getTag() + "",
                    userNameEdit.getText().toString(),
                    qqEdit.getText().toString());
            userTable.close();
            if (isNew) {
                PhotoFiles.copyFile(photoFile, headPhotoHelper.headPhotoFile());
                System.out.println("保存后临时图片文件的时间："+photoFile.lastModified());
                headPhotoHelper.headPhotoFile().setLastModified(photoFile.lastModified());
                System.out.println("保存后真实图片文件的时间："+headPhotoHelper.headPhotoFile().lastModified());
                headPhotoHelper.saveSubmitFlag(phone, isSubmit);
            }
            if (successUpdate){
                AppPreferences preferences = new AppPreferences(getApplicationContext());
                preferences.setUserName(userNameEdit.getText().toString());
                preferences.clearCachedPrefs();
                handler.sendEmptyMessage(MSG_SAVED);
            } else {
                handler.sendEmptyMessage(MSG_SAVE_FAILED);
            }
            // The upload-head broadcast is sent whether or not the update succeeded; it is one of
            // the actions userReceiver listens for.
            Intent intentBroadcast = new Intent("com.ixsalia.ACTION_UPLOAD_USERHEAD");
            sendBroadcast(intentBroadcast);

        }
    }

    /** 用户资料和头像上传、下载的广播接收器 */
    private BroadcastReceiver userReceiver = new UserInfoSyncReceiver(this);

    final class LengthLimitWatcher implements TextWatcher {

        /**
         * Text as it was just before the latest change; it is restored when a change pushes the
         * byte length over maxBytes.
         */
        private String lastText;
        private int maxBytes;
        private EditText watchedEdit;

        public LengthLimitWatcher(int maxLength, EditText editText) {
            this.maxBytes = maxLength;
            watchedEdit = editText;
        }

        private int byteLength(Editable edt) {
            String text = edt.toString();
            int length;

            try {
                // GBK counts ASCII as 1 byte and Chinese characters as 2; if GBK is unavailable,
                // the platform default charset is used instead.
                length = text.getBytes("gbk").length;
            } catch (UnsupportedEncodingException e) {
                length = text.getBytes().length;
            }

            return length;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // For example, with a limit of 16 and eight Chinese characters already entered (16
            // bytes), a ninth character makes 18 bytes and the previous text is put back. The
            // setText call re-enters this watcher with the restored text.
            if (byteLength(s) > maxBytes) {
                String restoredText = lastText;
                watchedEdit.setText(restoredText);
                // Exceptions from placing the cursor are caught and printed, so the restored text
                // is kept.
                try {
                    Selection.setSelection(watchedEdit.getText(), restoredText.length()-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count,
                                            int after) {
            lastText = s.toString();
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before,
                                        int count) {
        }
    }

}
