// Stands in for DBFlow's ITransaction under its obfuscated name; the clear ITransaction extends it.
package com.raizlabs.android.dbflow.structure.b.a;

import com.raizlabs.android.dbflow.structure.b.g;

public interface c {
    void a(g wrapper);
}
