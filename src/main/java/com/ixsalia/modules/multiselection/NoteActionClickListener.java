/*
 * Click listener for the note screen that hands each click to the activity's returnNote method,
 * whichever view was clicked.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class NoteActionClickListener implements View.OnClickListener
{
  final NoteActivity activity;

  NoteActionClickListener(NoteActivity noteActivity)
  {
    this.activity = noteActivity;
  }

  public final void onClick(View view)
  {
    this.activity.returnNote();
  }
}
