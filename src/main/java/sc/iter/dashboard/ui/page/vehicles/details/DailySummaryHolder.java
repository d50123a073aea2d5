/*
 * Shows one day's driving summary in a list row and lets the user choose the day. One Calendar
 * holds the selected day. setSummaries and the date dialog both go through setDate, which sets
 * that Calendar to local midnight, finds the matching entry in the summaries list, then writes the
 * date label and the six value fields. A day with no matching entry shows " - " in every field.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sc.iter.dashboard.model.DailySummary;

class DailySummaryHolder extends VehicleDetailsViewHolder implements DatePickerDialog.OnDateSetListener {
    /**
     * findSelectedSummary reads this list on every date change, so it must be set through
     * setSummaries before any date is picked.
     */
    private List<DailySummary> summaries;

    private TextView distanceView;
    private TextView avgSpeedView;
    private TextView maxSpeedView;
    private TextView timeOnView;
    private TextView timeOffView;
    private TextView timeIdleView;
    private TextView summaryDateView;

    private SimpleDateFormat dateFormat;
    /**
     * The selected day, and also the day the date dialog opens on.
     */
    private Calendar calendar;

    DailySummaryHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_daily_summary, parent, false));

        distanceView = (TextView) itemView.findViewById(R.id.distance);
        avgSpeedView = (TextView) itemView.findViewById(R.id.avg_speed);
        maxSpeedView = (TextView) itemView.findViewById(R.id.max_speed);
        timeOnView = (TextView) itemView.findViewById(R.id.time_on);
        timeOffView = (TextView) itemView.findViewById(R.id.time_off);
        timeIdleView = (TextView) itemView.findViewById(R.id.time_idle);
        summaryDateView = (TextView) itemView.findViewById(R.id.summary_date);

        summaryDateView.setOnClickListener(dateClickListener);

        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        calendar = Calendar.getInstance();
        // Only the label shows today here; no values are bound until setSummaries runs.
        setDateText(dateFormat.format(calendar.getTime()));
    }

    public void setSummaries(List<DailySummary> summaries) {
        this.summaries = summaries;

        // This new Calendar only supplies today's year, month and day, which setDate writes into
        // the field. Each new list therefore resets the selection to today.
        Calendar calendar = Calendar.getInstance();

        setDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog picker = new DatePickerDialog(v.getContext(),
                    DailySummaryHolder.this, year, month, day);
            // Days after now cannot be picked. The chosen date comes back through onDateSet
            // because this holder is passed as the listener.
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            picker.show();
        }
    };

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
    }

    private void bindSummary(DailySummary dailySummary) {
        if (dailySummary == null) {
            distanceView.setText(" - ");
            avgSpeedView.setText(" - ");
            maxSpeedView.setText(" - ");
            timeOnView.setText(" - ");
            timeOffView.setText(" - ");
            timeIdleView.setText(" - ");
        } else {
            distanceView.setText(dailySummary.getDistanceText());
            avgSpeedView.setText(dailySummary.getAvgSpeedText());
            maxSpeedView.setText(dailySummary.getMaxSpeedText());
            timeOnView.setText(dailySummary.getTimeOnText());
            timeOffView.setText(dailySummary.getTimeOffText());
            timeIdleView.setText(dailySummary.getTimeIdleText());
        }
    }

    /**
     * Returns the first summary whose date equals the selected day's shifted millis, or null when
     * none matches or the list is empty.
     */
    private DailySummary findSelectedSummary() {
        DailySummary dailySummary = null;
        for (DailySummary summary : summaries) {
            // summary dates hold the local midnight shifted by the default time zone offset
            long dateMillis = calendar.getTimeInMillis();
            // Example: in a zone at UTC-3, local midnight is 03:00 UTC. Adding the -10,800,000 ms
            // offset gives 00:00 UTC of the same calendar day, and that is the value compared.
            dateMillis = dateMillis + TimeZone.getDefault().getOffset(dateMillis);
            if (summary.date.equals(dateMillis)) {
                dailySummary = summary;
                break;
            }
        }
        return dailySummary;
    }

    private void setDate(int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // HOUR is the 12-hour field, so the AM_PM set below is needed too. Without it, a calendar
        // last set to 15:00 would land on noon instead of midnight.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        // The lookup needs the fully reset calendar, so it runs only after every field is set.
        DailySummary selectedSummary = findSelectedSummary();
        setDateText(dateFormat.format(calendar.getTime()));
        bindSummary(selectedSummary);
    }

    private void setDateText(String dateText) {
        summaryDateView.setText(dateText);
    }
}
