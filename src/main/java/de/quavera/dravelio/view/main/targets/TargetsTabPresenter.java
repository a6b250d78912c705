/*
 * Drives a tab that shows one of three lists (countries, streaming content groups or favorites),
 * chosen by the selected filter. bindView stores the view and calls update, which goes through
 * handleFilter to one handler per filter. Each handler either starts a load, whose completion
 * stores the result in that filter's cache and then renders it, or renders the cached list
 * straight away. Click handlers mark a selection on the view and hand it matching floating-menu
 * entries, built by the fam* helpers. Every rendering step needs a bound view, so results that
 * arrive while unbound only fill the cache.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;
import android.util.Log;

import com.google.common.collect.Lists;

import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiContentURLs;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.R;
import de.quavera.dravelio.exception.NotImplementedException;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.main.fabmenu.MenuListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class TargetsTabPresenter implements TargetsTab.Presenter {

    /**
     * Log tag built from the class's simple name, so it follows a rename of the class.
     */
    private static final String TAG = TargetsTabPresenter.class.getSimpleName();

    /**
     * Set by the members injector, not by a constructor, so it is null until injection has run; it
     * is passed to the menu builders.
     */
    @Inject
    Context context;

    /**
     * Null before bindView and after unbindView; the rendering steps check it so they can run
     * while no view is attached.
     */
    private TargetsTab.View mView;

    /**
     * Injected loader: fetchAll takes the completion handler below, and getItems is read back from
     * this same loader after success.
     */
    @Inject
    CgApiCountries mCountriesLoader;
    /**
     * Null until the first successful load; an empty list is treated like null, so an empty result
     * is fetched again on each later ALL selection.
     */
    private List<CgApiCountry> mCountriesCache;

    /**
     * On success the items come from the loader rather than the response, so this relies on
     * mCountriesLoader keeping what it just fetched.
     */
    private CgApiItem.OnCompletionHandler mCountriesLoaderCallback = new CgApiItem.OnCompletionHandler() {
        @Override
        public void onCompletion(CgApiResponse response) {
            if (response.isSuccessful()) {
                onCountriesLoadSuccess(mCountriesLoader.getItems());
            } else {
                onCountriesLoadFailure(response);
            }
        }
    };

    @Inject
    CgApiContentURLs mStreamingLoader;
    private List<CgApiContentGroup> mStreamingCache;
    /**
     * Same pattern as the countries handler: success reads mStreamingLoader.getItems() into
     * mStreamingCache and then renders it.
     */
    private CgApiItem.OnCompletionHandler mStreamingLoaderCallback = new CgApiItem.OnCompletionHandler() {
        @Override
        public void onCompletion(CgApiResponse response) {
            if (response.isSuccessful()) {
                onStreamingLoadSuccess(mStreamingLoader.getItems());
            } else {
                onStreamingLoadFailure(response);
            }
        }
    };

    Object mFavoritesLoader;
    private List<Object> mFavoritesCache;

    /**
     * Only needToReload reads this; while it is true every handler bypasses its cache and loads
     * again.
     */
    private boolean userRefreshed;

    /**
     * Starts at ALL, so the first bindView loads or shows countries.
     */
    private TargetsTab.Filter mSelectedFilter = TargetsTab.Filter.ALL;

    @Override
    public void bindView(AbstractView view) {
        // The view must implement TargetsTab.View or this cast throws ClassCastException; update
        // then renders or loads for the current filter at once.
        mView = (TargetsTab.View) view;
        update();
    }

    @Override
    public void unbindView() {
        // Loads finishing after this still update the caches, and the next bindView shows them
        // through update.
        mView = null;
    }

    @Override
    public void onFilterSelected(TargetsTab.Filter filter) {
        // Picking the filter that is already active does nothing, so it causes no reload; for
        // example ALL then STREAMING runs handleStreamingFilter, while ALL then ALL is ignored.
        if (filter != mSelectedFilter) {
            mSelectedFilter = filter;
            handleFilter();
        }
    }

    @Override
    public void onCountryClicked(CgApiCountry country) {
        if (mView != null) {
            mView.setSelectedCountry(country);
            // With all three flags true the menu is "Choose specific server", "Add to favorites",
            // "Quick connect", in that order.
            mView.setFAMList(famCountries(context, true ,true ,true));
        }
    }

    @Override
    public void onStreamingClicked(CgApiContentGroup cgApiContentGroup) {
        if (cgApiContentGroup != null) {
            mView.setSelectedStreaming(cgApiContentGroup);
            // With addFavorite true and add false, famStreaming yields "Remove from favorites"
            // followed by "Quick connect".
            mView.setFAMList(famStreaming(context, true ,false));
        }
    }

    @Override
    public void onFavoriteClicked(CgApiItem target) {
        if (target != null) {
            mView.setSelectedFavorite(target);
            // Favorites always get the same two fixed entries, whatever the target.
            mView.setFAMList(famFavorites(context));
        }
    }

    @Override
    public void onChooseServerClicked(CgApiCountry country) {
        if (country != null) {
            Log.i(TAG, "show server selection: " + country.getCountryCode());
            // Navigation is left to the view; a null country is ignored without logging.
            mView.showServerSelectionScreen(country);
        }
    }

    @Override
    public void onAddRemoveFavoriteCountryClicked(CgApiCountry country) {
        if (country != null) {
            Log.i(TAG, "add country favorite: " + country.getCountryCode());
        }
    }

    @Override
    public void onQuickConnectCountryClicked(CgApiCountry country) {
        if (country != null) {
            Log.i(TAG, "quick connect country: " + country.getCountryCode());
        }
    }

    @Override
    public void onAddRemoveFavoriteStreamingClicked(CgApiContentGroup cgApiContentGroup) {
        if (cgApiContentGroup != null) {
            Log.i(TAG, "add streaming favorite: " + cgApiContentGroup.getContentName());
        }
    }

    @Override
    public void onQuickConnectStreamingClicked(CgApiContentGroup cgApiContentGroup) {
        if (cgApiContentGroup != null) {
            Log.i(TAG, "quick connect streaming: " + cgApiContentGroup.getContentName());
        }
    }

    @Override
    public void onRemoveFavoriteClicked(CgApiCountry cgApiCountry) {
        Log.i(TAG, "remove country from favorites: " + cgApiCountry.getCountryCode());
    }

    @Override
    public void onRemoveFavoriteClicked(CgApiContentGroup cgApiContentGroup) {
        Log.i(TAG, "remove streaming from favorites: " + cgApiContentGroup.getContentName());
    }

    @Override
    public void onQuickConnectFavoriteClicked(CgApiCountry cgApiCountry) {
        Log.i(TAG, "quick connect favorite country: " + cgApiCountry.getCountryCode());
    }

    @Override
    public void onQuickConnectFavoriteClicked(CgApiContentGroup cgApiContentGroup) {
        Log.i(TAG, "quick connect favorite streaming: " + cgApiContentGroup.getContentName());
    }

    /**
     * The decision rests only on the flag; the null and empty checks on the caches are done by
     * each caller.
     */
    private boolean needToReload() {
        return userRefreshed;
    }

    @Override
    public void update() {
        // Filter handling runs before query handling.
        handleFilter();
        handleQuery();
    }

    /**
     * Only these three filter values are handled; any other value leaves the view unchanged.
     */
    private void handleFilter() {
        if (mSelectedFilter == TargetsTab.Filter.ALL) {
            handleAllFilter();
        } else if (mSelectedFilter == TargetsTab.Filter.STREAMING) {
            handleStreamingFilter();
        } else if (mSelectedFilter == TargetsTab.Filter.FAVORITES) {
            handleFavoritesFilter();
        }
    }

    private void handleAllFilter() {
        // Loads when nothing was ever fetched (null), when the last result was empty, or when a
        // reload is flagged; otherwise the cached list is shown without a fetch.
        if (mCountriesCache == null ||
                mCountriesCache.isEmpty() ||
                needToReload()) {
            loadCountries();
        } else {
            handleCountries();
        }
    }

    private void loadCountries() {
        // The result comes back through mCountriesLoaderCallback, which caches and renders it.
        mCountriesLoader.fetchAll(mCountriesLoaderCallback);
    }

    private void onCountriesLoadFailure(CgApiResponse response) {
        throw new NotImplementedException();
    }

    private void onCountriesLoadSuccess(List<CgApiCountry> countries) {
        // The cache must be set first, because handleCountries reads mCountriesCache rather than
        // taking the list as an argument.
        mCountriesCache = countries;
        handleCountries();
    }

    private void handleCountries() {
        if (mView != null) {
            // The menu is filled only while a country is selected; otherwise an empty list clears
            // it.
            List<MenuListItem> items = mView.getSelectedCountry() == null
                ? Collections.<MenuListItem>emptyList()
                : famCountries(context, true ,true ,true);

            mView.setFAMList(items);
            // The menu is set before the list is displayed; both steps are skipped while unbound.
            mView.displayCountries(mCountriesCache);
        }
    }

    private void handleStreamingFilter() {
        // Same rule as handleAllFilter, applied to the streaming cache.
        if (mStreamingCache == null ||
                mStreamingCache.isEmpty() ||
                needToReload()) {
            loadStreaming();
        } else {
            handleStreaming();
        }
    }

    private void loadStreaming() {
        mStreamingLoader.fetchAll(mStreamingLoaderCallback);
    }

    private void onStreamingLoadFailure(CgApiResponse response) {
        throw new NotImplementedException();
    }

    private void onStreamingLoadSuccess(List<CgApiContentGroup> cgApiContentGroups) {
        // The cache is stored before handleStreaming, which reads it back from the field.
        mStreamingCache = cgApiContentGroups;
        handleStreaming();
    }

    private void handleStreaming() {
        if (mView != null) {
            // With no streaming selection the menu is cleared with an empty list.
            List<MenuListItem> items = mView.getSelectedStreaming() == null
                ? Collections.<MenuListItem>emptyList()
                : famStreaming(context, true ,false);

            mView.setFAMList(items);
            mView.displayStreaming(mStreamingCache);
        }
    }

    private void handleFavoritesFilter() {
        // Same null, empty or reload rule as the other filters, applied to mFavoritesCache.
        if (mFavoritesCache == null ||
                mFavoritesCache.isEmpty() ||
                needToReload()) {
            loadFavorites();
        } else {
            handleFavorites();
        }
    }

    private void loadFavorites() {
        // Placeholder data: the filter values stand in for real favorites
        List<TargetsTab.Filter> filters = new LinkedList<TargetsTab.Filter>(Arrays.asList(TargetsTab.Filter.values()));
        // List<Filter> is not a List<Object>, so the list is widened through List<?> with an
        // unchecked cast; nothing is copied.
        onLoadFavoritesSuccess((List<Object>) (List<?>) filters);
    }

    private void onLoadFavoritesFailure(CgApiResponse response) {
        throw new NotImplementedException();
    }

    private void onLoadFavoritesSuccess(List<Object> targetFavorites) {
        // The cache is stored before handleFavorites, which reads the field.
        mFavoritesCache = targetFavorites;
        handleFavorites();
    }

    private void handleFavorites() {
        if (mView != null) {
            // With no favorite selected the menu is cleared; otherwise famStreaming gives "Add to
            // favorites" then "Quick connect".
            List<MenuListItem> items = mView.getSelectedFavorite() == null
                    ? Collections.<MenuListItem>emptyList()
                    : famStreaming(context, true ,false);

            mView.setFAMList(items);
            mView.displayFavorites(mFavoritesCache);
        }
    }

    private void handleQuery() {
    }


    /**
     * Builds the country menu as an anonymous ArrayList subclass whose initializer block captures
     * the final parameters; quickConnect gates "Choose specific server", and add picks the
     * favorite label. For example (true, true, false) gives "Choose specific server", "Remove from
     * favorites", "Quick connect".
     */
    private List<MenuListItem> famCountries(final Context context, final boolean quickConnect,
                                            final boolean addFavorite, final boolean add) {
        return new ArrayList<MenuListItem>() {{
            if (quickConnect) {
                add(new MenuListItem(R.id.llChooseServer, R.drawable.ic_list, "Choose specific server"));
            }
            if (addFavorite) {
                if (add) {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Add to favorites"));
                } else {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Remove from favorites"));
                }
            }
            // "Quick connect" is always added last, whatever the flags.
            add(new MenuListItem(R.id.llQuickConnect, R.drawable.ic_flash, "Quick connect"));
        }};
    }

    private List<MenuListItem> famServersByCountry(final Context context, final boolean addFavorite, final boolean add) {
        return new ArrayList<MenuListItem>() {{
            if (addFavorite) {
                if (add) {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Add to favorites"));
                } else {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Remove from favorites"));
                }
            }
            add(new MenuListItem(R.id.llQuickConnect, R.drawable.ic_flash, "Quick connect"));
        }};
    }

    /**
     * Like famCountries but without the server entry; with addFavorite false the result is just
     * "Quick connect".
     */
    private List<MenuListItem> famStreaming(final Context context, final boolean addFavorite, final boolean add) {
        return new ArrayList<MenuListItem>() {{
            if (addFavorite) {
                if (add) {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Add to favorites"));
                } else {
                    add(new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Remove from favorites"));
                }
            }
            add(new MenuListItem(R.id.llQuickConnect, R.drawable.ic_flash, "Quick connect"));
        }};
    }

    /**
     * Guava's newArrayList returns a mutable ArrayList holding these two entries in order.
     */
    private List<MenuListItem> famFavorites(final Context context) {
        return Lists.newArrayList(
                new MenuListItem(R.id.llFavorite, R.drawable.ic_star, "Remove from favorites"),
                new MenuListItem(R.id.llQuickConnect, R.drawable.ic_flash, "Quick connect"));
    }

}
