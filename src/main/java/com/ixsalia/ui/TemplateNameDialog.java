/*
 * Asks the user for a template name in a dimmed dialog and passes the trimmed result to a
 * SelectionCallback when OK is pressed. Both constructors inflate the same layout and wire OK and
 * Cancel to OkClickListener and CancelClickListener. They place the layout in a separate inner
 * Dialog, which those listeners dismiss. The constructors differ only in the starting text. show()
 * displays that inner dialog rather than this instance.
 */
package com.ixsalia.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixsalia.milestone.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TemplateNameDialog extends Dialog
{
		
	  /**
	   * The inner dialog that is actually shown and dismissed. The listeners reach it, nameField
	   * and callback through package access.
	   */
	  Dialog dialog;
	  android.widget.EditText nameField;
	  SelectionCallback callback;
	  private String defaultName;
	  private Context context;
	  /**
	   * Field initializers run before the constructor body, so both listeners already exist when
	   * the buttons are wired.
	   */
	  View.OnClickListener okListener = new OkClickListener(this);
	  private Button okButton;
	  private Button cancleButton;
	 View.OnClickListener cancelListener = new CancelClickListener(this);

	  
	  public TemplateNameDialog(Context context, String defaultName,SelectionCallback callback)
	  {
	    super(context);
	    this.context = context;
	    this.callback = callback;
	    this.defaultName = defaultName;
	    View template_name = View.inflate(context, R.layout.template_name, null);
	    this.nameField = ((android.widget.EditText)template_name.findViewById(R.id.et_template_name));
	    okButton=(Button)template_name.findViewById(R.id.bt_ok);
	    cancleButton=(Button)template_name.findViewById(R.id.bt_cancle);
	    this.okButton.setOnClickListener(this.okListener);
	    this.cancleButton.setOnClickListener(this.cancelListener);  
	    // Built with the dialog style, fully opaque, and dimming whatever lies behind it by half.
	    this.dialog = new Dialog(context, R.style.dialog);
	    Window window = this.dialog.getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.alpha=1.0f;
	    params.dimAmount=0.5f;
	    window.setAttributes(params);
	    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    window.setContentView(template_name);
	    // The starting text is a string resource followed by the current time as 14 digits, from
	    // year through second.
	    this.nameField.setText(context.getString(R.string.template_name_dialog_text)+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	    cancleButton.setOnClickListener(this.cancelListener);
	  }
	  
	  public TemplateNameDialog(Context context, String defaultName,String actualName,SelectionCallback callback)
	  {
	    super(context);
	    this.context = context;
	    this.callback = callback;
	    this.defaultName = defaultName;
	    View template_name = View.inflate(context, R.layout.template_name, null);
	    this.nameField = ((android.widget.EditText)template_name.findViewById(R.id.et_template_name));
	    okButton=(Button)template_name.findViewById(R.id.bt_ok);
	    cancleButton=(Button)template_name.findViewById(R.id.bt_cancle);
	    this.okButton.setOnClickListener(this.okListener);
	    this.cancleButton.setOnClickListener(this.cancelListener);  
	    this.dialog = new Dialog(context, R.style.dialog);
	    Window window = this.dialog.getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.alpha=1.0f;
	    params.dimAmount=0.5f;
	    window.setAttributes(params);
	    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    window.setContentView(template_name);
	    // Uses the supplied name unchanged instead of generating a timestamped one.
	    this.nameField.setText(actualName);
	    cancleButton.setOnClickListener(this.cancelListener);
	  }
	  
	  /**
	   * Shows the inner dialog that holds the layout, not this Dialog's own window.
	   */
	  public final void show()
	  {
	    this.dialog.show();
	  }
	  
	 
}
