/*
 * Wraps a single-line EditText, drawn with the platform edit box background, in a horizontal row
 * of fixed height Defaults.inputHeight; clearText empties it.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.unionpay.uppay.data.Defaults;

/**
 * 
 * 输入框控件
 */
public final class InputRow extends LinearLayout{
	
	public EditText editText = null;
	
	public InputRow(Context context){
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Defaults.inputHeight));
		// With a weight sum of 1 and the edit text's weight at 1, the edit text takes all the
		// horizontal space despite its WRAP_CONTENT width.
		setWeightSum(1.0F);
		
		editText = new EditText(context);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.editbox_background_normal));
		editText.setSingleLine();
		editText.setTextColor(Color.BLACK);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Defaults.inputHeight);
		params.weight = 1F;
		params.gravity = Gravity.CENTER_VERTICAL;
		params.topMargin = 0;
		params.bottomMargin = 0;
		params.rightMargin = 0;
		params.leftMargin = 0;
		// Centers the edit text vertically in the row; all its margins are zero, so it fills the
		// row from edge to edge.
		setGravity(Gravity.CENTER_VERTICAL);		
		addView(editText, params);
	}
	
	public final void clearText() {
		editText.setText("");
	}
	
	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
}
