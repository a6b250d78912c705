/*
 * Writes a CountryHelper into an OptionsDialogFragment for Dagger. injectMembers asks the provider
 * for a value on every call and stores it through the static injectMCountryHelper, which can also
 * be called directly when a value is already at hand.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;

import javax.inject.Provider;

public final class OptionsDialogFragment_MembersInjector implements MembersInjector<OptionsDialogFragment> {
  private final Provider<CountryHelper> mCountryHelperProvider;

  public OptionsDialogFragment_MembersInjector(Provider<CountryHelper> mCountryHelperProvider) {
    this.mCountryHelperProvider = mCountryHelperProvider;
  }

  public static MembersInjector<OptionsDialogFragment> create(
      Provider<CountryHelper> mCountryHelperProvider) {
    return new OptionsDialogFragment_MembersInjector(mCountryHelperProvider);
  }

  @Override
  public void injectMembers(OptionsDialogFragment instance) {
    // get() is called once per injection, so whether fragments share one CountryHelper depends on
    // the provider's scope.
    injectMCountryHelper(instance, mCountryHelperProvider.get());
  }

  public static void injectMCountryHelper(OptionsDialogFragment instance,
      CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }
}
