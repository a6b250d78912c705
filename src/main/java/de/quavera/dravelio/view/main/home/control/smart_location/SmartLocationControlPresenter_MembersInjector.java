/*
 * Fills the smart location presenter's mUserManager field from a Provider, either through
 * injectMembers or through the static injectMUserManager helper. The fragment's onCreate injects
 * the presenter right after the fragment itself.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;

import javax.inject.Provider;

public final class SmartLocationControlPresenter_MembersInjector
        implements MembersInjector<SmartLocationControlPresenter> {
    private final Provider<UserManager> mUserManagerProvider;

    public SmartLocationControlPresenter_MembersInjector(Provider<UserManager> mUserManagerProvider) {


        this.mUserManagerProvider = mUserManagerProvider;
    }

    public static MembersInjector<SmartLocationControlPresenter> create(
            Provider<UserManager> mUserManagerProvider) {
        return new SmartLocationControlPresenter_MembersInjector(mUserManagerProvider);
    }

    @Override
    public void injectMembers(SmartLocationControlPresenter instance) {
        // A null presenter throws NullPointerException before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() once, so the presenter keeps whichever UserManager the
        // provider returned at that moment.
        instance.mUserManager = mUserManagerProvider.get();
    }

    public static void injectMUserManager(
            SmartLocationControlPresenter instance, Provider<UserManager> mUserManagerProvider) {
        // This sets the same field without the null guard, so a null instance throws on the field
        // write.
        instance.mUserManager = mUserManagerProvider.get();
    }
}
