package com.ixsalia.callinnotice;

import android.view.MotionEvent;
import android.view.View;

/**
 * Switches the choice window's focus flags while a finger is down.
 */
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
        case 0:
            // 按下时窗口可获得焦点
            params.flags = 131072;
            if(service.choiceView != null)
                service.windowManager.updateViewLayout(service.choiceView, params);
            break;

        case 1:
            // 抬起时窗口不获得焦点
            params.flags = 8;
            if(service.choiceView != null)
                service.windowManager.updateViewLayout(service.choiceView, params);
            break;
        }
        // Returning false leaves the touch to the ListView, so item clicks still work.
        return false;
    }
}
