/*
 * Presenter for the content slide: it reads the content the user selected from the injected store
 * and hands it to the bound view, and turns an open request into a URL for that view. Both entry
 * points do nothing while no view is bound.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiContentCountryGroup;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class ContentSlidePresenter implements ConnectionContentSlide.Presenter {

    @Inject
    ConnectionTargetRepository<SituationType> mContentStore;

    private ConnectionContentSlide.View mView;

    @Override
    public void update() {
        updateContent();
    }

    @Override
    public void bindView(AbstractView view) {
        mView = (ConnectionContentSlide.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void updateContent() {
        if (mView != null) {
            // Null content leaves the view unchanged.
            CgApiContentCountryGroup content = mContentStore.getContentForSituation(SituationType.SELECTED_BY_USER);

            if (content != null)
                mView.showContent(content);
        }
    }

    @Override
    public void onOpenUserAction(final CgApiContentCountryGroup content) {
        if (mView != null) {
            if (content == null)
                return;

            String userActionPageUrl = content.getContentUrl();
            if (!userActionPageUrl.startsWith("http://") && !userActionPageUrl.startsWith("https://"))
                userActionPageUrl = "https://" + userActionPageUrl;

            mView.openLink(userActionPageUrl);
        }
    }
}
