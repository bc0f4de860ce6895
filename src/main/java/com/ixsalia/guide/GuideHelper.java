/*
 * Shows and removes FloatBadge hints on views for the first-time guide, deciding each one through
 * isGuideNeeded against the GuideConfig table and the local database. Whether any guidance runs
 * depends on the guideDisabled switch and on a per-user flag in the "settings" preferences.
 * shouldShowGuide writes that flag and isGuideNeeded reads it.
 */
package com.ixsalia.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.floathelper.FloatBadge;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.util.HashMap;

//用于显示引导badge的类
public final class GuideHelper {
	
	// 为true时不显示任何引导
	private static boolean guideDisabled = true;
	
	/**
	 * Returns a frame that holds the target together with a badge carrying the standard guide
	 * text, for callers that place this frame in a layout in place of the target.
	 */
	public static View getBadgeView(View targetView) {
		FloatBadge badge = createBadge(targetView, targetView.getContext().getString(R.string.first_time_user_guide_badge_text), 1);
		return badge.getFrameLayoutWithTargetViewAndBadge();
	}	
	
	public static FloatBadge createBadge(View targetView, String badgeText, int position) {
		FloatBadge badge = new FloatBadge(targetView.getContext(), targetView);
		badge.setBackgroundResource(R.drawable.badge_ifaux);
		badge.setTextSize(16);
		badge.setText(badgeText);
		badge.setBadgePosition(position);
		badge.show();
		return badge;
	}
	
	/**
	 * The view found by this id must carry a non-null tag whose string equals a GuideConfig key.
	 * When the guide is not needed, any badge already on the view is removed.
	 */
	public static void showBadgeForView(Activity context, int targetViewId) {
		View targetView = context.findViewById(targetViewId);
		if (isGuideNeeded(targetView, targetView.getTag().toString())) {
			createBadge(targetView,targetView.getContext().getString(R.string.first_time_user_guide_badge_text), 2);
		} else {
			FloatBadge.removeBadge(targetView);
		}
	}

	//在可点击的view出显示FloatBadge,并可设置FloatBadge的点击事件
	//需要注意的是，targetView的tag需要和引导配置中的key对应
	public static void showBadgeWithClick(Activity context, String badgeText, int targetViewId, View.OnClickListener onBadgeClickListener) {
		View buyproductBtn = context.findViewById(targetViewId);
		if (isGuideNeeded(buyproductBtn, buyproductBtn.getTag().toString())) {
			// The target is made invisible so that only the badge shows; the badge takes over the
			// click only when a listener is given.
			FloatBadge badge = createBadge(buyproductBtn,badgeText, 5);
			context.findViewById(targetViewId).setVisibility(View.INVISIBLE);
			if (onBadgeClickListener != null) {
				badge.setClickable(true);
				badge.setOnClickListener(onBadgeClickListener);
			}
		} else {
			FloatBadge.removeBadge(buyproductBtn);
		}	
	}	
	
	public static void setGuideEnabled(Context context, Boolean isEnable){
		SharedPreferences cf = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cf.edit();
		// The flag is stored per user by appending the saved user_id, or an empty suffix when none
		// is saved.
		editor.putBoolean("cf_isEnable_" + cf.getString("user_id", ""), isEnable);
		editor.commit();
	}


	public static boolean shouldShowGuide(Activity context) {
		boolean shouldShowGuide = false;
		View finishView = ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
		// The content root view supplies only the context. The finish entry's result is stored as
		// the enabled flag, so once it is false every later isGuideNeeded call returns false, and
		// this method returns its negation.
		Boolean isGuideFinished = isGuideNeeded(finishView, GuideConfig.getFinishFlagKey());
		setGuideEnabled(context,isGuideFinished);
		if(!isGuideFinished){
			shouldShowGuide = true;
		}
		return shouldShowGuide;
	}

	public static boolean isGuideNeeded(View targetView, String nTracingID) {
		// While this switch is true, every call returns false, so no badge appears and
		// shouldShowGuide stores false.
		if(guideDisabled){
			return false;
		}
		boolean isGuideNeeded = false;
		SharedPreferences cf = targetView.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		// A user with no stored flag defaults to enabled.
		if(cf.getBoolean("cf_isEnable_" + cf.getString("user_id", ""), true)){
			HashMap<String, Object> mGuideMap = GuideConfig.getGuideData(targetView.getContext());
			if(mGuideMap != null){
				HashMap<String, Object> targetViewMap = (HashMap<String, Object>) mGuideMap.get(nTracingID);
				if(targetViewMap != null){
					DatabaseHelper dbHelper = new DatabaseHelper(targetView.getContext());
					// A missing or empty show query counts as passed, and a missing or empty
					// not-show query counts as not hit. Each query binds the shop id as its one
					// argument and only checks for a first row. Example:
					// "ixsalia_product_create_back" with products but no type 100002 document
					// gives showOK true and hideOK false, so the guide is needed.
					boolean showOK = true;
					boolean hideOK = false;
					String showSql = (String) targetViewMap.get(GuideConfig.keyShowSql);
					if (showSql != null && !"".equals(showSql)) {						
						Cursor c = dbHelper.database.rawQuery(showSql, new String[]{dbHelper.shopId+""});
						showOK = c.moveToFirst();
						c.close();
					}				 
					String notShowSql = (String) targetViewMap.get(GuideConfig.keyNotShowSql);
					if (notShowSql != null && !"".equals(notShowSql)) {						
						Cursor c = dbHelper.database.rawQuery(notShowSql, new String[]{dbHelper.shopId+""});
						hideOK = c.moveToFirst();
						c.close();
					}				 
					// A new helper is opened on each call and closed here, after both queries.
					dbHelper.close();
					if (showOK && !hideOK) {
						isGuideNeeded = true;
					}
				}
			}
		}

		return isGuideNeeded;
	}
}
