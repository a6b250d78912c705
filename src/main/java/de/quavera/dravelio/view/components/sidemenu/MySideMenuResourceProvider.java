/*
 * Resolves the side menu's texts for logging out and recovering from app resources, through the
 * context given at construction, and looks each one up again on every call.
 */
package de.quavera.dravelio.view.components.sidemenu;

import android.content.Context;

import de.quavera.dravelio.R;

public class MySideMenuResourceProvider implements SideMenuComponent.SideMenuResourceProvider {

    private final Context mContext;

    public MySideMenuResourceProvider(Context context) {
        mContext = context;
    }

    @Override
    public String getLoggingOutString() {
        return mContext.getString(R.string.base_logging_out);
    }

    @Override
    public String getRecoveringString() {
        return mContext.getString(R.string.recovering);
    }
}
