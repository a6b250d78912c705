/*
 * Declares the view and presenter contract for one benefit slide, plus the Dagger module and
 * subcomponent that wire a given benefit into both.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.model.PremiumBenefit;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface BenefitsScreen {

    /**
     * Same string as the argument key BenefitFragment uses for the benefit.
     */
    String BENEFIT_IDENTIFIER = "benefits";

    interface View extends AbstractViewPagerItem.View {
        void showBenefit(PremiumBenefit benefit);
    }

    interface Presenter extends AbstractViewPagerItem.Presenter {
    }

    @dagger.Module
    class Module {

        private final PremiumBenefit benefit;

        public Module(PremiumBenefit benefit) {
            this.benefit = benefit;
        }

        @Provides
        PremiumBenefit provideBenefit() {
            return benefit;
        }

        @Provides
        BenefitsScreen.Presenter providePresenter() {
            return new BenefitPresenter();
        }


    }

    @Subcomponent(modules = BenefitsScreen.Module.class)
    interface SubComponent {
        void inject(BenefitFragment fragment);
        void inject(BenefitPresenter presenter);
    }

}
