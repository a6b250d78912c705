/*
 * Fills three fields of a ChoosePlanFragment, its view-model factory, Context and userManger, each
 * through its own static method that copies the argument straight in.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class ChoosePlanFragment_MembersInjector {
  public static void injectVmFactory(ChoosePlanFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(ChoosePlanFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectUserManger(ChoosePlanFragment instance,
      IUserManager2 userManger) {
    // No null check happens here, so a null argument is stored as given.
    instance.userManger = userManger;
  }
}
