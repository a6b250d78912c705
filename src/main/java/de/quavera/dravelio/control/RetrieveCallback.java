/*
 * Callback contract with a success path that carries a typed result and a failure path that
 * carries a Throwable.
 */
package de.quavera.dravelio.control;

public interface RetrieveCallback<T> {
    void onSuccess(T data);

    void onFailure(Throwable t);
}
