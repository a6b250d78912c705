/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.Single;

import one.utils.LineIdGenerator;

/** Sends reports and builds the information pages they hold. */
public class CsiManager {

    /**
     * Sends a report. There is no server to send it to, so the result carries the error and one
     * failed attempt, and no id.
     */
    public Single<CsiReportResult> sendReport(boolean userInitiated) {
        return Single.fromCallable(() -> {
            IllegalStateException error = new IllegalStateException("no CSI server to send the report to");
            CsiReportError attempt = new CsiReportError(
                    CsiReportError.Code.NO_ENDPOINT, null, null, error.getMessage(), error);
            return new CsiReportResult(null, error, Collections.singletonList(attempt));
        });
    }

    /**
     * The app's package, version, install and update times and target SDK, one a line; with
     * withTitle the page starts with its title in the title typeface and size.
     */
    public CsiLogPage createAppInfoPage(LineIdGenerator ids, Context context, DisplayMetrics displayMetrics,
                                        Typeface titleTypeface, Typeface textTypeface,
                                        float titleSize, float textSize, boolean withTitle)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        List<String> lines = Arrays.asList(
                "Package: " + context.getPackageName(),
                "Version: " + info.versionName + " (" + info.versionCode + ")",
                "Installed: " + info.firstInstallTime,
                "Updated: " + info.lastUpdateTime,
                "Target SDK: " + context.getApplicationInfo().targetSdkVersion);
        return page(ids, "App information", lines, titleTypeface, textTypeface, titleSize, textSize, withTitle);
    }

    /**
     * The device, its Android version, display, locale, time zone and ABIs, one a line; with
     * withTitle the page starts with its title. The int the settings screen passes (-1) has no use
     * in this stand-in.
     */
    public CsiLogPage createDeviceInfoPage(LineIdGenerator ids, Context context, DisplayMetrics displayMetrics,
                                           int unused, Typeface titleTypeface, Typeface textTypeface,
                                           float titleSize, float textSize, boolean withTitle) {
        List<String> lines = Arrays.asList(
                "Device: " + Build.MANUFACTURER + " " + Build.MODEL,
                "Android: " + Build.VERSION.RELEASE + " (API level " + Build.VERSION.SDK_INT + ")",
                "Display: " + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels
                        + " px, " + displayMetrics.densityDpi + " dpi",
                "Locale: " + Locale.getDefault(),
                "Time zone: " + TimeZone.getDefault().getID(),
                "ABIs: " + TextUtils.join(", ", Build.SUPPORTED_ABIS));
        return page(ids, "Device information", lines, titleTypeface, textTypeface, titleSize, textSize, withTitle);
    }

    private static CsiLogPage page(LineIdGenerator ids, String title, List<String> lines,
                                   Typeface titleTypeface, Typeface textTypeface,
                                   float titleSize, float textSize, boolean withTitle) {
        List<CsiLogLine> pageLines = new ArrayList<>();
        if (withTitle) {
            pageLines.add(new CsiLogLine(ids.idFor(0), new CsiLogText(title, titleTypeface, titleSize)));
        }
        for (String line : lines) {
            pageLines.add(new CsiLogLine(ids.idFor(pageLines.size()), new CsiLogText(line, textTypeface, textSize)));
        }
        return new CsiLogPage(SystemClock.elapsedRealtime(), pageLines);
    }
}
