/*
 * Defines the settings screen as a presenter and view pair, together with its Dagger wiring and
 * the setting item types both sides share. The presenter receives user events (a click with its
 * section and position, a toggle, a chosen hotspot behaviour or system) and drives the view. The
 * view renders a list of BaseSetting items, replaces single items, and opens pickers, the browser
 * or error messages. SettingsSubComponent injects the presenter and the fragment through
 * SettingsModule. None of the module's provide methods is scoped, so each request builds a new
 * object.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;
import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;

import java.util.List;

public interface SettingsScreen {

    interface Presenter extends AbstractPresenter {
        void loadSettings();
        void onSettingClicked(@NonNull CgSettings.BaseSetting clickedSetting, int section, int position);
        void onSettingToggled(@NonNull CgSettings.SwitchSetting switchSetting, boolean isEnabled);
        void onSelectedHotspotBehaviour(@NonNull CgHotspot.Type type, @NonNull CgHotspot.Action action);
        void closeSettings();
        void onSelectedSystem(@NonNull CgApiCommunicator.System system);
    }

    interface View extends AbstractView {
        void showSettings(List<CgSettings.BaseSetting> settings);
        void updateSetting(CgSettings.BaseSetting setting);
        void showNoNetworkMessage();
        void showBrowser(@NonNull final String url);
        void showCouldNotOpenExternalLinkError();
        void showSystemSelection();
        void showHotspotList();
        void showUnsecureHotspotActionSelection();
        void showSecureHotspotActionSelection();
        void close();
    }

    /********************************************************************
     *
     * Dagger definition
     *
     *******************************************************************/
    @Subcomponent(modules = SettingsModule.class)
    interface SettingsSubComponent {
        /**
         * Fills the injected fields of an already created presenter or fragment. The presenter
         * overload is the one served by SettingsPresenter_MembersInjector.
         */
        void inject(SettingsPresenter settingsPresenter);
        void inject(SettingsFragment settingsFragment);
    }

    @dagger.Module
    class SettingsModule {
        @Provides
        Presenter providePresenter() {
            // Dagger does not inject members into objects returned from a provide method, so this
            // presenter's fields stay unset until inject(SettingsPresenter) is called on it.
            return new SettingsPresenter();
        }
        @Provides
        SettingsResourceProvider provideSettingsResourceProvider(Context context, VersionHelper helper) {
            // This module does not provide Context or VersionHelper, so a parent component must
            // bind both.
            return new MySettingsResourceProvider(context, helper);
        }
        @Provides
        RevokeComponent.View provideRevokeView() {
            return new RevokeView();
        }
        @Provides
        ActionBarComponent.View provideActionBarView() {
            return new ActionBarView();
        }
    }

    /********************************************************************
     *
     * Settings class definitions
     *
     *******************************************************************/

    abstract class CgSettings {
        public interface BaseSetting {
            String getKeyString();
        }

        public interface SettingSection extends BaseSetting {}

        public interface KeyValueSetting extends BaseSetting {
            String getValueString();
        }

        /**
         * SwitchSetting does not extend KeyValueSetting, so it declares getValueString itself. An
         * instanceof check for KeyValueSetting therefore does not match switch items.
         */
        public interface SwitchSetting extends BaseSetting {
            String getValueString();
            boolean getOnValue();
        }

        public interface LinkSetting extends BaseSetting {}

        /**
         * Adds no members. Being abstract, it leaves getKeyString and getValueString to its
         * concrete subclasses.
         */
        public static abstract class ContextMenuSetting implements KeyValueSetting {

        }
    }


}
