/*
 * Singleton ICallback that forwards both calls, arguments unchanged, to the wifi-control package's
 * CallbackImpl.INSTANCE, giving callers one fixed entry point.
 */
package de.quavera.iclasses;

import android.content.Context;
import android.os.Bundle;

public class CallbackImpl implements ICallback {
    /**
     * Returned by ICallback.Stub.getInstance.
     */
    public static final ICallback INSTANCE = new CallbackImpl();

    // Implementation all calls are delegated to
    private ICallback mActualCallback = de.quavera.dravelio.control.wifi.CallbackImpl.INSTANCE;

    @Override
    public void doAction(Context context, String identifier, Bundle data) {
        mActualCallback.doAction(context, identifier, data);
    }

    @Override
    public Bundle createData(Context context, String identifier, Bundle data) {
        return mActualCallback.createData(context, identifier, data);
    }
}
