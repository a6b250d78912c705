package de.quavera.dravelio.view.main;

import de.quavera.dravelio.R;

/**
 * The tabs of the main screen's pager, each with its page title and icon; {@link
 * de.quavera.dravelio.view.main.host.TabProvider} gives each its root fragment.
 */
public enum TabStub {
    HOME("Home", R.drawable.ic_location_protected),
    SERVERS("Servers", R.drawable.ic_list),
    SETTINGS("Settings", R.drawable.ic_settings);

    private final String mName;
    private final int mIconRes;

    TabStub(String name, int iconRes) {
        mName = name;
        mIconRes = iconRes;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
