// Stands in for DBFlow's SQLCondition: a WHERE fragment whose values go to args as ? parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    String sql(List<String> args);
}
