/*
 * Wraps an API response as a throwable so a caller can catch it, read the response back and get a
 * message built from the response's description.
 */
package de.quavera.dravelio.exception;

import dravelio.cgapi.CgApiResponse;

public class UnexpectedResponseException extends Throwable {

    private static final String TAG = "UnexpectedResponseException";
    private CgApiResponse apiResponse;

    public UnexpectedResponseException(CgApiResponse response){
        this.apiResponse = response;
    }

    public CgApiResponse getApiResponse(){
        return apiResponse;
    }

    @Override
    public String getMessage() {
       // The description always leads; the base detail message is appended after " - " only when
       // one is set, otherwise the description alone is returned.
       String description = apiResponse.getDescription();
       return super.getMessage() != null ? description + " - " + super.getMessage() : description;
    }

    @Override
    public String toString() {
        return TAG + " \"" + getMessage() + "\"";
    }
}
