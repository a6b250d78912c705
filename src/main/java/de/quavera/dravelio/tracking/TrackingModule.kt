package de.quavera.dravelio.tracking

import android.content.Context

import com.appsflyer.AppsFlyerLib
import com.mixpanel.android.mpmetrics.MixpanelAPI

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class TrackingModule {

    companion object {
        private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
    }

    /**
     * Not scoped here; AppsFlyerLib.getInstance() returns the library's shared instance anyway.
     */
    @Provides
    fun provideAppsFlyer(): AppsFlyerLib = AppsFlyerLib.getInstance()

    /**
     * Mixpanel is made on first use only, so nothing is set up for users who never get tracked.
     */
    @Provides
    @Singleton
    fun provideMixpanel(context: Context): TrackingContract.LazyMixpanelAPI = object : TrackingContract.LazyMixpanelAPI {
        // The third argument false tells Mixpanel not to start opted out. reinitTracking applies
        // the consent afterwards.
        private val lazyValue = lazy { MixpanelAPI.getInstance(context, MIXPANEL_TOKEN, false) }

        override val value: MixpanelAPI
            get() = lazyValue.value

        // Reports the state without creating the instance.
        override val isInitialized: Boolean
            get() = lazyValue.isInitialized()
    }
}
