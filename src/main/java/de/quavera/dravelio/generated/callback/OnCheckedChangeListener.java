/*
 * Adapts CompoundButton's checked-change callback to a shared Listener. Each change is forwarded
 * together with the source id fixed at construction, so one listener can serve several views and
 * tell them apart by that id.
 */
package de.quavera.dravelio.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;
    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1);
    }
    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        // The stored id is passed first, ahead of the button and its new checked state, so the
        // listener can branch on it.
        mListener._internalCallbackOnCheckedChanged(mSourceId , callbackArg_0, callbackArg_1);
    }
}
