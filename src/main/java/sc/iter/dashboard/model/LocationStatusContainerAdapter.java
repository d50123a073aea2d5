/*
 * Maps VehicleStatus data, held in a ModelContainer keyed by column name, to and from the
 * `LocationStatus` table. There are two write paths: toContentValuesWithId puts id and then hands
 * off to toContentValues for the eleven other columns, while bindToStatement binds those same
 * eleven to positional parameters. Reads go through loadFromCursor. exists counts the rows that
 * match the id condition from getPrimaryConditionClause. The only state is dateConverter, taken
 * from the holder once and shared by the write, bind and read paths, while the Boolean converter
 * is looked up through FlowManager on each call.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Date;

/**
 * Same mapping as LocationStatusAdapter, but values are read from and written to a container keyed
 * by column name instead of VehicleStatus fields.
 */
public final class LocationStatusContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
  // Untyped overrides of the base adapter, delegating to the typed methods below.
  @Override
  public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer toForeignKeyContainer(com.raizlabs.android.dbflow.structure.Model model) {
    // The cast selects the typed overload below. A model that is not a VehicleStatus fails here
    // with ClassCastException.
    return toForeignKeyContainer((VehicleStatus) model);
  }

  @Override
  public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model modelContainer) {
    // Content values go through the variant that includes the id, so the id column is written
    // along with the other eleven.
    toContentValuesWithId(values, (com.raizlabs.android.dbflow.structure.container.ModelContainer) modelContainer);
  }

  @Override
  public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model modelContainer) {
    // Without the cast, this call would resolve back to this same untyped method and recurse; the
    // cast makes Java pick the ModelContainer overload.
    loadFromCursor(cursor, (com.raizlabs.android.dbflow.structure.container.ModelContainer) modelContainer);
  }

  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model modelContainer, int start) {
    // start is passed through unchanged; the typed method adds 1 to 11 to it.
    bindToStatement(statement, (com.raizlabs.android.dbflow.structure.container.ModelContainer) modelContainer, start);
  }

  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model modelContainer) {
    return getPrimaryConditionClause((com.raizlabs.android.dbflow.structure.container.ModelContainer) modelContainer);
  }

  @Override
  public boolean exists(com.raizlabs.android.dbflow.structure.Model modelContainer, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // The wrapper is the database handle that the count query in the typed exists runs against.
    return exists((com.raizlabs.android.dbflow.structure.container.ModelContainer) modelContainer, wrapper);
  }

  @Override
  public final Class<VehicleStatus> getModelClass() {
    // The model class is VehicleStatus while getTableName reports `LocationStatus`, so the class
    // name and the table name differ; exists selects from VehicleStatus.class.
    return VehicleStatus.class;
  }

  /**
   * Set once in the constructor and read by toContentValues, bindToStatement and loadFromCursor,
   * so the date column is written and read through one converter instance.
   */
  private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;

  @Override
  public final String getTableName() {
    // Backticks quote the identifier in the SQL built from this name.
    return "`LocationStatus`";
  }

  public LocationStatusContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Column name to Java type for the container. id uses the primitive long type, matching
    // localId; the other columns use boxed types, so they can be null. These names must match the
    // keys read below and the cursor column names.
    this.columnMap.put("id", Long.TYPE);
    this.columnMap.put("lat", Double.class);
    this.columnMap.put("lng", Double.class);
    this.columnMap.put("bearing", Integer.class);
    // date is registered as Date here, although the column stores the Long that the converter
    // produces.
    this.columnMap.put("date", Date.class);
    this.columnMap.put("speed", Integer.class);
    this.columnMap.put("address", String.class);
    // ignition is registered as Boolean, while the table stores the converter's Integer.
    this.columnMap.put("ignition", Boolean.class);
    this.columnMap.put("driverName", String.class);
    this.columnMap.put("rpm", Integer.class);
    this.columnMap.put("temperature", Double.class);
    this.columnMap.put("batteryVoltage", String.class);
    // The holder must already hold its Date entry when this runs; GeneratedDatabaseHolder puts
    // that entry in before it creates this adapter. The cast fails with ClassCastException if the
    // Date entry is some other converter type.
    this.dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * All columns except id are written, with an explicit NULL wherever a value is absent.
   */
  public final void toContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer) {
    // Each nullable value follows the same pattern: put when present, putNull when absent. For
    // example, a container with lat 1.5 and no address yields lat = 1.5 and address = NULL, so an
    // update made with these values clears the stored address.
    Double lat = modelContainer.getDoubleValue("lat");
    if (lat != null) {
      values.put(LocationStatusColumns.latProperty.getCursorKey(), lat);
    } else {
      values.putNull(LocationStatusColumns.latProperty.getCursorKey());
    }
    Double lng = modelContainer.getDoubleValue("lng");
    if (lng != null) {
      values.put(LocationStatusColumns.lngProperty.getCursorKey(), lng);
    } else {
      values.putNull(LocationStatusColumns.lngProperty.getCursorKey());
    }
    Integer bearing = modelContainer.getIntegerValue("bearing");
    if (bearing != null) {
      values.put(LocationStatusColumns.bearingProperty.getCursorKey(), bearing);
    } else {
      values.putNull(LocationStatusColumns.bearingProperty.getCursorKey());
    }
    // Unlike the model adapter, the container's date is handed to the converter without a null
    // check first. A null result stores NULL.
    Long date = this.dateConverter.getDBValue((Date) modelContainer.getValue("date"));
    if (date != null) {
      values.put(LocationStatusColumns.dateProperty.getCursorKey(), date);
    } else {
      values.putNull(LocationStatusColumns.dateProperty.getCursorKey());
    }
    Integer speed = modelContainer.getIntegerValue("speed");
    if (speed != null) {
      values.put(LocationStatusColumns.speedProperty.getCursorKey(), speed);
    } else {
      values.putNull(LocationStatusColumns.speedProperty.getCursorKey());
    }
    String address = modelContainer.getStringValue("address");
    if (address != null) {
      values.put(LocationStatusColumns.addressProperty.getCursorKey(), address);
    } else {
      values.putNull(LocationStatusColumns.addressProperty.getCursorKey());
    }
    // The container's ignition value goes straight to the conversion; a null result stores NULL in
    // the INTEGER column.
    Integer ignition = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("ignition"));
    if (ignition != null) {
      values.put(LocationStatusColumns.ignitionProperty.getCursorKey(), ignition);
    } else {
      values.putNull(LocationStatusColumns.ignitionProperty.getCursorKey());
    }
    String driverName = modelContainer.getStringValue("driverName");
    if (driverName != null) {
      values.put(LocationStatusColumns.driverNameProperty.getCursorKey(), driverName);
    } else {
      values.putNull(LocationStatusColumns.driverNameProperty.getCursorKey());
    }
    Integer rpm = modelContainer.getIntegerValue("rpm");
    if (rpm != null) {
      values.put(LocationStatusColumns.rpmProperty.getCursorKey(), rpm);
    } else {
      values.putNull(LocationStatusColumns.rpmProperty.getCursorKey());
    }
    Double temperature = modelContainer.getDoubleValue("temperature");
    if (temperature != null) {
      values.put(LocationStatusColumns.temperatureProperty.getCursorKey(), temperature);
    } else {
      values.putNull(LocationStatusColumns.temperatureProperty.getCursorKey());
    }
    String batteryVoltage = modelContainer.getStringValue("batteryVoltage");
    if (batteryVoltage != null) {
      values.put(LocationStatusColumns.batteryVoltageProperty.getCursorKey(), batteryVoltage);
    } else {
      values.putNull(LocationStatusColumns.batteryVoltageProperty.getCursorKey());
    }
  }

  /**
   * ContentValues is keyed by name, so putting id before the other columns has no effect on the
   * result, unlike the positional binds in bindToStatement.
   */
  public final void toContentValuesWithId(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer) {
    // The id is read as a primitive and boxed, so it is always written, even when it is 0.
    values.put(LocationStatusColumns.idProperty.getCursorKey(), Long.valueOf(modelContainer.getLngValue("id")));
    toContentValues(values, modelContainer);
  }

  /**
   * Offsets 1 to 11 follow the column order of the LocationStatus INSERT; id is not bound. The
   * order must match the model adapter exactly, or values land in the wrong columns.
   */
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer, int start) {
    // With start 0, lat binds to parameter 1, date to 4, ignition to 7 and batteryVoltage to 11. A
    // caller passing start 1 shifts every one of them up by one.
    Double lat = modelContainer.getDoubleValue("lat");
    if (lat != null) {
      statement.bindDouble(start + 1, lat.doubleValue());
    } else {
      statement.bindNull(start + 1);
    }
    Double lng = modelContainer.getDoubleValue("lng");
    if (lng != null) {
      statement.bindDouble(start + 2, lng.doubleValue());
    } else {
      statement.bindNull(start + 2);
    }
    Integer bearing = modelContainer.getIntegerValue("bearing");
    if (bearing != null) {
      // bindLong takes a long, so the int bearing is widened; speed and rpm below are bound the
      // same way.
      statement.bindLong(start + 3, bearing.intValue());
    } else {
      statement.bindNull(start + 3);
    }
    // Same conversion as in toContentValues, so a value written by either path is read back
    // through the same dateConverter in loadFromCursor.
    Long date = this.dateConverter.getDBValue((Date) modelContainer.getValue("date"));
    if (date != null) {
      statement.bindLong(start + 4, date.longValue());
    } else {
      statement.bindNull(start + 4);
    }
    Integer speed = modelContainer.getIntegerValue("speed");
    if (speed != null) {
      statement.bindLong(start + 5, speed.intValue());
    } else {
      statement.bindNull(start + 5);
    }
    String address = modelContainer.getStringValue("address");
    if (address != null) {
      statement.bindString(start + 6, address);
    } else {
      statement.bindNull(start + 6);
    }
    // The converter is fetched through FlowManager on every bind instead of being cached like
    // dateConverter. Its result is cast to Integer, so the code relies on the registered Boolean
    // converter returning an Integer.
    Integer ignition = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("ignition"));
    if (ignition != null) {
      statement.bindLong(start + 7, ignition.intValue());
    } else {
      statement.bindNull(start + 7);
    }
    String driverName = modelContainer.getStringValue("driverName");
    if (driverName != null) {
      statement.bindString(start + 8, driverName);
    } else {
      statement.bindNull(start + 8);
    }
    Integer rpm = modelContainer.getIntegerValue("rpm");
    if (rpm != null) {
      statement.bindLong(start + 9, rpm.intValue());
    } else {
      statement.bindNull(start + 9);
    }
    Double temperature = modelContainer.getDoubleValue("temperature");
    if (temperature != null) {
      statement.bindDouble(start + 10, temperature.doubleValue());
    } else {
      statement.bindNull(start + 10);
    }
    String batteryVoltage = modelContainer.getStringValue("batteryVoltage");
    if (batteryVoltage != null) {
      statement.bindString(start + 11, batteryVoltage);
    } else {
      statement.bindNull(start + 11);
    }
  }

  public final boolean exists(com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    boolean found = false;
    // Only queries when the container's id is above 0; otherwise returns false without a database
    // call.
    if (modelContainer.getLngValue("id") > 0) {
      // Counts the rows whose id equals the container's id. One matching row gives a count of 1
      // and true; none gives 0 and false.
      found = new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(VehicleStatus.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }
    return found;
  }

  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer) {
    // A fresh group is made on each call, so conditions from earlier calls never carry over; its
    // single and() term makes it one id equality.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // Matches the id column against the container's id; used by exists().
    clause.and(LocationStatusColumns.idProperty.eq(modelContainer.getLngValue("id")));
    return clause;
  }

  /**
   * Columns are read by name. A missing column or a NULL value takes the else branch instead of
   * putting a value under that key.
   */
  public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<VehicleStatus, ?> modelContainer) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column, so a query that
    // selects fewer columns still loads without error.
    int columnIndex = cursor.getColumnIndex("id");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The id is boxed before it is stored, although columnMap lists it as the primitive long
      // type.
      modelContainer.put("id", Long.valueOf(cursor.getLong(columnIndex)));
    } else {
      modelContainer.putDefault("id");
    }
    columnIndex = cursor.getColumnIndex("lat");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The double from the cursor is autoboxed to Double, matching the Double.class entry in
      // columnMap; lng and temperature below are read the same way.
      modelContainer.put("lat", cursor.getDouble(columnIndex));
    } else {
      modelContainer.putDefault("lat");
    }
    columnIndex = cursor.getColumnIndex("lng");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("lng", cursor.getDouble(columnIndex));
    } else {
      modelContainer.putDefault("lng");
    }
    columnIndex = cursor.getColumnIndex("bearing");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // Integer columns are read with getInt and boxed to Integer; speed and rpm follow the same
      // pattern.
      modelContainer.put("bearing", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.putDefault("bearing");
    }
    columnIndex = cursor.getColumnIndex("date");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The stored long is converted back with the same converter used on write.
      modelContainer.put("date", this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex))));
    } else {
      modelContainer.putDefault("date");
    }
    columnIndex = cursor.getColumnIndex("speed");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("speed", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.putDefault("speed");
    }
    columnIndex = cursor.getColumnIndex("address");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("address", cursor.getString(columnIndex));
    } else {
      modelContainer.putDefault("address");
    }
    columnIndex = cursor.getColumnIndex("ignition");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The stored INTEGER is read with getInt, turned back into a Boolean by the same registered
      // converter used on write, and then cast to Boolean.
      modelContainer.put("ignition", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(columnIndex)));
    } else {
      modelContainer.putDefault("ignition");
    }
    columnIndex = cursor.getColumnIndex("driverName");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("driverName", cursor.getString(columnIndex));
    } else {
      modelContainer.putDefault("driverName");
    }
    columnIndex = cursor.getColumnIndex("rpm");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("rpm", Integer.valueOf(cursor.getInt(columnIndex)));
    } else {
      modelContainer.putDefault("rpm");
    }
    columnIndex = cursor.getColumnIndex("temperature");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      modelContainer.put("temperature", cursor.getDouble(columnIndex));
    } else {
      modelContainer.putDefault("temperature");
    }
    columnIndex = cursor.getColumnIndex("batteryVoltage");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // batteryVoltage is kept as text on both write and read, matching its String.class entry in
      // columnMap.
      modelContainer.put("batteryVoltage", cursor.getString(columnIndex));
    } else {
      modelContainer.putDefault("batteryVoltage");
    }
  }

  /**
   * Only the id is copied, so the container identifies the row and carries none of its other
   * values.
   */
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<VehicleStatus> toForeignKeyContainer(VehicleStatus model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<VehicleStatus> container = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(VehicleStatus.class);
    // localId is the model field that holds the row id; it is boxed to Long before it is put under
    // the id property.
    container.put(LocationStatusColumns.idProperty, Long.valueOf(model.localId));
    return container;
  }
}
