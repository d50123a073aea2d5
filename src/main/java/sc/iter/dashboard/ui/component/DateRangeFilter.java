/*
 * Builds a dialog for choosing a start and end date and time, then reports the choice to a
 * listener. The constructor inflates one layout, and every dialog from createDialog reuses it.
 * createDialog takes the caller's calendars or defaults to the last day, fills the four fields and
 * attaches date and time pickers that write straight into those calendars. Confirming formats both
 * ends into one text and passes the calendars and text to the listener. Cancelling passes nothing,
 * but edits the pickers already made stay in the calendars.
 */
package sc.iter.dashboard.ui.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import br.net.safelog.imobi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeFilter implements DialogInterface.OnClickListener {

    // Dependencies
    private DateRangeListener listener;

    // Components
    private View layout;
    private EditText startDateField;
    private EditText startTimeField;
    private EditText endDateField;
    private EditText endTimeField;

    // State
    private Calendar startCalendar;
    private Calendar endCalendar;

    // Utils
    private Activity activity;
    /**
     * Day, month and year as two, two and four digits joined by slashes.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    public interface DateRangeListener{
        void onRangeSelected(Context context, Calendar startCalendar, Calendar endCalendar, String formattedRange);
    }

    public DateRangeFilter(Activity activity, DateRangeListener onRangeSelectedListener){
        this.activity = activity;
        this.listener = onRangeSelectedListener;
        // With 24h the time prints as 13:05; with 12h the same time prints as 01:05 PM.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);

        // Keep 24h format when the device is already using it; otherwise use 12h '12:00 AM'
        if(DateFormat.is24HourFormat(activity)){
            this.timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        } else {
            this.timeFormat = new SimpleDateFormat("hh:mm a", Locale.UK);
        }
        // Inflated with no parent because createDialog later places it into each dialog.
        layout = activity.getLayoutInflater().inflate(R.layout.date_range_filter, null);
        startDateField = (EditText) layout.findViewById(R.id.start_date);
        startTimeField = (EditText) layout.findViewById(R.id.start_time);
        endDateField = (EditText) layout.findViewById(R.id.end_date);
        endTimeField = (EditText) layout.findViewById(R.id.end_time);
    }

    /**
     * If either argument is null, both are dropped and the default range is used; otherwise the
     * given objects are kept by reference, so pickers change the caller's own calendars.
     */
    public AlertDialog createDialog(Calendar startCalendar, Calendar endCalendar){
        if(startCalendar == null || endCalendar == null){
            resetRange();
        } else {
            this.startCalendar = startCalendar;
            this.endCalendar = endCalendar;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // The layout is reused, so it leaves an earlier dialog first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        dialogBuilder.setView(layout);
        dialogBuilder.setTitle(R.string.vehicle_route_date_filter);

        // These must run after the calendars are set because each reads its calendar for the field
        // text and the picker's start values; each call replaces the field's click listener, so
        // reuse does not stack listeners.
        bindStartDate();
        bindStartTime();
        bindEndDate();
        bindEndTime();

        // This instance is the confirm handler, and it reads the calendars only when pressed, so
        // every picker edit made before counts.
        dialogBuilder.setPositiveButton(R.string.dialog_button_confirm, this);
        dialogBuilder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing special
            }
        });

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For a start at 09:00 and an end at 17:30 in 24h mode the text reads "<start date> 09:00
        // até <end date> 17:30"; the calendars are passed in the order held, without comparing
        // them.
        String startText =
                dateFormat.format(startCalendar.getTime()) + " " +
                        timeFormat.format(startCalendar.getTime());
        String rangeText = startText + " até " +
                dateFormat.format(endCalendar.getTime()) + " " +
                timeFormat.format(endCalendar.getTime());
        // Hands the activity's base context to the listener rather than the activity itself.
        listener.onRangeSelected(activity.getBaseContext(), startCalendar, endCalendar, rangeText);
    }

    private void resetRange() {
        // The end is now, and the start is the same moment one day earlier; Calendar.add rolls the
        // month and year back when the current day is the first.
        endCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DATE, -1);
    }

    private void bindStartDate() {
        startDateField.setText(dateFormat.format(startCalendar.getTime()));
        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the date fields change, so the hour and minute chosen earlier are
                        // kept; the picker's month is zero-based, as Calendar.MONTH is.
                        startCalendar.set(Calendar.YEAR, year);
                        startCalendar.set(Calendar.MONTH, month);
                        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        startDateField.setText(dateFormat.format(startCalendar.getTime()));
                    }
                },
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void bindStartTime() {
        startTimeField.setText(timeFormat.format(startCalendar.getTime()));
        startTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // The picker gives the hour as 0 to 23 whatever the display mode; seconds
                        // and milliseconds keep their old values.
                        startCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        startCalendar.set(Calendar.MINUTE, minute);
                        startTimeField.setText(timeFormat.format(startCalendar.getTime()));
                    }
                },
                        startCalendar.get(Calendar.HOUR_OF_DAY),
                        startCalendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity)).show();
            }
        });
    }

    private void bindEndDate() {
        endDateField.setText(dateFormat.format(endCalendar.getTime()));
        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same rules as the start date picker, applied to endCalendar.
                        endCalendar.set(Calendar.YEAR, year);
                        endCalendar.set(Calendar.MONTH, month);
                        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        endDateField.setText(dateFormat.format(endCalendar.getTime()));
                    }
                },
                   endCalendar.get(Calendar.YEAR),
                   endCalendar.get(Calendar.MONTH),
                   endCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void bindEndTime() {
        endTimeField.setText(timeFormat.format(endCalendar.getTime()));
        endTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Same rules as the start time picker, applied to endCalendar.
                        endCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        endCalendar.set(Calendar.MINUTE, minute);
                        endTimeField.setText(timeFormat.format(endCalendar.getTime()));
                    }
                },
                        endCalendar.get(Calendar.HOUR_OF_DAY),
                        endCalendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity)).show();
            }
        });
    }
}
