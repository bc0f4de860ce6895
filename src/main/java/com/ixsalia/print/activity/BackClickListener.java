/*
 * Click handler that closes its PrintAddNetwork activity by calling finish on it and does nothing
 * else.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final PrintAddNetwork owner;

    BackClickListener(PrintAddNetwork owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
