package de.quavera.dravelio.view.main.fabmenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * One entry of the floating action menu: the id of the row it fills, its icon and its label.
 */
public class MenuListItem {
    private final int mId;
    private final int mIconRes;
    private final String mLabel;

    public MenuListItem(@IdRes int id, @DrawableRes int iconRes, String label) {
        mId = id;
        mIconRes = iconRes;
        mLabel = label;
    }

    public int getID() {
        return mId;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getLabel() {
        return mLabel;
    }
}
