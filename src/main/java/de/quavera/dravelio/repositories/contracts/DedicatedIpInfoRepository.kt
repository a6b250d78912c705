/*
 * Stores DedicatedIPInfo records by UUID with a full list; newUUID may return null.
 */
package de.quavera.dravelio.repositories.contracts

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo

import java.util.UUID

interface DedicatedIpInfoRepository {
    fun getInfo(id: UUID): DedicatedIPInfo?
    fun putInfo(info: DedicatedIPInfo)
    fun clear()
    fun newUUID(): UUID?
    val infoList : List<DedicatedIPInfo>
}
