/*
 * Supplies RateMeComponent.View to the Dagger graph. get() routes through provideInstance to the
 * proxy, which calls the module's provideRating and throws a NullPointerException with the given
 * message if that method returns null. Because provideRating constructs a RateMeView and nothing
 * is cached here, every get() yields a new view.
 */
package de.quavera.dravelio.view.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.rateme.RateMeComponent;

public final class MainScreenContract_Module_ProvideRatingFactory implements Factory<RateMeComponent.View> {
    private final MainScreenContract.Module module;

    public MainScreenContract_Module_ProvideRatingFactory(MainScreenContract.Module module) {
        this.module = module;
    }

    @Override
    public RateMeComponent.View get() {
        return provideInstance(this.module);
    }

    public static RateMeComponent.View provideInstance(MainScreenContract.Module module) {
        return proxyProvideRating(module);
    }

    public static MainScreenContract_Module_ProvideRatingFactory create(MainScreenContract.Module module) {
        return new MainScreenContract_Module_ProvideRatingFactory(module);
    }

    public static RateMeComponent.View proxyProvideRating(MainScreenContract.Module instance) {
        return Preconditions.checkNotNull(instance.provideRating(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
