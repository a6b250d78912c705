/*
 * Supplies every information kind, in declaration order, to whichever view is bound. Binding
 * pushes the list at once, and after unbinding, update does nothing.
 */
package de.quavera.dravelio.view.main.home.status.information;

import de.quavera.dravelio.view.base.AbstractView;

import java.util.Arrays;

public class InformationStatusPresenter implements InformationStatusContract.Presenter {

    private InformationStatusContract.View mView;

    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException unless the view implements the information contract's
        // View.
        mView = (InformationStatusContract.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        if (mView != null) {
            mView.showInformationList(Arrays.asList(AppInformation.values()));
        }
    }
}
