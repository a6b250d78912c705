package dravelio.cgapi2.model.crm

import android.net.Uri

/**
 * A tooltip: its title and the link it leads to.
 */
class CrmTooltipInfo(
    val title: String,
    val link: Uri?
)
