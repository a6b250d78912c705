/*
 * Sets a MessageFragment's view-model factory and Context fields, one static method per field,
 * each storing its argument unchanged and needing no call order.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class MessageFragment_MembersInjector {
  public static void injectVmFactory(MessageFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(MessageFragment instance, Context mContext) {
    instance.mContext = mContext;
  }
}
