/*
 * Holds an article title with its nullable web address and deep link.
 */
package de.quavera.dravelio.model

import android.net.Uri

data class SimpleCrmArticleInfo(val title: String, val url: Uri?, val deepLink: Uri?)
