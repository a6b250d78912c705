/*
 * Dagger members injector that sets the content presenter's store field from its provider.
 * injectMembers throws NullPointerException for a null target; injectMContentStore does the same
 * assignment statically without that check.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class ContentSlidePresenter_MembersInjector implements MembersInjector<ContentSlidePresenter> {
    private final Provider<ConnectionTargetRepository<SituationType>> mContentStoreProvider;

    public ContentSlidePresenter_MembersInjector(Provider<ConnectionTargetRepository<SituationType>> mContentStoreProvider) {
        this.mContentStoreProvider = mContentStoreProvider;
    }

    @Override
    public void injectMembers(ContentSlidePresenter instance) {
        // Checked before the provider is called, so a null target takes no value from it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mContentStore = this.mContentStoreProvider.get();
    }

    /**
     * Static factory that wraps the provider in a new injector.
     */
    public static MembersInjector<ContentSlidePresenter> create(Provider<ConnectionTargetRepository<SituationType>> mContentStoreProvider) {
        return new ContentSlidePresenter_MembersInjector(mContentStoreProvider);
    }

    public static void injectMContentStore(ContentSlidePresenter instance, Provider<ConnectionTargetRepository<SituationType>> mContentStoreProvider) {
        instance.mContentStore = mContentStoreProvider.get();
    }
}
