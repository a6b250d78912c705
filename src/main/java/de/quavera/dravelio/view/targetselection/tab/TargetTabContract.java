/*
 * Declares the view/presenter contract for a target tab and its Dagger wiring. The view receives
 * either a list of value items or an error. The presenter is started through initScreen with a
 * TabValueItem. One subcomponent injects both the fragment and the presenter, and its module
 * builds a new TargetTabPresenter on every provision because the @Provides method carries no
 * scope.
 */
package de.quavera.dravelio.view.targetselection.tab;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.targetselection.TargetSelectionScreen;

import java.util.List;

public interface TargetTabContract {

    interface View extends AbstractView {
        void showError();

        void setBaseList(List<? extends BaseValueItem> value_list);
    }

    interface Presenter extends AbstractPresenter {
        void initScreen(TargetSelectionScreen.TabValueItem which_list);
    }

    @Subcomponent(modules = {TargetTabContract.Module.class})
    interface SubComponent {
        void inject(TargetTabFragment targetTabFragment);

        void inject(TargetTabPresenter targetTabPresenter);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter provideTargetTabPresenter() {
            return new TargetTabPresenter();
        }
    }
}
