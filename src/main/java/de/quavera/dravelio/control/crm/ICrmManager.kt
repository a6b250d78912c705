/*
 * Declares access to CRM articles and tooltips: per-locale LiveData streams for article lists,
 * tooltips and whether either exists, a call named randomCrmInfo, and a synchronous lookup of one
 * article by a nullable Uri.
 */
package de.quavera.dravelio.control.crm

import android.net.Uri

import androidx.lifecycle.LiveData

import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.model.crm.CrmTooltipInfo

import de.quavera.dravelio.model.SimpleCrmArticleInfo

import java.util.Locale

interface ICrmManager {

    fun liveArticleList(locale: Locale): LiveData<List<SimpleCrmArticleInfo>>

    fun liveTooltip(locale: Locale): LiveData<CrmTooltipInfo>

    fun randomCrmInfo()

    fun liveHasCrmTooltips(locale: Locale): LiveData<Boolean>

    fun liveHasCrmArticles(locale: Locale): LiveData<Boolean>

    fun getCrmInfo(uri: Uri?): CrmArticleInfo?
}
