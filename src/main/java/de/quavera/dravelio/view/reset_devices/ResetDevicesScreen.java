/*
 * Binds an empty Dagger subcomponent to the empty nested Module it names.
 */
package de.quavera.dravelio.view.reset_devices;

import dagger.Subcomponent;

public interface ResetDevicesScreen {
    @Subcomponent(modules = Module.class)
    interface SubComponent {

    }

    @dagger.Module
    class Module {

    }
}
