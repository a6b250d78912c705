/*
 * Fills the fragment's mPresenter field from a presenter provider. injectMembers rejects a null
 * fragment with a NullPointerException, then asks the provider for a value. The static
 * injectMPresenter does the same assignment without the explicit null check.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateRequiredV2Fragment_MembersInjector implements MembersInjector<UpdateRequiredV2Fragment> {
  private final Provider<UpdateRequiredV2Screen.Presenter> mPresenterProvider;

  public UpdateRequiredV2Fragment_MembersInjector(Provider<UpdateRequiredV2Screen.Presenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UpdateRequiredV2Fragment> create(Provider<UpdateRequiredV2Screen.Presenter> mPresenterProvider) {
      return new UpdateRequiredV2Fragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UpdateRequiredV2Fragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so injecting the same fragment twice replaces the
    // presenter with whatever the provider returns the second time.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * There is no explicit check here; a null instance fails on the field write with a plain
   * NullPointerException.
   */
  public static void injectMPresenter(UpdateRequiredV2Fragment instance, Provider<UpdateRequiredV2Screen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
