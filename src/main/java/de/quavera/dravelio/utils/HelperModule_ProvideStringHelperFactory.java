/*
 * Dagger factory for StringHelper. Each get() asks HelperModule for a new StringHelper, which has
 * no dependencies, and rejects null.
 */
package de.quavera.dravelio.utils;

import dagger.internal.Factory;

public final class HelperModule_ProvideStringHelperFactory implements Factory<StringHelper> {
    private final HelperModule module;

    public HelperModule_ProvideStringHelperFactory(HelperModule module) {
        this.module = module;
    }

    @Override
    public StringHelper get() {
        StringHelper provided = module.provideStringHelper();
        // Fails fast if the module yields null, so injection sites never receive a null
        // StringHelper.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<StringHelper> create(HelperModule module) {
        return new HelperModule_ProvideStringHelperFactory(module);
    }
}
