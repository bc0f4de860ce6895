/*
 * Feedback entry screen built on MainRootActivity's title bar: the back button gets the close
 * listener, and the help button is relabelled as submit and given the submit listener. Both
 * buttons and their icons then go to setTitleBarViews.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

public class inputFeedback extends MainRootActivity{
	/**
	 * Both start null, and onCreate does not create either of them.
	 */
	public ProgressDialog feedbackProgress = null;
	public ReceiverNetworkClient networkClient = null;
	
	View.OnClickListener backClickListener = new InputFeedbackCloseListener(this);
	View.OnClickListener submitClickListener = new InputFeedbackSubmitListener(this);
	
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The custom title feature must be requested before setContentView, or Android throws.
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        setContentView(R.layout.input_feedback);
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	        
	        Button backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
	        backButton.setOnClickListener(backClickListener);
	        
	        Button saveButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
	        saveButton.setText(R.string.if_submit);
	        saveButton.setOnClickListener(submitClickListener);
		    setTitleBarViews(
				backButton,
				R.drawable.ixsalia_201404_return_arrow,
				saveButton,
				R.drawable.ixsalia_201404_check2);
	    }
	
}
