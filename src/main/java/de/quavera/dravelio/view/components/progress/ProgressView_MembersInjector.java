/*
 * Sets ProgressView's fragment field from a provider. injectMembers throws a NullPointerException
 * for a null target before assigning. injectMStub makes the same assignment without that check,
 * and create only wraps the provider.
 */
package de.quavera.dravelio.view.components.progress;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressView_MembersInjector implements MembersInjector<ProgressView> {
  private final Provider<Fragment> mStubProvider;

  public ProgressView_MembersInjector(Provider<Fragment> mStubProvider) {
    this.mStubProvider = mStubProvider;
  }

  @Override
  public void injectMembers(ProgressView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStub = mStubProvider.get();
  }

  public static MembersInjector<ProgressView> create(Provider<Fragment> mStubProvider) {
    return new ProgressView_MembersInjector(mStubProvider);
  }

  public static void injectMStub(ProgressView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }
}
