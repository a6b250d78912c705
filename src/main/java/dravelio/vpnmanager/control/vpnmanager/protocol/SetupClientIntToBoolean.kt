/*
 * Maps an integer to true only when it equals 3, otherwise false.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.functions.Function

internal object SetupClientIntToBoolean : Function<Int, Boolean> {
    override fun apply(t: Int): Boolean = t == 3
}
