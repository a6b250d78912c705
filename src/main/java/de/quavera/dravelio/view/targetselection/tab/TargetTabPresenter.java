/*
 * Builds the row lists for one tab of the target selection screen and hands each finished list to
 * the bound view through setBaseList. initScreen picks a builder by tab. Each builder starts with
 * a smart location row and then adds sections of country or server rows, each under a headline.
 * Each section is sorted with a locale-aware title comparator that resolves titles through the
 * injected Application. A view must be bound before initScreen, and the server builder draws
 * counts and statistics from a shared Random, so its output differs on every call.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.app.Application;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.targetselection.TargetSelectionScreen;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

public class TargetTabPresenter implements TargetTabContract.Presenter {
    private static final String TAG = "TargetTabPresenter";

    @Inject
    Application mApp;

    @Inject
    ApiManager mApiManger;

    @Inject
    LogHelper mLogger;

    /**
     * Set by bindView and cleared by unbindView; only initScreen checks it for null, and the
     * builders call it without a check.
     */
    private TargetTabContract.View mView;

    /**
     * Held as a Guava ImmutableList, which throws on mutation, so buildListCountries copies it
     * before removing the recent entries; it holds 55 entries, each built with the first argument
     * 1.
     */
    private final List<BaseValueItem.Country> COUNTRIES_ALL = new ImmutableList.Builder<BaseValueItem.Country>()
            .addAll(Arrays.asList(
                    new BaseValueItem.Country(1, "al"),
                    new BaseValueItem.Country(1, "ar"),
                    new BaseValueItem.Country(1, "at"),
                    new BaseValueItem.Country(1, "au"),
                    new BaseValueItem.Country(1, "be"),
                    new BaseValueItem.Country(1, "bg"),
                    new BaseValueItem.Country(1, "br"),
                    new BaseValueItem.Country(1, "ca"),
                    new BaseValueItem.Country(1, "ch"),
                    new BaseValueItem.Country(1, "cl"),
                    new BaseValueItem.Country(1, "co"),
                    new BaseValueItem.Country(1, "cr"),
                    new BaseValueItem.Country(1, "cz"),
                    new BaseValueItem.Country(1, "de"),
                    new BaseValueItem.Country(1, "dk"),
                    new BaseValueItem.Country(1, "ee"),
                    new BaseValueItem.Country(1, "es"),
                    new BaseValueItem.Country(1, "fi"),
                    new BaseValueItem.Country(1, "fr"),
                    new BaseValueItem.Country(1, "gb"),
                    new BaseValueItem.Country(1, "gr"),
                    new BaseValueItem.Country(1, "hk"),
                    new BaseValueItem.Country(1, "hr"),
                    new BaseValueItem.Country(1, "hu"),
                    new BaseValueItem.Country(1, "id"),
                    new BaseValueItem.Country(1, "ie"),
                    new BaseValueItem.Country(1, "il"),
                    new BaseValueItem.Country(1, "in"),
                    new BaseValueItem.Country(1, "is"),
                    new BaseValueItem.Country(1, "it"),
                    new BaseValueItem.Country(1, "jp"),
                    new BaseValueItem.Country(1, "ke"),
                    new BaseValueItem.Country(1, "kr"),
                    new BaseValueItem.Country(1, "lt"),
                    new BaseValueItem.Country(1, "lu"),
                    new BaseValueItem.Country(1, "lv"),
                    new BaseValueItem.Country(1, "md"),
                    new BaseValueItem.Country(1, "mk"),
                    new BaseValueItem.Country(1, "my"),
                    new BaseValueItem.Country(1, "nl"),
                    new BaseValueItem.Country(1, "no"),
                    new BaseValueItem.Country(1, "nz"),
                    new BaseValueItem.Country(1, "pk"),
                    new BaseValueItem.Country(1, "pl"),
                    new BaseValueItem.Country(1, "pt"),
                    new BaseValueItem.Country(1, "ro"),
                    new BaseValueItem.Country(1, "se"),
                    new BaseValueItem.Country(1, "sg"),
                    new BaseValueItem.Country(1, "sk"),
                    new BaseValueItem.Country(1, "th"),
                    new BaseValueItem.Country(1, "tw"),
                    new BaseValueItem.Country(1, "ua"),
                    new BaseValueItem.Country(1, "us"),
                    new BaseValueItem.Country(1, "vn"),
                    new BaseValueItem.Country(1, "za")
            )).build();

    /**
     * Built with the first argument 2, unlike the country rows, and copied before sorting for the
     * same reason as COUNTRIES_ALL.
     */
    private final List<BaseValueItem.Country> STREAMING_ALL = new ImmutableList.Builder<BaseValueItem.Country>()
            .addAll(Arrays.asList(
                    new BaseValueItem.Country(2, "ca"),
                    new BaseValueItem.Country(2, "de"),
                    new BaseValueItem.Country(2, "fr"),
                    new BaseValueItem.Country(2, "gb"),
                    new BaseValueItem.Country(2, "ro"),
                    new BaseValueItem.Country(2, "us")
            )).build();

    /**
     * Shared by every server list build for server counts, user and latency figures, and the
     * choice of recent servers.
     */
    final Random random = new Random();

    @Override
    public void bindView(AbstractView v) {
        mView = (TargetTabContract.View) v;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void initScreen(TargetSelectionScreen.TabValueItem tab) {

        // With no view bound there is nowhere to deliver a list, so nothing is built.
        if (mView == null) {
            return;
        }

        // A tab value matched by none of these branches leaves the view's list unchanged.
        if (tab == TargetSelectionScreen.TabValueItem.COUNTRIES) {
            loadCountriesList();
        } else if (tab == TargetSelectionScreen.TabValueItem.STREAMING) {
            loadStreamingList();
        } else if (tab == TargetSelectionScreen.TabValueItem.FAVORITES) {
            loadFavoritesList();
        }
    }

    @Override
    public void update() {

    }

    private void loadCountriesList() {
        buildListCountries(Collections.emptyList());
    }

    private void loadStreamingList() {
        buildListStreaming(Collections.emptyList());
    }

    private void loadServersList(Country country) {
        buildListServers(country, Collections.emptyList());
    }

    private void loadFavoritesList() {
        buildListFavorites();
    }

    /**
     * Produces smart location, then the recent section, then every remaining country, each section
     * sorted on its own; for example, three recent countries that equal entries of the 55-entry
     * table leave 52 under the Countries headline.
     */
    private void buildListCountries(List<Country> countryList) {

        final Comparator<BaseValueItem> comparator = newListItemComparator();
        final BaseValueItem.Headline headlineRecently = new BaseValueItem.Headline(1, "Recently used");
        final BaseValueItem.Headline headlineCountries = new BaseValueItem.Headline(2, "Countries");
        final List<BaseValueItem.Country> countriesRecently = Lists.newArrayList(
                new BaseValueItem.Country(1, "ca"),
                new BaseValueItem.Country(1, "gb"),
                new BaseValueItem.Country(1, "us")
        );
        final List<BaseValueItem.Country> countriesAll = Lists.newArrayList(COUNTRIES_ALL);
        final List<BaseValueItem> itemList = Lists.newArrayList();

        final BaseValueItem.SmartLocation smartLocation = new BaseValueItem.SmartLocation(1, "Smart location");
        itemList.add(smartLocation);

        if (!countriesRecently.isEmpty()) {
            // Done before sorting so that a recent country is not listed a second time in the full
            // section; removeAll drops only entries equal to a recent one under Country's equals.
            countriesAll.removeAll(countriesRecently);
            Collections.sort(countriesRecently, comparator);

            itemList.add(headlineRecently);
            itemList.addAll(countriesRecently);
        }

        // A headline is added only together with a non-empty section, so the list never shows an
        // empty heading.
        if (!countriesAll.isEmpty()) {
            Collections.sort(countriesAll, comparator);

            itemList.add(headlineCountries);
            itemList.addAll(countriesAll);
        }

        mView.setBaseList(itemList);
    }

    private void buildListStreaming(List<Country> countryList) {

        // The streaming rows are sorted among themselves, while the smart location row stays first
        // because it is added outside the sort.
        final Comparator<BaseValueItem> comparator = newListItemComparator();
        final List<BaseValueItem> streamingAll = Lists.newArrayList();

        final BaseValueItem.SmartLocation smartLocation = new BaseValueItem.SmartLocation(1, "Smart location");
        streamingAll.add(smartLocation);

        if (!STREAMING_ALL.isEmpty()) {
            final ArrayList<BaseValueItem.Country> countriesStreaming = Lists.newArrayList(STREAMING_ALL);
            Collections.sort(countriesStreaming, comparator);

            final BaseValueItem.Headline headlineStreaming = new BaseValueItem.Headline(1, "Streaming friendly");
            streamingAll.add(headlineStreaming);
            streamingAll.addAll(countriesStreaming);
        }

        mView.setBaseList(streamingAll);
    }

    private void buildListServers(Country country, List<Server> countryList) {

        final Comparator<BaseValueItem> comparator = newListItemComparator();
        // A TreeMap keeps the country keys in sorted order, but only the "us" entry is read below.
        final Map<String, List<String>> serverNameMapByCountry = Maps.newTreeMap();

        serverNameMapByCountry.put("de", Arrays.asList("Berlin", "Dusseldorf", "Frankfurt", "Hamburg"));
        serverNameMapByCountry.put("gb", Arrays.asList("London", "Manchester"));
        serverNameMapByCountry.put("us", Arrays.asList(
                "Atlanta", "Baltimore", "Boston", "Chicago", "Cleveland", "Dallas",
                "Jackson", "LasVegas", "LosAngeles", "Miami", "Newark", "NewJersey",
                "NewYork", "Oklahoma", "Philadelphia", "Phoenix", "SanFrancisco", "Seattle", "Washington"));

        List<String> serverNames = serverNameMapByCountry.get("us");
        List<BaseValueItem.Server> serversAll = Lists.newArrayList();

        int serverId = 0;
        // Each of the 19 cities gets 1 to 4 servers from nextInt(4)+1, each with 4 instances, so 4
        // to 16 rows per city and 76 to 304 rows in total; ids run upward from 1 through the
        // pre-increment.
        for (String serverName : serverNames) {
            int countServers = random.nextInt(4) + 1;

            for (int serverCount = 1; serverCount <= countServers; serverCount++) {
                for (int instanceCount = 1; instanceCount <= 4; instanceCount++) {
                    // Locale.ENGLISH keeps the digits ASCII under any default locale, and %02d
                    // pads the numbers, so server 2, instance 3 of Atlanta becomes
                    // "Atlanta-S02-I03"; users fall in 50..149 and latency in 400..2399 ms.
                    serversAll.add(new BaseValueItem.Server(++serverId, "us",
                            String.format(Locale.ENGLISH, "%s-S%02d-I%02d", serverName, serverCount, instanceCount),
                            String.format(Locale.ENGLISH, "%d users / %d ms", random.nextInt(100) + 50, random.nextInt(2000) + 400)));
                }
            }
        }

        // move four random servers into the recently used list
        int serversCount = serversAll.size();
        List<BaseValueItem.Server> serversRecent = Lists.newArrayList();

        // The post-decrement passes the current list size as the bound and then shrinks it to
        // match the removal, so with 76 rows the bounds are 76, 75, 74 and 73. Removing each pick
        // means no server is listed twice, and the minimum of 76 rows always leaves four to take.
        serversRecent.add(serversAll.remove(random.nextInt(serversCount--)));
        serversRecent.add(serversAll.remove(random.nextInt(serversCount--)));
        serversRecent.add(serversAll.remove(random.nextInt(serversCount--)));
        serversRecent.add(serversAll.remove(random.nextInt(serversCount--)));

        final BaseValueItem.Headline headlineRecently = new BaseValueItem.Headline(1, "Recently used");
        final BaseValueItem.Headline headlineServers = new BaseValueItem.Headline(2, "Servers");
        final List<BaseValueItem> itemList = Lists.newArrayList();

        final BaseValueItem.SmartLocation smartLocation = new BaseValueItem.SmartLocation(1, "Smart location");
        itemList.add(smartLocation);

        // Both sections are sorted by title only, so ids and the random pick order do not affect
        // the displayed order.
        if (!serversRecent.isEmpty()) {
            Collections.sort(serversRecent, comparator);
            itemList.add(headlineRecently);
            itemList.addAll(serversRecent);
        }

        if (!serversAll.isEmpty()) {
            Collections.sort(serversAll, comparator);
            itemList.add(headlineServers);
            itemList.addAll(serversAll);
        }

        mView.setBaseList(itemList);
    }

    /**
     * Builds three fixed favorite sections in a set order (countries, servers, streaming); sorting
     * happens inside each section only, so the section order never changes.
     */
    private void buildListFavorites() {

        final Comparator<BaseValueItem> comparator = newListItemComparator();
        final BaseValueItem.Headline headlineCountries = new BaseValueItem.Headline(1, "Countries");
        final BaseValueItem.Headline headlineServers = new BaseValueItem.Headline(2, "Servers");
        final BaseValueItem.Headline headlineStreaming = new BaseValueItem.Headline(3, "Streaming friendly");
        final List<BaseValueItem.Country> countriesFavorites = Lists.newArrayList(
                new BaseValueItem.Country(1, "ca"),
                new BaseValueItem.Country(1, "de"),
                new BaseValueItem.Country(1, "fr"),
                new BaseValueItem.Country(1, "gb"),
                new BaseValueItem.Country(1, "us")
        );
        final List<BaseValueItem.Server> serversFavorites = Lists.newArrayList(
                new BaseValueItem.Server(1, "nl", "Brussels-S03-I02", "213 users / 93 ms"),
                new BaseValueItem.Server(2, "de", "Frankfurt-S01-I01", "66 users / 12 ms"),
                new BaseValueItem.Server(3, "de", "Hamburg-S02-I02", "169 users / 124 ms")
        );
        final List<BaseValueItem.Country> streamingFavorites = Lists.newArrayList(
                new BaseValueItem.Country(2, "ca"),
                new BaseValueItem.Country(2, "gb"),
                new BaseValueItem.Country(2, "us")
        );
        final List<BaseValueItem> itemList = Lists.newArrayList();

        final BaseValueItem.SmartLocation smartLocation = new BaseValueItem.SmartLocation(1, "Smart location");
        itemList.add(smartLocation);

        if (!countriesFavorites.isEmpty()) {
            // Each favorites section is sorted on its own copy, so the item order shown comes from
            // the comparator and not from the order of the literals above.
            Collections.sort(countriesFavorites, comparator);
            itemList.add(headlineCountries);
            itemList.addAll(countriesFavorites);
        }

        if (!serversFavorites.isEmpty()) {
            Collections.sort(serversFavorites, comparator);
            itemList.add(headlineServers);
            itemList.addAll(serversFavorites);
        }

        if (!streamingFavorites.isEmpty()) {
            Collections.sort(streamingFavorites, comparator);
            itemList.add(headlineStreaming);
            itemList.addAll(streamingFavorites);
        }

        mView.setBaseList(itemList);
    }

    /**
     * Returns a comparator that orders items by their displayed title in the device's default
     * locale, read when the comparator is created.
     */
    private Comparator<BaseValueItem> newListItemComparator() {

        final Collator collator = Collator.getInstance(Locale.getDefault());
        // PRIMARY strength compares base letters only, so case and accent differences count as
        // equal.
        collator.setStrength(Collator.PRIMARY);
        // Canonical decomposition makes a precomposed accented letter and its
        // base-plus-combining-mark form compare the same.
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        return (left, right) -> {
            // An item without a title compares as the empty string, which sorts before any
            // non-empty title.
            final String titleLeft = left instanceof BaseValueItem.WithTitle? ((BaseValueItem.WithTitle) left).getTitle(mApp) : "";
            final String titleRight = right instanceof BaseValueItem.WithTitle? ((BaseValueItem.WithTitle) right).getTitle(mApp) : "";
            return collator.compare(titleLeft, titleRight);
        };
    }
}
