/*
 * Supplies localized billing-interval labels and a recovery message for upgrade screens by reading
 * string resources from the Context given at construction. The suffix getters prepend " / " so a
 * caller can append one directly after a price text.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import de.quavera.dravelio.R;

public class MyUpgradeResourceProvider implements UpgradeScreen.UpgradeResourceProvider {
    private Context mContext;

    MyUpgradeResourceProvider(Context context) {
        mContext = context;
    }

    @Override
    public String getPerMonth() {
        return " / " + mContext.getString(R.string.label_billing_interval_month_suffix);
    }

    @Override
    public String getPerYear() {
        return " / " + mContext.getString(R.string.label_billing_interval_year_suffix);
    }

    @Override
    public String getBilled() {
        return mContext.getString(R.string.label_billing_interval_prefix);
    }

    @Override
    public String getRecoveringString() {
        return mContext.getString(R.string.message_recovering);
    }

    @Override
    public String getEveryXMonth(int each) {
        // each is passed as a format argument, so the month-suffix resource must hold a matching
        // integer placeholder; for 3 the result is " / " plus that resource formatted with 3.
        return " / " + mContext.getString(R.string.label_billing_interval_every_month_suffix, each);
    }
}
