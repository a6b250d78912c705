/*
 * Maps each tab to the fragment that forms its root content, creating a new fragment on every
 * call.
 */
package de.quavera.dravelio.view.main.host;

import androidx.fragment.app.Fragment;

import de.quavera.dravelio.view.base.UnderConstructionFragment;
import de.quavera.dravelio.view.main.TabStub;
import de.quavera.dravelio.view.main.home.HomeTabFragment;
import de.quavera.dravelio.view.main.settings.Group;
import de.quavera.dravelio.view.main.settings.SettingsTabFragment;
import de.quavera.dravelio.view.main.targets.TargetsTabFragment;

public class TabProvider {
    public Fragment provide(TabStub tab) {
        switch (tab) {
            case HOME:      return HomeTabFragment.newInstance();
            case SERVERS:   return TargetsTabFragment.newInstance();
            // Settings opens at the MAIN group.
            case SETTINGS:  return SettingsTabFragment.newInstance(Group.MAIN);
            // Any tab without its own case gets an UnderConstructionFragment. A null tab throws a
            // NullPointerException at the switch.
            default:        return UnderConstructionFragment.newInstance();
        }
    }
}
