/*
 * Callback receiving a request's response code and its parsed JSON body.
 */
package dravelio.cgapi;

import org.json.JSONObject;

public interface JSONResponseHandler {
    void parse(int responseCode, JSONObject jsonResponse);
}
