/*
 * Dagger factory for NumberHelper. Each get() asks HelperModule for a new, dependency-free
 * NumberHelper and rejects a null result.
 */
package de.quavera.dravelio.utils;

import dagger.internal.Factory;

public final class HelperModule_ProvideNumberHelperFactory implements Factory<NumberHelper> {
    private final HelperModule module;

    public HelperModule_ProvideNumberHelperFactory(HelperModule module) {
        this.module = module;
    }

    @Override
    public NumberHelper get() {
        NumberHelper provided = module.provideNumberHelper();
        // This null check keeps a non-null contract for the injected NumberHelper.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<NumberHelper> create(HelperModule module) {
        return new HelperModule_ProvideNumberHelperFactory(module);
    }
}
