package de.quavera.dravelio.view.in_app_article

import androidx.lifecycle.ViewModel

/**
 * The in-app article screen's view model, as its layout binding holds it (InAppArticleBinding's
 * viewModel variable); the binding reads none of its members.
 */
class InAppArticleViewModel : ViewModel()
