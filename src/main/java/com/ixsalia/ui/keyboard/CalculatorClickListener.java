/*
 * Runs the calculator popup. It handles the digit, dot, delete, clear, operator, equals and OK
 * buttons, edits the text in owner.expression and mirrors it into owner.calcDisplay. The operands,
 * the pending operator code and the result live here. The startOfInput and calcHasDecimal flags
 * live on the NumericKeyboard, because DigitClickListener seeds them when it opens the calculator.
 * Operations chain left to right with no precedence: each operator or equals press parses the
 * display into secondOperand, folds it into firstOperand through compute and shows the result. OK
 * finishes any pending operation, writes the text to the target field and closes the popup.
 */
package com.ixsalia.ui.keyboard;

import android.text.Editable;
import android.util.Log;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.util.PreciseMath;

import java.math.BigDecimal;

final class CalculatorClickListener implements View.OnClickListener {
	
	final NumericKeyboard owner;
	/**
	 * Operator code read from the button tag, as compute interprets it: 0 none, 1 add, 2 subtract,
	 * 3 multiply, 4 divide.
	 */
	int pendingOperator;
    /**
     * firstOperand is the running total, secondOperand is the number just entered, and result is
     * the last compute output.
     */
    double firstOperand,secondOperand,result;

    CalculatorClickListener(NumericKeyboard numericKeyboard) {
    	this.owner = numericKeyboard;
    	pendingOperator = 0;
		firstOperand = 0.0;
		secondOperand = 0.0;
		result=0.0;
	}

	/**
	 * Resets both operands and the operator, but leaves result as it is; the display becomes "0"
	 * in fresh-input state, so the next digit replaces it.
	 */
	private void clear(){
    	firstOperand=0.0;
		pendingOperator=0;
		secondOperand=0.0;
		owner.expression="0";
		owner.calcDisplay.setText(owner.expression);
		owner.startOfInput=true;
		owner.calcHasDecimal=false;
    }
    
    /**
     * The digit text comes from the view tag. In fresh-input state it replaces the text; otherwise
     * it is appended and one leading zero is stripped unless the text starts "0.", so "0" followed
     * by 7 becomes "7".
     */
    private void appendDigit(View v){
    	String digit=v.getTag().toString();
    	if(owner.startOfInput)
    	{	
    			owner.expression="";

    			owner.expression+=digit;
    			owner.calcDisplay.setText(owner.expression);
    			owner.startOfInput=false;
    	}
    	else
    	{
    		owner.expression+=digit;
    		if(owner.expression.startsWith("0")&& !owner.expression.startsWith("0.")){
    			owner.expression=owner.expression.substring(1);
    		}
    		
    		owner.calcDisplay.setText(owner.expression);
    	}
    }
    
    /**
     * With operator 0 the entered number simply becomes the result. Add and subtract go through
     * BigDecimal built from Double.toString, so 0.1 + 0.2 gives 0.3 rather than
     * 0.30000000000000004.
     */
    private double compute(){
    	switch(pendingOperator){
    	case 0:
    		result=secondOperand;
    		break;
    	case 1:
    		result=(new BigDecimal(Double.toString(firstOperand)).add(new BigDecimal(Double.toString(secondOperand)))).doubleValue();
    		break;
    	case 2:
    		result=(new BigDecimal(Double.toString(firstOperand)).subtract(new BigDecimal(Double.toString(secondOperand)))).doubleValue();
    		break;
    	case 3:
    		result=PreciseMath.multiply2(firstOperand,secondOperand);
    		
    		break;
    	case 4:
    		result=PreciseMath.divide2(firstOperand,secondOperand);
    		
    		break;
    	}
    	// Storing the result as firstOperand and clearing the operator lets the next operator
    	// continue from this value.
    	firstOperand=result;
    	pendingOperator=0;
    	return result;
    }
    
