/*
 * Fills the host fragment and presenter fields of a ServiceUnreachableView from providers.
 * injectMembers sets both and throws a NullPointerException for a null target, while the static
 * helpers each set one field without that check.
 */
package de.quavera.dravelio.view.components.unreachable;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceUnreachableView_MembersInjector
        implements MembersInjector<ServiceUnreachableView> {
    private final Provider<Fragment> mStubProvider;

    private final Provider<ServiceUnreachableComponent.Presenter> mUnreachablePresenterProvider;

    public ServiceUnreachableView_MembersInjector(
            Provider<Fragment> mStubProvider,
            Provider<ServiceUnreachableComponent.Presenter> mUnreachablePresenterProvider) {
        this.mStubProvider = mStubProvider;
        this.mUnreachablePresenterProvider = mUnreachablePresenterProvider;
    }

    public static MembersInjector<ServiceUnreachableView> create(
            Provider<Fragment> mStubProvider,
            Provider<ServiceUnreachableComponent.Presenter> mUnreachablePresenterProvider) {
        return new ServiceUnreachableView_MembersInjector(
                mStubProvider, mUnreachablePresenterProvider);
    }

    @Override
    public void injectMembers(ServiceUnreachableView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // mStub must be set before init hooks the callbacks, since getFragmentManager is called on
        // it and the hook compares each fragment against it.
        instance.mStub = mStubProvider.get();
        // With the module's binding this yields a fresh ServiceUnreachablePresenter whose own
        // fields are still empty. That is why init injects the presenter separately after
        // injecting the view.
        instance.mUnreachablePresenter = mUnreachablePresenterProvider.get();
    }

    public static void injectMStub(
            ServiceUnreachableView instance, Provider<Fragment> mStubProvider) {
        instance.mStub = mStubProvider.get();
    }

    public static void injectMUnreachablePresenter(
            ServiceUnreachableView instance,
            Provider<ServiceUnreachableComponent.Presenter> mUnreachablePresenterProvider) {
        instance.mUnreachablePresenter = mUnreachablePresenterProvider.get();
    }
}
