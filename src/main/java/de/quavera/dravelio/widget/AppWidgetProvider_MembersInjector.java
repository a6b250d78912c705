/*
 * Sets the single mWidgetManager field of an AppWidgetProvider by direct assignment.
 */
package de.quavera.dravelio.widget;

public final class AppWidgetProvider_MembersInjector {
  public static void injectMWidgetManager(AppWidgetProvider instance,
      WidgetManager mWidgetManager) {
    instance.mWidgetManager = mWidgetManager;
  }
}
