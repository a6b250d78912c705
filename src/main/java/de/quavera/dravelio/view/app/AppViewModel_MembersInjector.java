package de.quavera.dravelio.view.app;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;

/**
 * Sets the AppViewModel's dependencies field by field; injectDipRepositry keeps the name the
 * component calls and sets the dipRepository field.
 */
public final class AppViewModel_MembersInjector {
  public static void injectApiManager(AppViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectApiRepository(AppViewModel instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void injectDipRepositry(AppViewModel instance,
      DedicatedIpInfoRepository dipRepositry) {
    instance.dipRepository = dipRepositry;
  }

}
