/*
 * Shows messages as long-duration Android toasts using the context given at construction; the
 * recovery message is read from a string resource.
 */
package de.quavera.dravelio.helper;

import de.quavera.dravelio.R;

import android.content.Context;
import android.widget.Toast;

public class ToasterImpl implements Toaster {

    private Context someContext;

    /**
     * Package-private, so only code in this package can construct it.
     */
    ToasterImpl(final Context context) {
        someContext = context;
    }

    @Override
    public void toast(final String msg) {
        Toast.makeText(someContext, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toastRecoverySuccess() {
        // Delegates to toast(), so the recovery message gets the same long duration.
        toast(someContext.getString(R.string.recover_message_completed));
    }
}
