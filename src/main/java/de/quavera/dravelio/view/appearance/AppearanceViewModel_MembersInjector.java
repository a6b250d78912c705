/*
 * Sets an AppearanceViewModel's context field by direct assignment, without any validation.
 */
package de.quavera.dravelio.view.appearance;

import android.content.Context;

public final class AppearanceViewModel_MembersInjector {
  public static void injectContext(AppearanceViewModel instance, Context context) {
    instance.context = context;
  }

}
