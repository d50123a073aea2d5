// Stands in for the New Relic agent: start() only logs that monitoring started.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

public class NewRelic {
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        Log.i("NewRelic", "started for " + context.getPackageName() + " with token " + token);
    }
}
