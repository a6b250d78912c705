package dravelio.cgapi2.model.crm

import android.net.Uri
import java.util.Locale

/**
 * A help article: its web link, its in-app (market) link and its titles by language.
 */
class CrmArticleInfo(
    val url: Uri?,
    val market: Uri?,
    val titles: Map<Locale, String>
)
