/*
 * Supplies ViewHelper instances to Dagger's object graph. Each get() takes a Context from the
 * context provider, passes it to HelperModule.provideViewHelper, and rejects a null result. The
 * static create method builds the factory, and the proxy calls the module method directly without
 * the null check.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideViewHelperFactory implements Factory<ViewHelper> {
    private final HelperModule module;

    private final Provider<Context> contextProvider;

    public HelperModule_ProvideViewHelperFactory(HelperModule module, Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ViewHelper get() {
        // Throws NullPointerException with this message if the module returns null, because the
        // binding is not declared nullable.
        return Preconditions.checkNotNull(
                module.provideViewHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ViewHelper> create(HelperModule module, Provider<Context> contextProvider) {

        return new HelperModule_ProvideViewHelperFactory(module, contextProvider);
    }

    /**
     * Proxies {@link HelperModule#provideViewHelper(Context)}.
     */
    public static ViewHelper proxyProvideViewHelper(HelperModule instance, Context context) {

        return instance.provideViewHelper(context);
    }
}
