// Stands in for New Relic's TraceFieldInterface (no members: the project calls none).
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
