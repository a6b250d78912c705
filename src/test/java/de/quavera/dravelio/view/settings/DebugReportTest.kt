/*
 * Saves the debug report from the settings screen and inspects the zip that gets written. The
 * picker's ACTION_CREATE_DOCUMENT request is answered with a document URI from PickedDocument,
 * which writes into a temp file. The test then polls that file until it opens as a zip with
 * entries.
 */
package de.quavera.dravelio.view.settings

import android.app.Activity
import android.content.Intent
import de.quavera.dravelio.control.application.AppUnderTest
import java.io.File
import java.util.zip.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Save debug report" on the debug tab (ten taps on App version) writes the report as a zip into the document the file picker hands back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class DebugReportTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    @Test
    fun debugReportIsSavedIntoThePickedDocument() {
        val settings = SettingsScreen.open(app)
        // Ten taps on App version unlock the Debug entry that is clicked next.
        repeat(10) { SettingsScreen.click(app, settings, "App version") }
        SettingsScreen.click(app, settings, "Debug")
        SettingsScreen.click(app, settings, "Save debug report")
        val picker = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("application/zip", picker.type)

        val file = File.createTempFile("debug_report", ".zip").apply { deleteOnExit() }
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, Intent().setData(PickedDocument.register(file)))
        // ZipFile throws while the file is still empty or half written. Such a failure counts as
        // no entries, so settleUntil keeps polling.
        val entries = { runCatching { ZipFile(file).use { zip -> zip.entries().toList().map { it.name } } }.getOrDefault(emptyList()) }
        app.settleUntil { entries().isNotEmpty() }
        // The list is compared in order, so the zip's entry order matters too.
        assertEquals(listOf("zendesk_report.txt", "app_infos.txt", "device_infos.txt", "log_file.txt"), entries())
    }
}
