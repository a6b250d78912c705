/*
 * Sends an app row click to the presenter, or shows the no-changes notice while the VPN is active.
 */
package de.quavera.dravelio.view.splittunnel

import android.view.View

internal class AppItemClickListener(private val adapter: SplitTunnelFragment.Adapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!adapter.isVpnActive) {
            // Throws if the row at this position is not an AppItem.
            val appItem = adapter.mList[position] as SplitTunnelScreen.AppItem
            adapter.fragment.mPresenter.onClickAppItem(adapter.mList, position, appItem)
        } else {
            adapter.fragment.showNoChangesWhenVpnActive()
        }
    }
}
