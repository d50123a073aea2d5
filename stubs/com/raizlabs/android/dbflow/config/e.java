// Stands in for DBFlow's FlowConfig and its Builder (a_2).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class e {
    final Context context;

    e(Context context) {
        this.context = context;
    }

    public static class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public e a() {
            return new e(context);
        }
    }
}
