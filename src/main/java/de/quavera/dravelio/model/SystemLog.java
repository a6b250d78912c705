package de.quavera.dravelio.model;

/**
 * A record of the app itself.
 */
public class SystemLog extends BasicLogEntry {
}
