/*
 * Defines the contract between the countdown screen's view and presenter, plus the Dagger wiring
 * for it. The subcomponent injects the fragment and the presenter. The module creates a new
 * CountdownPresenter each time a presenter is provided, with no scope annotation.
 */
package de.quavera.dravelio.view.countdown;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface CountdownScreen {

    interface View extends AbstractView {
        void showRemainingTime(int days, int hours, int minutes);
        void showProgress(int progress);
        void closeWithOK();
        void showUpgradeScreen();
    }

    interface Presenter extends AbstractPresenter {
        void purchaseClicked();
        void continueTrialClicked();
        void onUpgradeResultOK();
        void onUpgradeCancelled();
    }

    /**
     * Created from the app component; inject must be called for both the fragment and the
     * presenter, because the module's plain constructor call leaves the presenter's fields empty.
     */
    @Subcomponent(modules = CountdownModule.class)
    interface CountdownSubComponent {
        void inject(CountdownFragment fragment);
        void inject(CountdownPresenter presenter);
    }

    @Module
    class CountdownModule {
        @Provides
        CountdownScreen.Presenter providePresenter() {
            return new CountdownPresenter();
        }
    }
}
