/*
 * Fills the presenter's three injected fields, the Application, the ApiManager and the LogHelper,
 * from providers passed in at construction. injectMembers rejects a null presenter and then sets
 * all three fields. The static inject methods each set a single field from a provider given per
 * call. create is a factory that does the same as the constructor.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.app.Application;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.helper.LogHelper;

import javax.inject.Provider;

public final class TargetTabPresenter_MembersInjector implements MembersInjector<TargetTabPresenter> {

    private final Provider<Application> mAppProvider;

    private final Provider<ApiManager> mApiMangerProvider;

    private final Provider<LogHelper> mLoggerProvider;

    public TargetTabPresenter_MembersInjector(
            Provider<Application> mAppProvider,
            Provider<ApiManager> mApiMangerProvider,
            Provider<LogHelper> mLoggerProvider) {
        this.mAppProvider = mAppProvider;
        this.mApiMangerProvider = mApiMangerProvider;
        this.mLoggerProvider = mLoggerProvider;
    }

    public static MembersInjector<TargetTabPresenter> create(
            Provider<Application> mAppProvider,
            Provider<ApiManager> mApiMangerProvider,
            Provider<LogHelper> mLoggerProvider) {
        return new TargetTabPresenter_MembersInjector(mAppProvider, mApiMangerProvider, mLoggerProvider);
    }

    @Override
    public void injectMembers(TargetTabPresenter instance) {
        // The null check throws before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every call takes a fresh value from each provider; whether that is a new object or a
        // shared one depends on how the provider is bound.
        instance.mApp = mAppProvider.get();
        instance.mApiManger = mApiMangerProvider.get();
        instance.mLogger = mLoggerProvider.get();
    }

    /**
     * Lets a caller set only mApp, without touching the other two fields.
     */
    public static void injectMApp(TargetTabPresenter instance, Provider<Application> mAppProvider) {
        instance.mApp = mAppProvider.get();
    }

    public static void injectMApiManger(
            TargetTabPresenter instance, Provider<ApiManager> mApiMangerProvider) {
        instance.mApiManger = mApiMangerProvider.get();
    }

    public static void injectMLogger(TargetTabPresenter instance, Provider<LogHelper> mLoggerProvider) {
        instance.mLogger = mLoggerProvider.get();
    }
}
