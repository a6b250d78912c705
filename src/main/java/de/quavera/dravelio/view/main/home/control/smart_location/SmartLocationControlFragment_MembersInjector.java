/*
 * Fills the smart location fragment's presenter, color helper and snacker fields from three
 * providers. The fields are set either all at once through injectMembers or one at a time through
 * the static helpers. The fields must be visible to this package for the direct assignments to
 * compile.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.helper.Snacker;

import javax.inject.Provider;

public final class SmartLocationControlFragment_MembersInjector
        implements MembersInjector<SmartLocationControlFragment> {
    private final Provider<SmartLocationControlContract.Presenter> mPresenterProvider;

    private final Provider<ColorHelper> mColorHelperProvider;

    private final Provider<Snacker> mSnackerProvider;

    public SmartLocationControlFragment_MembersInjector(
            Provider<SmartLocationControlContract.Presenter> mPresenterProvider,
            Provider<ColorHelper> mColorHelperProvider,
            Provider<Snacker> mSnackerProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mColorHelperProvider = mColorHelperProvider;
        this.mSnackerProvider = mSnackerProvider;
    }

    public static MembersInjector<SmartLocationControlFragment> create(
            Provider<SmartLocationControlContract.Presenter> mPresenterProvider,
            Provider<ColorHelper> mColorHelperProvider,
            Provider<Snacker> mSnackerProvider) {
        return new SmartLocationControlFragment_MembersInjector(
                mPresenterProvider, mColorHelperProvider, mSnackerProvider);
    }

    @Override
    public void injectMembers(SmartLocationControlFragment instance) {
        // A null fragment throws before any provider is called, so no dependency is created for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are set in declaration order, with one get() per provider on each injection.
        // An unscoped binding therefore hands each injection a fresh object.
        instance.mPresenter = mPresenterProvider.get();
        instance.mColorHelper = mColorHelperProvider.get();
        instance.mSnacker = mSnackerProvider.get();
    }

    /**
     * Each static helper sets exactly one field and leaves the other two untouched. None of them
     * checks the instance for null.
     */
    public static void injectMPresenter(
            SmartLocationControlFragment instance,
            Provider<SmartLocationControlContract.Presenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMColorHelper(
            SmartLocationControlFragment instance, Provider<ColorHelper> mColorHelperProvider) {
        instance.mColorHelper = mColorHelperProvider.get();
    }

    public static void injectMSnacker(
            SmartLocationControlFragment instance, Provider<Snacker> mSnackerProvider) {
        instance.mSnacker = mSnackerProvider.get();
    }
}
