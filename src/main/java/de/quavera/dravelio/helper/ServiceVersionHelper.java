/*
 * Declares no methods, so implementations are used only through this type.
 */
package de.quavera.dravelio.helper;

public interface ServiceVersionHelper {

}
