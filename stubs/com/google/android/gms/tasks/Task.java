// Stand-in for Google Play services' Task (not served): a finished result that listeners receive
// at once, on the caller's thread.
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Play services instead delivers this call on the main thread.
        listener.onComplete(this);
        return this;
    }
}
