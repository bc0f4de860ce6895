/*
 * Dialog that edits the date and time shown in a caller's text view. The constructor inflates the
 * date-time layout, switches the time picker to 24-hour mode and wires the OK and cancel buttons
 * to listeners that read these fields directly. show() parses the text view's current content with
 * the caller's format so the pickers open on that value. The OK listener writes the result back
 * through the same format, so the text must round-trip through it.
 */
package com.ixsalia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixsalia.milestone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTimePickerDialog extends Dialog {

    protected Context context;
    protected DatePicker datePicker;
    protected TimePicker timePicker;
    protected View okButton;
    protected View cancelButton;
    protected TextView dateText;
    protected SimpleDateFormat dateFormat;

    public DateTimePickerDialog(Context context, TextView dateText, SimpleDateFormat dateFormat) {
        super(context);
        this.context = context;
        this.dateText = dateText;
        this.dateFormat = dateFormat;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.date_time_layout, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        okButton = contentView.findViewById(R.id.btn_ok);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new DateTimeOkListener(this));
        cancelButton.setOnClickListener(new DateTimeCancelListener(this));
        setContentView(contentView);
    }

    @Override
    public final void show() {
        try {
            Date initialDate = dateFormat.parse(dateText.getText().toString());
            // Date.getYear() counts from 1900, so 1900 is added back for the picker; months are
            // zero-based on both sides.
            datePicker.init(initialDate.getYear() + 1900, initialDate.getMonth(), initialDate.getDate(), null);
            timePicker.setCurrentHour(initialDate.getHours());
            timePicker.setCurrentMinute(initialDate.getMinutes());
        } catch (ParseException e) {
            e.printStackTrace();
            // When the text does not parse, the dialog is never shown.
            return;
        }
        super.show();
    }
}
