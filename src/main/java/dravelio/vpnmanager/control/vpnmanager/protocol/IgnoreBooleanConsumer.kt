/*
 * Consumer that drops every Boolean it receives and does nothing with it.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.functions.Consumer

internal object IgnoreBooleanConsumer :
  Consumer<Boolean> {
  override fun accept(t: Boolean) {
    //Ignore
  }
}
