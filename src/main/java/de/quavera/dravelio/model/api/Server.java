/*
 * Declares an empty API server model with no fields or methods.
 */
package de.quavera.dravelio.model.api;

public class Server {

}
