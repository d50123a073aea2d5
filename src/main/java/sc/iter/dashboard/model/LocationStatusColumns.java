/*
 * Holds one static DBFlow property for each column of the LocationStatus table, each tied to
 * VehicleStatus and named exactly as its column. The adapter uses their getCursorKey() values as
 * ContentValues keys and idProperty.eq(...) as the primary-key condition. A renamed column must
 * therefore change here and in the adapter's CREATE and INSERT strings together. Generic types
 * follow the model's field types, not the storage types: dateProperty is Property<Date> and
 * ignitionProperty is Property<Boolean>, though both columns are INTEGER.
 */
package sc.iter.dashboard.model;

import java.util.Date;

public final class LocationStatusColumns {
  public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {

  };

  /**
   * A LongProperty, so eq takes the long localId directly; it is the only property the adapter
   * places in a query condition.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(VehicleStatus.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Double> latProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "lat");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Double> lngProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "lng");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> bearingProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "bearing");

  /**
   * Typed Date to match model.date, while the value written under its cursor key is the
   * converter's Long.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Date> dateProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "date");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> speedProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "speed");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> addressProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "address");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> ignitionProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "ignition");


  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> driverNameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "driverName");


  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> rpmProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "rpm");


  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Double> temperatureProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "temperature");


  /**
   * Typed String, matching both the model field and its TEXT column.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> batteryVoltageProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(VehicleStatus.class, "batteryVoltage");


}
