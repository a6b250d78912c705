package de.quavera.dravelio.control.application;

import com.dravelio.logging.Logger;
import de.quavera.dravelio.control.api2.CgApiModule;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideCloudFlareIPsFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsDomainFrontingFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsNormalFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientApiBaseFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientApiFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientDomainFrontingFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvidePlainHttpClientFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideSocketFactoryFactory;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Each getter builds a fresh object graph on every call: nothing here is cached, so two calls
 * return two distinct clients unless the module's provide methods share instances themselves.
 */
public final class DaggerAppComponent implements AppComponent {

    private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

    private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

    private final CgApiModule cgApiModule;

    private OkHttpClient getNamedOkHttpClient3() {
        return CgApiModule_ProvidePlainHttpClientFactory.providePlainHttpClient(cgApiModule, CgApiModule_ProvideSocketFactoryFactory.provideSocketFactory(cgApiModule));
    }

    private OkHttpClient getNamedOkHttpClient2() {
        // The API base client is derived from the plain client, so every call also builds a new
        // plain client and socket factory.
        return CgApiModule_ProvideHttpClientApiBaseFactory.provideHttpClientApiBase(cgApiModule, getNamedOkHttpClient3(), provideLogger$app_googleDravelioReleaseProvider.get());
    }

    private Dns getNamedDns2() {
        // This fronting Dns reads the settings and logger from their providers at build time,
        // after the provider fields have been assigned.
        return CgApiModule_ProvideDnsDomainFrontingFactory.provideDnsDomainFronting(cgApiModule, CgApiModule_ProvideCloudFlareIPsFactory.provideCloudFlareIPs(cgApiModule), provideSettingsRepository$app_googleDravelioReleaseProvider.get(), provideLogger$app_googleDravelioReleaseProvider.get());
    }

    private OkHttpClient getNamedOkHttpClient() {
        // The normal API client and the domain-fronting client both start from the same kind of
        // base client and differ only in the Dns passed in.
        return CgApiModule_ProvideHttpClientApiFactory.provideHttpClientApi(cgApiModule, getNamedOkHttpClient2(), getNamedDns());
    }

    private OkHttpClient getNamedOkHttpClient4() {
        return CgApiModule_ProvideHttpClientDomainFrontingFactory.provideHttpClientDomainFronting(cgApiModule, getNamedOkHttpClient2(), getNamedDns2());
    }

    private Dns getNamedDns() {
        return CgApiModule_ProvideDnsNormalFactory.provideDnsNormal(cgApiModule, provideLogger$app_googleDravelioReleaseProvider.get());
    }

}
