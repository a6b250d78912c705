/*
 * Click callbacks for tracking; the cross-platform click also passes a source string.
 */
package de.quavera.dravelio.view.base;

public interface UITracker {

	void trackCrossPlatformClicked(String source);

	void trackShareClicked();

}
