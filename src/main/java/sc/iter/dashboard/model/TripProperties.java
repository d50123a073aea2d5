package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.e;

/**
 * Column handles for the `DailySummary` table, each pairing that class with a column name. The
 * names must match the stored column names exactly.
 */
public final class TripProperties {
    public static final a_3 aliasHolder = new a_3() {
    };
    public static final e<Long> idProperty = new e<Long>(DailySummary.class, "id");
    public static final e<Long> dateProperty = new e<Long>(DailySummary.class, "date");
    public static final e<Double> distanceProperty = new e<Double>(DailySummary.class, "distance");

    public static final e<Double> avgSpeedProperty = new e<Double>(DailySummary.class, "avgSpeed");
    public static final e<Double> maxSpeedProperty = new e<Double>(DailySummary.class, "maxSpeed");

    public static final e<Integer> timeOnProperty = new e<Integer>(DailySummary.class, "timeOn");
    public static final e<Integer> timeOffProperty = new e<Integer>(DailySummary.class, "timeOff");
    public static final e<Integer> timeIdleProperty = new e<Integer>(DailySummary.class, "timeIdle");

    /**
     * This foreign key column is named in snake case, unlike the other columns.
     */
    public static final e<Long> vehicleIdProperty = new e<Long>(DailySummary.class, "vehicle_id");
}
