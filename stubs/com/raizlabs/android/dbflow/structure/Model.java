// Stands in for DBFlow's Model: what the adapters store.
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
