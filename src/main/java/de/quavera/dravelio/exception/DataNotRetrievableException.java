/*
 * A checked failure type with an optional cause; it extends Throwable directly, not Exception.
 */
package de.quavera.dravelio.exception;

public class DataNotRetrievableException extends Throwable {

    public DataNotRetrievableException() {
        super();
    }

    public DataNotRetrievableException(final Throwable throwable) {
        super(throwable);
    }
}
