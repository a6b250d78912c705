/*
 * Names the two kinds of app status, Information and Error; the information slide fragment holds
 * Information as its status.
 */
package de.quavera.dravelio.view.main.home.status;

public enum AppStatus {
    Information,
    Error
}
