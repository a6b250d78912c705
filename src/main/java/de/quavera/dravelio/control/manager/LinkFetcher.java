/*
 * Caches links fetched from CgApiLinker for each link target and hands them out through callbacks.
 * require() starts an asynchronous fetch for every target that has no cached non-null link, and
 * the completion handler stores the validated link in the shared map. toss() drops entries.
 * resolve() answers from the map, except for go_account_management, which it fetches fresh each
 * time without storing.
 */
package de.quavera.dravelio.control.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.utils.StringHelper;
import de.quavera.dravelio.testing.EspressoIdlingResource;

import java.util.HashMap;
import java.util.Map;

public class LinkFetcher {
    private CgApiLinker mFetcher;
    private StringHelper mHelper;

    public LinkFetcher(CgApiLinker fetcher, StringHelper helper) {
        mFetcher = fetcher;
        mHelper = helper;
        mLinks = new HashMap<>();
    }

    /**
     * Maps each target to its validated link; a stored null counts as missing, so require()
     * fetches that target again.
     */
    private Map<CgApiLinker.CgApiLinkTarget, String> mLinks;

    public void require(CgApiLinker.CgApiLinkTarget... targets) {
        for (CgApiLinker.CgApiLinkTarget target : targets) {
            if (mLinks.containsKey(target) == false || mLinks.get(target) == null)
                fetch(target);
        }
    }

    /**
     * Null or no targets clears the whole cache; otherwise only the listed targets are removed.
     */
    public void toss(CgApiLinker.CgApiLinkTarget... targets) {
        if (targets == null || targets.length < 1)
            mLinks.clear();
        if (targets == null) {
            targets = new CgApiLinker.CgApiLinkTarget[0];
        }
        for (CgApiLinker.CgApiLinkTarget target : targets) {
            if (mLinks.containsKey(target)) mLinks.remove(target);
        }
    }

    public void resolve(CgApiLinker.CgApiLinkTarget target, final Result<String> callback) {
        if (target == CgApiLinker.CgApiLinkTarget.go_account_management) {
            mFetcher.fetchLink(target, new CgApiItem.OnResourcePullCompletionHandler() {
                @Override
                public void onCompletion(@NonNull CgApiResponse response, @Nullable Object data) {
                    String link = mHelper.validateLinkerResponse(response, data);
                    callback.onSuccess(link);
                }
            });
        } else {
            // Cached path: it answers at once, with null when the target was never fetched or its
            // fetch has not completed yet.
            callback.onSuccess(mLinks.containsKey(target) ? mLinks.get(target) : null);
        }
    }

    private void fetch(final CgApiLinker.CgApiLinkTarget target) {
        // The idling counter stays raised until the response arrives, so test runners see the
        // request as pending work.
        EspressoIdlingResource.increment();
        mFetcher.fetchLink(target, new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object data) {
                EspressoIdlingResource.decrement();
                String link = mHelper.validateLinkerResponse(response, data);
                mLinks.put(target, link);
            }
        });
    }

    public interface Result<T> {
        void onSuccess(T result);
    }

}
