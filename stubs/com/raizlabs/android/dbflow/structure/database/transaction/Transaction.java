// Stands in for DBFlow's Transaction: runs on one background queue inside a SQLite transaction, reports on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transaction {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private final Builder builder;

    protected Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        QUEUE.execute(() -> {
            try {
                builder.database.executeTransaction(builder.transaction);
            } catch (RuntimeException | java.lang.Error error) {
                // With no error callback this stub rethrows the original exception on its queue
                // thread, whereas DBFlow wraps it in a new RuntimeException before throwing.
                if (builder.error == null) throw error;
                main.post(() -> builder.error.onError(this, error));
                return;
            }
            if (builder.success != null) main.post(() -> builder.success.onSuccess(this));
        });
    }

    public static class Builder {
        final ITransaction transaction;
        final DatabaseDefinition database;
        Success success;
        Error error;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
