// Stands in for Fabric's Kit, the type of what Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
