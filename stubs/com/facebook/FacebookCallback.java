/*
 * Stand-in for the Facebook SDK's FacebookCallback: the outcome of a Facebook dialog.
 */
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
