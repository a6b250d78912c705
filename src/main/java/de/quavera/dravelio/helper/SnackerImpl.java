/*
 * Implements Snacker with Material Snackbars. Every anchor call returns a new inner object that
 * holds the given View, and each message is shown on that view for Snackbar.LENGTH_LONG.
 */
package de.quavera.dravelio.helper;

import com.google.android.material.snackbar.Snackbar;
import android.view.View;

import io.reactivex.annotations.NonNull;

public class SnackerImpl implements Snacker {
    @Override
    public AnchoredSnacker anchor(@NonNull View view) {
        return new Anchored(view);
    }

    private class Anchored implements AnchoredSnacker {
        private View mView;

        private Anchored(View view) {
            this.mView = view;
        }

        @Override
        public void snack(@NonNull String message) {
            Snackbar.make(mView, message, Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void snackNotYetImplemented() {
            // Goes through snack, so this fixed text appears in the same long Snackbar on the
            // anchored view.
            snack("Not yet implemented");
        }
    }
}
