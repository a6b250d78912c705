/*
 * Declares the contract for the error status screen. Its view and presenter add nothing to their
 * base types, and its module provides nothing, so the subcomponent has no bindings of its own.
 */
package de.quavera.dravelio.view.main.home.status.error;

import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ErrorStatusContract {

    interface View extends AbstractView {

    }

    interface Presenter extends AbstractPresenter {

    }

    @dagger.Module
    class Module {

    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {

    }
}
