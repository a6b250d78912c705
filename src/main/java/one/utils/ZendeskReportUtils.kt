package one.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build

import java.util.Locale
import java.util.TimeZone

/**
 * The support report: the app and device facts a support ticket carries.
 */
object ZendeskReportUtils {

    /**
     * One "name: value" line each for the app, its version, the Android version, the device, the
     * locale, the time zone and the CPU architecture; null when the app's package can't be read.
     */
    @Suppress("DEPRECATION")
    fun createReport(application: Application): String? {
        // If the app's own package cannot be found, there is no report at all rather than a
        // partial one.
        val packageInfo = try {
            application.packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        // longVersionCode exists from API 28 on. Before that the int versionCode is widened, so
        // both give a Long.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        // Lines are joined with "\n" and no trailing newline. A null versionName prints as "null".
        return listOf(
            "App: " + application.packageName,
            "App version: " + packageInfo.versionName + " (" + versionCode + ")",
            "Android version: " + Build.VERSION.RELEASE + " (API level " + Build.VERSION.SDK_INT + ")",
            "Device: " + Build.MANUFACTURER + " " + Build.MODEL,
            "Locale: " + Locale.getDefault(),
            "Time zone: " + TimeZone.getDefault().id,
            "CPU architecture: " + System.getProperty("os.arch")
        ).joinToString("\n")
    }
}
