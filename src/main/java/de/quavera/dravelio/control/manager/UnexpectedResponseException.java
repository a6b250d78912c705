/*
 * Throwable that wraps a CgApiResponse and builds its message from the response code, name and an
 * optional description.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiResponse;

public class UnexpectedResponseException extends Throwable {

    private CgApiResponse apiResponse;

    public UnexpectedResponseException(CgApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public CgApiResponse getApiResponse() {
        return apiResponse;
    }

    @Override
    public String getMessage() {
        // Example: code 12, name FOO and description "bar" give "12:FOO: bar - null", because no
        // message reaches the superclass and Java string concatenation turns that null into the
        // text "null".
        String desc = apiResponse.getDescription(null);
        String ret = apiResponse.getCode() + ":" + apiResponse.name();
        if (desc != null) {
            ret += ": " + desc;
        }
        ret += " - " + super.getMessage();
        return ret;
    }
    
}
