/*
 * Drives the hotspot settings screen: it reads the stored hotspots from the repository and sends
 * either the list or an empty-state message to the bound view. It also keeps two default entries,
 * one encrypted and one unencrypted, whose actions are stored in the settings repository. bindView
 * stores the view and calls update, which rebuilds those two entries, so bindView must run before
 * loadDefaultHotspots or actionSelected. When an action is chosen, it is set on the entry and
 * saved either as a default setting or through saveHotspot, and then the matching list is
 * reloaded.
 */
package de.quavera.dravelio.view.settings.hotspots;

import androidx.annotation.NonNull;

import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class HotspotListPresenter implements HotspotsScreen.Presenter {

    /**
     * Both default entries are rebuilt on each update, and actionSelected recognises them only by
     * reference identity. An equal-looking copy would therefore be saved to the hotspot repository
     * instead of the settings.
     */
    CgHotspot defaultSecureHotspot;
    CgHotspot defaultInsecureHotspot;
    @Inject
    HotspotsScreen.DefaultHotspotsResourceProvider mProvider;
    @Inject
    HotspotsRepository<SituationType> mRepository;
    @Inject
    SettingsRepository mSettingsRepository;
    private HotspotsScreen.View mView;

    /**
     * Needs the injected fields set first. The boolean argument marks the encrypted entry, and
     * each entry starts with the action currently stored in the settings.
     */
    private void init() {
        defaultSecureHotspot = new CgHotspot(mProvider.getSettingsEncryptedWifiBehaviourName(), true, mSettingsRepository.getDefaultSecureHotspotAction());
        defaultInsecureHotspot = new CgHotspot(mProvider.getSettingsUnencryptedWifiBehaviourName(), false, mSettingsRepository.getDefaultUnsecureHotspotAction());
    }

    @Override
    public void loadHotspotList() {
        // The load methods call mView without a null check, so a view must be bound.
        List<CgHotspot> hotspots = mRepository.getHotspots();
        // A null list and an empty list both lead to the empty-state message.
        if(hotspots == null || hotspots.isEmpty()) {
            mView.showNoHotspotsMessage();
        } else {
            mView.showHotspotList(hotspots);
        }
    }

    @Override
    public void openHotspotActionSelection(@NonNull CgHotspot hotspot) {
        mView.showActionSelection(hotspot);
    }

    @Override
    public void loadDefaultHotspots() {
        mView.showDefaultHotspotSettings(Arrays.asList(defaultSecureHotspot, defaultInsecureHotspot));
    }

    @Override
    public void actionSelected(@NonNull CgHotspot hotspot, @NonNull CgHotspot.Action action) {
        // The action is set on the passed object itself before saving, so the instance the adapter
        // shows carries the new value.
        hotspot.setAction(action);
        if(hotspot == defaultSecureHotspot) {
            mSettingsRepository.setDefaultSecureHotspotAction(action);
            loadDefaultHotspots();
        } else if(hotspot == defaultInsecureHotspot) {
            mSettingsRepository.setDefaultUnsecureHotspotAction(action);
            loadDefaultHotspots();
        } else {
            mRepository.saveHotspot(hotspot);
            loadHotspotList();
        }
    }

    @Override
    public void onNavigateBack() {
        // Does nothing after unbindView, when no view is bound.
        if(mView != null) {
            mView.navigateBack();
        }
    }

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException if the view does not implement HotspotsScreen.View.
        mView = (HotspotsScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        // Only rebuilds the default entries; the lists are reloaded by separate load calls.
        init();
    }
}
