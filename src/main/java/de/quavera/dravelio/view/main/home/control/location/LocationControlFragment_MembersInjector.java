/*
 * Fills the location fragment's mPresenter field from a Provider, either through a MembersInjector
 * instance or through the static helper. The field must be visible to this package for the direct
 * assignment to compile.
 */
package de.quavera.dravelio.view.main.home.control.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationControlFragment_MembersInjector
        implements MembersInjector<LocationControlFragment> {
    private final Provider<LocationControlContract.Presenter> mPresenterProvider;

    public LocationControlFragment_MembersInjector(
            Provider<LocationControlContract.Presenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LocationControlFragment> create(
            Provider<LocationControlContract.Presenter> mPresenterProvider) {
        return new LocationControlFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LocationControlFragment instance) {
        // A null fragment fails at once with a NullPointerException, before the provider is asked
        // for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so injecting the same fragment twice replaces
        // its presenter with whatever the provider returns then.
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(
            LocationControlFragment instance,
            Provider<LocationControlContract.Presenter> mPresenterProvider) {
        // This is the same assignment without the null guard, so a null instance throws when the
        // field is accessed.
        instance.mPresenter = mPresenterProvider.get();
    }
}
