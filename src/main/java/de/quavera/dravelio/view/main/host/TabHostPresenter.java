/*
 * Keeps the injected tab and pushes it to the bound view. bindView stores the view and calls
 * update at once, and unbindView clears it.
 */
package de.quavera.dravelio.view.main.host;

import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.main.TabStub;

import javax.inject.Inject;

public class TabHostPresenter implements TabHostContract.Presenter {
    @Inject
    TabStub mTab;

    private TabHostContract.View mView;

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException for a view that does not implement TabHostContract.View.
        mView = (TabHostContract.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update(){
        // Only valid while a view is bound, because mView is null after unbindView.
        mView.displayContent(mTab);
    }
}
