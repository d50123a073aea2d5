// Stands in for DBFlow's SQLCondition: a WHERE fragment whose values go to args as ? parameters.
package com.raizlabs.android.dbflow.e.a;

import java.util.List;

public interface n {
    String sql(List<String> args);
}
