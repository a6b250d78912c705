/*
 * Adapts a CgApiLocation to the LocationHelper interface. The location is fixed at construction,
 * and each getter returns the value of the matching accessor on it without changing it.
 */
package de.quavera.dravelio.helper;

import dravelio.cgapi.CgApiLocation;

public class RemoteLocationHelper implements LocationHelper {

    private CgApiLocation mLocation;

    public RemoteLocationHelper(CgApiLocation location) {
        this.mLocation = location;
    }

    @Override
    public String getIP() {
        return mLocation.getIp();
    }

    @Override
    public String getCity() {
        return mLocation.getCity();
    }

    @Override
    public String getRegion() {
        return mLocation.getRegion();
    }

    @Override
    public String getCountryName() {
        return mLocation.getCountryname();
    }

    @Override
    public String getCountryCode() {
        return mLocation.getCountrycode();
    }
}
