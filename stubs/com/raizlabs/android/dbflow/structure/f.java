package com.raizlabs.android.dbflow.structure;

// Stands in for DBFlow's Model: what the adapters store.
public interface f {
}
