/*
 * Pushes a title from a pluggable provider to a bound action-bar view and forwards back clicks to
 * it; every call does nothing while no view is bound, and the title is shown only when both view
 * and provider are present.
 */
package de.quavera.dravelio.view.base.actionbar;

import de.quavera.dravelio.view.base.AbstractView;

public class ActionBarPresenter implements ActionBarScreen.Presenter {

    private ActionBarScreen.View mView;
    private TitleProvider mProvider;

    @Override
    public void bindView(AbstractView view) {
        mView = (ActionBarScreen.View) view;
        update();
    }

    @Override
    public void update() {
        if(mView != null && mProvider != null) {
            mView.showTitleText(mProvider.getTitle());
        }
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onBackClicked() {
        if(mView != null) {
            mView.navigateBack();
        }
    }

    /**
     * Setting the provider does not refresh the view; the new title appears on the next update()
     * or bindView().
     */
    public void setTitleProvider(TitleProvider provider) {
        this.mProvider = provider;
    }

    public interface TitleProvider {

        String getTitle();
    }
}
