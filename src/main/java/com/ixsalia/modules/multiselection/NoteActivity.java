/*
 * Edits a single text note: the field starts with the "sNote" extra, or empty when it is absent,
 * and submitting returns the edited text under "resultTxt" with RESULT_OK. The custom title bar's
 * back button closes the screen and its help-button slot acts as submit.
 */
package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

public class NoteActivity
  extends MainRootActivity
{
  protected Button backButton, submitButton;
  protected EditText noteEdit;
  protected TextView titleView;
  private String backLabel = "", submitLabel = "", titleLabel = "";
  protected String note = null;

  @Override
  public void finish() {
    // Hides the soft keyboard on every exit path, so it does not stay open over the previous
    // screen.
    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    super.finish();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The custom title is requested before setContentView, and setFeatureInt then fills it with
    // the ui_titlebar layout.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.multiselection_201405_activity_sms);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

    backLabel = getString(R.string.note_back);
    submitLabel = getString(R.string.note_submit);
    titleLabel = getString(R.string.note_title);

    backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
    titleView = (TextView) findViewById(R.id.ui_titlebar_txt);
    submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
    noteEdit = (EditText) findViewById(R.id.et);

    Intent intent = getIntent();
    if (intent.hasExtra("sNote")) {
      note = intent.getExtras().getString("sNote");
    } else {
      note = "";
    }

    backButton.setText(backLabel);
    submitButton.setText(submitLabel);
    titleView.setText(titleLabel);
    noteEdit.setText(note);
    setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, submitButton, R.drawable.ixsalia_201404_check2);

    backButton.setOnClickListener(new NoteCloseClickListener(this));
    submitButton.setOnClickListener(new NoteActionClickListener(this));
  }

  /**
   * Only the submit path sets a result intent; closing by other means leaves no "resultTxt".
   */
  protected final void returnNote() {
    Intent intent = new Intent();
    intent.putExtra("resultTxt", noteEdit.getText().toString());
    setResult(RESULT_OK, intent);

    finish();
  }

}
