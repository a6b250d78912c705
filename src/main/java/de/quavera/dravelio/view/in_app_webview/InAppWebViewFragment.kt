package de.quavera.dravelio.view.in_app_webview

import androidx.fragment.app.Fragment

/**
 * The in-app web view screen. The app names it only for its log tag (the in-app article screen
 * logs under this name); nothing opens it.
 */
class InAppWebViewFragment : Fragment()
