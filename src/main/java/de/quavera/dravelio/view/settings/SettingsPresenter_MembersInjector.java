/*
 * Fills the six dependency fields of a SettingsPresenter from Dagger providers. The providers are
 * passed in once through the constructor or create and kept in final fields. Each injectMembers
 * call then asks every provider for a value and writes it directly into the presenter's fields, so
 * those fields must be visible to this package and not final. The static injectM helpers each set
 * one field from a provider supplied by the caller, for code that injects members one at a time.
 */
package de.quavera.dravelio.view.settings;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

/**
 * Holds no state other than the six providers, so one instance can inject any number of
 * presenters.
 */
public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<SettingsResourceProvider> mProvider;

  private final Provider<SettingsRepository> mRepositoryProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<LinkFetcher> mLinksProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ApiManager> mApiManagerProvider;

  public SettingsPresenter_MembersInjector(
      Provider<SettingsResourceProvider> mProvider,
      Provider<SettingsRepository> mRepositoryProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<LinkFetcher> mLinksProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ApiManager> mApiManagerProvider) {
    this.mProvider = mProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mLinksProvider = mLinksProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mApiManagerProvider = mApiManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface. It checks nothing, so a null provider
   * only shows up when injectMembers calls get() on it.
   */
  public static MembersInjector<SettingsPresenter> create(
      Provider<SettingsResourceProvider> mProvider,
      Provider<SettingsRepository> mRepositoryProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<LinkFetcher> mLinksProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ApiManager> mApiManagerProvider) {
    return new SettingsPresenter_MembersInjector(
        mProvider,
        mRepositoryProvider,
        mConnectionProvider,
        mLinksProvider,
        mUserManagerProvider,
        mApiManagerProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // The null check runs before any provider is touched, so rejecting a null presenter never
    // triggers a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order. If a provider's get() throws, the fields before it
    // are already set and the rest keep their earlier values.
    instance.mProvider = mProvider.get();
    instance.mRepository = mRepositoryProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mLinks = mLinksProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mApiManager = mApiManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null. Because Java evaluates the
   * right-hand side first, the provider is still asked for a value before the write to a null
   * instance throws NullPointerException.
   */
  public static void injectMProvider(
      SettingsPresenter instance, Provider<SettingsResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectMRepository(
      SettingsPresenter instance, Provider<SettingsRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMConnection(
      SettingsPresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMLinks(
      SettingsPresenter instance, Provider<LinkFetcher> mLinksProvider) {
    instance.mLinks = mLinksProvider.get();
  }

  public static void injectMUserManager(
      SettingsPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMApiManager(
      SettingsPresenter instance, Provider<ApiManager> mApiManagerProvider) {
    instance.mApiManager = mApiManagerProvider.get();
  }
}
