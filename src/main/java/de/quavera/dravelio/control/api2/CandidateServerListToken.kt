/*
 * Gson type token describing a nullable list of nullable servers.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Server

class CandidateServerListToken : TypeToken<List<Server?>?>()
