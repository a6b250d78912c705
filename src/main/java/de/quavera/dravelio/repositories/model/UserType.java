/*
 * Declares two user kinds, DEFAULT and LAST, with no further behavior.
 */
package de.quavera.dravelio.repositories.model;

public enum UserType {

     DEFAULT,
     LAST;

}
