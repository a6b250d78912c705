/*
 * Lets child screens push a fragment onto a tab host's content stack, labelled by tab.
 */
package de.quavera.dravelio.view.main.host;

import androidx.fragment.app.Fragment;

import de.quavera.dravelio.view.main.TabStub;

public interface TabStacker {
    void stack(TabStub tab, Fragment fragment);
}