    private void setOperator(View v){
    	int opt=Integer.parseInt(v.getTag().toString());
			
    		// With no number typed since the last operator or result, only the pending operator
    		// changes, so pressing two operators in a row keeps the second.
    		if(owner.startOfInput){
    			pendingOperator=opt;
    		}
    		else
    		{
				// Trace: typing 5 then an operator computes 5 with operator 0 and shows "5.0";
				// typing 3 then equals computes 5 + 3 and shows "8.0".
				secondOperand=Double.parseDouble(owner.expression);
    			compute();
    			owner.expression=result+"";
    			owner.calcDisplay.setText(owner.expression);
    			owner.startOfInput=true;
    			owner.calcHasDecimal=false;
    			Log.i("tag","g:"+secondOperand + " result:"+owner.expression);
    		}
    		// Set after compute, because compute resets pendingOperator to 0.
    		pendingOperator=opt;
    }
    
	@Override
	public final void onClick(View v) {
		
		switch(v.getId()){
		case R.id.bt_dot:
			// A number can hold only one decimal point.
			if(owner.calcHasDecimal)return;
			
			if(owner.startOfInput)
			{
				// A dot typed at fresh input starts the text as "0." so it still parses as a
				// number.
				owner.expression="0";
			}
			owner.expression+=".";
			owner.calcDisplay.setText(owner.expression);
			
			owner.calcHasDecimal=true;
			owner.startOfInput=false;
			break;
		case R.id.bt_zero:
			// 已输入小数点时，零也要追加到小数部分
			if(!owner.startOfInput &&(owner.calcHasDecimal || 0.0!=Double.parseDouble(owner.expression)))
			{
				appendDigit(v);
				break;
			}
			// When the text is zero or fresh, zero resets the display to "0" but restores the
			// pending operator and firstOperand, which clear would otherwise wipe.
			int operator_zero= pendingOperator;
    		double result_zero=firstOperand;
    		clear();
    		pendingOperator=operator_zero;
    		firstOperand=result_zero;
			break;
		case R.id.bt_one:
		case R.id.bt_two:
		case R.id.bt_three:
		case R.id.bt_four:
		case R.id.bt_five:
		case R.id.bt_six:
		case R.id.bt_seven:
		case R.id.bt_eight:
		case R.id.bt_nine:
			appendDigit(v);
			break;
		case R.id.bt_delete:
    		if(owner.expression!=null &&owner.expression.length()>0){
				owner.expression=owner.expression.substring(0, owner.expression.length()-1);
				owner.calcDisplay.setText(owner.expression);
				// The decimal flag is recomputed, so deleting a "." allows another one.
				owner.calcHasDecimal=owner.expression.contains(".");
			}
    		// In fresh-input state, or once every character is gone, delete acts as a full clear.
    		if(owner.startOfInput|| "".equals(owner.expression)){
    			clear();
    		}
			break;
		case R.id.bt_clear:
			clear();
			break;
		case R.id.bt_equal:
			if(!owner.startOfInput)
            {
				secondOperand=Double.parseDouble(owner.expression);
            	compute();
            	owner.expression=result+"";
    			owner.calcDisplay.setText(owner.expression);
    			owner.calcHasDecimal=false;
    			owner.startOfInput=true;
            }
			else{
				// Equals pressed with nothing newly typed, for example right after an operator or
				// a result, clears everything.
				clear();
			}
			break;
		case R.id.bt_plus:
		case R.id.bt_divide:
		case R.id.bt_ride:
		case R.id.bt_add:
			setOperator(v);
			break;
		case R.id.bt_ok:
			Editable editable=owner.calcDisplay.getText();
			
			// A trailing "." gets a "0" so the value copied out is complete; only the display text
			// is changed, not owner.expression.
			if(editable.length()>0&& editable.charAt(editable.length()-1)=='.'){
				editable.append("0");
			}
			// With nothing newly typed, the display text is copied to the target field as it is.
			if(owner.expression=="" || owner.startOfInput)
			{
				owner.targetEditText.setText(editable);
				owner.popupWindow.dismiss();
				owner.popupWindow=null;
			}
			else {
				secondOperand=Double.parseDouble(owner.expression);
				compute();
				owner.expression=""+result;
				owner.calcDisplay.setText(owner.expression);
				owner.targetEditText.setText(owner.expression);
				owner.popupWindow.dismiss();
				owner.popupWindow=null;
				owner.calcHasDecimal=false;
				owner.startOfInput=true;
			}

			// The handler, if set, receives empty message 0 after the popup closes.
			if (owner.handler != null) {
				owner.handler.sendEmptyMessage(0);
			}
			break;
		}
		
		
	}


}
