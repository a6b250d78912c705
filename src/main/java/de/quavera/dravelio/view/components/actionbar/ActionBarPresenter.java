/*
 * Holds an optional title provider, an optional back interceptor and the view currently bound.
 * Binding a view pushes the current title at once. Back clicks go to the interceptor when one is
 * set, and to the view otherwise.
 */
package de.quavera.dravelio.view.components.actionbar;

import de.quavera.dravelio.view.base.AbstractView;

public class ActionBarPresenter implements ActionBarComponent.Presenter{
    private ActionBarComponent.TitleProvider mProvider;
    private ActionBarComponent.View mView;
    private ActionBarComponent.BackNavigationInterceptor mBackNavigator;

    @Override
    public void bindView(AbstractView view) {
        this.mView = (ActionBarComponent.View)view;
        // Refreshes on bind so the title appears without waiting for another update call.
        update();
    }

    @Override
    public void update() {
        // Does nothing while no view is bound or no provider is set; setting a provider does not
        // push a title by itself, so the title shows only on the next bind or update().
        if( mView != null ) {
            if (mProvider != null) {
                mView.showTitleText(mProvider.getTitle());
            }
        }
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onBackClicked() {
        if( mBackNavigator != null ) {
            mBackNavigator.onNavigateBack();
        } else if( mView != null ) {
            // With neither an interceptor nor a bound view, the click is dropped.
            mView.navigateBack();
        }
    }

    @Override
    public void setTitleProvider(ActionBarComponent.TitleProvider mProvider) {
        this.mProvider = mProvider;
    }

    @Override
    public void setBackNavigationInterceptor(ActionBarComponent.BackNavigationInterceptor mBackNavigator) {
        this.mBackNavigator = mBackNavigator;
    }
}
