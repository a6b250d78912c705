/*
 * Tracks which app packages are selected under an Int key, a default selection for each key, and
 * which key is active.
 */
package de.quavera.dravelio.repositories.contracts

open interface AppSplitTunnelRepository {

    fun isAppSelected(key: Int, selectedPackage: String): Boolean
    fun setAppSelected(key: Int, selectedPackage: String, isChecked: Boolean)
    fun getDefaultAppSelection(key: Int): Boolean
    fun setDefaultAppSelection(key: Int, isChecked: Boolean)
    var activeKey: Int

    companion object
}
