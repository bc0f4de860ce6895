/*
 * Click listener that closes the note screen with RESULT_CANCELED; the result is set before finish
 * so that the starting activity receives it.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.view.View;

final class NoteCloseClickListener implements View.OnClickListener
{
  final NoteActivity activity;

  NoteCloseClickListener(NoteActivity noteActivity)
  {
    this.activity = noteActivity;
  }

  public final void onClick(View view)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
