package de.quavera.dravelio.model;

/**
 * A record of a library the app uses.
 */
public class LibraryLog extends BasicLogEntry {
}
