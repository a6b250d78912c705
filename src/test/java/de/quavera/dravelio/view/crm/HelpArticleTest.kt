package de.quavera.dravelio.view.crm

import android.webkit.WebView
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.crm.article.CrmArticleFragment
import de.quavera.dravelio.view.settings.SettingsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The article catalog, opened from the settings list, lists the API's help articles; a tap on one
 * shows it, its page in the app's language and theme.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class HelpArticleTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    @Test
    fun articleFromCatalogOpens() {
        val settings = SettingsScreen.open(app)
        SettingsScreen.click(app, settings, "Article catalog")
        SettingsScreen.click(app, settings, "Your first connection")

        val article = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as CrmArticleFragment
        val page = article.viewModel.currentWebView as WebView
        // lang=en and mode=light come from the app's language and theme in this test setup.
        assertEquals("https://help.provider.example/articles/first-connection?lang=en&mode=light", shadowOf(page).lastLoadedUrl)
    }
}
