/*
 * Registers the app's one database with DBFlow. Converters for Date, Boolean and VehicleType go
 * into the holder's shared typeConverters map first. Then one DatabaseDefinition collects the
 * table adapters and the upgrade steps, and is added to the holder's databases list. Each adapter
 * is built with this holder and the definition. LocationStatusContainerAdapter reads its Date
 * converter from the holder inside its constructor, so the converters have to be registered before
 * the adapters are created.
 */
package com.raizlabs.android.dbflow.config;

import java.util.Date;

import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.migration.VehicleTypeConverter;
import sc.iter.dashboard.model.CompanyAdapter;
import sc.iter.dashboard.model.CompanyContainerAdapter;
import sc.iter.dashboard.model.DailySummaryAdapter;
import sc.iter.dashboard.model.EventAdapter;
import sc.iter.dashboard.model.EventTypeAdapter;
import sc.iter.dashboard.model.LocationStatusAdapter;
import sc.iter.dashboard.model.LocationStatusContainerAdapter;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.UserAdapter;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleAdapter;
import sc.iter.dashboard.model.VehicleContainerAdapter;
import sc.iter.dashboard.model.VehicleType;

/**
 * The app's database registration, as DBFlow's annotation processor would have generated it;
 * FlowManager loads it by name. The code names the database by DatabaseMigrations.class. Migrations
 * that rebuild tables come after the AlterTable ones, which would fail on a rebuilt table.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        // Keys are the Java classes the converters handle. LocationStatusContainerAdapter fetches
        // the Boolean entry through FlowManager at call time and the Date entry from this holder.
        typeConverters.put(Date.class, new com.raizlabs.android.dbflow.converter.DateConverter());
        typeConverters.put(Boolean.class, new com.raizlabs.android.dbflow.converter.BooleanConverter());
        // VehicleContainerAdapter creates its own VehicleTypeConverter instead of looking up this
        // entry.
        typeConverters.put(VehicleType.class, new VehicleTypeConverter());
        // Version 10 equals the last migration key below, so from version 1 upward every later
        // version has a step registered.
        DatabaseDefinition db = new DatabaseDefinition(DatabaseMigrations.class, "dashboard", 10);
        db.addModelAdapter(new CompanyAdapter(this, db));
        db.addModelAdapter(new UserAdapter(this, db));
        db.addModelAdapter(new LocationStatusAdapter(this, db));
        db.addModelAdapter(new VehicleAdapter(this, db));
        db.addModelAdapter(new EventTypeAdapter(this, db));
        db.addModelAdapter(new EventAdapter(this, db));
        db.addModelAdapter(new DailySummaryAdapter(this, db));
        db.addContainerAdapter(new VehicleContainerAdapter(this, db));
        db.addContainerAdapter(new LocationStatusContainerAdapter(this, db));
        db.addContainerAdapter(new CompanyContainerAdapter(this, db));
        // Each migration is keyed by the schema version it brings the database to. The first four
        // are given the model class whose table they change; the rest take no argument.
        db.addMigration(2, new DatabaseMigrations.DriverColumnMigration(Vehicle.class));
        db.addMigration(3, new DatabaseMigrations.BlockVehiclesMigration(UserAccount.class));
        db.addMigration(4, new DatabaseMigrations.BlockedLockableMigration(Vehicle.class));
        db.addMigration(5, new DatabaseMigrations.RemoteOrderMigration(Vehicle.class));
        db.addMigration(6, new DatabaseMigrations.ResetTablesMigration());
        db.addMigration(7, new DatabaseMigrations.LoginRefreshMigration());
        db.addMigration(8, new DatabaseMigrations.VehicleAlertsMigration());
        db.addMigration(9, new DatabaseMigrations.LocationStatusMigration());
        db.addMigration(10, new DatabaseMigrations.VehicleTrunkMigration());
        databases.add(db);
    }
}
