/*
 * Sets RevokeView's host fragment and presenter fields from their providers, either both together
 * through injectMembers or one at a time through the static helpers. Each call reads its provider
 * again, so with the module's unscoped presenter binding each injection stores a new presenter.
 */
package de.quavera.dravelio.view.components.revoke;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RevokeView_MembersInjector implements MembersInjector<RevokeView> {
  private final Provider<Fragment> mStubProvider;
  
  private final Provider<RevokeComponent.Presenter> mRevokePresenterProvider;
  
  public RevokeView_MembersInjector(
      Provider<Fragment> mStubProvider,
      Provider<RevokeComponent.Presenter> mRevokePresenterProvider) {  
    this.mStubProvider = mStubProvider;
    this.mRevokePresenterProvider = mRevokePresenterProvider;
  }
  
  @Override
  public void injectMembers(RevokeView instance) {  
    // A null view fails at once with a message that names the injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStub = mStubProvider.get();
    // Overwrites any presenter from an earlier injection, so a view injected twice loses its link
    // to the first presenter.
    instance.mRevokePresenter = mRevokePresenterProvider.get();
  }

  public static MembersInjector<RevokeView> create(
      Provider<Fragment> mStubProvider, 
      Provider<RevokeComponent.Presenter> mRevokePresenterProvider) {
    return new RevokeView_MembersInjector(mStubProvider, mRevokePresenterProvider);
  }

  /** This method injects the members of a given instance with the given dependencies. */
  public static void injectMStub(
      RevokeView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }

  /** This method injects the members of a given instance with the given dependencies. */
  public static void injectMRevokePresenter(
      RevokeView instance,
      Provider<RevokeComponent.Presenter> mRevokePresenterProvider) {
    instance.mRevokePresenter = mRevokePresenterProvider.get();
  }
}
