/*
 * Callback that receives progress steps as values of an enum type chosen by the implementer.
 */
package de.quavera.dravelio.control;

public interface ProgressListener<E extends Enum> {
    void onPublishProgress(E progress);
}
