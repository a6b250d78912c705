/*
 * Turns the display name and description resource ids of one profile into localized strings
 * through an Android Context, for the profile presenter to show.
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import de.quavera.dravelio.model.CgProfile;

class MyProfileResourceProvider implements ProfilePresenter.ResourceProvider {

    private final Context mContext;
    private CgProfile mProfile;

    MyProfileResourceProvider(Context context, CgProfile profile) {
        mContext = context;
        mProfile = profile;
    }

    @Override
    public String getTitleString() {
        // Context.getString throws Resources.NotFoundException if the profile's id does not name a
        // string resource, and a null profile fails here rather than at construction.
        return mContext.getString(mProfile.getDisplayNameResourceId());
    }

    @Override
    public String getDescriptionString() {
        return mContext.getString(mProfile.getDescriptionTextRes());
    }
}
