/*
 * Holds at most one view at a time and, on screen init, sends it a fixed list of three tabs in
 * order: countries, streaming and favorites.
 */
package de.quavera.dravelio.view.targetselection;

import com.google.common.collect.Lists;

import de.quavera.dravelio.view.base.AbstractView;

public class TargetSelectionPresenter implements TargetSelectionScreen.Presenter {
    private TargetSelectionScreen.View mView;



    @Override
    public void bindView(AbstractView view) {
        // The cast fails for any view that is not a TargetSelectionScreen.View, and each call
        // replaces the previously bound view.
        mView = (TargetSelectionScreen.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onScreenInit() {
        // With no view bound, this call sends nothing.
        if(mView != null) {
            mView.setTabValues(Lists.newArrayList(
                    TargetSelectionScreen.TabValueItem.COUNTRIES,
                    TargetSelectionScreen.TabValueItem.STREAMING,
                    TargetSelectionScreen.TabValueItem.FAVORITES
            ));
        }
    }

    @Override
    public void update() {

    }
}
