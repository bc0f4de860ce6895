/*
 * Click listener that opens NoteActivity for a result and passes the current note text under the
 * "sNote" extra.
 */
package com.ixsalia.modules.multiselection;

import android.content.Intent;
import android.view.View;

final class SettlementNoteClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementNoteClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, NoteActivity.class);
    // A null note is sent as an empty string, so NoteActivity always gets a non-null "sNote"
    // extra.
    if (this.activity.noteValueText != null)
      intent.putExtra("sNote", this.activity.noteValueText);
    else
      intent.putExtra("sNote", "");
    // Request code 4 identifies the reply from this note screen.
    this.activity.startActivityForResult(intent, 4);
  }
}
