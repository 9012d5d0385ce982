/*
 * Stand-in for Google Play services' task listener (the Play Games stand-in's results).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
