/*
 * Defines a cross-feature callback contract: doAction runs an action chosen by an identifier
 * string, and createData returns a Bundle built for an identifier. The constants are shared token
 * and Bundle-key strings; several come from static helper methods that return the same fixed
 * literals. Stub.getInstance hands out the shared CallbackImpl instance, and Stub's private
 * constructor throws so it is never instantiated.
 */
package de.quavera.iclasses;

import android.content.Context;
import android.os.Bundle;

/**
 * Interface for inter-feature callbacks. The instance is available as
 * de.quavera.iclasses.CallbackImpl.INSTANCE.
 */
public interface ICallback {
    /**
     * Set during interface initialization by calling the static helper below.
     */
    String TOKEN_FOREGROUND_NOTIFICATION = initTokenForegroundNotification();

    String TOKEN_SHOW_VPN_LOG = "de.quavera.iclasses.TOKEN_SHOW_VPN_LOG";

    String EXTRA_CALLING_COMPONENT = initExtraCallingComponent();
    String RESULT_BOOLEAN = "de.quavera.iclasses.RESULT_BOOLEAN";
    String RESULT_NOTIFICATION = initResultNotification();
    String RESULT_INT_ID = initResultIntId();

    void doAction(Context context, String identifier, Bundle data);

    Bundle createData(Context context, String identifier, Bundle otherData);

    class Stub {
        private Stub() {
            throw new RuntimeException();
        }

        public static ICallback getInstance() {
            return CallbackImpl.INSTANCE;
        }
    }

    static String initExtraCallingComponent() {
        return "de.quavera.iclasses.EXTRA_CALLING_COMPONENT";
    }

    static String initTokenForegroundNotification() {
        return "de.quavera.iclasses.TOKEN_FOREGROUND_NOTIFICATION";
    }

    static String initResultNotification() {
        return "de.quavera.iclasses.RESULT_NOTIFICATION";
    }

    static String initResultIntId() {
        return "de.quavera.iclasses.RESULT_INT_ID";
    }
}
