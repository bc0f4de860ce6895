/*
 * Closes the reminder overlay when its close button is tapped; nothing happens if it is already
 * gone.
 */
package com.ixsalia.callinnotice;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    final CallInNoticeService service;

    CloseClickListener(CallInNoticeService service)
    {
        this.service = service;
    }

    public final void onClick(View view)
    {
        service.removeReminderView();
    }
}
