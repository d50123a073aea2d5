package sc.iter.dashboard.model;

import java.util.Date;

/**
 * One property per LocationStatus column. Each name string must match the column name in the table
 * schema and the keys the adapters use.
 */
public final class LocationStatusColumns {
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 definitionHolder = new com.raizlabs.android.dbflow.d.a_2.a_3() {

  };

  /**
   * Unlike the other columns, id uses a non-generic property class; this matches the primitive
   * long localId.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.d idProperty = new com.raizlabs.android.dbflow.e.a.a.d(VehicleStatus.class, "id");

  public static final com.raizlabs.android.dbflow.e.a.a.e<Double> latProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "lat");

  public static final com.raizlabs.android.dbflow.e.a.a.e<Double> lngProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "lng");

  public static final com.raizlabs.android.dbflow.e.a.a.e<Integer> bearingProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "bearing");

  /**
   * Typed as Date, although the column holds the INTEGER produced by the date converter.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e<Date> dateProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "date");

  public static final com.raizlabs.android.dbflow.e.a.a.e<Integer> speedProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "speed");

  public static final com.raizlabs.android.dbflow.e.a.a.e<String> addressProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "address");

  /**
   * Typed as Boolean, although the column stores an INTEGER.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e<Boolean> ignitionProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "ignition");


  public static final com.raizlabs.android.dbflow.e.a.a.e<String> driverNameProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "driverName");


  public static final com.raizlabs.android.dbflow.e.a.a.e<Integer> rpmProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "rpm");


  public static final com.raizlabs.android.dbflow.e.a.a.e<Double> temperatureProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "temperature");


  public static final com.raizlabs.android.dbflow.e.a.a.e<String> batteryVoltageProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(VehicleStatus.class, "batteryVoltage");


}
