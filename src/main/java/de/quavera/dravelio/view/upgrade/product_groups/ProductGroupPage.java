/*
 * Declares the contract for a pager page about one product group: the view can show products,
 * benefits and a mock message, and the presenter handles product clicks. Its module supplies the
 * group given at construction.
 */
package de.quavera.dravelio.view.upgrade.product_groups;

import dravelio.cgapi.CgApiProduct;
import dravelio.cgapi.CgApiProductGroup;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.model.PremiumBenefit;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

import java.util.List;

public interface ProductGroupPage extends AbstractViewPagerItem {

    interface Presenter extends AbstractViewPagerItem.Presenter {
        void onProductClicked(CgApiProduct product);
    }

    interface View extends AbstractViewPagerItem.View {
        void showProducts(List<CgApiProduct> productList);

        void showBenefits(List<PremiumBenefit> premiumBenefits);

        void showMockMessage();
    }

    @dagger.Module
    class Module {

        private final CgApiProductGroup group;

        public Module(CgApiProductGroup group) {
            this.group = group;
        }

        @Provides
        CgApiProductGroup group() {
            return group;
        }

    }

    /**
     * Declares no inject or provision methods; the group binding comes only from
     * ProductGroupPage.Module.
     */
    @Subcomponent(modules = ProductGroupPage.Module.class)
    interface SubComponent {
    }

}
