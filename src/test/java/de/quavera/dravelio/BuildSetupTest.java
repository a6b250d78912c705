/*
 * Loads the app's own string, builds an AppCompat button under the library theme and runs java9
 * Optional. A failure here points at resource merging or library setup, not at app logic.
 */
package de.quavera.dravelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatButton;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import java9.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's resources and libraries as Robolectric loads them. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void appAndLibraryResourcesLoadAndOptionalHandsOnItsValue() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails if Robolectric did not load the app's merged resources.
        assertEquals("Dravelio", app.getString(R.string.app_name));

        // An AppCompat view under an AppCompat theme reads the library's resources.
        AppCompatButton button = new AppCompatButton(
                new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light));
        // Building the button reads the library's theme attributes; the size check confirms that
        // one of them came through.
        assertTrue(button.getTextSize() > 0);

        List<String> seen = new ArrayList<>();
        // ifPresent hands the value on only when one is present, so the null call below adds
        // nothing.
        Optional.ofNullable("value").ifPresent(seen::add);
        Optional.<String>ofNullable(null).ifPresent(seen::add);
        assertEquals(List.of("value"), seen);
    }
}
