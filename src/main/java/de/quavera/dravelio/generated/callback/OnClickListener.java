/*
 * Turns a view click into a call on a shared Listener, adding a fixed source id so one listener
 * can tell many click sources apart.
 */
package de.quavera.dravelio.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {

    public interface Listener {

        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The clicked view is passed through unchanged next to the stored id.
        this.mListener._internalCallbackOnClick(this.mSourceId, callbackArg_0);
    }
}
