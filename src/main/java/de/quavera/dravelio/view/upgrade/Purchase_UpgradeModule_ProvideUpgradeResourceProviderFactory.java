/*
 * Supplies a Purchase.UpgradeResourceProvider to Dagger by asking the held Purchase.UpgradeModule
 * for one, built from the Context that contextProvider returns on each get() call.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Purchase_UpgradeModule_ProvideUpgradeResourceProviderFactory implements Factory<Purchase.UpgradeResourceProvider> {
    private final Purchase.UpgradeModule module;

    private final Provider<Context> contextProvider;

    public Purchase_UpgradeModule_ProvideUpgradeResourceProviderFactory(Purchase.UpgradeModule module, Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Purchase.UpgradeResourceProvider get() {
        // A null from the module method raises a NullPointerException with this message instead of
        // reaching the consumer.
        return Preconditions.checkNotNull(module.provideUpgradeResourceProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static Factory<Purchase.UpgradeResourceProvider> create(Purchase.UpgradeModule module, Provider<Context> contextProvider) {
        return new Purchase_UpgradeModule_ProvideUpgradeResourceProviderFactory(module, contextProvider);
    }

    /**
     * Calls the module method directly with a ready Context, skipping both the provider lookup and
     * the null check done in get().
     */
    public static Purchase.UpgradeResourceProvider proxyProvideUpgradeResourceProvider(Purchase.UpgradeModule instance, Context context) {
        return instance.provideUpgradeResourceProvider(context);
    }
}
