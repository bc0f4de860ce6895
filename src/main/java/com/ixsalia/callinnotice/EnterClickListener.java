package com.ixsalia.callinnotice;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.StartScreen;

/**
 * Opens the app's start screen and closes the reminder.
 */
final class EnterClickListener
    implements android.view.View.OnClickListener
{

    final CallInNoticeService service;

    EnterClickListener(CallInNoticeService service)
    {
        this.service = service;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(service, StartScreen.class);
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed when starting an activity from a
        // Service.
        intent.addFlags(0x10000000);
        service.startActivity(intent);
        service.removeReminderView();
    }
}
