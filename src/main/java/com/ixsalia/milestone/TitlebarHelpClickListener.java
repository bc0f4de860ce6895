/*
 * Opens HelpDisplay through the static titlebar.titleContext and passes the static
 * titlebar.titleText as "helptitle"; the owner field is never read.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class TitlebarHelpClickListener implements View.OnClickListener {
    final titlebar owner;

    TitlebarHelpClickListener(titlebar titlebar1) {
        owner = titlebar1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(titlebar.titleContext, HelpDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("helptitle", titlebar.titleText);
        intent.putExtras(bundle);
        titlebar.titleContext.startActivity(intent);
    }
}
