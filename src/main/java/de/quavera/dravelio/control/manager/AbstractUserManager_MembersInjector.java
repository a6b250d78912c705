/*
 * Fills the three dependency fields of an AbstractUserManager from Providers given to the
 * constructor. injectMembers throws NullPointerException for a null target before any provider is
 * asked. It then assigns the user store, the communicator and the link fetcher in that order, with
 * one get() call per field per injection. The static inject methods each set a single field, and
 * create is a plain factory around the constructor.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.UserRepository;
import de.quavera.dravelio.repositories.model.UserType;

import javax.inject.Provider;

public final class AbstractUserManager_MembersInjector implements MembersInjector<AbstractUserManager> {
  private final Provider<UserRepository<UserType>> mUserStoreProvider;

  private final Provider<CgApiCommunicator> mCommunicatorProvider;

  private final Provider<LinkFetcher> mLinkFetcherProvider;

  public AbstractUserManager_MembersInjector(Provider<UserRepository<UserType>> mUserStoreProvider, Provider<CgApiCommunicator> mCommunicatorProvider, Provider<LinkFetcher> mLinkFetcherProvider) {  
    this.mUserStoreProvider = mUserStoreProvider;
    this.mCommunicatorProvider = mCommunicatorProvider;
    this.mLinkFetcherProvider = mLinkFetcherProvider;
  }

  /**
   * The providers are asked again on each call. An unscoped provider therefore gives each injected
   * manager a new object, while a singleton-scoped one hands every manager the same instance.
   */
  @Override
  public void injectMembers(AbstractUserManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserStore = mUserStoreProvider.get();
    instance.mCommunicator = mCommunicatorProvider.get();
    instance.mLinkFetcher = mLinkFetcherProvider.get();
  }

  public static MembersInjector<AbstractUserManager> create(Provider<UserRepository<UserType>> mUserStoreProvider, Provider<CgApiCommunicator> mCommunicatorProvider, Provider<LinkFetcher> mLinkFetcherProvider) {  
      return new AbstractUserManager_MembersInjector(mUserStoreProvider, mCommunicatorProvider, mLinkFetcherProvider);
  }

  public static void injectMUserStore(AbstractUserManager instance, Provider<UserRepository<UserType>> mUserStoreProvider) {
    instance.mUserStore = mUserStoreProvider.get();
  }

  public static void injectMCommunicator(AbstractUserManager instance, Provider<CgApiCommunicator> mCommunicatorProvider) {
    instance.mCommunicator = mCommunicatorProvider.get();
  }

  public static void injectMLinkFetcher(AbstractUserManager instance, Provider<LinkFetcher> mLinkFetcherProvider) {
    instance.mLinkFetcher = mLinkFetcherProvider.get();
  }
}
