/*
 * Date-time picker dialog that edits a caller-supplied Time in place. The pickers start from that
 * Time. OK writes the choice back into the same object, while cancel leaves it untouched. Each
 * button then runs its optional callback and dismisses the dialog.
 */
package com.ixsalia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixsalia.milestone.R;

public final class TimePickerDialog2 extends Dialog{
    /**
     * okListener is public and cancelListener is package-visible, so callers outside the package
     * can set only the OK callback.
     */
    public View.OnClickListener okListener=null;
    View.OnClickListener cancelListener=null;
    Time time;
    DatePicker datePicker;
    TimePicker timePicker;
    
    private Button okButton;
    private Button cancelButton;
    
    
    
	public TimePickerDialog2(Context context,Time time) {
		super(context);
		this.time=time;
		View view=LayoutInflater.from(context).inflate(R.layout.date_time_layout, null);
		datePicker=(DatePicker)view.findViewById(R.id.date_picker);
		timePicker=(TimePicker)view.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		okButton=(Button)view.findViewById(R.id.btn_ok);
		okButton.setText("确定");
		okButton.setOnClickListener(new TimeOkListener(this));
		
		cancelButton=(Button)view.findViewById(R.id.btn_cancel);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new TimeCancelListener(this));
				
		datePicker.init(time.year,time.month,time.monthDay, null);
		timePicker.setCurrentHour(time.hour);
		timePicker.setCurrentMinute(time.minute);
		
		setContentView(view);
	}
	
	public final long getMillis(){
		// toMillis(true) ignores the stored daylight-saving flag and works it out from the date
		// itself.
		return time.toMillis(true);
	}
}
