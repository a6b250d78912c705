/*
 * Sends a key-value row click and its position to the presenter, or shows the no-changes notice
 * while the VPN is active.
 */
package de.quavera.dravelio.view.splittunnel

import android.view.View

internal class KeyValueItemClickListener(private val adapter: SplitTunnelFragment.Adapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!adapter.isVpnActive) {
            val item = adapter.mList[position] as SplitTunnelScreen.KeyValueItem
            // Only the position and item go on, not the list.
            adapter.fragment.mPresenter.onClickKeyValueItem(position, item)
        } else {
            adapter.fragment.showNoChangesWhenVpnActive()
        }
    }
}
