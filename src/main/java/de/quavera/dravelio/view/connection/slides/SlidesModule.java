/*
 * Supplies the dependencies of one set of connection slides for a single profile. It provides the
 * profile handed to the constructor, the repository mapped to that profile, a resource provider
 * built from a Context, and one presenter for each slide kind. None of the provider methods
 * carries a scope annotation, so each request creates a new presenter object.
 */
package de.quavera.dravelio.view.connection.slides;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.util.Map;

@Module
public class SlidesModule {

    private CgProfile mProfile;

    public SlidesModule(CgProfile profile) {
        mProfile = profile;
    }

    @Provides
    CgProfile provideProfile() {
        return mProfile;
    }

    @Provides
    ConnectionTargetRepository<SituationType> provideRepository(Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
        // The lookup depends on CgProfile equality. It returns null when the map has no entry for
        // the profile, and the matching factory then throws NullPointerException instead of
        // passing the null on.
        return profileTargetStoreMap.get(mProfile);
    }

    @Provides
    FeatureStatisticSlidePresenter.ResourceProvider provideProvider(Context context) {
        return new FeatureResourceProvider(context);
    }

    @Provides
    ConnectionContentSlide.Presenter provideContentPresenter() {
        return new ContentSlidePresenter();
    }

    @Provides
    ConnectionCountrySlide.Presenter provideCountryPresenter() {
        return new CountrySlidePresenter();
    }

    @Provides
    ConnectionFeaturesActiveSlide.Presenter provideActiveFeaturesPresenter() {
        return new FeaturesSlidePresenter();
    }

    @Provides
    ConnectionFeaturesStatisticsSlide.Presenter provideFeaturesStatisticsPresenter() {
        return new FeatureStatisticSlidePresenter();
    }

    @Provides
    ConnectionServerSlide.Presenter provideServerPresenter() {
        return new ServerSlidePresenter();
    }

    @Provides
    ConnectionTimeSlide.Presenter provideTimePresenter() {
        return new TimeSlidePresenter();
    }
}
