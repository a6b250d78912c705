/*
 * Declares an empty Dagger subcomponent bound to its own empty module as its only module.
 */
package de.quavera.dravelio.view.recover_change_password;

import dagger.Subcomponent;

public interface RecoverChangePasswordScreen {
    @Subcomponent(modules = RecoverChangePasswordScreen.Module.class)
    public interface SubComponent {

    }

    @dagger.Module
    public class Module {

    }
}
