/*
 * Checks AppSplitTunnelStore over one preferences file. An active key, a default selection per key
 * and a choice per app survive a new store instance. Key 1 ignores both setters and selects every
 * app except this one. An app keeps the default it was first read with. Robolectric gives each
 * test a fresh application, so the file starts empty each time.
 */
package de.quavera.dravelio.repositories.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Split tunnel settings kept in the "app_split_tunnel" preferences RepositoriesModule provides. */
@RunWith(RobolectricTestRunner.class)
public class AppSplitTunnelStoreTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("app_split_tunnel", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsSurviveANewStoreInstance() {
        AppSplitTunnelStore store = new AppSplitTunnelStore(app, preferences, new Gson());
        store.setActiveKey(1000);
        store.setDefaultAppSelection(1000, false);
        store.setAppSelected(1000, "com.example.mail", true);

        // A second store built on the same file has none of the first store's fields, so what it
        // reports must have come from preferences.
        AppSplitTunnelStore reopened = new AppSplitTunnelStore(app,
                app.getSharedPreferences("app_split_tunnel", Context.MODE_PRIVATE), new Gson());
        assertEquals(1000, reopened.getActiveKey());
        assertFalse(reopened.getDefaultAppSelection(1000));
        assertTrue(reopened.isAppSelected(1000, "com.example.mail"));
        // An app never chosen takes the default.
        assertFalse(reopened.isAppSelected(1000, "com.example.maps"));
    }

    @Test
    public void modeOneSelectsEveryAppButThisOneAndKeepsNoChanges() {
        AppSplitTunnelStore store = new AppSplitTunnelStore(app, preferences, new Gson());
        // With nothing stored, the active key reads as 1.
        assertEquals(1, store.getActiveKey());

        store.setAppSelected(1, "com.example.mail", false);
        store.setDefaultAppSelection(1, false);

        assertTrue(store.isAppSelected(1, "com.example.mail"));
        assertTrue(store.getDefaultAppSelection(1));
        assertFalse(store.isAppSelected(1, app.getPackageName()));
    }

    @Test
    public void anAppKeepsTheDefaultItFirstReadAfterTheDefaultChanges() {
        AppSplitTunnelStore store = new AppSplitTunnelStore(app, preferences, new Gson());
        store.setDefaultAppSelection(1000, true);
        // This first read under a true default ties the mail app to true. The later false default
        // reaches only apps not read before, as maps shows.
        assertTrue(store.isAppSelected(1000, "com.example.mail"));

        store.setDefaultAppSelection(1000, false);
        assertTrue(store.isAppSelected(1000, "com.example.mail"));
        assertFalse(store.isAppSelected(1000, "com.example.maps"));
    }
}
