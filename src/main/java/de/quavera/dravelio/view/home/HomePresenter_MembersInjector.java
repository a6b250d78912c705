/*
 * Fills HomePresenter's four injected fields from Dagger Providers. The constructor or create
 * stores the providers; injectMembers rejects a null presenter and then assigns one value from
 * each provider to the matching package-private field. The static single-field methods set one
 * field from a provider passed in directly.
 */
package de.quavera.dravelio.view.home;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
	/**
	 * Stored once and read each time members are injected; the order of these fields does not
	 * affect the assignments.
	 */
	private final Provider<LinkFetcher> mLinksProvider;

	private final Provider<AppInternalsRepository> mRepositoryProvider;

	private final Provider<UserManager> mUserManagerProvider;

	private final Provider<ConnectionController> mConnectionControllerProvider;

	public HomePresenter_MembersInjector(
			Provider<LinkFetcher> mLinksProvider, 
			Provider<AppInternalsRepository> mRepositoryProvider, 
			Provider<UserManager> mUserManagerProvider, 
			Provider<ConnectionController> mConnectionControllerProvider) {
		this.mLinksProvider = mLinksProvider;
		this.mRepositoryProvider = mRepositoryProvider;
		this.mUserManagerProvider = mUserManagerProvider;
		this.mConnectionControllerProvider = mConnectionControllerProvider;
	}

	public static MembersInjector<HomePresenter> create(
			Provider<LinkFetcher> mLinksProvider, 
			Provider<AppInternalsRepository> mRepositoryProvider, 
			Provider<UserManager> mUserManagerProvider, 
			Provider<ConnectionController> mConnectionControllerProvider) {  
		// Static factory with the same arguments as the constructor.
		return new HomePresenter_MembersInjector(mLinksProvider, mRepositoryProvider, mUserManagerProvider, mConnectionControllerProvider);
	}

	@Override
	public void injectMembers(HomePresenter instance) {
		// A null presenter is rejected before any provider is read.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each field gets whatever its provider returns on this get call.
		instance.mLinks = mLinksProvider.get();
		instance.mRepository = mRepositoryProvider.get();
		instance.mUserManager = mUserManagerProvider.get();
		instance.mConnectionController = mConnectionControllerProvider.get();
	}

	/**
	 * Sets only the link fetcher and leaves the other fields unchanged.
	 */
	public static void injectMLinks(HomePresenter instance, Provider<LinkFetcher> mLinksProvider) {
		instance.mLinks = mLinksProvider.get();
	}

	public static void injectMRepository(HomePresenter instance, Provider<AppInternalsRepository> mRepositoryProvider) {
		instance.mRepository = mRepositoryProvider.get();
	}

	public static void injectMUserManager(HomePresenter instance, Provider<UserManager> mUserManagerProvider) {
		instance.mUserManager = mUserManagerProvider.get();
	}

	public static void injectMConnectionController(HomePresenter instance, Provider<ConnectionController> mConnectionControllerProvider) {
		instance.mConnectionController = mConnectionControllerProvider.get();
	}
}
