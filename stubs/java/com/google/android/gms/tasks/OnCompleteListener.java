// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms:play-services-tasks, not on Maven Central).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
