/*
 * Opens the app's start screen from the reminder's enter row, then closes the reminder overlay.
 * The new-task flag is needed because the start comes from a service.
 */
package com.ixsalia.callinnotice;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.StartScreen;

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        service.removeReminderView();
    }
}
