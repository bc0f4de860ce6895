/*
 * Base activity for the charge screens. It installs a custom title bar whose back button finishes
 * the activity, routes setTitle into that bar, and offers an optional spinning refresh button and
 * a background data-sync client. Subclasses call setContentView first, then setTitle, and
 * optionally initRefreshButton and startDataSync. onInitData later stops the spin and the sync,
 * then hands over to the onPageClose hook.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners.FinishClickListener;

/**
 * 充值模块基类<br>
 * 增加了标题栏的返回按钮
 */
public abstract class Charge extends MainRootActivity{

			/**
			 * Set only by initRefreshButton and null on screens without a refresh button, which is
			 * why onInitData checks it first.
			 */
			protected ImageView icon;
			/**
			 * Created by startDataSync and kept so onInitData can stop its receiver; null if sync
			 * was never started.
			 */
			private ReceiverNetworkClient dataSync;

			@Override
			public final void onInitData() {

						super.onInitData();

						if(icon != null){
									icon.clearAnimation();
						}

						if(dataSync != null){
									dataSync.stopReceiver();
						}

						onPageClose();
			}

			/**
			 * 初始化刷新按钮
			 */
			protected final void initRefreshButton() {

						View active=findViewById(R.id.title_refresh);
						active.setVisibility(View.VISIBLE);
						icon = (ImageView) active.findViewById(R.id.icon);
						active.setOnClickListener(new RefreshClickListener());
			}
			/**
			 * 点击事件
			 */
			private final class RefreshClickListener implements View.OnClickListener {

						private Animation animation;

						public RefreshClickListener() {
									// Loaded once per listener, so every click replays the same
									// animation; the fixed 700 ms replaces the resource's
									// duration.
									animation = AnimationUtils.loadAnimation(Charge.this, R.anim.ui201404_revolve);
									animation.setDuration(700);
						}

						@Override
						public final void onClick(View v) {
									// icon was assigned by initRefreshButton before this listener
									// was attached, so it is set here.
									icon.startAnimation(animation);
									onRefreshClick();
						}
			}

			/**
			 * 刷新按钮点击回调方法
			 */
			protected void onRefreshClick() {
			}

			/**
			 * 回调方法，在 onInitData 中调用
			 */
			protected void onPageClose() {
			}

			/**
			 * 启动基础数据同步
			 */
			protected final void startDataSync() {

						dataSync = new ReceiverNetworkClient(this, 15, 0L, 9999999999999L,
																	"t_user,t_userchargedoc,t_charge_item_doc");
			}

			@Override
			public void setContentView(int layoutResID) {

						// The custom title feature has to be requested before super.setContentView
						// adds content, and the title layout can only be applied after it.
						this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
						super.setContentView(layoutResID);
						getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
						TextView back = (TextView) findViewById(R.id.ui_titlebar_back_btn);
						back.setOnClickListener(new FinishClickListener(this));
						findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
						setTitleBarViews(back, R.drawable.ixsalia_201404_return_arrow, null, 0);
			}

			/**
			 * Looks up the custom title bar's text view, so it works only after setContentView has
			 * installed that bar; Activity.setTitle(int) also lands here.
			 */
			@Override
			public void setTitle(CharSequence title) {
						((TextView)findViewById(R.id.ui_titlebar_txt)).setText(title);
			}

}
