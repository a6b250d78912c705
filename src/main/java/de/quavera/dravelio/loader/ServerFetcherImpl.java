/*
 * Fetches a list of VPN servers for a fixed server filter and hands the result to a retrieve
 * callback as server candidates. A caller sets a listener and a selection (target type, server,
 * country, content group), then calls fetch, and the filter plus the selection decide which
 * CgApiServers query runs. Every query reports back through one completion handler, which copies
 * whatever the CgApiServers object now holds and passes it to onFetchServersResponse. A failed
 * country or server query gets one retry with a profile filter, tracked by two flags. Successful
 * results are kept as CgApiServer_Full entries so getFullServer can later map a candidate back by
 * IP.
 */
package de.quavera.dravelio.loader;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServers;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.InternalException;
import de.quavera.dravelio.helper.ServerHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class ServerFetcherImpl implements ServerFetcher{

    private static final String TAG = ServerFetcherImpl.class.getSimpleName();

    private ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> mRetrieveListener;

    private final CgApiServers.CgApiServerFilter mFilter;
    private final CgApiServers mServersObj;
    private final ServerHelper mServerHelper;
    /**
     * Holds only the CgApiServer_Full entries of the last successful fetch; null until one
     * succeeds, and replaced, not merged, on each later success.
     */
    private CgApiServer_Full[] mServerCache;
    private CgApiServer mServerUsedForFetching;
    private CgApiCountry mCountryUsedForFetching;
    private CgApiContentCountryGroup mContentUsedForFetching;
    private VpnConnection.ConnectionTargetType mTargetTypeUsedForFetching;
    /**
     * Set when a country or server query has been sent, so a failed response triggers one fallback
     * query instead of reporting failure.
     */
    private boolean retryFetchServersWithAutoSelect;
    /**
     * Set once the fallback query has been sent; after that, a second failure goes to the
     * listener.
     */
    private boolean didRetryFetchServersWithAutoSelect;

    private final CgApiItem.OnCompletionHandler mFetchServersResponseListener;

    ServerFetcherImpl(CgApiServers.CgApiServerFilter filter, CgApiServers servers, ServerHelper serverHelper) {
        mFilter = filter;
        mServersObj = servers;
        mServerHelper = serverHelper;
        // The handler receives only the response code and reads the servers from mServersObj by
        // index, so the list passed on is whatever mServersObj holds when the handler runs.
        mFetchServersResponseListener = response ->
        {
            CgApiServer[] fetchedServers = new CgApiServer[mServersObj.count()];
            for (int c = 0; c < mServersObj.count(); ++c)
            {
                fetchedServers[c] = mServersObj.get(c);
            }
            onFetchServersResponse(response, fetchedServers);
        };
    }

    @Override
    public void setListener(ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> listener) {
        mRetrieveListener = listener;
    }

    @Override
    public void fetch(){
        // Both flags are cleared so each fetch starts with at most one fallback; without the
        // reset, flags left by an earlier run would send the first query straight to the fallback
        // branch.
        retryFetchServersWithAutoSelect = false;
        didRetryFetchServersWithAutoSelect = false;
        fetchServers();
    }

    private void fetchServers() {
        List<CgApiServers.CgApiServerFilter> possibleProfileFilters = Arrays.asList(
                CgApiServers.CgApiServerFilter.AntiCensorship,
                CgApiServers.CgApiServerFilter.UnblockContent,
                CgApiServers.CgApiServerFilter.WifiProtection,
                CgApiServers.CgApiServerFilter.PrivateSurfing,
                CgApiServers.CgApiServerFilter.CountrySelection,
                CgApiServers.CgApiServerFilter.AllServersLight);
        // Filters in this list go through the selection-aware path; any other filter is queried
        // directly by filter.
        if (possibleProfileFilters.contains(mFilter)) {
            fetchWithProfile();
        } else {
            fetchWithFilter();
        }
    }

    private void fetchWithProfile() {
        switch (mFilter)
        {
            // Content-based
            case UnblockContent:
            case AntiCensorship:
            {
                // Content-based filters need a content group from setSelection; without one, the
                // call throws synchronously out of fetch instead of sending a query.
                if (mContentUsedForFetching != null)
                {
                    mServersObj.fetchByContent(mFilter, mContentUsedForFetching, mFetchServersResponseListener);
                }
                else
                {
                    throw new IllegalArgumentException(VpnConnection.Controller.FailReason.NO_SERVER_FETCHED_ERROR.name());
                }
            }break;

            // Profile-based
            case WifiProtection: {
                mServersObj.fetchByFilter(mFilter, mFetchServersResponseListener);
            } break;

            // Target-based
            default:
                {
                    // PrivateSurfing, CountrySelection and AllServersLight choose their query from
                    // the selected target type.
                    switch (mTargetTypeUsedForFetching) {
                        case COUNTRY: {
                            // First pass with a country: arm the fallback, then query that
                            // country. Example: the country query fails, onFetchServersResponse
                            // sees the retry flag set and the done flag unset, calls fetchServers
                            // again, and this switch takes the next branch.
                            if (! retryFetchServersWithAutoSelect && mCountryUsedForFetching != null) {
                                retryFetchServersWithAutoSelect = true;
                                mServersObj.fetchByCountry(mCountryUsedForFetching, mFetchServersResponseListener);
                            } else if (retryFetchServersWithAutoSelect) {
                                // Fallback pass: marking it done makes a further failure go to
                                // onFetchFailure rather than loop.
                                didRetryFetchServersWithAutoSelect = true;
                                mServersObj.fetchByFilter(CgProfile.WifiProtection.getFilter(), mFetchServersResponseListener);
                            } else {
                                // No country selected: query the WifiProtection profile filter
                                // directly with no fallback armed, so a failure here is final.
                                mServersObj.fetchByFilter(CgProfile.WifiProtection.getFilter(), mFetchServersResponseListener);
                            }
                        }break;
                        case SERVER: {
                            // Same two-step scheme as COUNTRY, keyed by the selected server's id,
                            // with AnonymousBrowsing as the fallback filter.
                            if (! retryFetchServersWithAutoSelect && mServerUsedForFetching != null)
                            {
                                retryFetchServersWithAutoSelect = true;
                                mServersObj.fetchById(mServerUsedForFetching.getId(), mFetchServersResponseListener);
                            }
                            else if (retryFetchServersWithAutoSelect) {
                                didRetryFetchServersWithAutoSelect = true;
                                mServersObj.fetchByFilter(CgProfile.AnonymousBrowsing.getFilter(), mFetchServersResponseListener);
                            }
                            else {
                                mServersObj.fetchByFilter(CgProfile.AnonymousBrowsing.getFilter(), mFetchServersResponseListener);
                            }
                        }break;
                        case AUTOMATIC: {
                            mServersObj.fetchByFilter(mFilter, mFetchServersResponseListener);
                        }
                        break;
                    }
                }break;
            }
    }

    private void fetchWithFilter() {
        mServersObj.fetchByFilter(mFilter, mFetchServersResponseListener);
    }

    private void onFetchServersResponse(CgApiResponse response, CgApiServer[] servers)
    {
        // A response other than OK or CACHED, or a null or empty list, counts as a failure.
        if (((response != CgApiResponse.OK) && (response != CgApiResponse.CACHED))
                || servers == null
                || servers.length <= 0)
        {
            // A retry is pending only after a first country or server query; content,
            // WifiProtection, automatic and plain-filter queries report failure at once.
            if (retryFetchServersWithAutoSelect && ! didRetryFetchServersWithAutoSelect) {
                fetchServers();
            } else {
                onFetchFailure();
            }
        }
        else
        {
            List<CgApiServer_Full> servers_full = new ArrayList<>();
            for (CgApiServer server : servers)
            {
                // Only full server records are cached and others are dropped; if none remain, the
                // cache is an empty array and onFetchSuccess still runs.
                if (server instanceof CgApiServer_Full)
                    servers_full.add((CgApiServer_Full)server);
            }
            mServerCache = new CgApiServer_Full[servers_full.size()];
            for (int i = 0; i < servers_full.size(); ++i)
                mServerCache[i] = servers_full.get(i);

            onFetchSuccess();
        }
    }

    private void onFetchFailure() {
        if (mRetrieveListener != null){
            mRetrieveListener.onFailure(new InternalException(VpnConnection.Controller.FailReason.NO_SERVER_FETCHED_ERROR));
        } else {
            // Without a listener, the failure is only logged.
            FirebaseCrash.logcat(Log.ERROR, TAG, "No retrieve Listener attached");
        }
    }

    private void onFetchSuccess() {
        if (mRetrieveListener != null){
            LinkedList<VPNConfigurationCandidates.VPNServerCandidate> serverCandidates
                    = mServerHelper.getServerCandidates(mServerCache);
            mRetrieveListener.onSuccess(serverCandidates);
        } else {
            FirebaseCrash.logcat(Log.ERROR, TAG, "No retrieve Listener attached");
        }
    }

    @Override
    public CgApiServer_Full getFullServer(ServerCandidate server){
        // Linear search of the last successful fetch; returns null if nothing has been fetched yet
        // or if no cached server's getIp() equals the string form of the candidate's IP.
        if (mServerCache != null) {
            for (CgApiServer_Full full : mServerCache) {
                if (full.getIp().equals(server.getIP().toString()))
                    return full;
            }
        }
        return null;
    }

    @Override
    public void setSelection(VpnConnection.ConnectionTargetType targetType, CgApiServer server,
                             CgApiCountry country, CgApiContentCountryGroup contentCountryGroup) {
        // Only stores the values, which take effect on the next fetch, so this must be called
        // before fetch for country, server or content-based filters.
        mServerUsedForFetching = server;
        mCountryUsedForFetching = country;
        mContentUsedForFetching = contentCountryGroup;
        mTargetTypeUsedForFetching = targetType;
    }

}
