/*
 * Binds an empty Dagger subcomponent to the empty nested Module it names.
 */
package de.quavera.dravelio.view.recover_with_puk;

import dagger.Subcomponent;

public interface RecoverWithPUKScreen {
    @Subcomponent(modules = Module.class)
    interface SubComponent {

    }

    @dagger.Module
    class Module {

    }
}
