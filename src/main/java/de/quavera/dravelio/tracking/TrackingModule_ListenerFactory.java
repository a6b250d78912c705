/*
 * Dagger factory that supplies the AppsFlyer conversion listener by calling
 * TrackingModule.listener() on every get(). A null result is rejected with an exception. create()
 * wraps a module in a new factory, and proxyListener() calls the module method directly without
 * that null check.
 */
package de.quavera.dravelio.tracking;

import com.appsflyer.AppsFlyerConversionListener;

import dagger.internal.Factory;

public final class TrackingModule_ListenerFactory implements Factory<AppsFlyerConversionListener> {
    private final TrackingModule module;

    public TrackingModule_ListenerFactory(TrackingModule module) {
        this.module = module;
    }

    @Override
    public AppsFlyerConversionListener get() {
        AppsFlyerConversionListener provided = module.listener();
        // A null from the module fails here with a NullPointerException instead of being handed to
        // injection sites.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<AppsFlyerConversionListener> create(TrackingModule module) {
        return new TrackingModule_ListenerFactory(module);
    }

    /**
     * Proxies {@link TrackingModule#listener()}.
     */
    public static AppsFlyerConversionListener proxyListener(TrackingModule instance) {
        return instance.listener();
    }
}
