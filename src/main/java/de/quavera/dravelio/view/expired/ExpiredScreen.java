/*
 * Defines the expired screen's contract. The view and presenter interfaces say which calls pass
 * between fragment and presenter, the module supplies the presenter, and the subcomponent injects
 * both sides. The fragment forwards clicks to the presenter, which answers through the view
 * methods.
 */
package de.quavera.dravelio.view.expired;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ExpiredScreen {

    interface View extends AbstractView {

        void showUpgradeScreen();

        void displayNewlyExpiredTitle();

        void displayAlreadyExpiredTitle();

        void closeWithOK();

    }

    interface Presenter extends AbstractPresenter {

        void purchaseClicked();

        void continueTrialClicked();

        void onUpgradeResultOK();

        void onUpgradeCancelled();

    }

    @dagger.Module
    class ExpiredModule {

        @Provides
        Presenter providePresenter() {
            // Returns a new, unscoped instance each time, and its @Inject fields are not filled
            // here, which is why the subcomponent also injects the presenter.
            return new ExpiredPresenter();
        }

    }

    @Subcomponent(modules = {ExpiredModule.class})
    interface ExpiredSubComponent {

        // The fragment is injected first so that its mPresenter exists when it is passed to the
        // presenter overload.
        void inject(ExpiredFragment fragment);

        void inject(ExpiredPresenter presenter);

    }

}
