/*
 * Writes each of VpnProfileViewModel's four dependencies straight into its field, one static
 * method per field. The methods do not depend on each other, so their order does not matter, but
 * each must run before the view model uses that field.
 */
package de.quavera.dravelio.view.vpnprofile;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

public final class VpnProfileViewModel_MembersInjector {
  public static void injectContext(VpnProfileViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectKibana(VpnProfileViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }

  public static void injectLogger(VpnProfileViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectTelemetryRepository(VpnProfileViewModel instance,
      TelemetryRepository telemetryRepository) {
    instance.telemetryRepository = telemetryRepository;
  }
}
