/*
 * Builds the list of options shown on the active-settings slide and sends it to the bound view.
 * bindView and unbindView manage the view reference. update forwards to updateFeatures, which does
 * nothing while no view is bound.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.CgProfile.CgOption;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class FeaturesSlidePresenter implements ConnectionFeaturesActiveSlide.Presenter {
    private ConnectionFeaturesActiveSlide.View mView;
    @Inject
    UserManager mUserManager;

    @Inject
    OptionsRepository mOptionsStore;
    @Inject
    CgProfile mProfile;

    @Override
    public void update() {
        updateFeatures();
    }

    @Override
    public void bindView(AbstractView view) {
        mView = (ConnectionFeaturesActiveSlide.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void updateFeatures() {
        if (mView != null) {
            mView.showOptions(getOptions());
        }
    }

    /**
     * The result lists every stock option first, then each profile option whose feature is enabled
     * for the current user or listed in CgProfile.ignorableFeatures. For example, if the user
     * enabled one feature and another is ignorable, profile options for those two features stay
     * and all others are dropped.
     */
    private CgOption[] getOptions() {
        List<CgOption> options = new ArrayList<>();
        for (CgOption option : mProfile.getStockOptions()) {
            options.add(option);
        }
        // One flag per Feature constant, indexed by ordinal, so the lookup below covers every enum
        // value.
        boolean[] enabledFeatures = new boolean[CgApiFeature.Feature.values().length];
        Arrays.fill(enabledFeatures, false);
        for (CgApiFeature.Feature feature : mOptionsStore.getEnabledFeatures(mProfile, mUserManager.getCurrentUser())) {
            enabledFeatures[feature.ordinal()] = true;
        }
        // Ignorable features count as enabled whatever the user's settings are.
        for (int i = 0; i < CgProfile.ignorableFeatures.size(); i++) {
            enabledFeatures[CgProfile.ignorableFeatures.get(i).ordinal()] = true;
        }
        for (CgOption option : mProfile.getOptions()) {
            if (enabledFeatures[option.getFeature().ordinal()]) {
                options.add(option);
            }
        }
        CgOption[] result = new CgOption[options.size()];
        for (int i = 0; i < options.size(); i++) {
            result[i] = options.get(i);
        }
        return result;
    }
}
