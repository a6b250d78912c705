/*
 * Holds the nullable List of nullable Server type for JSON parsing at runtime.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.servers.Server

internal class FetchCandidateServersSmartLocationTypeToken : TypeToken<List<Server?>?>()
