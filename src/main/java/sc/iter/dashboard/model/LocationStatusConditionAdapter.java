package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Date;

/**
 * Same mapping as LocationStatusAdapter, but values are read from and written to a container keyed
 * by column name instead of VehicleStatus fields.
 */
public final class LocationStatusConditionAdapter extends com.raizlabs.android.dbflow.structure.a.d {
  // Untyped overrides of the base adapter, delegating to the typed methods below.
  @Override
  public com.raizlabs.android.dbflow.structure.a.b a(com.raizlabs.android.dbflow.structure.f model) {
    return toConditionGroup((VehicleStatus) model);
  }

  @Override
  public void a(ContentValues values, com.raizlabs.android.dbflow.structure.f modelContainer) {
    toContentValuesWithId(values, (com.raizlabs.android.dbflow.structure.a.c) modelContainer);
  }

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f modelContainer) {
    loadFromCursor(cursor, (com.raizlabs.android.dbflow.structure.a.c) modelContainer);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.f modelContainer, int start) {
    bindToStatement(statement, (com.raizlabs.android.dbflow.structure.a.c) modelContainer, start);
  }

  @Override
  public com.raizlabs.android.dbflow.e.a.e b(com.raizlabs.android.dbflow.structure.f modelContainer) {
    return getPrimaryConditionClause((com.raizlabs.android.dbflow.structure.a.c) modelContainer);
  }

  @Override
  public boolean c(com.raizlabs.android.dbflow.structure.f modelContainer, com.raizlabs.android.dbflow.structure.b.g wrapper) {
    return exists((com.raizlabs.android.dbflow.structure.a.c) modelContainer, wrapper);
  }

  @Override
  public final Class<VehicleStatus> h() {
    return VehicleStatus.class;
  }

  private final com.raizlabs.android.dbflow.b.c dateConverter;

  @Override
  public final String b() {
    return "`LocationStatus`";
  }

  public LocationStatusConditionAdapter(com.raizlabs.android.dbflow.config.d holder, com.raizlabs.android.dbflow.config.c modelContainerAdapter) {
    super(modelContainerAdapter);
    // Column name to Java type for the container. id uses the primitive long type, matching
    // localId; the other columns use boxed types, so they can be null. These names must match the
    // keys read below and the cursor column names.
    this.a.put("id", Long.TYPE);
    this.a.put("lat", Double.class);
    this.a.put("lng", Double.class);
    this.a.put("bearing", Integer.class);
    this.a.put("date", Date.class);
    this.a.put("speed", Integer.class);
    this.a.put("address", String.class);
    this.a.put("ignition", Boolean.class);
    this.a.put("driverName", String.class);
    this.a.put("rpm", Integer.class);
    this.a.put("temperature", Double.class);
    this.a.put("batteryVoltage", String.class);
    this.dateConverter = (com.raizlabs.android.dbflow.b.c) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * All columns except id are written, with an explicit NULL wherever a value is absent.
   */
  public final void toContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer) {
    Double lat = modelContainer.j("lat");
    if (lat != null) {
      values.put(LocationStatusColumns.latProperty.e(), lat);
    } else {
      values.putNull(LocationStatusColumns.latProperty.e());
    }
    Double lng = modelContainer.j("lng");
    if (lng != null) {
      values.put(LocationStatusColumns.lngProperty.e(), lng);
    } else {
      values.putNull(LocationStatusColumns.lngProperty.e());
    }
    Integer bearing = modelContainer.c("bearing");
    if (bearing != null) {
      values.put(LocationStatusColumns.bearingProperty.e(), bearing);
    } else {
      values.putNull(LocationStatusColumns.bearingProperty.e());
    }
    // Unlike the model adapter, the container's date is handed to the converter without a null
    // check first. A null result stores NULL.
    Long date = (Long) this.dateConverter.a((Date) modelContainer.a("date"));
    if (date != null) {
      values.put(LocationStatusColumns.dateProperty.e(), date);
    } else {
      values.putNull(LocationStatusColumns.dateProperty.e());
    }
    Integer speed = modelContainer.c("speed");
    if (speed != null) {
      values.put(LocationStatusColumns.speedProperty.e(), speed);
    } else {
      values.putNull(LocationStatusColumns.speedProperty.e());
    }
    String address = modelContainer.i("address");
    if (address != null) {
      values.put(LocationStatusColumns.addressProperty.e(), address);
    } else {
      values.putNull(LocationStatusColumns.addressProperty.e());
    }
    // The container's ignition value goes straight to the conversion; a null result stores NULL in
    // the INTEGER column.
    Integer ignition = (Integer) FlowManager.e(Boolean.class).b(modelContainer.g("ignition"));
    if (ignition != null) {
      values.put(LocationStatusColumns.ignitionProperty.e(), ignition);
    } else {
      values.putNull(LocationStatusColumns.ignitionProperty.e());
    }
    String driverName = modelContainer.i("driverName");
    if (driverName != null) {
      values.put(LocationStatusColumns.driverNameProperty.e(), driverName);
    } else {
      values.putNull(LocationStatusColumns.driverNameProperty.e());
    }
    Integer rpm = modelContainer.c("rpm");
    if (rpm != null) {
      values.put(LocationStatusColumns.rpmProperty.e(), rpm);
    } else {
      values.putNull(LocationStatusColumns.rpmProperty.e());
    }
    Double temperature = modelContainer.j("temperature");
    if (temperature != null) {
      values.put(LocationStatusColumns.temperatureProperty.e(), temperature);
    } else {
      values.putNull(LocationStatusColumns.temperatureProperty.e());
    }
    String batteryVoltage = modelContainer.i("batteryVoltage");
    if (batteryVoltage != null) {
      values.put(LocationStatusColumns.batteryVoltageProperty.e(), batteryVoltage);
    } else {
      values.putNull(LocationStatusColumns.batteryVoltageProperty.e());
    }
  }

  public final void toContentValuesWithId(ContentValues values, com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer) {
    // The id is read as a primitive and boxed, so it is always written, even when it is 0.
    values.put(LocationStatusColumns.idProperty.e(), Long.valueOf(modelContainer.f("id")));
    toContentValues(values, modelContainer);
  }

  /**
   * Offsets 1 to 11 follow the column order of the LocationStatus INSERT; id is not bound. The
   * order must match the model adapter exactly, or values land in the wrong columns.
   */
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer, int start) {
    Double lat = modelContainer.j("lat");
    if (lat != null) {
      statement.a(start + 1, lat.doubleValue());
    } else {
      statement.a(start + 1);
    }
    Double lng = modelContainer.j("lng");
    if (lng != null) {
      statement.a(start + 2, lng.doubleValue());
    } else {
      statement.a(start + 2);
    }
    Integer bearing = modelContainer.c("bearing");
    if (bearing != null) {
      statement.a(start + 3, bearing.intValue());
    } else {
      statement.a(start + 3);
    }
    Long date = (Long) this.dateConverter.a((Date) modelContainer.a("date"));
    if (date != null) {
      statement.a(start + 4, date.longValue());
    } else {
      statement.a(start + 4);
    }
    Integer speed = modelContainer.c("speed");
    if (speed != null) {
      statement.a(start + 5, speed.intValue());
    } else {
      statement.a(start + 5);
    }
    String address = modelContainer.i("address");
    if (address != null) {
      statement.a(start + 6, address);
    } else {
      statement.a(start + 6);
    }
    Integer ignition = (Integer) FlowManager.e(Boolean.class).b(modelContainer.g("ignition"));
    if (ignition != null) {
      statement.a(start + 7, ignition.intValue());
    } else {
      statement.a(start + 7);
    }
    String driverName = modelContainer.i("driverName");
    if (driverName != null) {
      statement.a(start + 8, driverName);
    } else {
      statement.a(start + 8);
    }
    Integer rpm = modelContainer.c("rpm");
    if (rpm != null) {
      statement.a(start + 9, rpm.intValue());
    } else {
      statement.a(start + 9);
    }
    Double temperature = modelContainer.j("temperature");
    if (temperature != null) {
      statement.a(start + 10, temperature.doubleValue());
    } else {
      statement.a(start + 10);
    }
    String batteryVoltage = modelContainer.i("batteryVoltage");
    if (batteryVoltage != null) {
      statement.a(start + 11, batteryVoltage);
    } else {
      statement.a(start + 11);
    }
  }

  public final boolean exists(com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer, com.raizlabs.android.dbflow.structure.b.g wrapper) {
    boolean found = false;
    // Only queries when the container's id is above 0; otherwise returns false without a database
    // call.
    if (modelContainer.f("id") > 0) {
      found = new com.raizlabs.android.dbflow.e.a.p(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.b[0])).a(VehicleStatus.class).a(new com.raizlabs.android.dbflow.e.a.n[]{getPrimaryConditionClause(modelContainer)}).c(wrapper) > 0;
    }
    return found;
  }

  public final com.raizlabs.android.dbflow.e.a.e getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer) {
    com.raizlabs.android.dbflow.e.a.e clause = com.raizlabs.android.dbflow.e.a.e.h();
    // Matches the id column against the container's id; used by exists().
    clause.b(LocationStatusColumns.idProperty.a(modelContainer.f("id")));
    return clause;
  }

  /**
   * Columns are read by name. A missing column or a NULL value takes the else branch instead of
   * putting a value under that key.
   */
  public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.a.c<VehicleStatus, ?> modelContainer) {
    int columnIndex = cursor.getColumnIndex("id");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("id", Long.valueOf(cursor.getLong(columnIndex)));
    } else {
      modelContainer.b("id");
    }
    columnIndex = cursor.getColumnIndex("lat");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("lat", cursor.getDouble(columnIndex));
    } else {
      modelContainer.b("lat");
    }
    columnIndex = cursor.getColumnIndex("lng");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("lng", cursor.getDouble(columnIndex));
    } else {
      modelContainer.b("lng");
    }
    columnIndex = cursor.getColumnIndex("bearing");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("bearing", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.b("bearing");
    }
    columnIndex = cursor.getColumnIndex("date");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The stored long is converted back with the same converter used on write.
      modelContainer.a("date", this.dateConverter.a(Long.valueOf(cursor.getLong(columnIndex))));
    } else {
      modelContainer.b("date");
    }
    columnIndex = cursor.getColumnIndex("speed");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("speed", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.b("speed");
    }
    columnIndex = cursor.getColumnIndex("address");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("address", cursor.getString(columnIndex));
    } else {
      modelContainer.b("address");
    }
    columnIndex = cursor.getColumnIndex("ignition");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("ignition", (Boolean) FlowManager.e(Boolean.class).a(cursor.getInt(columnIndex)));
    } else {
      modelContainer.b("ignition");
    }
    columnIndex = cursor.getColumnIndex("driverName");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("driverName", cursor.getString(columnIndex));
    } else {
      modelContainer.b("driverName");
    }
    columnIndex = cursor.getColumnIndex("rpm");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("rpm", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.b("rpm");
    }
    columnIndex = cursor.getColumnIndex("temperature");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("temperature", cursor.getDouble(columnIndex));
    } else {
      modelContainer.b("temperature");
    }
    columnIndex = cursor.getColumnIndex("batteryVoltage");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.a("batteryVoltage", cursor.getString(columnIndex));
    } else {
      modelContainer.b("batteryVoltage");
    }
  }

  /**
   * Only the id is copied, so the container identifies the row and carries none of its other
   * values.
   */
  public final com.raizlabs.android.dbflow.structure.a.b<VehicleStatus> toConditionGroup(VehicleStatus model) {
    com.raizlabs.android.dbflow.structure.a.b<VehicleStatus> container = new com.raizlabs.android.dbflow.structure.a.b<>(VehicleStatus.class);
    container.a(LocationStatusColumns.idProperty, Long.valueOf(model.localId));
    return container;
  }
}
