/*
 * Dagger module that builds the app's helper objects from the Context, Application, Logger and
 * repositories available in the graph. Providers marked @Singleton give the same instance to every
 * injection site, and the rest build a new one each time. A single InstabugInvokeHelper lends its
 * subject to both ShakeHelper and GestureHelper, so shake and gesture events feed one stream that
 * the helper throttles and consumes.
 */
package de.quavera.dravelio.helper

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.dravelio.logging.ComposedLogger
import com.dravelio.logging.FileLogger
import com.dravelio.logging.FirebaseImpl
import com.dravelio.logging.InstabugImpl
import com.dravelio.logging.LogcatImpl
import com.dravelio.logging.Logger
import dagger.Module
import dagger.Provides
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.implementation.RepositoriesModule
import java.util.concurrent.ExecutorService
import javax.inject.Singleton

/**
 * RepositoriesModule is included so the SettingsRepository needed by instabugInvokeHelper can be
 * injected.
 */
@Module(includes = arrayOf(
        RepositoriesModule::class))
class HelperModule {
    @Provides
    @Singleton
    internal fun provideStringHelper(context: Context, log: Logger): StringHelper {
        return StringHelper(context, log)
    }

    @Provides
    @Singleton
    internal fun provide(): UserInputHelper {
        return UserInputHelper()
    }

    @Provides
    @Singleton
    internal fun provideFileHelper(): FileHelper {
        return FileHelper()
    }

    @Provides
    @Singleton
    internal fun provideInstallationHelper(context: Context, mLogger: Logger): InstallationHelper {
        return InstallationHelper(context, mLogger)
    }

    @Provides
    @Singleton
    internal fun provideProductsHelper(helper: StringHelper, log: Logger): ProductHelper {
        return ProductHelper(helper, log)
    }

    @Provides
    @Singleton
    internal fun provideCountryHelper(context: Context): CountryHelper {
        return CountryHelper(context)
    }

    @Singleton
    @Provides
    internal fun provideLogger(context: Context): Logger{
        // Combines four sinks under one Logger singleton: logcat, Firebase, Instabug, and a file
        // logger that needs the Context. The helpers here that take a Logger all receive this
        // instance.
        return ComposedLogger(listOf(
            LogcatImpl(true, true, true, true, true),
            FirebaseImpl(true, true, true, true, true),
            InstabugImpl(true, true, true, true, true),
            FileLogger(true, true, true, true, true, context)
        ))
    }

    @Singleton
    @Provides
    internal fun provideVersionHelper(): VersionHelper {
        return VersionHelper()
    }

    @Singleton
    @Provides
    internal fun toast(context: Context): Toaster {
        return ToasterImpl(context)
    }

    @Singleton
    @Provides
    internal fun instabugInvokeHelper(repository: SettingsRepository) = InstabugInvokeHelper(repository)

    @Singleton
    @Provides
    internal fun shakeHelper(context: Context, helper: InstabugInvokeHelper) =
        ShakeHelper(context, helper.subject)

    @Singleton
    @Provides
    internal fun gestureHelper(context: Context, logger: Logger, helper: InstabugInvokeHelper) =
        GestureHelper(context, logger, helper.subject)

    @Provides
    internal fun apiHelper() = ApiV1Helper()

    @Provides
    internal fun error() = ErrorHelper()

    @Provides
    internal fun errorDialogHelper(sh: StringHelper) = DialogHelper(sh)

    @Provides
    internal fun prettyPrinter(context: Context) = PrettyPrintDebugMessageHelper(context)

    /**
     * ConnectionCheckHelper takes the Application rather than the plain Context. The
     * ExecutorService and SettingsRepository it needs must be bound elsewhere in the graph.
     */
    @Provides
    internal fun provideConnectionCheckHelper(
        app: Application,
        logger: Logger,
        service: ExecutorService,
        settingsRepository: SettingsRepository
    ) = ConnectionCheckHelper(app, logger, service, settingsRepository)

    @Provides
    internal fun provideDeepLinkHelper() = DeepLinkHelper()

    @Provides
    internal fun provideInternetHelper(context: Context, manager: ConnectivityManager) = InternetHelper(context, manager)

    @Provides
    internal fun provideServerHelper() = ServerHelper()

    @Provides
    internal fun provideWifiHelper(context: Context) = WifiHelper(context)

    @Provides
    internal fun snack(): Snacker = SnackerImpl()
}
