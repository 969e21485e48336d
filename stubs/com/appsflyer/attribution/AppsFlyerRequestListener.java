/*
 * Stand-in for AppsFlyer's AppsFlyerRequestListener: the outcome of sending one event.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
