/*
 * Binds a String item into a select-dialog row: text in the accent color and typeface, and the
 * beta marker shown only on the row mapped to WireGuard.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.graphics.Typeface
import android.view.View
import androidx.databinding.ViewDataBinding
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType
import de.quavera.dravelio.databinding.CustomSelectDialogItemBinding

internal class CustomSelectItemBinder(private val colorAccent: Int, private val typeface: Typeface): (ViewDataBinding, String, Int) -> Unit {
    override fun invoke(binder: ViewDataBinding, item: String, position: Int) {
        if(binder !is CustomSelectDialogItemBinding) return
        // The position picks the protocol, not the text: position 2 becomes WIREGUARD and shows
        // the beta marker, while positions past 2 map to null and hide it.
        var listProtocol: ProtocolType? = when(position) {
            0 -> ProtocolType.AUTO
            1 -> ProtocolType.OPENVPN
            2 -> ProtocolType.WIREGUARD
            else -> null
        }

        binder.text.text = item
        binder.text.setTextColor(colorAccent)

        binder.text.typeface = typeface
        binder.text.textSize = 18F

        when(listProtocol) {
            ProtocolType.WIREGUARD -> {
                binder.beta.visibility = View.VISIBLE
            }
            else -> {
                binder.beta.visibility = View.GONE
            }
        }
    }
}
