/*
 * Implements ServiceVersionHelper by keeping the CgApiServiceStatus passed to its constructor in a
 * field.
 */
package de.quavera.dravelio.helper;

import dravelio.cgapi.CgApiServiceStatus;

public class ServiceVersionHelperImpl implements ServiceVersionHelper {


    private CgApiServiceStatus mStatus;

    public ServiceVersionHelperImpl(CgApiServiceStatus status) {
        this.mStatus = status;
    }

}
