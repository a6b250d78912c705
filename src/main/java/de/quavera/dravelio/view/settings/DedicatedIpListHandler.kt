/*
 * Handles a loaded dedicated-IP list for one token. A matching entry with exactly one address
 * family is saved under the given UUID and selected. Otherwise a placeholder record is saved. In
 * both cases the work manager is scheduled afterwards.
 */
package de.quavera.dravelio.view.settings

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import java.util.UUID
import kotlin.jvm.internal.Lambda

internal class DedicatedIpListHandler(private val uuid: UUID, private val token: String, private val model: SettingsViewModel) : Lambda<Unit>(1), Function1<List<DedicatedIPInfo>, Unit> {

    fun onIpListLoaded(ips: List<DedicatedIPInfo>) {
        // Read once, so whichever record is saved carries the handling time.
        val timestamp = System.currentTimeMillis()
        ips.firstOrNull { it.token == token }?.let { dip ->
            // only an entry with exactly one of IPv4 / IPv6 is taken over and selected
            if ((dip.ipv4 != null) xor (dip.ipv6 != null)) {
                DedicatedIPInfo(
                    uuid,
                    dip.ipv4,
                    dip.ipv6,
                    dip.countryCode,
                    dip.city,
                    token,
                    dip.runtime,
                    dip.expiredAt,
                    timestamp,
                    2
                ).apply {
                    model.dipRepository.save(this)
                    model.targetSelectionRepository.select(this, true)
                }
            } else null
        } ?: model.dipRepository.let {
            it.save(DedicatedIPInfo(uuid, null, null, "", "", token, 0, null, timestamp, 3))
        }
        model.cgWorkManager.schedule(1)
    }

    override fun invoke(p1: List<DedicatedIPInfo>) {
        onIpListLoaded(p1)
    }

}
