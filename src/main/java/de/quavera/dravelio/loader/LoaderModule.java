/*
 * Dagger module that builds the loader implementations from injected dependencies. The server
 * filter is supplied once, when the module is constructed, and every ServerFetcher it provides
 * shares it; the other two providers use only what Dagger injects.
 */
package de.quavera.dravelio.loader;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiServers;
import dravelio.cgapi.CgApiServers.CgApiServerFilter;

import dagger.Module;
import dagger.Provides;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.ServerHelper;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;

@Module
public class LoaderModule {

    private CgApiServerFilter mFilter;

    public LoaderModule(CgApiServerFilter filter) {
        this.mFilter = filter;
    }

    @Provides
    FeaturesPusher featuresPusher(@NonNull UserManager userManager) {
        return new FeaturesPusherImpl(userManager);
    }

    @Provides
    CertificatesLoader certificatesLoader(@NonNull CertificatesRepository certificatesRepository, @NonNull UserManager userManager) {
        return new CertificatesLoaderImpl(certificatesRepository, userManager);
    }

    @Provides
    ServerFetcher serversFetcher(@NonNull CgApiServers cgApiServers, @NonNull ServerHelper serverHelper) {
        // Each call creates a new ServerFetcherImpl, but all of them receive the same filter held
        // by this module.
        return new ServerFetcherImpl(this.mFilter, cgApiServers, serverHelper);
    }
}
