/*
 * Pairs an empty Dagger subcomponent with the empty module it lists as its module.
 */
package de.quavera.dravelio.view.recover_with_mail;

import dagger.Subcomponent;

public interface RecoverWithMailScreen {
    @Subcomponent(modules = RecoverWithMailScreen.Module.class)
    public interface SubComponent {

    }

    @dagger.Module
    public class Module {

    }
}
