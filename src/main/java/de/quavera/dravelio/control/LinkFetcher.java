/*
 * Caches link strings per CgApiLinker target, filling the cache asynchronously through
 * CgApiLinker.fetchLink. Callers use require to start fetches for missing targets, resolve to read
 * a link, and toss to drop entries so that a later require fetches them again. resolve returns the
 * cached value as it stands, null if the fetch has not completed. The account-management target is
 * the exception: it is fetched on every resolve.
 */
package de.quavera.dravelio.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.testing.EspressoIdlingResource;
import de.quavera.dravelio.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class LinkFetcher {

    private CgApiLinker mFetcher;
    private Map<CgApiLinker.CgApiLinkTarget, String> mLinks;
    private StringHelper mHelper;

    public interface Result<T> {

        void onSuccess(@Nullable T result);
    }

    public LinkFetcher(CgApiLinker fetcher, StringHelper helper) {
        mFetcher = fetcher;
        mHelper = helper;
        mLinks = new HashMap<>();
    }

    public void require(CgApiLinker.CgApiLinkTarget... targets) {
        for (CgApiLinker.CgApiLinkTarget target : targets) {
            // A target counts as missing when it is absent or stored as null. Fetches already in
            // flight are not tracked, so repeated calls before completion start duplicate
            // requests.
            if (!mLinks.containsKey(target) || mLinks.get(target) == null) {
                fetch(target);
            }
        }
    }

    public void toss(CgApiLinker.CgApiLinkTarget... targets) {
        // No arguments, or a null array, clears every cached link. The loop below then has nothing
        // to remove.
        if (targets == null || targets.length < 1) {
            mLinks.clear();
        }
        if (targets == null) {
            targets = new CgApiLinker.CgApiLinkTarget[0];
        }
        for (CgApiLinker.CgApiLinkTarget target : targets) {
            if (mLinks.containsKey(target)) {
                mLinks.remove(target);
            }
        }
    }

    public void resolve(final CgApiLinker.CgApiLinkTarget target, final Result<String> callback) {
        if (target == CgApiLinker.CgApiLinkTarget.go_account_management) {
            // The account management link is always fetched fresh instead of being cached
            mFetcher.fetchLink(target, new CgApiItem.OnResourcePullCompletionHandler() {
                @Override
                public void onCompletion(@NonNull CgApiResponse response, @Nullable Object opaque) {
                    String link = mHelper.validateLinkerResponse(response, opaque);
                    callback.onSuccess(link);
                }
            });
        } else {
            // Only reads the cache and never starts a fetch, so a target that was not required
            // earlier yields null.
            callback.onSuccess(mLinks.containsKey(target) ? mLinks.get(target) : null);
        }
    }

    private void fetch(final CgApiLinker.CgApiLinkTarget target) {
        // Raised before the request and lowered in the callback, so Espresso tests wait while a
        // fetch is pending. A request whose callback never fires leaves the counter raised.
        EspressoIdlingResource.increment();
        mFetcher.fetchLink(target, new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object opaque) {
                EspressoIdlingResource.decrement();
                String data = mHelper.validateLinkerResponse(response, opaque);
                // Whatever validateLinkerResponse returns is stored, including null, and a null
                // entry makes require fetch again.
                mLinks.put(target, data);
            }
        });
    }
}
