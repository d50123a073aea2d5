// Stands in for Play services' OnFailureListener.
package com.google.android.gms.tasks;

public interface d {
    void a(Exception e);
}
