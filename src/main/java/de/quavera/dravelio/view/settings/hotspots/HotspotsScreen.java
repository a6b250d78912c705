/*
 * Collects the contracts of the hotspot settings screen: the View and Presenter interfaces that
 * the fragment and HotspotListPresenter implement, a row click listener, and a source for the two
 * default entry names. It also declares the Dagger module and subcomponent that build and inject
 * these parts. The module creates the presenter with new, so the presenter's @Inject fields are
 * filled only through inject(HotspotListPresenter).
 */
package de.quavera.dravelio.view.settings.hotspots;

import android.content.Context;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;

import java.util.List;

public interface HotspotsScreen {

    @dagger.Module
    class HotspotsModule {
        @Provides
        DefaultHotspotsResourceProvider provideProvider(Context context) {
            return new MyDefaultHotspotsResourceProvider(context);
        }

        @Provides
        Presenter providePresenter() {
            // The method is unscoped, so every request gets a new presenter.
            return new HotspotListPresenter();
        }

        @Provides
        ActionBarComponent.View provideActionBarView() {
            return new ActionBarView();
        }
    }

    @Subcomponent(modules = { HotspotsModule.class })
    interface HotspotsSubComponent {
        void inject(HotspotsFragment fragment);
        void inject(HotspotListPresenter presenter);
        void inject(HotspotsSingleListFragment fragment);
    }

    /**
     * Implemented by HotspotsFragment, which the presenter drives through these calls.
     */
    interface View extends AbstractView {
        void showDefaultHotspotSettings(List<CgHotspot> defaultSettings);
        void showHotspotList(List<CgHotspot> hotspots);
        void showActionSelection(CgHotspot hotspot);
        void showNoHotspotsMessage();
        void navigateBack();
    }

    interface Presenter extends AbstractPresenter {
        void loadDefaultHotspots();
        void loadHotspotList();
        void openHotspotActionSelection(CgHotspot hotspot);
        void actionSelected(CgHotspot hotspot, CgHotspot.Action action);
        void onNavigateBack();
    }

    interface HotspotItemListener {
        void onHotspotClicked(CgHotspot hotspot);
    }

    /**
     * Supplies the display names of the two default entries.
     */
    interface DefaultHotspotsResourceProvider {
        String getSettingsUnencryptedWifiBehaviourName();
        String getSettingsEncryptedWifiBehaviourName();
    }
}
