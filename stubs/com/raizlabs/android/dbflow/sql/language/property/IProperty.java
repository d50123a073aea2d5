// Stands in for DBFlow's IProperty: a column or expression, getCursorKey() giving its SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getCursorKey();
}
