/*
 * Unchecked exception whose no-argument form carries the fixed message "Not implemented".
 */
package de.quavera.dravelio.exception;

public class NotImplementedException extends RuntimeException {

	public NotImplementedException() {
		super("Not implemented");
	}

	public NotImplementedException(final String message) {
		super(message);
	}
}
