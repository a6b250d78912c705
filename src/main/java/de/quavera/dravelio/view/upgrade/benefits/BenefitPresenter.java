/*
 * Holds one injected benefit and pushes it to whichever view is bound, both at bind time and on
 * each update call.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import de.quavera.dravelio.model.PremiumBenefit;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class BenefitPresenter implements BenefitsScreen.Presenter {

    @Inject
    PremiumBenefit mBenefit;

    protected BenefitsScreen.View mView;

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException if the bound view is not a BenefitsScreen.View.
        mView = (BenefitsScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        if (mView != null) {
            mView.showBenefit(mBenefit);
        }
    }

}
