/*
 * Runs the app's home screen. On creation it reads the saved login from preferences, prepares the
 * local database (default warehouse, tables, window-access rows) and checks the balance or trial
 * period. It then loads the permitted menu windows, splits them by position tag into five tabs,
 * and builds one pool of submenu rows that every tab reuses. A tab click slides a triangle
 * indicator, and the rows are refilled only when that slide ends; a count badge on the preorder
 * row or a red dot on the sales tab reflects currentMenu. onStart and onStop pair up to register
 * the sync receiver and bind or unbind the preorder service through Messengers, and onStart
 * relaunches the screen when the login state no longer matches. Pick, camera and crop results save
 * a background image to photoFile.
 */
package com.ixsalia.ui.main201404.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.moresetting.MoreSetting;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.print.model.BluetoothPrinter;
import com.ixsalia.print.model.NetworkPrinter;
import com.ixsalia.print.model.UsbPrinter;
import com.ixsalia.ui.main201404.b.PhotoFiles;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.UiListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */

public class MainActivity extends MainRootActivity {
    /**
     * Public static handle to the live instance: set in onCreate and cleared in finish, so it is
     * non-null only between those two calls.
     */
    public static Activity currentActivity4 = null; // 当前Activity实例

    /**
     * Avatar view. refreshUserPanel makes it visible with a round avatar when the head photo
     * decodes and GONE otherwise; LogoClick acts only in the GONE case.
     */
    private View userPhoto;
    private TextView logoButton;
    /**
     * Filled by refreshUserPanel with either the logged-in user's data or placeholder strings; all
     * five share one click listener.
     */
    TextView shopNameView, userNameView, roleView, phoneView;
    View phoneIconView;
    /**
     * Shows the saved background photo; whether it currently has a drawable decides which
     * photo-source item list PhotoChoiceClick offers.
     */
    private ImageView headImage;

