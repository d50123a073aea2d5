/*
 * Maps VehicleStatus objects to and from rows of the SQLite table LocationStatus for DBFlow.
 * Writes go either through toContentValues and toContentValuesWithId, which build ContentValues
 * keyed by the LocationStatusColumns properties, or through bindToStatement, which fills the
 * positional parameters of getInsertStatementQuery. Reads go through loadFromCursor, and exists
 * and getPrimaryConditionClause look up a row by its id column. The untyped base-class overrides
 * cast the Model to VehicleStatus and delegate to these typed methods. On every write and read,
 * dates pass through the DateConverter held from construction, and Booleans through the converter
 * FlowManager returns for Boolean.class.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Date;

public final class LocationStatusAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Taken from the DatabaseHolder in the constructor; it turns model.date into a Long on writes
   * and turns a stored Long back into a Date on reads.
   */
  private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;

  // Untyped overrides of the base adapter, delegating to the typed methods below.
  @Override
  public com.raizlabs.android.dbflow.structure.Model newInstance() {
    return newModel();
  }

  @Override
  public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
    // Uses the variant that also writes the id column, so ContentValues built here carry localId,
    // whereas the insert-statement path leaves id out.
    toContentValuesWithId(values, (VehicleStatus) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
    loadFromCursor(cursor, (VehicleStatus) model);
  }

  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int start) {
    bindToStatement(statement, (VehicleStatus) model, start);
  }

  @Override
  public void updateAutoIncrement(com.raizlabs.android.dbflow.structure.Model model, Number id) {
    assignAutoIncrementId((VehicleStatus) model, id);
  }

  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
    return getPrimaryConditionClause((VehicleStatus) model);
  }

  public LocationStatusAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
    super(definition);
    // The cast expects the holder's converter for Date to be a DateConverter; any other registered
    // converter type makes construction throw ClassCastException.
    this.dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<VehicleStatus> getModelClass() {
    return VehicleStatus.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name the same way the CREATE and INSERT strings do.
    return "`LocationStatus`";
  }

  /**
   * Takes the id through Number.longValue(), so either an Integer or a Long id is stored unchanged
   * in localId.
   */
  public final void assignAutoIncrementId(VehicleStatus model, Number id) {
    model.localId = id.longValue();
  }

  /**
   * Writes one entry for each of the eleven non-id columns. A null field becomes an explicit
   * putNull rather than being left out, so that column is written as NULL instead of being
   * skipped.
   */
  public final void toContentValues(ContentValues values, VehicleStatus model) {

    if (model.lat != null){
      values.put(LocationStatusColumns.latProperty.getCursorKey(), model.lat);
    }  else  {
      values.putNull(LocationStatusColumns.latProperty.getCursorKey());
    }

    if (model.lng != null){
      values.put(LocationStatusColumns.lngProperty.getCursorKey(), model.lng);
    }  else  {
      values.putNull(LocationStatusColumns.lngProperty.getCursorKey());
    }

    if (model.bearing != null){
      values.put(LocationStatusColumns.bearingProperty.getCursorKey(), model.bearing);
    }  else  {
      values.putNull(LocationStatusColumns.bearingProperty.getCursorKey());
    }

    // The date is converted before it is stored, and a null date never reaches the converter,
    // ending as putNull; the converter's Long goes into the INTEGER date column.
    Long refdate = null;
    if (model.date != null) {
      refdate = this.dateConverter.getDBValue(model.date);
    }

    if (refdate != null){
      values.put(LocationStatusColumns.dateProperty.getCursorKey(), refdate);
    }  else  {
      values.putNull(LocationStatusColumns.dateProperty.getCursorKey());
    }

    if (model.speed != null){
      values.put(LocationStatusColumns.speedProperty.getCursorKey(), model.speed);
    }  else  {
      values.putNull(LocationStatusColumns.speedProperty.getCursorKey());
    }

    if (model.address != null){
      values.put(LocationStatusColumns.addressProperty.getCursorKey(), model.address);
    }  else  {
      values.putNull(LocationStatusColumns.addressProperty.getCursorKey());
    }

    // The cast expects the Boolean converter to return an Integer, which matches the INTEGER
    // ignition column.
    Integer refignition = null;
    if (model.ignition != null) {
      refignition = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.ignition);
    }

    if (refignition != null){
      values.put(LocationStatusColumns.ignitionProperty.getCursorKey(), refignition);
    }  else  {
      values.putNull(LocationStatusColumns.ignitionProperty.getCursorKey());
    }

    if (model.driverName != null){
      values.put(LocationStatusColumns.driverNameProperty.getCursorKey(), model.driverName);
    }  else  {
      values.putNull(LocationStatusColumns.driverNameProperty.getCursorKey());
    }

    if (model.rpm != null){
      values.put(LocationStatusColumns.rpmProperty.getCursorKey(), model.rpm);
    }  else  {
      values.putNull(LocationStatusColumns.rpmProperty.getCursorKey());
    }

    if (model.temperature != null){
      values.put(LocationStatusColumns.temperatureProperty.getCursorKey(), model.temperature);
    }  else  {
      values.putNull(LocationStatusColumns.temperatureProperty.getCursorKey());
    }

    if (model.batteryVoltage != null){
      values.put(LocationStatusColumns.batteryVoltageProperty.getCursorKey(), model.batteryVoltage);
    }  else  {
      values.putNull(LocationStatusColumns.batteryVoltageProperty.getCursorKey());
    }

  }

  /**
   * Puts id first and then the other eleven columns, covering all twelve columns of the table.
   */
  public final void toContentValuesWithId(ContentValues values, VehicleStatus model) {
    values.put(LocationStatusColumns.idProperty.getCursorKey(), model.localId);
    toContentValues(values, model);
  }

  /**
   * Offsets start + 1 to start + 11 follow the column order of the INSERT string in getInsertStatementQuery(); id is not
   * bound, so SQLite assigns it through AUTOINCREMENT. Reordering either side writes values into
   * the wrong columns. With start = 0, lat is bound at 1 and batteryVoltage at 11.
   */
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, VehicleStatus model, int start) {

    if (model.lat != null){
      statement.bindDouble(start + 1, model.lat.doubleValue());
    }  else  {
      statement.bindNull(start + 1);
    }

    if (model.lng != null){
      statement.bindDouble(start + 2, model.lng.doubleValue());
    }  else  {
      statement.bindNull(start + 2);
    }

    // bearing, speed and rpm are bound with bindLong from their intValue, matching their INTEGER
    // columns.
    if (model.bearing != null){
      statement.bindLong(start + 3, model.bearing.intValue());
    }  else  {
      statement.bindNull(start + 3);
    }

    Long refdate = null;
    if (model.date != null) {
      refdate = this.dateConverter.getDBValue(model.date);
    }

    if (refdate != null){
      statement.bindLong(start + 4, refdate.longValue());
    }  else  {
      statement.bindNull(start + 4);
    }

    if (model.speed != null){
      statement.bindLong(start + 5, model.speed.intValue());
    }  else  {
      statement.bindNull(start + 5);
    }

    if (model.address != null){
      statement.bindString(start + 6, model.address);
    }  else  {
      statement.bindNull(start + 6);
    }

    Integer refignition = null;
    if (model.ignition != null) {
      refignition = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.ignition);
    }

    if (refignition != null){
      statement.bindLong(start + 7, refignition.intValue());
    }  else  {
      statement.bindNull(start + 7);
    }

    if (model.driverName != null){
      statement.bindString(start + 8, model.driverName);
    }  else  {
      statement.bindNull(start + 8);
    }

    if (model.rpm != null){
      statement.bindLong(start + 9, model.rpm.intValue());
    }  else  {
      statement.bindNull(start + 9);
    }

    if (model.temperature != null){
      statement.bindDouble(start + 10, model.temperature.doubleValue());
    }  else  {
      statement.bindNull(start + 10);
    }

    // batteryVoltage is a String on the model and a TEXT column, so it is bound with bindString,
    // unlike the REAL temperature above.
    if (model.batteryVoltage != null){
      statement.bindString(start + 11, model.batteryVoltage);
    }  else  {
      statement.bindNull(start + 11);
    }

  }

  @Override
  public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return exists((VehicleStatus) model, wrapper);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column list leaves out id, and the order of the names fixes the parameter positions that
    // bindToStatement fills.
    return
        "INSERT INTO `LocationStatus`(`lat`,`lng`,`bearing`,`date`,`speed`,`address`,`ignition`,`driverName`,`rpm`,`temperature`,`batteryVoltage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated calls harmless once the table exists. The column types match
    // the binders: REAL for bindDouble, INTEGER for bindLong and TEXT for bindString.
    return
        "CREATE TABLE IF NOT EXISTS `LocationStatus`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`lat` REAL,`lng` REAL,`bearing` INTEGER,`date` INTEGER,`speed` INTEGER,`address` TEXT,`ignition` INTEGER,`driverName` TEXT,`rpm` INTEGER,`temperature` REAL,`batteryVoltage` TEXT);";
  }

  /**
   * Looks up each column by name, so cursor column order does not matter and a cursor holding only
   * some columns still loads. An absent column (index -1) or a NULL value leaves the field null,
   * except localId, which becomes 0. For example, a cursor with only id and lat leaves lng through
   * batteryVoltage all null.
   */
  public final void loadFromCursor(Cursor cursor, VehicleStatus model) {
    int columnIndex = cursor.getColumnIndex("id");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.localId = cursor.getLong(columnIndex);
    } else {
      model.localId = 0L;
    }
    columnIndex = cursor.getColumnIndex("lat");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.lat = cursor.getDouble(columnIndex);
    } else {
      model.lat = null;
    }
    columnIndex = cursor.getColumnIndex("lng");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.lng = cursor.getDouble(columnIndex);
    } else {
      model.lng = null;
    }
    columnIndex = cursor.getColumnIndex("bearing");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.bearing = cursor.getInt(columnIndex);
    } else {
      model.bearing = null;
    }
    columnIndex = cursor.getColumnIndex("date");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The stored INTEGER is read as a long and boxed before being converted back to a Date.
      model.date = this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex)));
    } else {
      model.date = null;
    }
    columnIndex = cursor.getColumnIndex("speed");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.speed = cursor.getInt(columnIndex);
    } else {
      model.speed = null;
    }
    columnIndex = cursor.getColumnIndex("address");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.address = cursor.getString(columnIndex);
    } else {
      model.address = null;
    }
    columnIndex = cursor.getColumnIndex("ignition");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // The int read from the column goes to the Boolean converter, and the result is cast to
      // Boolean.
      model.ignition = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(columnIndex));
    } else {
      model.ignition = null;
    }
    columnIndex = cursor.getColumnIndex("driverName");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.driverName = cursor.getString(columnIndex);
    } else {
      model.driverName = null;
    }
    columnIndex = cursor.getColumnIndex("rpm");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.rpm = cursor.getInt(columnIndex);
    } else {
      model.rpm = null;
    }
    columnIndex = cursor.getColumnIndex("temperature");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.temperature = cursor.getDouble(columnIndex);
    } else {
      model.temperature = null;
    }
    columnIndex = cursor.getColumnIndex("batteryVoltage");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      model.batteryVoltage = cursor.getString(columnIndex);
    } else {
      model.batteryVoltage = null;
    }
  }

  /**
   * Only a positive localId triggers a COUNT query on id. A localId of 0, which is what
   * loadFromCursor sets when there is no id, returns false without touching the database. For
   * example, localId 5 runs a count where id = 5 and returns true if the count is 1 or more.
   */
  public final boolean exists(VehicleStatus model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    boolean found = false;
    if (model.localId > 0) {
      found = new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(VehicleStatus.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }
    return found;
  }

  /**
   * Matches the id column against localId; used by exists() and the untyped getPrimaryConditionClause().
   */
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(VehicleStatus model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    clause.and(LocationStatusColumns.idProperty.eq(model.localId));
    return clause;
  }

  /**
   * Plain no-argument construction, with every field left at its default until loadFromCursor or
   * the caller fills it.
   */
  public final VehicleStatus newModel() {
    return new VehicleStatus();
  }
}
