/*
 * Dagger module supplying a Volley disk cache, a network stack, and one shared RequestQueue that
 * is already started.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NetworkModule {

    @Provides
    Cache provideCache(Context context) {
        // Cache lives in the app's cache directory and is capped at 5 * 1024 * 1024 = 5,242,880
        // bytes.
        return new DiskBasedCache(context.getCacheDir(), 5 * 1024 * 1024);
    }

    @Provides
    Network provideNetwork() {
        return new BasicNetwork(new HurlStack());
    }

    @Provides
    @Singleton
    public RequestQueue getRequestQueue(Cache cache, Network network) {
        RequestQueue rq = new RequestQueue(cache, network);
        // Starting the queue before returning it means consumers can add requests without calling
        // start themselves.
        rq.start();
        return rq;
    }
}