    /**
     * Raises exitSettingsPending before launching settings by class name; overrideStartAnimation
     * reads and clears that flag and plays the finish animation once instead of the start
     * animation.
     */
    final class SettingsClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            exitSettingsPending = true;
            startActivityByName("com.ixsalia.moresetting.MoreSetting");
        }
    }

    /**
     * Shared target file on external storage: the camera-capture file that is also the crop
     * output, decoded after a successful crop.
     */
    File photoFile;
    /**
     * Supplies the head-photo and background-photo files used by refreshUserPanel, clearHeadImage
     * and onCreate; created in onCreate.
     */
    PhotoFiles photoHelper;

    /**
     * Opens a list dialog of photo sources; when headImage already has a drawable the alternative
     * array ui_201404_main_from_photo_type2 is used. The chosen item is handled by
     * PhotoSourceClickListener, which receives this click object.
     */
    final class PhotoChoiceClick implements View.OnClickListener {
        final MainActivity activity = MainActivity.this;
        @Override
        public final void onClick(View view) {
            final boolean hasPhotoSet = headImage.getDrawable() != null;
            new AlertDialog.Builder(MainActivity.this)
                    .setItems(
                            hasPhotoSet ? R.array.ui_201404_main_from_photo_type2 : R.array.ui_201404_main_from_photo_type,
                            new PhotoSourceClickListener(this))
                    .setNegativeButton(R.string.ui_201404_main_cancel, null).show();
        }
    }

    /**
     * Acts only while the avatar is hidden (no decodable head photo), and then passes the avatar
     * view to clickView.
     */
    final class LogoClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (userPhoto.getVisibility() == View.GONE)
                clickView(userPhoto);
        }
    }

    /**
     * 导航的标题
     */
    private TextView titleBackButton;

    /**
     * 刷新按钮
     */
    private LinearLayout refreshLayout;

    /**
     * 刷新按钮的旋转动画
     */
    private ImageView refreshIcon;

    /**
     * Opens the sync screen, removes the guide overlay (child with id container) that onResume may
     * have added to main_container, and saves showSyncGuide=false so onResume stops adding it.
     * commit writes synchronously before the cached preferences are cleared.
     */
    final class SyncGuideClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            startActivityByName("com.ixsalia.sync.Sync");
            MainActivity activity = MainActivity.this;
            // The container child may be absent if the guide was never shown, hence the null check
            // before removeView.
            ViewGroup vs = (ViewGroup) activity.findViewById(R.id.main_container);
            View v;
            if ((v = vs.findViewById(R.id.container)) != null) {
                vs.removeView(v);
            }
            AppPreferences appContext = new AppPreferences(MainActivity.this);
            appContext.settingsPrefs.edit().putBoolean("showSyncGuide", false).commit();
            appContext.clearCachedPrefs();
        }
    }

    /**
     * 是否已经登录
     */
    boolean loggedIn;
    /**
     * accountName is the stored phone and also the key into lastCounts; shopId defaults to "-1"
     * when nobody is logged in.
     */
    private String accountName, shopId;
    /**
     * Parsed from a preference string in onCreate; Long.parseLong throws NumberFormatException if
     * the stored value is not numeric.
     */
    private long userId;
    /**
     * Index of the highlighted tab, 0 to 4, or -1 before the first selection; MenuTabClick ignores
     * clicks on the index already held here.
     */
    private int selectedMenu;

    /**
     * Both are torn down at the start of onInitData: the receiver is stopped and the dialog
     * dismissed, then both references are nulled.
     */
    ProgressDialog progressDialog;
    ReceiverNetworkClient networkTask9;
    ConfirmDialogBuilder dialogBuilder;
    /**
     * Holds whichever dialog was shown last, either from the back key or from the crash notice in
     * onNewIntent.
     */
    Dialog dialog;

    /**
     * 预订单菜单项上的数量角标
     */
    TextView salesBadgeView;
    /**
     * 销售菜单图标上的红点
     */
    View salesGuideView;

    /**
     * Product document count seen at the previous onResume, keyed by account. It lives in this
     * instance only, so after the activity is recreated the first resume just records a baseline
     * and shows no guide.
     */
    protected HashMap<String, Integer> lastCounts = new HashMap<String, Integer>();

    /**
     * 获取Activity的菜单数据，按照菜单分tab来保存数据
     */
    private List<Map<String, String>>[] menuItemsByTab = new List[5];
    /**
     * Full list of permitted windows from WindowAccessDao, after removeMenuItem filtering;
     * loadSubmenuData splits it into menuItemsByTab.
     */
    List<Map<String, String>> menuItems;
    /**
     * Holds the pooled submenu rows built by buildSubmenuItems; each row's tag is a
     * MenuItemHolder, and rows past the current tab's size are GONE.
     */
    private ViewGroup submenuContainer;

    /**
     * 选取图片
     */
    final int requestPick = 11;
    /**
     * 拍照
     */
    final int requestCamera = 12;
    /**
     * 裁剪图片
     */
    private final int requestCrop = 13;

    /**
     * 设置界面退出时不使用自身的退出动画
     */
    private boolean exitSettingsPending;

    /**
     * 与兄弟Activity的finish实现方式不同，只应用于MainActivity<br/>
     * 为了从设置界面到主界面不使用主界面的打开动画，只使用设置界面的退出动画
     */
    @Override
    public final void overrideFinishAnimation() {
        // One-shot suppression: when skipFinishAnimation is set, this call skips the superclass
        // animation.
        if (!skipFinishAnimation)
            super.overrideFinishAnimation();
        // Reset on every call, so only the next finish after the flag is raised is affected.
        skipFinishAnimation = false;
    }

    /**
     * 为{@link #overrideFinishAnimation()}方法压制行为，使用一次后清除
     */
    boolean skipFinishAnimation;
    /**
     * 在onStart中finish掉这些界面
     */
    private Activity[] activitiesToFinish = new Activity[]{
            RegisterShopActivity.currentActivity3,
            LoginActivity.currentActivity2,
            MoreSetting.currentInstance};
    /**
     * 传给{@link #updateMenuBadge(int)}的待处理数量
     */
    int currentMenu;

    /**
     * 刷新按钮旋转动画
     */
    Animation rotateAnimation = null;

    /**
     * 菜单选中指示三角
     */
    private ImageView triangleView;
    /**
     * 菜单的宽度
     */
    private int menuItemWidth, triangleWidth;
    /**
     * menuTitleContent moves between these two containers: it sits in the middle by default and is
     * moved into the top container by pinMenuTitle; menuTopLine is shown only while it is pinned.
     */
    ViewGroup middleMenuContainer, topMenuContainer;
    View menuTitleContent, menuTopLine;
    /**
     * scrollView_top距窗口顶端的距离
     */
    int titleTopOffset;

    /**
     * Registered in onStart for the four download and upload actions and unregistered in onStop.
     */
    private final BroadcastReceiver syncReceiver = new MainSyncReceiver(this);

    /**
     * Replies from the preorder service arrive through replyMessenger, which wraps this handler,
     * so they are processed on the main thread.
     */
    private Handler handler = new MainHandler(this);
    /**
     * Interface for the network client service to respond to this activity
     */
    Messenger replyMessenger = new Messenger(handler);
    /**
     * Interface for this activity to send messages to the network client service
     */
    Messenger serviceMessenger = null;
    /**
     * Passed to bindService in onStart and unbindService in onStop; isServiceBound treats a
     * non-null serviceMessenger as bound.
     */
    private ServiceConnection serviceConnection = new MessengerConnection(this);

    /**
     * 菜单的图片未选中
     */
    int[] menuIcons;
    /**
     * 菜单的图片选中时
     */
    int[] menuIconsSelected;
    /**
     * Tab views indexed 0 to 4. The same index selects entries in menuIcons, menuIconsSelected,
     * menuTextColors and menuItemsByTab, and index 0 is the sales tab that the badge logic tests
     * for.
     */
    View[] menuViews;
    /**
     * 菜单的文字颜色
     */
    int[] menuTextColors;
    /**
     * Loaded in buildSubmenuItems and used by onAnimationEnd to round the left corners of the
     * colour strip on the first and last rows.
     */
    private float cornerRadius;

    /**
     * 菜单切换动画结束后显示子菜单
     */
    final class MenuAnimationListener implements Animation.AnimationListener {
        /**
         * The tab's item list captured when the click happened, so the rows are filled with that
         * tab's data even though filling waits for the animation to end.
         */
        private List<Map<String, String>> items;

        MenuAnimationListener(List<Map<String, String>> items) {
            this.items = items;
        }


        @Override
        public final void onAnimationEnd(Animation animation) {
            // Fills the first len pooled rows in order. This relies on the pool holding at least
            // as many rows as the largest tab, which buildSubmenuItems(max) guarantees; a shorter
            // pool would give a null row here.
            final int len = items.size();
            for (int i = 0; i < len; i++) {
                final View item = submenuContainer.getChildAt(i);
                item.setVisibility(View.VISIBLE);
                MenuItemHolder holder = (MenuItemHolder) item.getTag();
                Map<String, String> menuItem = items.get(i);
                holder.nameView.setText(menuItem.get("nItemText"));
                holder.menuItem = menuItem;

                // setCornerRadii takes four x/y pairs ordered top-left, top-right, bottom-right,
                // bottom-left. With three items, row 0 gets a rounded top-left and the "up"
                // background, row 1 no rounding and "center", and row 2 a rounded bottom-left and
                // "down". A single item rounds both left corners.
                GradientDrawable colorDrawable = (GradientDrawable) holder.colorView
                        .getBackground();
                if (len == 1) {// 总长度为1
                    colorDrawable.setCornerRadii(new float[]{cornerRadius,
                            cornerRadius, 0f, 0f, 0f, 0f, cornerRadius,
                            cornerRadius});
                    item.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
                } else {
                    if (i == 0) {// 第一个左上
                        colorDrawable.setCornerRadii(new float[]{cornerRadius,
                                cornerRadius, 0, 0, 0, 0, 0, 0});
                        item.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
                    } else if (i == len - 1) {// 最后一个左下
                        colorDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0,
                                cornerRadius, cornerRadius});
                        item.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
                    } else {
                        colorDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0,
                                0});
                        item.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
                    }
                }
                // Preferences are re-read for every row. The extra guide layout is added only to
                // the row whose text equals the sales string, and only while showXSGuide is true
                // and the shop id is "101".
                final AppPreferences appContext = new AppPreferences(getApplicationContext());
                boolean showXSGuide = appContext.settingsPrefs.getBoolean("showXSGuide", true);
                String shopId = appContext.getShopId("-1");
                appContext.clearCachedPrefs();
                if (holder.menuItem.get("nItemText")
                        .equals(getString(R.string.mainmenu_sales))
                        && showXSGuide && shopId.equals("101")) {
                    final RelativeLayout it = (RelativeLayout) item;
                    View v = LayoutInflater.from(
                            MainActivity.this.getApplicationContext()).inflate(
                            R.layout.ui201407_xs_guide, null);
                    RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, so this rule aligns the guide to the parent's
                    // right edge.
                    ps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    ps.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    it.addView(v, ps);
                } else {
                    // Rows are reused across tabs, so any child with id container is removed from
                    // rows that do not qualify.
                    RelativeLayout it = (RelativeLayout) item;
                    View v = it.findViewById(R.id.container);
                    if (v != null) {
                        it.removeView(v);
                    }
                }

                // Reapplies the badge state after each row is bound, so a badge on the preorder
                // row follows the freshly bound text.
                updateMenuBadge(currentMenu);
            }
            // Hides leftover pool rows. For example, with a pool of 6 and a tab of 4 items, rows 4
            // and 5 become GONE.
            if (items.size() < submenuContainer.getChildCount()) {
                for (int i = items.size(); i < submenuContainer.getChildCount(); i++) {
                    submenuContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }

        @Override
        public final void onAnimationStart(Animation animation) {

        }
    }

    /**
     * 菜单点击
     */
    final class MenuTabClick implements View.OnClickListener {
        /**
         * Tab position 0 to 4, fixed when initMenu attaches the listener.
         */
        private int index;

        MenuTabClick(int index) {
            this.index = index;
        }

        @SuppressLint("NewApi")
        @Override
        public final void onClick(View button) {
            // Clicking the tab that is already selected does nothing. initMenu relies on
            // selectedMenu starting at -1 so that its performClick is not swallowed here.
            if (selectedMenu == index)
                return;
            // The previous tab gets back its unselected background, icon and colour; skipped on
            // the very first selection.
            if (selectedMenu != -1) {
                // 将原来的置为未选中
                View it = menuViews[selectedMenu];
                it.setBackgroundResource(R.drawable.standard_edition_navigation_one_fff_bg);
                ((ImageView) it.findViewById(R.id.menu_icon))
                        .setImageResource(menuIcons[selectedMenu]);
                ((TextView) it.findViewById(R.id.menu_text))
                        .setTextColor(menuTextColors[selectedMenu]);
            }

            View it = menuViews[index];
            it.setBackgroundResource(R.drawable.standard_edition_navigation_one_bg);
            ((ImageView) it.findViewById(R.id.menu_icon))
                    .setImageResource(menuIconsSelected[index]);
            ((TextView) it.findViewById(R.id.menu_text))
                    .setTextColor(getResources().getColor(
                            R.color.text_color_white));

            // With no previous selection, the slide starts from tab 0.
            if (selectedMenu == -1) {
                selectedMenu = 0;
            }
            // The animation runs from a relative offset of fromX - toX to 0 while the view's final
            // position is set to toX, so the triangle appears to move from the old tab to the new
            // one. With 5 tabs on a 1080 px display, width 216: going from tab 1 to tab 3 gives
            // toX 648 and fromX 216, so the start offset is -432, i.e. visually at 216.
            int toX = menuItemWidth * index;
            int fromX = menuItemWidth * selectedMenu;

            // 偏移量
            Animation animation = new TranslateAnimation(fromX - toX, 0, 0, 0);
            // Rows are refilled only in onAnimationEnd, so the submenu content changes after the
            // 100 ms slide.
            animation.setAnimationListener(new MenuAnimationListener(
                    menuItemsByTab[index]));
            animation.setDuration(100);

            triangleView.startAnimation(animation);

            // 动画结束后三角停留在新的位置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // setTranslationX exists from Honeycomb on; older versions move the triangle
                // through its left margin instead.
                triangleView.setTranslationX(toX);
            } else {
                ((ViewGroup.MarginLayoutParams) triangleView.getLayoutParams()).leftMargin = toX;
            }

            // Selecting sales hides the red dot on the sales icon, and selecting any other tab
            // hides the preorder badge. onAnimationEnd then calls updateMenuBadge, which shows
            // whichever indicator suits the new tab when the count is non-zero.
            selectedMenu = index;
            if (selectedMenu == 0) {// 销售
                if (salesGuideView != null) {
                    salesGuideView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (salesBadgeView != null) {
                    salesBadgeView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 裁减头像图片
     *
     * @param uri 图片URI
     */
    private void cropImage(Uri uri) {
        // Sends the crop intent with aspect ratio and output size equal to headImage's current
        // pixel size, so the result fills the background view. A view that has not been laid out
        // yet reports 0 for both.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        int width = headImage.getWidth();
        int height = headImage.getHeight();
        System.out.println("width:" + width);
        System.out.println("height:" + height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // return-data false together with EXTRA_OUTPUT makes the cropper write to photoFile rather
        // than return a bitmap; onActivityResult then decodes photoFile under requestCrop.
        intent.putExtra("return-data", false);
        System.out.println("uri:" + uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, requestCrop);
    }

    /**
     * 初始化菜单
     *
     * @param active 初始选中的菜单序号
     */
    void initMenu(int active) {
        // Order sets tab indexes: index 0 pairs with menuItemsByTab[0], the sales list, and is the
        // tab the badge code treats as sales.
        menuViews = new View[]{
                findViewById(R.id.Standard_edition_cg), // 销售
                findViewById(R.id.Standard_edition_xs), // 采购
                findViewById(R.id.Standard_edition_kc), // 进销存
                findViewById(R.id.Standard_edition_bb), // 报表
                findViewById(R.id.Standard_edition_sj) // 基础数据
        };

        menuIcons = new int[]{R.drawable.ixsalia_201404_sell4,
                R.drawable.ixsalia_201404_purchase_h4,
                R.drawable.ixsalia_201404_inventory4,
                R.drawable.ixsalia_201404_report4,
                R.drawable.ixsalia_201404_data4};

        menuIconsSelected = new int[]{R.drawable.ixsalia_201404_sell_white,
                R.drawable.ixsalia_201404_purchase2, R.drawable.homepage_stock,
                R.drawable.homepage_report, R.drawable.homepage_basic_data};
        // The colour array must have at least five entries, because it is indexed by tab position.
        menuTextColors = getResources().getIntArray(
                R.array.ui_201404_main_menu_text_colors);

        final int len = menuViews.length;
        for (int i = 0; i < len; ++i) {
            menuViews[i].setOnClickListener(new MenuTabClick(i));
        }

        // Each tab gets an equal share of the display width through integer division; 1080 px over
        // 5 tabs gives 216.
        menuItemWidth = getWindowManager().getDefaultDisplay().getWidth()
                / menuViews.length;
        // The triangle's drawable must be a BitmapDrawable, otherwise this cast throws. The matrix
        // centres it under the first tab, e.g. (216 - 40) / 2 = 88 px for a 40 px bitmap.
        triangleWidth = ((BitmapDrawable) triangleView.getDrawable())
                .getBitmap().getWidth();
        Matrix matrix = new Matrix();
        matrix.postTranslate((menuItemWidth - triangleWidth) / 2, 0);
        triangleView.setImageMatrix(matrix);

        // The click runs MenuTabClick, which highlights the tab, slides from tab 0 and fills the
        // rows for the active tab.
        menuViews[active].performClick();
        selectedMenu = active; // 覆盖performClick事件的设置

        // TitlePreDrawListener receives this activity and runs before each draw of the middle
        // container.
        middleMenuContainer.getViewTreeObserver().addOnPreDrawListener(
                new TitlePreDrawListener(this));
    }

    /**
     * 将数据绑定到控件Holder上
     */
    final class MenuItemHolder {
        /**
         * Per-row view references stored as the row's tag. menuItem stays null until a tab's
         * animation ends and binds data to the row.
         */
        TextView nameView;
        View colorView;
        Map<String, String> menuItem;

        public MenuItemHolder(TextView nameView, View colorView) {
            this.nameView = nameView;
            this.colorView = colorView;
        }
    }

    /**
     * 创建max个子菜单项
     */
    private void buildSubmenuItems(int max) {
        // Rebuilds the pool: existing rows are removed, then max hidden rows are inflated. Colours
        // cycle through the resource array, so with 4 colours row 4 reuses colours[0]; the array
        // must not be empty, since i % 0 throws.
        cornerRadius = getResources().getDimension(
                R.dimen.ui201404_smj_viewgroup_background_white_corners);

        final int[] colors = this.getResources().getIntArray(
                R.array.ui_201404_main_submenu_colors);
        submenuContainer.removeAllViews();
        for (int i = 0; i < max; ++i) {
            final LayoutInflater inflater = getLayoutInflater();
            View item = inflater.inflate(R.layout.ui201404_main_item, null);
            TextView nameView = (TextView) item.findViewById(R.id.name);
            // Each row gets its own GradientDrawable, so onAnimationEnd can change one row's
            // corner radii without affecting the others.
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(colors[i % colors.length]);
            item.setOnClickListener(itemClickListener);
            View colorView = item.findViewById(R.id.color);
            colorView.setBackgroundDrawable(colorDrawable);
            item.setTag(new MenuItemHolder(nameView, colorView));
            // Rows start GONE; onAnimationEnd reveals only as many as the selected tab needs.
            item.setVisibility(View.GONE);
            submenuContainer.addView(item);
        }
    }

    /**
     * 退出时释放接收器并清除当前实例
     */
    @Override
    public void finish() {
        // releaseReceiver runs after super.finish, and the static instance is cleared, so code
        // reading currentActivity4 sees null from here on.
        super.finish();
        releaseReceiver();
        currentActivity4 = null;
    }

    /**
     * 更新销售菜单上的角标
     *
     * @param count 待处理的数量，为0时隐藏角标；超过99时不显示数字
     */
    private void updateMenuBadge(int count) {
        // A count of 0 hides both indicators. Counts above 99 keep the badge but blank its text,
        // so 120 shows an empty dot while 5 shows "5".
        if (count == 0) {
            hideMenuBadges();
        } else {
            String notice = String.valueOf(count);
            if (count > 99) {
                notice = "";
            }
            // On the sales tab, the first row among the sales list's size whose text equals the
            // preorder string gets the badge; if no such row exists, nothing is shown.
            if (selectedMenu == 0) { // 当前为销售菜单，在预订单菜单项上显示数量
                int rightNum = menuItemsByTab[selectedMenu].size();
                for (int index = 0; index < rightNum; index++) {
                    ViewGroup item = (ViewGroup) submenuContainer
                            .getChildAt(index);
                    MenuItemHolder holder = (MenuItemHolder) item.getTag();
                    if (holder != null
                            && holder.nameView != null
                            && holder.nameView.getText().toString()
                            .equals(getString(R.string.mainmenu_sales_preorder))) {
                        // On first use, the name view is wrapped in a FrameLayout at the same
                        // child index and with the same layout params, so the 25 dp badge can
                        // overlay it at the right, 40 dp in from the edge. The badge view is then
                        // kept, and later calls only show it and update its text.
                        if (salesBadgeView == null) {
                            View preorderItemName = item
                                    .findViewById(R.id.name);
                            ViewGroup.LayoutParams lp = preorderItemName
                                    .getLayoutParams();
                            ViewParent parent = preorderItemName
                                    .getParent();
                            TextView badgeView = new TextView(this);
                            badgeView.setClickable(false);
                            badgeView.setFocusable(false);
                            badgeView
                                    .setBackgroundResource(R.drawable.dot_red_201410);
                            badgeView.setHeight(CommonUtil.dpToPx(this, 25));
                            badgeView.setWidth(CommonUtil.dpToPx(this, 25));
                            badgeView.setTextColor(getResources().getColor(
                                    R.color.text_color_white));
                            badgeView.setSingleLine();
                            badgeView.setTextSize(15.0f);
                            badgeView.setText(notice);
                            badgeView.setGravity(Gravity.CENTER);

                            // 将原标题的布局用FrameLayout包装
                            FrameLayout fLayout = new FrameLayout(this);
                            ViewGroup group = (ViewGroup) parent;
                            int position = group.indexOfChild(preorderItemName);
                            // The view must be removed from its parent before it can be added to
                            // the FrameLayout, because a view can have only one parent.
                            group.removeView(preorderItemName);
                            group.addView(fLayout, position, lp);

                            fLayout.addView(preorderItemName,
                                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                            // 将数量显示控件显示在标题文字的右面
                            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                                    CommonUtil.dpToPx(this, 25),
                                    CommonUtil.dpToPx(this, 25),
                                    Gravity.RIGHT
                                            | Gravity.CENTER_VERTICAL);
                            // 设置这个控件距离右测40dp
                            lp3.rightMargin = CommonUtil
                                    .dpToPx(this, 40);
                            fLayout.addView(badgeView, lp3);
                            group.invalidate();
                            salesBadgeView = badgeView;
                            return;
                        }
                        // The badge stays attached to that pooled row, which MenuTabClick hides
                        // when leaving the sales tab; here it is shown again with the new text.
                        salesBadgeView.setVisibility(View.VISIBLE);
                        salesBadgeView.setText(notice);
                        return;
                    }
                }
                return;
            }
            // 其他菜单时在销售菜单图标上显示红点
            if (salesGuideView == null) {
                // Away from the sales tab, a red dot is attached once to the sales tab icon
                // through CommonUtil.addRedDot and afterwards only made visible.
                salesGuideView = CommonUtil
                        .addRedDot(this,
                                menuViews[0].findViewById(R.id.menu_icon));
            } else {
                salesGuideView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes every entry whose sWindowID equals menuId, through the iterator so the list can be
     * changed while looping. Entries without that key are kept, and menuId must be non-null.
     */
    private void removeMenuItem(String menuId) {
        for (Iterator<Map<String, String>> it = menuItems.iterator(); it
                .hasNext(); ) {
            Map<String, String> menuItem = it.next();
            if (menuId.equals(menuItem.get("sWindowID"))) {
                it.remove();
            }
        }
    }

    /**
     * One listener shared by every pooled row. As a field initializer it exists before onCreate
     * reaches buildSubmenuItems.
     */
    View.OnClickListener itemClickListener = new MenuItemClickListener(this);

    /**
     * 向网络服务注册本界面的Messenger
     */
    static void registerClient(MainActivity activity) {
        // Sends message 6 to the bound service with replyTo set to this activity's Messenger, so
        // the service can reply to the handler. onStop sends 7 with the same replyTo before
        // unbinding. The call is skipped when not bound, and a RemoteException is only logged.
        if (activity.isServiceBound()) {
            try {
                Message msg = Message.obtain(null, 6);
                msg.replyTo = activity.replyMessenger;
                activity.serviceMessenger.send(msg);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 将菜单标题从中部移到顶部固定显示
     */
    static void pinMenuTitle(MainActivity activity) {
        // Moves the title only when it is currently in the middle container, so repeated calls are
        // harmless. The middle container keeps the height fixed in onWindowFocusChanged, so the
        // layout does not collapse when the title leaves it.
        if (activity.menuTitleContent.getParent() == activity.middleMenuContainer) {
            activity.middleMenuContainer.removeView(activity.menuTitleContent);
            activity.topMenuContainer.addView(activity.menuTitleContent);
            activity.menuTopLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将菜单标题从顶部移回中部
     */
    static void unpinMenuTitle(MainActivity activity) {
        // Reverse of pinMenuTitle, guarded the same way by checking the current parent.
        if (activity.menuTitleContent.getParent() == activity.topMenuContainer) {
            activity.topMenuContainer.removeView(activity.menuTitleContent);
            activity.middleMenuContainer.addView(activity.menuTitleContent);
            activity.menuTopLine.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    void loadSubmenuData() {

        // Groups windows by sPositionTag: Row_1_Right feeds tab 0 (sales), Row_1_Left tab 1,
        // Row_2_Left tab 2 (window 2213 excluded), Row_2_Right tab 3 and Row_3_Left tab 4. Windows
        // with any other tag are not shown.
        final List<Map<String, String>> basicDataList = new ArrayList<Map<String, String>>();

        final List<Map<String, String>> buyList = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> sellList = new ArrayList<Map<String, String>>();
        // 库存管理
        final List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();
        // 报表
        final List<Map<String, String>> reportList = new ArrayList<Map<String, String>>();
        for (Map<String, String> menuItem : menuItems) {
            final String positionTag = menuItem.get("sPositionTag");
            if ("sPositionTag_Row_1_Left".equals(positionTag)) {
                buyList.add(menuItem);
            } else if ("sPositionTag_Row_1_Right".equals(positionTag)) {
                sellList.add(menuItem);
            } else if ("sPositionTag_Row_2_Left".equals(positionTag)) {
                // 屏蔽2213
                if (!"2213".equals(menuItem.get("sWindowID")))
                    stockList.add(menuItem);
            } else if ("sPositionTag_Row_2_Right".equals(positionTag)) {
                reportList.add(menuItem);
            } else if ("sPositionTag_Row_3_Left".equals(positionTag)) {
                basicDataList.add(menuItem);
            }
        }

        menuItemsByTab[0] = sellList;
        menuItemsByTab[1] = buyList;
        menuItemsByTab[2] = stockList;
        menuItemsByTab[3] = reportList;
        menuItemsByTab[4] = basicDataList;

        // The result of PhotoFiles.max over the five list sizes sets the pool size; onAnimationEnd
        // needs it to be at least every tab's size.
        final int max = PhotoFiles.max(buyList.size(), sellList.size(),
                stockList.size(), reportList.size(), basicDataList.size());
        buildSubmenuItems(max);

        // 确定初始化的标签，在系统中可能缺少某个模块组件
        int active = 0;
        // The first non-empty tab becomes active. For example, sizes 0, 3, 0, 2, 1 select tab 1;
        // if all are empty the loop ends at 5 and falls back to 0.
        for (; active < menuItemsByTab.length; ++active) {
            if (menuItemsByTab[active].size() > 0)
                break;
        }
        if (active >= menuItemsByTab.length) {
            active = 0;
        }

        initMenu(active);
    }

    /**
     * Uses INVISIBLE, so the views stay attached and updateMenuBadge can simply make them visible
     * again.
     */
    private void hideMenuBadges() {
        if (salesBadgeView != null) {
            salesBadgeView.setVisibility(View.INVISIBLE);
        }

        if (salesGuideView != null) {
            salesGuideView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 按类名启动Activity
     *
     * @param className 名称
     * @return 找到该类并已启动时为true
     */
    boolean startActivityByName(String className) {
        // Resolves the class by name at runtime. Only ClassNotFoundException is caught, and it is
        // logged and returns false; the caller continues either way.
        try {
            Class<?> cls = Class.forName(className);
            startActivity(new Intent(MainActivity.this, cls));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Bound means the connection has delivered a service Messenger; onStop nulls it after
     * unbinding.
     */
    final boolean isServiceBound() {
        return serviceMessenger != null;
    }

    /**
     * When logged in, the avatar comes from the head-photo file, rounded and wrapped in a
     * pressed-state selector; without a decodable photo the logo text is shown instead. If no user
     * row matches userId, clickListener stays null and the text views lose their click handling.
     */
    final void refreshUserPanel() {
        // 如果登录过，点击则打开个人信息
        View.OnClickListener clickListener = null;

        if (loggedIn) {
            // 由相册内设置的头像
            Bitmap userPhotoDraw = PhotoFiles.decodeFile(photoHelper
                    .headPhotoFile());
            if (userPhotoDraw != null) {
                Bitmap roundUserPhotoDraw = PhotoFiles
                        .toRoundAvatar(userPhotoDraw);
                userPhoto.setVisibility(View.VISIBLE);
                Drawable bmpSelector = PhotoFiles
                        .makePressedSelector(roundUserPhotoDraw);
                userPhoto.setBackgroundDrawable(bmpSelector);
                logoButton.setText("");
            } else {
                userPhoto.setVisibility(View.GONE);
                logoButton.setText(R.string.ui_201404_main_LOGO);
            }

            // A matching user row enables the user-info listener and fills shop name, user name,
            // role and phone; the shop name and user name pass through PhotoFiles.ellipsize.
            UserTable mUser = new UserTable(this);
            Cursor cur = mUser.queryById(userId + "");
            if (cur != null && cur.moveToFirst()) {
                clickListener = new UiListeners.StartActivityListener(this,
                        UserInfoActivity.class);

                ShopInfoTable mShopInfo = new ShopInfoTable(this);
                String shopName = mShopInfo.getShopName(shopId);
                shopNameView.setText(PhotoFiles.ellipsize(shopName));

                String userName = cur.getString(cur
                        .getColumnIndex("sUserName"));
                userNameView.setText(PhotoFiles.ellipsize(userName));

                // The separator icon is shown only when the displayed user name is non-blank.
                if (userNameView.getText().toString().trim().length() == 0) {
                    phoneIconView.setVisibility(View.GONE);
                } else {
                    phoneIconView.setVisibility(View.VISIBLE);
                }

                roleView.setText(UserTable.getRoleName(cur));
                phoneView.setText(accountName);
                mShopInfo.close();
                cur.close();
            }
            mUser.close();

            userPhoto.setOnClickListener(clickListener);
        } else {
            // When not logged in, the texts show placeholder strings and open registration with a
            // user-data message, while the avatar opens LoginActivity with isMain=true.
            clickListener = new UiListeners.StartActivityListener(
                    this,
                    new Intent(this, RegisterShopActivity.class)
                            .putExtra(
                                    "messageID",
                                    R.string.ui_201404_registerMessage_userData));
            logoButton.setText(R.string.l_login);

            shopNameView.setText(R.string.ui_201404_patternAccount_data_shopName);
            userNameView.setText(R.string.ui_201404_patternAccount_data_userName);
            roleView.setText(R.string.ui_201404_patternAccount_data_role);
            phoneView.setText(R.string.ui_201404_patternAccount_data_phone);

            // 未登录时点击头像进入登录界面
            Bundle extras = new Bundle();
            extras.putBoolean("isMain", true);
            userPhoto.setOnClickListener(new UiListeners.StartActivityListener(
                    this, LoginActivity.class, extras));
        }
        // Assigned in both branches, so a stale listener from the other login state is always
        // replaced.
        shopNameView.setOnClickListener(clickListener);
        userNameView.setOnClickListener(clickListener);
        phoneIconView.setOnClickListener(clickListener);
        roleView.setOnClickListener(clickListener);
        phoneView.setOnClickListener(clickListener);
    }

    final void clearHeadImage() {
        // 清空背景图并删除保存的图片文件
        headImage.setImageDrawable(null);
        // The background file is deleted along with clearing the view, so onCreate will not
        // restore it next time.
        photoHelper.backgroundPhotoFile().delete();
    }

    /**
     * 当用户云余额不足时调用
     */
    private void showNoBalanceDialog() {
        // Balance is read for userId; when no language preference is stored it is converted with
        // convertToCny before display. The dialog offers charge, logout and sync buttons through
        // their own listener classes.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        final SharedPreferences settings = getSharedPreferences("settings",
                MODE_PRIVATE);
        final String m_sLanguages = settings.getString("language", "");
        String sCurrencySymbol = "";
        if (!m_sLanguages.equals("")) {
            sCurrencySymbol = "";
        }
        DatabaseHelper dh = new DatabaseHelper(this);
        double balance = dh.getUserBalance(userId);

        if (m_sLanguages.equals("")) {
            balance = dh.convertToCny(balance);
        }
        dh.close();

        builder.setTitle(getString(R.string.lqj_insufficient_money))
                .setMessage(
                        getString(R.string.lqj_balance) + balance
                                + sCurrencySymbol + " "
                                + getString(R.string.lqj_pls_charge))
                .setPositiveButton(getString(R.string.lqj_go_charge),
                        new ChargeConfirmListener(this))
                .setNegativeButton(getString(R.string.lqj_logout),
                        new LogoutClickListener(this))
                .setNeutralButton(getString(R.string.chj_synchronize),
                        new SyncProgressListener(this)).create().show();
    }

    @Override
    public final void onInitData() {
        // Called through the superclass hook: stops the pending network receiver, dismisses the
        // progress dialog, then shows the current balance.
        super.onInitData();

        if (networkTask9 != null) {
            networkTask9.stopReceiver();
            networkTask9 = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();

            progressDialog = null;
        }

        DatabaseHelper dh = new DatabaseHelper(this);
        SharedPreferences settings = getSharedPreferences("settings",
                MODE_PRIVATE);
        double balance = dh.getUserBalance(userId);

        String sCurrencySymbol = "";
        String m_sLanguages = settings.getString("language", "");
        if (m_sLanguages.equals("")) {
            sCurrencySymbol = "";
            balance = dh.convertToCny(balance);
        }
        dh.close();
        Toast.makeText(
                this,
                getString(R.string.ch_updateSuccess3) + balance + " "
                        + sCurrencySymbol, Toast.LENGTH_LONG).show();
        // A non-negative balance finishes this screen after announcing that charge data is
        // syncing; a negative one reopens the no-balance dialog.
        if (balance >= 0) { // 充值成功后开始同步充值数据
            Toast.makeText(MainActivity.this,
                    getString(R.string.lqj_SynchronizingChargeData),
                    Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            showNoBalanceDialog();
        }
    }

    /**
     * 为了从设置界面到主界面不使用主界面的打开动画，只使用设置界面的退出动画
     */
    @Override
    public final void overrideStartAnimation() {
        // Consumes the flag raised by SettingsClick: on this one call the superclass finish
        // animation runs instead of the start animation.
        if (exitSettingsPending) {
            exitSettingsPending = false;
            super.overrideFinishAnimation();
        } else {
            super.overrideStartAnimation();
        }
    }

    /**
     * 开始旋转动画
     */
    public final void startRotateAnimation() {
        // The rotation is loaded lazily and reused until stopRotateAnimation drops it; exceptions
        // from starting it are ignored.
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.rotate_pic);
        }
        // 忽略动画启动时的异常
        try {
            refreshIcon.startAnimation(rotateAnimation);
        } catch (Exception e) {

        }
    }

    /**
     * 停止旋转动画
     */
    @SuppressLint("NewApi")
    public final void stopRotateAnimation() {
        // Nulling the animation makes the next startRotateAnimation load a fresh instance.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. requestPick, requestCamera and requestCrop are final fields
        // initialised with constants, which lets them serve as case labels.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Gallery result: crop the chosen URI, so data must not be null here.
                    case requestPick: // 直接从相册获取
                        cropImage(data.getData());
                        break;

                    // Camera result: crop photoFile itself, so the crop reads and writes the same
                    // file.
                    case requestCamera:
                        cropImage(Uri.fromFile(photoFile));
                        break;

                    // A crop counts only when the returned intent has an action or extras. The
                    // image is then read from photoFile; an undecodable file clears the
                    // background, otherwise the upload thread starts and the bitmap is shown.
                    case requestCrop:
                        if (data != null
                                && (data.getAction() != null || data
                                .getExtras() != null)) {
                            final Bitmap bmp = PhotoFiles
                                    .decodeFile(photoFile);
                            // 如果剪切的Bitmap出错，则删除图片
                            if (bmp == null) {
                                clearHeadImage();
                            } else {

                                new HeadUploadThread(MainActivity.this).start();

                                headImage.setImageBitmap(bmp);
                            }
                        }
                        break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; the custom title layout is
        // installed right after.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui201404_main);
        // 初始化百度Frontia框架
        FrontiaApplication.initFrontiaApplication(getApplicationContext());

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.ui_titlebar);
        titleBackButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
        titleBackButton.setText(R.string.main_setting_title);
        final TextView helpBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
        helpBtn.setVisibility(View.GONE);
        refreshLayout = (LinearLayout) findViewById(R.id.title_refresh);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshIcon = (ImageView) findViewById(R.id.icon);

        // 同步按钮的文字
        final TextView refreshText = (TextView) findViewById(R.id.refresh);
        refreshText.setText(R.string.main_menu_category_sync);

        currentActivity4 = this;
        userPhoto = findViewById(R.id.user_photo);
        logoButton = (TextView) findViewById(R.id.Standard_edition_business_logo_button);
        headImage = (ImageView) findViewById(R.id.head_background);

        triangleView = (ImageView) findViewById(R.id.StandardEditionButtonTriangle);

        middleMenuContainer = (ViewGroup) findViewById(R.id.menu_title_middle);
        topMenuContainer = (ViewGroup) findViewById(R.id.menu_title_top);
        menuTitleContent = findViewById(R.id.menu_title_content);
        menuTopLine = findViewById(R.id.menu_top_line);
        submenuContainer = (ViewGroup) findViewById(R.id.Purchase_LL);

        shopNameView = (TextView) findViewById(R.id.Standard_edition_button_introduce);
        userNameView = (TextView) findViewById(R.id.Standard_edition_position_username);
        roleView = (TextView) findViewById(R.id.Standard_edition_position);
        phoneView = (TextView) findViewById(R.id.Standard_edition_information);
        phoneIconView = findViewById(R.id.Standard_edition_position_douhao);

        // Fixed file in the external storage root, used as the camera and crop target.
        photoFile = new File(Environment.getExternalStorageDirectory(),
                "background_photo.jpg");
        photoHelper = new PhotoFiles(this);

        // 从SharedPreferences对象中取出用户之前的登录信息
        AppPreferences appContext = new AppPreferences(this);
        // Login state is derived once per instance. loggedIn is false when the shop id is the "-1"
        // default or equals the pattern-account shop id string; onStart compares against these
        // values.
        accountName = appContext.getUserPhone("");
        shopId = appContext.getShopId("-1");
        userId = Long.parseLong(appContext.getUserId("-1"));
        loggedIn = !"-1".equals(shopId)
                && !(getString(R.string.ui_201404_patternAccount_shopID)
                .equals(shopId));
        // Starting at -1 lets initMenu's performClick pass MenuTabClick's same-index check.
        selectedMenu = -1;
        appContext.clearCachedPrefs();

        // 工具
        dialogBuilder = new ConfirmDialogBuilder(this);

        // 更新日志按钮
        final Button updateButton = (Button) findViewById(R.id.btn_update_log);
        updateButton.setText(getString(R.string.update_button_text));
        updateButton.setOnClickListener(new UpdateLogClickListener(this));


        // Creates the default warehouse from string resources when the database has none.
        final DatabaseHelper dh = new DatabaseHelper(this);
        // 不存在默认的仓库的时候则添加到数据库中
        if (!dh.hasWarehouse()) {
            dh.createWarehouse(
                    getString(R.string.wh_defaultWarehouseName),
                    "",
                    getString(R.string.wh_defaultWarehouseNumber),
                    "",
                    getString(R.string.wh_defaultWarehouseNotice));
        }
        dh.close();

        // 确保数据库表存在
        final DatabaseHelper dh2 = new DatabaseHelper(this);
        dh2.ensureTables();
        dh2.close();

        // 确保数据库内容
        final DatabaseHelper dh3 = new DatabaseHelper(this);
        dh3.ensureTables();
        dh3.close();

        // 页面权限
        final WindowAccessDao windowAccess = new WindowAccessDao(this);
        // Window access is synced. A failure only shows a toast and startup continues; roles other
        // than 150001 and 150002 also get grantBasicWindows.
        long roleID = windowAccess.getUserRole(userId);
        boolean bOK = windowAccess.syncWindowAccess();

        if (!bOK)
            Toast.makeText(
                    getApplicationContext(),
                    R.string.update_new_version_access_record_fail,
                    2000).show();

        if (roleID != 150001 && roleID != 150002) // 150001、150002以外的角色
            windowAccess.grantBasicWindows(roleID);
        windowAccess.close();

        // 已登录时检查余额
        if (loggedIn) {
            // A logged-in state without a user id finishes the screen and skips the rest of setup.
            if (userId == -1) {
                this.finish();
                return;
            }

            DatabaseHelper dh4 = new DatabaseHelper(MainActivity.this);
            // 余额不为负，或注册时间加30天晚于当前时间时允许使用
            boolean allowed = true;
            // Use is allowed while the balance is non-negative or the trial started less than
            // 2592000000 ms (30 × 86 400 000, i.e. 30 days) ago. A start 10 days ago with balance
            // -5 passes; 31 days ago fails, and the no-balance dialog returns before menus are
            // built.
            if (!(dh4.getUserBalance(userId) >= 0
                    || (dh4.getTrialStartTime() + 2592000000L) > System
                    .currentTimeMillis())) {
                allowed = false;
            }
            dh4.close();

            if (!allowed) {
                showNoBalanceDialog();
                return;
            }

            // Logged-in users open the sync screen from the refresh button; others are sent to
            // registration with a sync message.
            refreshLayout.setOnClickListener(new SyncGuideClick());
        } else {
            refreshLayout.setOnClickListener(new UiListeners.StartActivityListener(
                    MainActivity.this, new Intent(MainActivity.this,
                    RegisterShopActivity.class).putExtra("messageID",
                    R.string.ui_201404_registerMessage_sync)));
        }

        // Listeners are attached only after the balance check passes.
        titleBackButton.setOnClickListener(new SettingsClick());
        headImage.setOnClickListener(new PhotoChoiceClick());
        logoButton.setOnClickListener(new LogoClick());

        // The saved background is restored; when it is missing or undecodable, clearHeadImage
        // resets the view and deletes the file.
        Bitmap backgroundPhotoDraw = PhotoFiles
                .decodeFile(photoHelper.backgroundPhotoFile());
        if (backgroundPhotoDraw == null) {
            clearHeadImage();
        } else {
            headImage.setImageBitmap(backgroundPhotoDraw);
        }

        setupBottomBar();

        final WindowAccessDao windowDao = new WindowAccessDao(this);
        // A null window list becomes an empty one, so loadSubmenuData builds no rows and falls
        // back to tab 0.
        this.menuItems = windowDao.getWindowAccessList(MainActivity.this);
        if (this.menuItems == null)
            this.menuItems = new ArrayList<Map<String, String>>();
        windowDao.close();

        // 判断是否显示预定单
        AppPreferences appContext0 = new AppPreferences(this);
        final boolean isShow = appContext0.isShowPreorder();
        appContext0.clearCachedPrefs();
        // Window 1254 is removed before loadSubmenuData, so with preorder disabled it never
        // reaches any tab.
        if (!isShow) {
            removeMenuItem("1254");
        }
        // After the menus are built, the launch intent goes through onNewIntent so a crash report
        // passed in "exInfo" is shown.
        loadSubmenuData();
        // 崩溃后重新启动时，CrashHandler在intent中带入异常信息
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {

        // Printer resources are released; USB only from API 12, where the USB host API exists.
        // Throwable is caught so super.onDestroy always runs.
        try {
            BluetoothPrinter.release();
            NetworkPrinter.release();
            if (android.os.Build.VERSION.SDK_INT >= 12)
                UsbPrinter.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: logged-in users get an exit confirmation, others a register prompt,
        // and the activity is not finished by default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loggedIn) {
                dialog = dialogBuilder.create(R.string.lqj_exit_all,
                        R.string.lqj_exit_confirm, true,
                        new MainExitCallback(this));
            } else {
                dialog = dialogBuilder.create(
                        R.string.ui_201404_main_isRegister_title,
                        R.string.ui_201404_main_isRegister_message,
                        R.string.ui_201404_main_isRegister_yes,
                        R.string.ui_201404_main_isRegister_no, false,
                        new MainRegisterCallback(this));
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 强制退出后的处理
     *
     * @param intent 程序启动时对应的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without "exInfo" return null, and the resulting exception is swallowed, so
        // normal launches show nothing. A non-empty value shows a non-cancelable notice and starts
        // ErrorLogThread with the text.
        super.onNewIntent(intent);
        try {
            String strExInformation = intent.getStringExtra("exInfo");
            if (!strExInformation.equals("")) {

                dialog = new ConfirmDialogBuilder(MainActivity.this)
                        .create(R.string.crash_method_title,
                                R.string.crash_method_msg,
                                R.string.crash_method_btn, 0, false,
                                new MainDismissCallback(this));
                dialog.setCancelable(false);
                dialog.show();
                new ErrorLogThread(this, strExInformation).start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static SyncTask.syncNeeded flag decides whether the refresh icon spins.
        if (SyncTask.syncNeeded) {
            startRotateAnimation();
        } else {
            stopRotateAnimation();
        }
        // 更新日志按钮的显示
        final Button updateButton = (Button) findViewById(R.id.btn_update_log);

        AppPreferences appContext = new AppPreferences(this);
        boolean showSyncGuide = appContext.settingsPrefs.getBoolean("showSyncGuide", true);
        boolean showUpdateButton = appContext.settingsPrefs.getBoolean("showUpdateButton", true);
        appContext.clearCachedPrefs();
        if (showUpdateButton) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }

        // 单据数量增加时显示同步提示
        int productCount = 0;
        // The document count comes from countQuery through a raw query; an absent cursor or one
        // with no rows counts as 0, otherwise the "count" column of the first row is read.
        ProductDocDao productDocDao = new ProductDocDao(this);
        String sql = "" + productDocDao.countQuery();
        Cursor cursor = ProductDocDao.getDatabase().rawQuery(sql, null);

        if (cursor == null || cursor.getCount() == 0) {
            productCount = 0;
        } else {
            cursor.moveToFirst();
            productCount = cursor.getInt(cursor.getColumnIndex("count"));
        }
        if (cursor != null) {
            cursor.close();
        }

        productDocDao.release();

        // -1 marks no earlier count for this account. The guide is wanted only when a previous
        // count exists and the new one is larger, e.g. 3 then 5; a first resume just stores the
        // baseline.
        Integer lastCountInteger = lastCounts.get(accountName);
        int lastCount = -1;

        if (lastCountInteger != null) {
            lastCount = lastCountInteger.intValue();
        }

        boolean showAddGuide = (lastCount != -1 && productCount > lastCount);
        // The current count is stored after the comparison, so the same increase is not reported
        // twice.
        lastCounts.put(accountName, Integer.valueOf(productCount));

        if (showSyncGuide && showAddGuide) {
            RelativeLayout vs = (RelativeLayout) findViewById(R.id.main_container);
            View v;
            // The guide is inserted at most once (looked up by id container) at the top right of
            // main_container; SyncGuideClick removes it.
            if ((v = vs.findViewById(R.id.container)) == null) {
                v = LayoutInflater.from(this).inflate(
                        R.layout.ui201407_add_guide, null);
                TextView tv = (TextView) v.findViewById(R.id.tv);
                tv.setText(getString(R.string.sync_guide));
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                ps.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                vs.addView(v, ps);
            }
        }

        // Reapplies the badge state on each resume from currentMenu, which onStart resets to 0.
        updateMenuBadge(currentMenu);
    }

    /**
     * 注册同步广播接收器<br/>
     * Register the BroadcastReceiver
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on every start, including the relaunch path below; onStop
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixsalia.ACTION_DOWNLOAD_USERDATA");
        filter.addAction("com.ixsalia.ACTION_DOWNLOAD_USERHEAD");
        filter.addAction("com.ixsalia.ACTION_UPLOAD_USERDATA");
        filter.addAction("com.ixsalia.ACTION_UPLOAD_USERHEAD");
        registerReceiver(syncReceiver, filter);

        // 当前Shop ID，未登录为-1
        AppPreferences appContext3 = new AppPreferences(this);
        // A true refreshMainActivity flag is cleared here and forces the relaunch below.
        boolean refresh = appContext3.settingsPrefs.getBoolean("refreshMainActivity", false);
        String tmpShopId = appContext3.getShopId("-1");
        if (refresh) {
            appContext3.setRefreshMainActivity(false);
        }
        appContext3.clearCachedPrefs();

        // && binds tighter than ||, so the screen is kept when no refresh is requested and either
        // the user was logged in at creation or the stored shop id is unchanged. Example: created
        // logged out with "-1", then a login stores shop "5", so the screen relaunches.
        if (loggedIn && !refresh || shopId.equals(tmpShopId) && !refresh) {
            // 销毁其他可能存在的界面
            for (Activity it : activitiesToFinish) {
                // Login, registration and settings instances captured when this activity was
                // constructed are finished if they are still open.
                if (it != null && !it.isFinishing()) {
                    it.finish();
                }
            }

            refreshUserPanel();

            // bindService with flags 0 does not create the service; it connects only if the
            // preorder service is already running.
            AppPreferences appContext2 = new AppPreferences(this);
            // 预订单开启时连接正在运行的微信预订单服务（不由此启动）
            if (appContext2.isShowPreorder())
                bindService(new Intent(this, com.ixsalia.notification.WXPullService.class), serviceConnection, 0);
            appContext2.clearCachedPrefs();

            currentMenu = 0;
            hideMenuBadges();
            return;
        }

        // 重新开启主界面
        this.finish();
        // The screen is recreated from scratch so it rebuilds with the new login state.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Wrapped because unregistering a receiver that is not registered throws.
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception ex) {
            System.out.println("主界面中注销广播时出错");
            ex.printStackTrace();
        }
        if (isServiceBound()) {
            if (isServiceBound()) {
                // Message 7 carries the same replyTo as registerClient's message 6, telling the
                // service to stop replying before the unbind.
                Message msg = Message.obtain(null, 7);
                msg.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
            // serviceMessenger is nulled so isServiceBound reports false until the next
            // connection.
            unbindService(serviceConnection);
            serviceMessenger = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus gain while titleTopOffset is still 0, recording scrollView_top's
        // window y and fixing both title containers to the middle container's measured height. A
        // view that sits at window y 0 is measured again on every focus gain.
        if (hasFocus && titleTopOffset == 0) {
            int[] location = new int[2];
            findViewById(R.id.scrollView_top).getLocationInWindow(location);
            titleTopOffset = location[1];

            // 使header和middle的高度一致
            middleMenuContainer.getLayoutParams().height = middleMenuContainer
                    .getHeight();
            topMenuContainer.getLayoutParams().height = middleMenuContainer
                    .getHeight();
        }
    }


}
