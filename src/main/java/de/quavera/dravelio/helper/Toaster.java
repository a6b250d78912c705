package de.quavera.dravelio.helper;

/**
 * Shows short messages to the user; each implementation decides how they appear.
 */
public interface Toaster {
    void toast(String msg);

    void toastRecoverySuccess();
}
