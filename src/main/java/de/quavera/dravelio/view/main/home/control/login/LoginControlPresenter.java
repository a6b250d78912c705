/*
 * Stores the bound view between bindView and unbindView, and update has no effect.
 */
package de.quavera.dravelio.view.main.home.control.login;

import de.quavera.dravelio.view.base.AbstractView;

public class LoginControlPresenter implements LoginControlContract.Presenter {

    private LoginControlContract.View mView;

    @Override
    public void update() {
    }

    @Override
    public void bindView(AbstractView view) {
        // Any view not implementing LoginControlContract.View causes a ClassCastException here.
        this.mView = (LoginControlContract.View) view;
    }

    @Override
    public void unbindView() {
        this.mView = null;
    }
}
