/*
 * Two-step messaging contract: anchor binds to a View, and the returned AnchoredSnacker shows
 * messages against that view.
 */
package de.quavera.dravelio.helper;

import android.view.View;

import io.reactivex.annotations.NonNull;

public interface Snacker {
    AnchoredSnacker anchor(@NonNull View view);

    interface AnchoredSnacker {

        void snack(@NonNull String message);

        void snackNotYetImplemented();
    }
}
