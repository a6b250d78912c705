/*
 * The kinds of information slide. The presenter passes values() as they stand, so this declaration
 * order is the order of the pager slides.
 */
package de.quavera.dravelio.view.main.home.status.information;

public enum AppInformation {
    Connection,
    Location,
    Statistics
}
