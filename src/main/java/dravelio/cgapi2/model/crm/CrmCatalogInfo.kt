package dravelio.cgapi2.model.crm

import java.util.Locale

/**
 * The help catalog: its articles and the tooltips by language.
 */
class CrmCatalogInfo(
    val articles: List<CrmArticleInfo>,
    val tooltips: Map<Locale, List<CrmTooltipInfo>>
)
