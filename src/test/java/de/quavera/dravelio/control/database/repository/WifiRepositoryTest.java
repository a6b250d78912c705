/*
 * Drives WifiRepository on Robolectric's application, with one test preferences file passed in
 * both preference slots. It asks for an unknown network's action, stores a new action, reads all
 * stored networks back from the observable stream, then deletes the entry. Each repository call
 * returns an Rx Single or Completable, and blocking on each one keeps the steps in order, so every
 * read sees the write before it.
 */
package de.quavera.dravelio.control.database.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.logging.LogcatImpl;

import de.quavera.dravelio.control.database.model.WifiNetwork;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi actions the hotspot protection stores, kept in the app's Room database. */
@RunWith(RobolectricTestRunner.class)
public class WifiRepositoryTest {

    @Test
    public void storesTheActionOfANetworkAndForgetsItOnDelete() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE);
        WifiRepository repository = new WifiRepository(app, prefs, prefs,
                new LogcatImpl(false, false, false, false, false));

        // An unknown network is stored with the default action it is asked with.
        assertEquals(1, (int) repository.getWifiAction("\"Cafe\"", 1).blockingGet());
        repository.setWifiAction("\"Cafe\"", 2).blockingAwait();
        assertEquals(2, (int) repository.getWifiAction("\"Cafe\"", 1).blockingGet());
        // An empty SSID is never stored: the default comes back.
        assertEquals(8, (int) repository.getWifiAction("", 8).blockingGet());

        // firstOrError takes the list the stream holds now, and the 10-second timeout makes a
        // stream that never emits fail the test instead of hanging it. A single row also shows
        // that the empty SSID above added none.
        List<WifiNetwork> networks = repository.getObservableWifi().getAllWifi()
                .firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet();
        assertEquals(1, networks.size());
        assertEquals("\"Cafe\"", networks.get(0).getSsid());
        assertEquals(2, networks.get(0).getActionMode());

        // Blocking on the delete before the next read means the next first emission already lacks
        // the network.
        repository.deleteWifi("\"Cafe\"").blockingAwait();
        assertTrue(repository.getObservableWifi().getAllWifi()
                .firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet().isEmpty());
    }
}
