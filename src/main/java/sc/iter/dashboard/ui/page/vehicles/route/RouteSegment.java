/*
 * Describes one stop of a route, from the status where ignition went off to the status where it
 * came back on or where the route ended. It formats those two times and the time between them for
 * the stop details panel.
 */
package sc.iter.dashboard.ui.page.vehicles.route;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sc.iter.dashboard.model.VehicleStatus;

public class RouteSegment {
	public VehicleStatus startState;
	public VehicleStatus endState;
	public boolean isFirst;
	public boolean isLast;

	public String getStartTimeText() {
		return formatTime(startState.date);
	}

	public String getEndTimeText() {
		return formatTime(endState.date);
	}

	public String getDurationText() {
		// Get duration between two points in minutes
		long durationMillis = endState.date.getTime() - startState.date.getTime();
		int durationMinutes = (int)TimeUnit.MINUTES.convert(durationMillis, TimeUnit.MILLISECONDS);

		int hours = durationMinutes / 60;
		int minutes = durationMinutes % 60;

		return String.format(Locale.US, "%02dh%02d", hours, minutes);
	}

	private String formatTime(Date date) {
		// A 24-hour time with a literal h, so 14:05 prints as "14h05"; a new formatter is made for
		// each call.
		return new SimpleDateFormat("HH'h'mm", Locale.ENGLISH).format(date);
	}
}
