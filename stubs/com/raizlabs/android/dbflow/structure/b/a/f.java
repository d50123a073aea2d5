// Stands in for DBFlow's Transaction under its obfuscated name, with its Success callback c.
package com.raizlabs.android.dbflow.structure.b.a;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class f extends Transaction {
    public interface c {
        void a(f transaction);
    }

    public f(Transaction.Builder builder) {
        super(builder);
    }
}
