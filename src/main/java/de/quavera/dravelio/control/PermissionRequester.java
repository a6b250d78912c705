/*
 * Contract for requesting a permission described by an Intent, returning a Completable for the
 * caller to observe.
 */
package de.quavera.dravelio.control;

import android.content.Intent;

import io.reactivex.Completable;

public interface PermissionRequester {
    public Completable request(Intent intent);
}
