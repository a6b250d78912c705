/*
 * Fills the two injected fields of a ServiceUnreachablePresenter from providers. injectMembers
 * sets both and refuses a null target, while the two static helpers each set one field without
 * that null check. Each call pulls a fresh value from its provider, so whether the repository or
 * manager instance is shared depends on how those providers are bound.
 */
package de.quavera.dravelio.view.components.unreachable;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class ServiceUnreachablePresenter_MembersInjector
        implements MembersInjector<ServiceUnreachablePresenter> {
    private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

    private final Provider<ApiManager> apiManagerProvider;

    public ServiceUnreachablePresenter_MembersInjector(
            Provider<AppInternalsRepository> mAppInternalsStoreProvider,
            Provider<ApiManager> apiManagerProvider) {
        this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    public static MembersInjector<ServiceUnreachablePresenter> create(
            Provider<AppInternalsRepository> mAppInternalsStoreProvider,
            Provider<ApiManager> apiManagerProvider) {
        return new ServiceUnreachablePresenter_MembersInjector(
                mAppInternalsStoreProvider, apiManagerProvider);
    }

    @Override
    public void injectMembers(ServiceUnreachablePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The repository must be set before any presenter event runs, since onServiceUnreachable
        // and onClosed call it without a null check.
        instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
        instance.apiManager = apiManagerProvider.get();
    }

    public static void injectMAppInternalsStore(
            ServiceUnreachablePresenter instance,
            Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
        instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
    }

    public static void injectApiManager(
            ServiceUnreachablePresenter instance, Provider<ApiManager> apiManagerProvider) {
        instance.apiManager = apiManagerProvider.get();
    }
}
