/*
 * Gson type token for a nullable list of nullable servers.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Server

class ServerListToken : TypeToken<List<Server?>?>()
