/*
 * Changes the choice overlay's focus flags around a touch on its list. A press makes the window
 * focusable with the alternate input-method flag, and a release sets it back to not focusable.
 * Each change is pushed through updateViewLayout while the overlay exists.
 */
package com.ixsalia.callinnotice;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class WindowTouchListener
    implements android.view.View.OnTouchListener
{

    final CallInNoticeService service;
    private final android.view.WindowManager.LayoutParams params;

    WindowTouchListener(CallInNoticeService service, android.view.WindowManager.LayoutParams layoutparams)
    {
        this.service = service;
        params = layoutparams;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // 按下时窗口可获得焦点
            params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            if(service.choiceView != null)
                service.windowManager.updateViewLayout(service.choiceView, params);
            break;

        case MotionEvent.ACTION_UP:
            // 抬起时窗口不获得焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if(service.choiceView != null)
                service.windowManager.updateViewLayout(service.choiceView, params);
            break;
        }
        // Returning false leaves the event to the list, so its item clicks still fire.
        return false;
    }
}
