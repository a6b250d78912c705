/*
 * Declares the contract through which upgrade screens get billing-interval and recovery text.
 */
package de.quavera.dravelio.view.upgrade;

public interface UpgradeScreen {
    interface UpgradeResourceProvider {
        String getPerMonth();
        String getPerYear();
        String getBilled();
        String getRecoveringString();
        String getEveryXMonth(int each);
    }
}
