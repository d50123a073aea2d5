/*
 * Loads rows of the `Company` table into a container keyed by column name. The constructor records
 * each column's Java type in columnMap, and loadFromCursor walks that same map, so the columns
 * read always match the columns registered.
 */
package sc.iter.dashboard.model;

import android.database.Cursor;

/**
 * Container adapter for Company, as the annotation processor would have generated it.
 * VehicleContainerAdapter loads a vehicle's company into a container through it.
 */
public final class CompanyContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {

    public CompanyContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
        super(definition);
        this.columnMap.put("id", Long.class);
        this.columnMap.put("name", String.class);
        this.columnMap.put("email", String.class);
        this.columnMap.put("phone", String.class);
        this.columnMap.put("logo", String.class);
    }

    @Override
    public final Class<Company> getModelClass() {
        return Company.class;
    }

    @Override
    public final String getTableName() {
        return "`Company`";
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer) model;
        // Driven by columnMap, so a column added there is read with no further change. Any type
        // other than Long is read as a string.
        for (String column : this.columnMap.keySet()) {
            int index = cursor.getColumnIndex(column);
            // Index -1 means the cursor's projection lacks the column. Both that case and SQL NULL
            // store the container's default instead of a value.
            if (index == -1 || cursor.isNull(index)) {
                container.putDefault(column);
            } else {
                // For example, "id" maps to Long and is read with getLong, while "logo" maps to
                // String and is read with getString.
                container.put(column, this.columnMap.get(column) == Long.class ? (Object) cursor.getLong(index) : cursor.getString(index));
            }
        }
    }
}
