package com.raizlabs.android.dbflow.e.a;

import java.util.List;

// Stands in for DBFlow's SQLCondition: a WHERE fragment whose values go to args as ? parameters.
public interface n {
    String sql(List<String> args);
}
