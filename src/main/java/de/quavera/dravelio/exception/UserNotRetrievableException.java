/*
 * Adds no members; it only narrows DataNotRetrievableException to a distinct type that callers can
 * catch separately.
 */
package de.quavera.dravelio.exception;

public class UserNotRetrievableException extends DataNotRetrievableException {
}
