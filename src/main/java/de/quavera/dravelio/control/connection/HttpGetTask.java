/*
 * Performs one HTTPS GET in the background and hands the result to an HttpRequester on the UI
 * thread. doInBackground reads the whole body, taking it from the error stream for failed
 * responses, and notes the status code. onPostExecute wraps the body and the metadata into one
 * JSON object with "data" and "meta" keys and calls processResult. The url and status fields carry
 * values from the background step to the post step, so each task instance serves a single request.
 */
package de.quavera.dravelio.control.connection;

import android.os.AsyncTask;

import de.quavera.dravelio.control.Log;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetTask extends AsyncTask<String, String, String>{

    public static final String HTTP_STATUS_CODE = "httpStatusCode";
    private final String TAG = getClass().getSimpleName();
    /**
     * Stays 0 when the request fails before the code is read, and the receiver sees that 0 in
     * meta.
     */
    private int httpStatusCode = 0;
    private String url;
    private HttpRequester calling;

    public HttpGetTask(HttpRequester calling){
        this.calling = calling;
    }

    @Override
    protected String doInBackground(String... uri) {
        String responseString = null;
        HttpsURLConnection urlConnection = null;
        try {
            // Only the first argument is used.
            url = uri[0];

            // The cast requires an https URL.
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");

            InputStream in;
            try {
                in = new BufferedInputStream(urlConnection.getInputStream());
            } catch (IOException fne) {
                // error responses deliver their body on the error stream
                in = new BufferedInputStream(urlConnection.getErrorStream());
            }
            InputStreamReader isw = new InputStreamReader(in);
            // Reads one char at a time until the reader returns -1 at the end of the stream.
            int data = isw.read();
            StringBuilder tmp = new StringBuilder();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                tmp.append(current);
            }
            responseString = tmp.toString();
            // Read after the body, so it is the code of the response that was just consumed.
            httpStatusCode = urlConnection.getResponseCode();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // urlConnection is still null if the failure came before it was opened, hence the
                // caught NullPointerException.
                urlConnection.disconnect();
            } catch (NullPointerException npe){
                npe.printStackTrace();
            }
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            JSONObject meta = new JSONObject();
            meta.put(HTTP_STATUS_CODE, httpStatusCode);
            meta.put("url", url);
            JSONObject data = new JSONObject();
            // Null and empty results both send an empty data object, so the receiver always gets a
            // data key; only non-empty bodies are parsed.
            if(result==null){
                Log.e(TAG, "no response");
            }else if(result.isEmpty()){
                Log.w(TAG, "response empty");
            }else{
                // A body that is not a JSON object throws here, and processResult is then not
                // called.
                data = new JSONObject(result);
            }

            // For example, a 404 with body {"err":1} yields
            // {"data":{"err":1},"meta":{"httpStatusCode":404,"url":...}}.
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("meta", meta);

            calling.processResult(json);

        } catch (JSONException e) {
            Log.e(TAG + ".onPostExecute", result);
            Log.e(TAG + ".onPostExecute", e.getMessage());
            e.printStackTrace();
        }
    }
}
