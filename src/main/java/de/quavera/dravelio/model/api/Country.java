/*
 * Holds a country's display name and icon drawable id; getIconRes returns the default drawable
 * when the stored icon is null.
 */
package de.quavera.dravelio.model.api;

import de.quavera.dravelio.R;

public class Country {
    private String mName;
    private Integer mIcon;

    public Country(String name, int icon) {
        this.mName = name;
        this.mIcon = icon;
    }

    public String getName(){
        return mName;
    }

    public int getIconRes() {
        return mIcon != null ? mIcon : R.drawable.ic_default;
    }
}
