package de.quavera.dravelio.control.application;

import android.provider.Settings;

/**
 * The application Robolectric starts for every test in place of the manifest's CgApp (its
 * convention: "Test" + the application's class name, same package). A device always has an
 * ANDROID_ID, which the app's installation id is made from; Robolectric's device has none, so it
 * is given one before CgApp starts.
 */
public class TestCgApp extends CgApp {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a4b70");
        super.onCreate();
    }
}
