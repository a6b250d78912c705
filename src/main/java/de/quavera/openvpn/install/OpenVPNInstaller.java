package de.quavera.openvpn.install;

import android.content.Context;

import java.io.File;

/**
 * Checks and locates the two native binaries shipped in the app's native library directory.
 */
final public class OpenVPNInstaller {
    private static final String TAG = OpenVPNInstaller.class.getSimpleName();

    final Context app;

    public OpenVPNInstaller(Context context) {
        // Keeps the application context, so the installer never holds on to an activity or service
        // context.
        app = context.getApplicationContext();
    }

    public boolean installOpenVPN() {
        // Initialise local var set to false (i.e not installed)
        boolean isInstalled = false;
        // Any failure, including an IOException from canonicalisation, leaves the result false
        // instead of throwing.
        try {
            // Initialise local var's
            final File _executable = new File(app.getApplicationInfo().nativeLibraryDir, "libexecutable.so").getCanonicalFile();
            final File _openvpn = new File(app.getApplicationInfo().nativeLibraryDir, "libopenvpn.so").getCanonicalFile();
            // Check that both the executable and the openvpn file exist and are executable
            isInstalled = _executable.exists() && _openvpn.exists() && _executable.canExecute() && _openvpn.canExecute();
        }
        // If try fails
        catch (Exception e) {
            // Do nothing - return false
        }
        // Return if OpenVPN is setup and correct to be used
        return isInstalled;
    }

    public File getLibraryDirectory() throws Exception {
        // Return the canonical native library directory of the app
        return new File(app.getApplicationInfo().nativeLibraryDir).getCanonicalFile();
    }
}
