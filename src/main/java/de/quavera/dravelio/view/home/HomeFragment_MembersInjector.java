/*
 * Fills HomeFragment's five injected fields from Dagger Providers. The providers are given once
 * through the constructor or create, and injectMembers reads one value from each provider and
 * assigns it to the matching package-private field, which is why this class lives in the same
 * package. The static single-field methods set one field from a provider passed in directly, with
 * no injector instance.
 */
package de.quavera.dravelio.view.home;

import dagger.MembersInjector;

import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
	private final Provider<HomeScreen.Presenter> mPresenterProvider;

	private final Provider<RevokeComponent.View> mRevokeViewProvider;

	private final Provider<ProgressComponent.View> mProgressViewProvider;

	private final Provider<SideMenuComponent.View> mSideMenuProvider;

	private final Provider<ServiceUnreachableComponent.View> mUnreachableViewProvider;

	public HomeFragment_MembersInjector(
			Provider<HomeScreen.Presenter> mPresenterProvider, 
			Provider<RevokeComponent.View> mRevokeViewProvider, 
			Provider<ProgressComponent.View> mProgressViewProvider, 
			Provider<SideMenuComponent.View> mSideMenuProvider, 
			Provider<ServiceUnreachableComponent.View> mUnreachableViewProvider) {
		this.mPresenterProvider = mPresenterProvider;
		this.mRevokeViewProvider = mRevokeViewProvider;
		this.mProgressViewProvider = mProgressViewProvider;
		this.mSideMenuProvider = mSideMenuProvider;
		this.mUnreachableViewProvider = mUnreachableViewProvider;
	}

	/**
	 * Static factory with the same arguments as the constructor, returned as the MembersInjector
	 * interface.
	 */
	public static MembersInjector<HomeFragment> create(
			Provider<HomeScreen.Presenter> mPresenterProvider, 
			Provider<RevokeComponent.View> mRevokeViewProvider, 
			Provider<ProgressComponent.View> mProgressViewProvider, 
			Provider<SideMenuComponent.View> mSideMenuProvider, 
			Provider<ServiceUnreachableComponent.View> mUnreachableViewProvider) {  
		return new HomeFragment_MembersInjector(mPresenterProvider, mRevokeViewProvider, mProgressViewProvider, mSideMenuProvider, mUnreachableViewProvider);
	}

	@Override
	public void injectMembers(HomeFragment instance) {
		// A null fragment is rejected with NullPointerException before any provider is read.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Calls get on each provider once per injection, so the scope of each provider's binding
		// decides whether the value is shared or new.
		instance.mPresenter = mPresenterProvider.get();
		instance.mRevokeView = mRevokeViewProvider.get();
		instance.mProgressView = mProgressViewProvider.get();
		instance.mSideMenu = mSideMenuProvider.get();
		instance.mUnreachableView = mUnreachableViewProvider.get();
	}

	/**
	 * Sets the presenter alone and leaves the other fields as they are.
	 */
	public static void injectMPresenter(HomeFragment instance, Provider<HomeScreen.Presenter> mPresenterProvider) {
		instance.mPresenter = mPresenterProvider.get();
	}

	public static void injectMRevokeView(HomeFragment instance, Provider<RevokeComponent.View> mRevokeViewProvider) {
		instance.mRevokeView = mRevokeViewProvider.get();
	}

	public static void injectMProgressView(HomeFragment instance, Provider<ProgressComponent.View> mProgressViewProvider) {
		instance.mProgressView = mProgressViewProvider.get();
	}

	public static void injectMSideMenu(HomeFragment instance, Provider<SideMenuComponent.View> mSideMenuProvider) {
		instance.mSideMenu = mSideMenuProvider.get();
	}

	public static void injectMUnreachableView(HomeFragment instance, Provider<ServiceUnreachableComponent.View> mUnreachableViewProvider) {
		// Like the other static helpers, this does no null check, so a null instance fails on the
		// assignment.
		instance.mUnreachableView = mUnreachableViewProvider.get();
	}
}
