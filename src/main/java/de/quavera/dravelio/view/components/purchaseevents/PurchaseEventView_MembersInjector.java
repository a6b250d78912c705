/*
 * Sets the presenter, stub fragment and progress view fields of a PurchaseEventView from three
 * providers. injectMembers rejects a null instance and then assigns all three; the static helpers
 * assign one field each and do no null check. Every assignment asks its provider again, so the
 * presenter a view receives is whatever the provider yields at that moment.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

import javax.inject.Provider;

public final class PurchaseEventView_MembersInjector implements MembersInjector<PurchaseEventView> {
  private final Provider<PurchaseEventsComponent.Presenter> mPresenterProvider;

  private final Provider<Fragment> mStubProvider;

  private final Provider<ProgressComponent.View> mProgressViewProvider;

  public PurchaseEventView_MembersInjector(
      Provider<PurchaseEventsComponent.Presenter> mPresenterProvider,
      Provider<Fragment> mStubProvider,
      Provider<ProgressComponent.View> mProgressViewProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mStubProvider = mStubProvider;
    this.mProgressViewProvider = mProgressViewProvider;
  }

  public static MembersInjector<PurchaseEventView> create(
      Provider<PurchaseEventsComponent.Presenter> mPresenterProvider,
      Provider<Fragment> mStubProvider,
      Provider<ProgressComponent.View> mProgressViewProvider) {
    return new PurchaseEventView_MembersInjector(
        mPresenterProvider, mStubProvider, mProgressViewProvider);
  }

  @Override
  public void injectMembers(PurchaseEventView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // When wired through the module, each get of the presenter builds a new
    // PurchaseEventPresenter, so a view keeps only the one it got here; init must inject that same
    // instance rather than a fresh one.
    instance.mPresenter = mPresenterProvider.get();
    instance.mStub = mStubProvider.get();
    instance.mProgressView = mProgressViewProvider.get();
  }

  public static void injectMPresenter(
      PurchaseEventView instance, Provider<PurchaseEventsComponent.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStub(PurchaseEventView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }

  public static void injectMProgressView(
      PurchaseEventView instance, Provider<ProgressComponent.View> mProgressViewProvider) {
    instance.mProgressView = mProgressViewProvider.get();
  }
}
