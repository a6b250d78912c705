/*
 * Supplies the launch screen's service-unreachable view to the Dagger graph. get() passes the
 * stored module through provideInstance to the proxy method, which calls the module's provider
 * method and throws a NullPointerException with the given message if that method returns null;
 * create() builds the factory around one module.
 */
package de.quavera.dravelio.view.launch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;

public final class LaunchScreen_LaunchModule_ProvideUnreachableView$app_googleDravelioReleaseFactory implements Factory<ServiceUnreachableComponent.View> {
    private final LaunchScreen.LaunchModule module;

    public LaunchScreen_LaunchModule_ProvideUnreachableView$app_googleDravelioReleaseFactory(LaunchScreen.LaunchModule module) {
        this.module = module;
    }

    @Override
    public ServiceUnreachableComponent.View get() {
        return provideInstance(this.module);
    }

    public static ServiceUnreachableComponent.View provideInstance(LaunchScreen.LaunchModule module) {
        return proxyProvideUnreachableView$app_googleDravelioRelease(module);
    }

    public static LaunchScreen_LaunchModule_ProvideUnreachableView$app_googleDravelioReleaseFactory create(LaunchScreen.LaunchModule module) {
        return new LaunchScreen_LaunchModule_ProvideUnreachableView$app_googleDravelioReleaseFactory(module);
    }

    public static ServiceUnreachableComponent.View proxyProvideUnreachableView$app_googleDravelioRelease(LaunchScreen.LaunchModule instance) {
        // checkNotNull returns a non-null value unchanged, and nothing is cached here, so every
        // get() reaches the module method again.
        return Preconditions.checkNotNull(instance.provideUnreachableView$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
