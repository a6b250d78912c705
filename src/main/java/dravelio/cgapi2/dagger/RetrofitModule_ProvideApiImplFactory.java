/*
 * Builds a CgApiImpl from a Retrofit instance for Dagger by calling RetrofitModule's
 * provideApiImpl. get() goes through provideInstance, which takes the Retrofit from
 * retrofitProvider on each call, and then the static proxy, which invokes the module and throws a
 * NullPointerException if it returns null.
 */
package dravelio.cgapi2.dagger;

import dravelio.cgapi2.control.CgApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideApiImplFactory implements Factory<CgApiImpl> {
    private final RetrofitModule module;

    /**
     * Resolved per get(), not at construction, so the Retrofit only has to be available when a
     * CgApiImpl is requested.
     */
    private final Provider<Retrofit> retrofitProvider;

    public RetrofitModule_ProvideApiImplFactory(RetrofitModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CgApiImpl get() {
        return provideInstance(module, retrofitProvider);
    }

    public static CgApiImpl provideInstance(RetrofitModule module, Provider<Retrofit> retrofitProvider) {
        return proxyProvideApiImpl(module, retrofitProvider.get());
    }

    public static RetrofitModule_ProvideApiImplFactory create(RetrofitModule module, Provider<Retrofit> retrofitProvider) {
        return new RetrofitModule_ProvideApiImplFactory(module, retrofitProvider);
    }

    public static CgApiImpl proxyProvideApiImpl(RetrofitModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideApiImpl(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

}
