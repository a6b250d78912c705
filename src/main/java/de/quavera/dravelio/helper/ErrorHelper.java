/*
 * Classifies a Throwable by the error code carried in a CgApiException. Any other throwable,
 * including null, fails every check, because instanceof is false for it.
 */
package de.quavera.dravelio.helper;

import dravelio.cgapi.CgApiException;
import dravelio.cgapi.CgApiResponse;

public class ErrorHelper {

    public boolean isTimeout(Throwable e) {
        return e instanceof CgApiException && ((CgApiException) e).getErrorCode() == CgApiResponse.TIMEOUT.getCode();
    }

    public boolean isServiceError(Throwable e) {
        // Unlike the other checks this is a range: any code of 500 or more counts, for example
        // 503.
        return e instanceof CgApiException && ((CgApiException) e).getErrorCode() >= 500;
    }

    public boolean isNoNetwork(Throwable e) {
        return e instanceof CgApiException && ((CgApiException) e).getErrorCode() == CgApiResponse.NO_NETWORK.getCode();
    }

    public boolean isNotFound(Throwable e) {
        return e instanceof CgApiException && ((CgApiException) e).getErrorCode() == CgApiResponse.ITEM_NOT_FOUND.getCode();
    }
}
