// Stand-in for Play Core's OnSuccessListener (com.google.android.play:core, not on Maven Central).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
