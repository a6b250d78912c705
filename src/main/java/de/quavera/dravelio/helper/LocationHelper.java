/*
 * Read-only access to a location record: IP address, city, region, country name and country code.
 */
package de.quavera.dravelio.helper;

public interface LocationHelper {
    String getIP();

    String getCity();

    String getRegion();

    String getCountryName();

    String getCountryCode();
}
