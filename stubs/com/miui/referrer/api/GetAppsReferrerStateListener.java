// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer, which the
// registry here does not serve); the AppsFlyer SDK links it on every start. Only the members the
// SDK calls.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
