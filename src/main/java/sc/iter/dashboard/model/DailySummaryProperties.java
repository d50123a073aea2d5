/*
 * Declares typed column references for the DailySummary table, one static Property per column, so
 * queries can build conditions such as idProperty.eq(...) without spelling out column names. The
 * Java types follow the columns: Long for the ids and date, Double for distance and speeds, and
 * Integer for the time counters.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DailySummaryProperties {
    public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
    };
    public static final Property<Long> idProperty = new Property<Long>(DailySummary.class, "id");
    public static final Property<Long> dateProperty = new Property<Long>(DailySummary.class, "date");
    public static final Property<Double> distanceProperty = new Property<Double>(DailySummary.class, "distance");

    public static final Property<Double> avgSpeedProperty = new Property<Double>(DailySummary.class, "avgSpeed");
    public static final Property<Double> maxSpeedProperty = new Property<Double>(DailySummary.class, "maxSpeed");

    public static final Property<Integer> timeOnProperty = new Property<Integer>(DailySummary.class, "timeOn");
    public static final Property<Integer> timeOffProperty = new Property<Integer>(DailySummary.class, "timeOff");
    public static final Property<Integer> timeIdleProperty = new Property<Integer>(DailySummary.class, "timeIdle");

    /**
     * The foreign-key column keeps the snake_case name vehicle_id, so this string must match the
     * table's column exactly, unlike the camelCase names above.
     */
    public static final Property<Long> vehicleIdProperty = new Property<Long>(DailySummary.class, "vehicle_id");
}
