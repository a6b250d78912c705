// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer, which the
// registry here does not serve); the AppsFlyer SDK links it on every start. There is no GetApps
// store on this device: a connection attempt is answered "service unavailable", and the client is
// never ready.
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {

    /** The listener's response code when the store's service is not there. */
    private static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {

        private Builder() {
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to the GetApps referrer service");
    }

    public void endConnection() {
    }
}
