/*
 * Empty class with no fields or methods, holding no behavior.
 */
package de.quavera.dravelio.control;

public class AbTestController {
}
