/*
 * Declares the injection points of a slide set built from one SlidesModule. For each of the six
 * slide kinds, one method fills the fragment and one fills its presenter, so both draw on the same
 * module and profile.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.Subcomponent;

@Subcomponent(modules = {
        SlidesModule.class
})
public interface SlidesSubComponent {

    void inject(ContentSlideFragment fragment);
    void inject(ContentSlidePresenter presenter);

    void inject(CountrySlideFragment fragment);
    void inject(CountrySlidePresenter presenter);

    void inject(FeatureStatisticSlideFragment fragment);
    void inject(FeatureStatisticSlidePresenter presenter);

    void inject(FeaturesSlideFragment fragment);
    void inject(FeaturesSlidePresenter presenter);

    void inject(ServerSlideFragment fragment);
    void inject(ServerSlidePresenter presenter);

    void inject(TimeSlideFragment fragment);
    void inject(TimeSlidePresenter presenter);
}
