/*
 * Lets the user drag the reminder overlay and remembers where it was dropped. Each move shifts
 * params by the pointer travel since the last event and pushes the new layout. Lifting the finger
 * saves lastx and lasty, which showReminder reads for the next overlay.
 */
package com.ixsalia.callinnotice;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener
    implements android.view.View.OnTouchListener
{

    final CallInNoticeService service;
    private int downX;
    private int downY;
    private final android.view.WindowManager.LayoutParams params;
    private final SharedPreferences preferences;

    DragTouchListener(CallInNoticeService service, android.view.WindowManager.LayoutParams layoutparams, SharedPreferences sharedpreferences)
    {
        this.service = service;
        params = layoutparams;
        preferences = sharedpreferences;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        default:
            break;

        // The codes 0, 2 and 1 are MotionEvent's down, move and up actions.
        case 0:
            downX = (int)motionevent.getRawX();
            downY = (int)motionevent.getRawY();
            break;

        case 2:
            int moveX = (int)motionevent.getRawX();
            int moveY = (int)motionevent.getRawY();
            int diffX = moveX - downX;
            int diffY = moveY - downY;
            params.x = diffX + params.x;
            params.y = diffY + params.y;
            if(service.reminderView != null)
                service.windowManager.updateViewLayout(service.reminderView, params);
            // The reference point is reset after each move so deltas are not counted twice. For
            // example, after a down at 100, moves to 110 and then 115 add 10 and then 5.
            downX = (int)motionevent.getRawX();
            downY = (int)motionevent.getRawY();
            break;

        case 1:
            // 保存悬浮窗位置
            android.content.SharedPreferences.Editor editor = preferences.edit();
            // Negatives are clamped to 0, so a drop at -20,50 saves 0,50. A drop at or past the
            // top-left corner saves 0,0, which showReminder treats as centred.
            if(params.x <= 0)
                params.x = 0;
            if(params.y <= 0)
                params.y = 0;
            editor.putInt("lastx", params.x);
            editor.putInt("lasty", params.y);
            editor.commit();
            break;
        }
        return true;
    }
}
