/*
 * Stand-in for Google Play services' OnCompleteListener: called once when a Task ends.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
