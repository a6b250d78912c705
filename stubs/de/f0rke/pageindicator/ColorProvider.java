// Stand-in for the de.f0rke page indicator library (not served by Maven Central): the colours of
// a page's mark, selected and not.
package de.f0rke.pageindicator;

public interface ColorProvider {

    int getActiveColor(int position);

    int getInactiveColor(int position);
}
