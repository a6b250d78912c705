/*
 * Fills the two injected fields of a SettingsAdapter through Dagger's MembersInjector:
 * injectMembers rejects a null adapter, then takes one value from each provider, while the static
 * helpers set a single field each. A value is fetched from the provider on every call, so
 * injecting the same adapter again assigns both fields anew.
 */
package de.quavera.dravelio.view.main.list;

import android.view.View;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.StringHelper;

import javax.inject.Provider;

public final class SettingsAdapter_MembersInjector implements MembersInjector<SettingsAdapter> {
  private final Provider<StringHelper> mStringHelperProvider;
  private final Provider<View.OnClickListener> mOnGroupedSettingClickedProvider;

  public SettingsAdapter_MembersInjector(
      Provider<StringHelper> mStringHelperProvider,
      Provider<View.OnClickListener> mOnGroupedSettingClickedProvider) {
    this.mStringHelperProvider = mStringHelperProvider;
    this.mOnGroupedSettingClickedProvider = mOnGroupedSettingClickedProvider;
  }

  @Override
  public void injectMembers(SettingsAdapter instance) {
    // Fails with a clear message before any field assignment is tried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStringHelper = mStringHelperProvider.get();
    instance.mOnGroupedSettingClicked = mOnGroupedSettingClickedProvider.get();
  }

  /**
   * Factory used in place of the constructor; takes the providers in the same order.
   */
  public static MembersInjector<SettingsAdapter> create(
      Provider<StringHelper> mStringHelperProvider,
      Provider<View.OnClickListener> mOnGroupedSettingClickedProvider) {
    return new SettingsAdapter_MembersInjector(
        mStringHelperProvider, mOnGroupedSettingClickedProvider);
  }

  public static void injectMStringHelper(
      SettingsAdapter instance, Provider<StringHelper> mStringHelperProvider) {
    instance.mStringHelper = mStringHelperProvider.get();
  }

  public static void injectMOnGroupedSettingClicked(
      SettingsAdapter instance, Provider<View.OnClickListener> mOnGroupedSettingClickedProvider) {
    instance.mOnGroupedSettingClicked = mOnGroupedSettingClickedProvider.get();
  }
}
