/*
 * Supplies the options presenter with display text by resolving string resource ids from profile
 * options and hotspot actions through the stored context, and by building a colored HTML label for
 * a hotspot's protection state. Country names come from the injected country helper. The context
 * is used on every call, so it has to stay valid for as long as the presenter uses this provider.
 */
package de.quavera.dravelio.view.options;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Html;

import de.quavera.dravelio.R;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;

class MyOptionsResourceProvider implements OptionsPresenter.OptionsResourceProvider {

    private Context mContext;
    private CountryHelper mCountryHelper;

    public MyOptionsResourceProvider(final Context context, final CountryHelper countryHelper) {
        mContext = context;
        mCountryHelper = countryHelper;
    }

    @Override
    public String getLocationOptionKeyCountry() {
        return mContext.getString(R.string.profile_option_title_country_selection);
    }

    @Override
    public String getLocationOptionKeyServer() {
        return mContext.getString(R.string.select_server_description);
    }

    @Override
    public String getLocationOptionValueAutomatic() {
        return mContext.getString(R.string.profile_option_select_automatic);
    }

    @Override
    public String getOptionTitle(CgProfile.CgOption option) {
        // The option carries only the resource id, and the string is resolved in the current
        // locale on each call.
        return mContext.getString(option.getTitleRes());
    }

    @Override
    public String getOptionsDescription(CgProfile.CgOption option) {
        return mContext.getString(option.getDescriptionRes());
    }

    @Override
    public CharSequence getSSID(CgHotspot item) {
        return item.getSsid();
    }

    @Override
    public CharSequence getProtectionText(CgHotspot hotspot) {

        int color;
        String text;

        // drop the alpha channel so the color fits the #rrggbb format
        if (hotspot.isSecure()) {
            color = ContextCompat.getColor(mContext, R.color.hotspot_encrypted) &0x00ffffff;
            text = mContext.getString(R.string.hotspot_security_value_encrypted);
        } else {
            color = ContextCompat.getColor(mContext, R.color.hotspot_unencrypted) &0x00ffffff;
            text = mContext.getString(R.string.hotspot_security_value_unencrypted);
        }

        // %06x zero-pads the masked color to six hex digits, so an opaque 0xff00aa00 becomes
        // 0x00aa00 and prints as #00aa00. Html.fromHtml then turns the font tag into a colored
        // span.
        return Html.fromHtml(String.format("<font color=\"#%06x\">%s</font>", color, text));
    }

    @Override
    public CharSequence getActionText(CgHotspot item) {
        // The hotspot's action supplies a short-text resource id, which is resolved to its
        // localized string here.
        return mContext.getString(item.getAction().getShortTextRes());
    }

    @Override
    public String getCountryName(String isoCountryCode) {
        return mCountryHelper.getCountryStub(isoCountryCode).getName();
    }
}
