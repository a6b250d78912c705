/*
 * Fills the three @Inject fields of TargetsTabPresenter: the context, the countries loader and the
 * streaming loader. injectMembers sets all three from their providers in one call, while each
 * static inject method sets a single field. The fields are package-private, which lets this class
 * in the same package write them directly. mFavoritesLoader carries no @Inject and is never set
 * here.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;

import dravelio.cgapi.CgApiContentURLs;
import dravelio.cgapi.CgApiCountries;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetsTabPresenter_MembersInjector implements MembersInjector<TargetsTabPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<CgApiCountries> mCountriesLoaderProvider;

  private final Provider<CgApiContentURLs> mStreamingLoaderProvider;

  public TargetsTabPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CgApiCountries> mCountriesLoaderProvider,
      Provider<CgApiContentURLs> mStreamingLoaderProvider) {
    this.contextProvider = contextProvider;
    this.mCountriesLoaderProvider = mCountriesLoaderProvider;
    this.mStreamingLoaderProvider = mStreamingLoaderProvider;
  }

  public static MembersInjector<TargetsTabPresenter> create(
      Provider<Context> contextProvider,
      Provider<CgApiCountries> mCountriesLoaderProvider,
      Provider<CgApiContentURLs> mStreamingLoaderProvider) {
    return new TargetsTabPresenter_MembersInjector(contextProvider, mCountriesLoaderProvider, mStreamingLoaderProvider);
  }

  @Override
  public void injectMembers(TargetsTabPresenter instance) {
    // A null target fails fast, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call to injectMembers; whether the values are shared
    // instances depends on how each provider is bound.
    instance.context = contextProvider.get();
    instance.mCountriesLoader = mCountriesLoaderProvider.get();
    instance.mStreamingLoader = mStreamingLoaderProvider.get();
  }

  public static void injectContext(TargetsTabPresenter instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectMCountriesLoader(TargetsTabPresenter instance, Provider<CgApiCountries> mCountriesLoaderProvider) {
    instance.mCountriesLoader = mCountriesLoaderProvider.get();
  }

  public static void injectMStreamingLoader(TargetsTabPresenter instance, Provider<CgApiContentURLs> mStreamingLoaderProvider) {
    instance.mStreamingLoader = mStreamingLoaderProvider.get();
  }
}
