// Stands in for DBFlow's ConditionGroup: conditions joined by AND (b) or OR (a), in parentheses.
package com.raizlabs.android.dbflow.e.a;

import java.util.ArrayList;
import java.util.List;

public class e implements n {
    private final List<String> operators = new ArrayList<>();
    private final List<n> conditions = new ArrayList<>();

    public static e h() {
        return new e();
    }

    public e b(n condition) {
        return add(" AND ", condition);
    }

    public e a(n condition) {
        return add(" OR ", condition);
    }

    private e add(String operator, n condition) {
        operators.add(operator);
        conditions.add(condition);
        return this;
    }

    @Override
    public String sql(List<String> args) {
        StringBuilder sql = new StringBuilder("(");
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i > 0 ? operators.get(i) : "").append(conditions.get(i).sql(args));
        }
        return conditions.isEmpty() ? "1" : sql.append(')').toString();
    }
}
