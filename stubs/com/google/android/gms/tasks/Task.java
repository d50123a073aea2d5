// Stands in for Play services' Task: an already finished result or failure, told to listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    // addOnSuccessListener
    public Task<T> a(e<? super T> listener) {
        if (error == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        }
        return this;
    }

    // addOnFailureListener
    public Task<T> a(d listener) {
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(error));
        }
        return this;
    }
}
