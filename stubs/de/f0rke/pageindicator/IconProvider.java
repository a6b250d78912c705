// Stand-in for the de.f0rke page indicator library (not served by Maven Central): icons shown
// as a page's mark in place of a dot.
package de.f0rke.pageindicator;

public interface IconProvider {

    /** The icon's drawable resource for the selected page, or null for a dot. */
    Integer getActiveIcon(int position);

    /** The icon's drawable resource for a page not selected, or null for a dot. */
    Integer getInactiveIcon(int position);

    /** The icon's width and height in dp. */
    Integer getIconSize();

    /** Whether the icons are tinted with the page's colour. */
    boolean doColorIcon();
}
