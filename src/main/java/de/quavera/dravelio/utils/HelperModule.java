/*
 * Dagger module whose provider methods build the helper objects. Most of them take the injected
 * Android Context. Every method constructs a new object, and only LinkFetcher is marked
 * @Singleton, so one LinkFetcher is kept per scoped component while the other helpers are created
 * again on each request.
 */
package de.quavera.dravelio.utils;

import de.quavera.dravelio.helper.ColorHelper;
import android.content.Context;

import dravelio.cgapi.CgApiLinker;

import dagger.Module;
import dagger.Provides;

import de.quavera.dravelio.control.LinkFetcher;

import javax.inject.Singleton;

@Module
public class HelperModule {

    @Provides
    public StringHelper provideStringHelper() {
        return new StringHelper();
    }

    @Provides
    public ColorHelper provideColorHelper(Context context) {
        return new ColorHelper(context);
    }

    @Provides
    public InternetHelper provideInternetHelper(Context context) {
        return new InternetHelper(context);
    }

    @Provides
    public ImageHelper provideImageHelper(Context context) {
        return new ImageHelper(context);
    }

    @Provides
    public WifiHelper provideWifiHelper(Context context) {
        return new WifiHelper(context);
    }

    @Provides
    public FileHelper provideFileHelper(final Context context) {
        return new FileHelper(context);
    }

    @Provides
    public InstallationHelper provideInstallationHelper(final Context context) {
        return new InstallationHelper(context);
    }

    @Provides
    @Singleton
    public LinkFetcher provideLinkFetcher(final CgApiLinker linker, final StringHelper stringHelper) {
        return new LinkFetcher(linker, stringHelper);
    }

    /**
     * NumberHelper, StringHelper and DeepLinkHelper are built without a Context, so their
     * providers take no arguments.
     */
    @Provides
    public NumberHelper provideNumberHelper() {
        return new NumberHelper();
    }

    @Provides
    public DeepLinkHelper provideDeepLinkHelper() {
        return new DeepLinkHelper();
    }
}
