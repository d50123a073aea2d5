// Stands in for New Relic's Instrumented marker annotation.
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
