package de.quavera.dravelio.kibana

import java.util.UUID

/**
 * One event for the Kibana log: its type, the values it carries and a header with the event's
 * own id.
 */
class KibanaEvent(val type: EventType, val properties: Map<String, String> = emptyMap()) {

    class Header(val eventId: String)

    /**
     * Every instance gets a new random id, so two events with the same type and values still
     * differ.
     */
    val header = Header(UUID.randomUUID().toString())
}
