/*
 * Sends signed JSON requests to a remote API through a Volley queue and reports every outcome to a
 * JSONResponseHandler as a status code plus an optional JSONObject. The shared instance from
 * getInstance must be set up with initializeWithConsumer before any request is made. All request
 * overloads lead into one private makeRequest, which builds the URL with getUrl and
 * appendUrlWithParam, adds a PLAINTEXT OAuth header from getOAuthHeader, and checks the Volley
 * cache. Failures become status codes, and GET calls are retried on network and timeout errors.
 * Cached data is served when a fresh entry exists or when the network attempt fails. A 401
 * notifies the revoke listeners and a 5xx notifies the service failure listeners.
 */
package dravelio.cgapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crash.FirebaseCrash;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiCommunicator {

    /**
     * When a request's parameter map holds this key, its String value is parsed and sent as the
     * whole JSON body instead of a body built from the map.
     */
    public static final String RAW_DATA_IDENTIFIER = "jsonRaw";

    private static final String LIVE_API_URL = "https://api.cyberghostvpn.com/cg/";
    private static final String BETA_API_URL = "https://beta-api.cyberghostvpn.com/cg/";
    private static final String DEV_API_URL = "https://dev-api.cyberghostvpn.com/cg/";
    private static final String DEV2_API_URL = "https://dev2-api.cyberghostvpn.com/cg/";
    private static final String PAYMENT_API_URL = "https://payment.cyberghostvpn.com/cg/";

    /**
     * When set and equal to the command, the command is replaced by "call" and a "type" parameter
     * is put into the caller's map. The type comes from URI_INTERCEPTION_PARAM, or is "404" if
     * that is null. While this field is null, no command is rewritten.
     */
    private static final String URI_TO_INTERCEPT = null;
    private static final MockCallTypeParam URI_INTERCEPTION_PARAM = CgApiCommunicator.MockCallTypeParam.HTTP_429;

    final String TAG = getClass().getSimpleName();

    /**
     * add and remove use contains, which relies on equals, so a listener registered twice is still
     * held and notified once.
     */
    private List<OnRevokeListener> revokeListeners = new ArrayList<>();
    private List<ServiceFailureListener> serviceFailureListeners = new ArrayList<>();

    /**
     * Used only when both values are non-empty. They are then added to the signature in the header
     * and, for GET, in the query. Otherwise the consumer secret signs alone.
     */
    private String oauthUserToken;
    private String oauthUserTokenSecret;

    /**
     * isInitialized checks only that these two are non-null, and reset clears them.
     */
    private String consumerKey;
    private String consumerSecret;

    private Context mContext;
    /**
     * Created only in initializeWithConsumer. Its cache is looked up by the complete request URL.
     */
    private RequestQueue queue;

    private String cid;
    private System system;

    /**
     * getInstance creates this lazily with all-null arguments, so it reports not initialized until
     * initializeWithConsumer runs.
     */
    private static CgApiCommunicator instance;

    /**
     * Stores the values only; the request queue is created in initializeWithConsumer.
     */
    public CgApiCommunicator(String consumerKey, String consumerSecret, Context context, String machineID) {
        mContext = context;

        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.cid = machineID;
    }

    public System getSystem() {
        return system;
    }

    /**
     * getUrl reads this to pick the base endpoint, and null falls back to the live endpoint.
     */
    public void setSystem(System system) {
        this.system = system;
    }

    protected final Context useContext() {
        return mContext;
    }

    public void addOnRevokeListener(OnRevokeListener listener) {
        if (!revokeListeners.contains(listener)) {
            revokeListeners.add(listener);
        }
    }

    public void removeOnRevokeListener(OnRevokeListener listener) {
        if (revokeListeners.contains(listener)) {
            revokeListeners.remove(listener);
        }
    }


    public void addServiceFailureListener(ServiceFailureListener listener) {
        if (!serviceFailureListeners.contains(listener)) {
            serviceFailureListeners.add(listener);
        }
    }

    public void removeServiceFailureListener(ServiceFailureListener listener) {
        if (serviceFailureListeners.contains(listener)) {
            serviceFailureListeners.remove(listener);
        }
    }

    // MARK: - INITIALIZATION

    public void reset() {
        // Clearing key and secret makes isInitialized false, so initializeWithConsumer may run
        // again. The queue and user tokens are left as they are.
        consumerKey = null;
        consumerSecret = null;
    }

    public boolean isInitialized() {
        return consumerKey != null && consumerSecret != null;
    }

    /**
     * Throws if already initialized. It then gathers every null key, secret or context into one
     * NullPointerException message; machineID is not checked. Fields are set and a new Volley
     * queue is built from the given context only after both checks pass.
     */
    public void initializeWithConsumer(@NonNull String key, @NonNull String secret, @NonNull Context appContext, @NonNull String machineID) {
        String message = "";

        if (isInitialized()) {
            throw new RuntimeException("Already initialized");
        }

        if (key == null) {
            message += "consumerKey ";
        }

        if (secret == null) {
            message += "consumerSecret ";
        }

        if (appContext == null) {
            message += "appContext ";
        }

        if (!message.equals("")) {
            throw new NullPointerException("Parameters must be set. Missing: " + message);
        }

        consumerKey = key;
        consumerSecret = secret;
        this.mContext = appContext;
        this.cid = machineID;

        queue = Volley.newRequestQueue(mContext);
    }

    public static CgApiCommunicator getInstance() {
        if (instance == null) {
            instance = new CgApiCommunicator(null, null, null, null);
        }

        return instance;
    }

    public String getMachineID() {
        return cid;
    }

    /**
     * Form-encodes key and value as UTF-8 and joins them with "?" for the first parameter and "&"
     * after that. For example, "x/cmd" with flags=16 gives "x/cmd?flags=16", and adding lng=en
     * then gives "x/cmd?flags=16&lng=en". If encoding throws, including for a null key or value,
     * the URL is returned unchanged and that parameter is left out.
     */
    private String appendUrlWithParam(String url, String key, String value) {
        String nurl = url;
        boolean hasParam = url.contains("?");
        String param = "";
        try {
            param += URLEncoder.encode(key, "UTF-8") + "=";
            param += URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "utf-8 not supported");
            return url;
        }

        if (!hasParam) {
            nurl += "?";
        } else {
            nurl += "&";
        }
        nurl += param;
        return nurl;
    }

    /**
     * The short overloads pass method 0, which is Request.Method.GET in Volley, along with flags 0
     * and ignoreCache false. The payment variants differ only by passing isPaymentRequest true to
     * the private makeRequest.
     */
    void makePaymentRequest(String commandString, Map<String, Object> params, JSONResponseHandler handler) {
        makePaymentRequest(0, commandString, params, handler);
    }

    void makeRequest(String commandString, Map<String, Object> params, JSONResponseHandler handler) {
        makeRequest(0, commandString, params, handler);
    }

    void makeRequest(String commandString, Map<String, Object> params, JSONResponseHandler handler, int flags, boolean ignoreCache) {
        makeRequest(0, commandString, params, handler, flags, ignoreCache);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    void makeRequest(final int method, final String commandString, final Map<String, Object> parameters, final JSONResponseHandler handler) {
        makeRequest(method, commandString, parameters, handler, 0, false);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    void makePaymentRequest(final int method, final String commandString, final Map<String, Object> parameters, final JSONResponseHandler handler) {
        makePaymentRequest(method, commandString, parameters, handler, 0, false);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    void makeRequest(final int method, final String commandString, final Map<String, Object> parameters, final JSONResponseHandler handler, int flags, final boolean ignoreCache) {
        makeRequest(method, commandString, parameters, handler, flags, ignoreCache, false);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    void makePaymentRequest(final int method, final String commandString, final Map<String, Object> parameters, final JSONResponseHandler handler, int flags, final boolean ignoreCache) {
        makeRequest(method, commandString, parameters, handler, flags, ignoreCache, true);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    private void makeRequest(final int method, final String commandString, final Map<String, Object> parameters, final JSONResponseHandler handler, int flags, final boolean ignoreCache, boolean isPaymentRequest) {

        // Without consumer credentials, the caller gets a RuntimeException wrapping a
        // CgApiException with code 400, and nothing is sent.
        if (!isInitialized()) {
            throw new RuntimeException(new CgApiException(mContext, 400, R.string.communicator_not_initialized));

        }

        // Authorization is always put, so this map is never empty and getHeaders below always
        // returns it. The JSON content headers are added only for non-GET methods, which carry a
        // body.
        final HashMap<String, String> headers = new HashMap<>();

        String oauthHeader = getOAuthHeader();
        headers.put("Authorization", oauthHeader);

        if (method != Request.Method.GET) {
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
        }

        // ignoreCache only sets bit 0x10 in the flags value sent as a query parameter; for
        // example, flags 0 becomes 16. The local cache lookup below still happens.
        if (ignoreCache) {
            flags |= 0x10;
        }

        final Cache.Entry cacheEntry;
        final Runnable returnCached;
        // One-element arrays and an AtomicInteger let the anonymous listeners and the retry
        // runnable share changing state while the captured variables stay final. The counter spans
        // every attempt of this one call, and retries are posted on the main looper.
        final Handler[] retryHandler = { new Handler(Looper.getMainLooper()) };
        final AtomicInteger retryCounter = new AtomicInteger(0);

        final NetworkResponse[] mLastResponse = new NetworkResponse[]{null};

        JSONObject parsedJson;

        String commandStringPrepared = commandString;
        // This rewrites the caller's own parameter map, so the added "type" entry stays in it.
        if (URI_TO_INTERCEPT != null && commandString.equals(URI_TO_INTERCEPT)) {
            commandStringPrepared = "call";
            parameters.put("type", URI_INTERCEPTION_PARAM != null ? URI_INTERCEPTION_PARAM.value : "404");
        }

        // For GET, getUrl also puts the OAuth values in the query. Other methods rely on the
        // Authorization header alone.
        String prepUrl = getUrl(commandStringPrepared, method == Request.Method.GET, isPaymentRequest);

        final String url = appendUrlWithParam(prepUrl, "flags", "" + flags);

        // With the raw key present, its string must parse as a JSON object, or an empty object is
        // sent instead. Otherwise the whole map becomes the body.
        if (parameters.keySet().contains(RAW_DATA_IDENTIFIER)) {
            try {
                parsedJson = new JSONObject((String) parameters.get(RAW_DATA_IDENTIFIER));
            } catch (JSONException e) {
                e.printStackTrace();
                parsedJson = new JSONObject();
            }
        } else {
            parsedJson = new JSONObject(parameters);
        }

        final JSONObject json = parsedJson;

        String urlComplete = url;

        // For GET, each body key is also appended to the query, and the same object is still
        // handed to Volley. A key whose value can't be read as a string is reported and skipped.
        if (method == Request.Method.GET) {
            Iterator<String> keys = json.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        urlComplete = appendUrlWithParam(urlComplete, key, json.getString(key));
                    } catch (JSONException e) {
                        FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                        FirebaseCrash.report(e);
                    }
                }
            }
        }

        // The lookup uses the complete URL with every parameter, so a different flags or parameter
        // value misses the cache. A null entry means there is no fallback data for this call.
        cacheEntry = queue.getCache().get(urlComplete);

        final String finalUrl = urlComplete;
        // Delivers the cached body as status 304 by posting to a Handler on the running thread's
        // looper, so the result arrives after the current code returns. If the bytes are not a
        // JSON object, the handler gets 204 with null.
        returnCached = new Runnable() {

            @Override
            public void run() {

                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        // The URL carries OAuth secrets, so only the command is logged
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Loading " + commandString + " from cache...");

                        try {

                            // Every call site checks that cacheEntry is non-null before running
                            // this.
                            String jsonString = new String(cacheEntry.data, "UTF-8");
                            JSONObject loadedJson = new JSONObject(jsonString);

                            handler.parse(304, loadedJson);

                        } catch (JSONException | UnsupportedEncodingException e) {

                            e.printStackTrace();
                            handler.parse(204, null);

                        }

                    }

                });

            }

        };

        Runnable request;
        // One network attempt. The retry handler re-posts this same runnable after 500 ms, and
        // each run builds a new request whose timeout depends on the retry count.
        request = new Runnable() {

            private final Runnable self = this;
            // Allows three re-posts, so a GET gets at most four attempts.
            private final int MAX_RETRY_COUNTER = 3;

            @Override
            public void run() {
                JsonObjectRequest jsonRequest = new JsonObjectRequest(method, finalUrl, json,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // Success always reports 200 with the parsed object.
                                handler.parse(200, response);
                            }

                        }, new Response.ErrorListener() {

                    // Turns a Volley failure into a status code, retrying or falling back to the
                    // cache where a branch allows, then reports the code with null JSON. Every
                    // branch after the first runs only when the error has no networkResponse.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        int errorCode = 0;

                        if (error.networkResponse != null) {

                            // A real HTTP response takes priority over the error type, so a 401 or
                            // 503 from the server is passed through unchanged.
                            errorCode = error.networkResponse.statusCode;

                        } else if (error instanceof AuthFailureError) {

                            // Without a response, an auth failure counts as 403, but cached data
                            // is returned instead when it exists.
                            errorCode = 403;

                            if (cacheEntry != null) {
                                returnCached.run();
                                return;
                            }

                        } else if (error instanceof NoConnectionError) {

                            // NoConnectionError is tested before NetworkError because Volley makes
                            // it a subclass of NetworkError. Only GETs are retried, up to three
                            // times 500 ms apart. After that the cache is used, or 99 is reported
                            // for no network.
                            if (retryCounter.get() < MAX_RETRY_COUNTER && method == Request.Method.GET) {

                                retryCounter.getAndIncrement();
                                retryHandler[0].postDelayed(self, 500);
                                return;

                            }

                            if (cacheEntry != null) {

                                returnCached.run();
                                return;

                            }

                            errorCode = 99;

                        } else if (error instanceof NetworkError) {

                            // Other network failures take the same path: retry, then cache, then
                            // 99.
                            if (retryCounter.get() < MAX_RETRY_COUNTER && method == Request.Method.GET) {

                                retryCounter.getAndIncrement();
                                retryHandler[0].postDelayed(self, 500);
                                return;

                            }

                            if (cacheEntry != null) {

                                returnCached.run();
                                return;

                            }

                            errorCode = 99;

                        } else if (error instanceof ParseError) {

                            // This exact message is Volley's report for an empty body, which is
                            // treated as a 200 with null JSON.
                            if (error.getMessage().equals("org.json.JSONException: End of input at character 0 of ")) {

                                errorCode = 200;

                            } else {

                                // A body that is not a JSON object, such as an array, is wrapped
                                // as the value of key "array". For example, body [1,2] is
                                // delivered as 200 with {"array":[1,2]}. If wrapping also fails,
                                // 204 is reported. The body comes from mLastResponse, which
                                // parseNetworkResponse records.
                                NetworkResponse networkResponse = mLastResponse[0];
                                StringBuilder builder = new StringBuilder();

                                builder.append(new String(networkResponse.data, Charset.forName("UTF-8")));

                                try {

                                    handler.parse(200, new JSONObject("{\"array\"=" + builder + "}"));
                                    return;

                                } catch (JSONException e) {

                                    FirebaseCrash.logcat(Log.ERROR, TAG, "Parse error: " + error.getMessage() + "\nResponse String: " + builder);
                                    errorCode = 204;

                                }

                            }

                        } else if (error instanceof ServerError) {

                            // Uses the cache if present, otherwise 500, which then notifies the
                            // service failure listeners below.
                            if (cacheEntry != null) {

                                returnCached.run();
                                return;

                            }

                            errorCode = 500;

                        } else if (error instanceof TimeoutError) {

                            // 408 is reported only when retries are used up and there is no cache
                            // entry.
                            errorCode = 408;

                            if (retryCounter.get() < MAX_RETRY_COUNTER && method == Request.Method.GET) {

                                retryCounter.getAndIncrement();
                                retryHandler[0].postDelayed(self, 500);
                                return;

                            }

                            if (cacheEntry != null) {
                                returnCached.run();
                                return;
                            }

                        } else {
                            // Any other error takes the last recorded HTTP status, or stays 0 if
                            // no response was parsed.
                            if (mLastResponse[0] != null) {
                                errorCode = mLastResponse[0].statusCode;
                            }
                        }

                        // Listeners run before the handler is called. 401 triggers the revoke
                        // listeners with the current user token, and 500 to 599 triggers the
                        // service failure listeners, including the 500 set for ServerError.
                        if (errorCode == 401) {

                            CgApiCommunicator.this.raiseRevoke();

                        } else if (errorCode >= 500 && errorCode < 600) {

                            CgApiCommunicator.this.raiseServiceFailure(errorCode);

                        }

                        FirebaseCrash.logcat(Log.DEBUG, TAG, "retryCounter: " + retryCounter.get());

                        try {

                            // Logging the body is best effort. Any exception here is swallowed so
                            // the handler is still called.
                            byte[] data = new byte[0];

                            if (error.networkResponse != null) {
                                data = error.networkResponse.data;
                            }

                            String result = new String(data);
                            FirebaseCrash.logcat(Log.ERROR, TAG, "unhandled API error: " + errorCode + " - \"" + result + "\"");

                        } catch (Exception ignored) {
                        }

                        // Every path reaching this line passes null JSON, so handlers must accept
                        // null for error codes.
                        handler.parse(errorCode, null);

                    }

                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        if (headers.isEmpty()) {
                            return super.getHeaders();
                        } else {
                            return headers;
                        }

                    }

                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        // Keeps the raw response so the error listener can read its body and
                        // status after Volley reports a parse or other error.
                        mLastResponse[0] = response;
                        return super.parseNetworkResponse(response);
                    }
                };

                // The timeout grows ten seconds per earlier retry: 10000 ms on the first attempt,
                // then 20000, 30000 and 40000 ms. Volley's own retries are off (0 retries, no
                // backoff) because retrying is done by re-posting this runnable.
                final int defaultTimeoutMs = (int) TimeUnit.SECONDS.toMillis(10 * (retryCounter.get() + 1));
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(defaultTimeoutMs, 0, 0.0F) {

                    // These overrides only log when the values differ from the ones set above;
                    // they return the normal values unchanged.
                    @Override
                    public int getCurrentTimeout() {
                        int currentTimeOut = super.getCurrentTimeout();
                        if (currentTimeOut > defaultTimeoutMs) {
                            FirebaseCrash.logcat(Log.DEBUG, TAG, "Request retry policy current timeout is deviant from default: " + currentTimeOut);
                        }

                        return currentTimeOut;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        int currentRetryCount = super.getCurrentRetryCount();
                        if (currentRetryCount > 0) {
                            FirebaseCrash.logcat(Log.DEBUG, TAG, "Request retry policy current retry count is deviant from default: " + currentRetryCount);
                        }

                        return currentRetryCount;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        String errClass = error.getClass().getSimpleName();
                        String errMessage = error.getMessage() != null ? error.getMessage() : errClass;
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Request retry policy retry on error: " + errMessage);
                        super.retry(error);
                    }
                });

                // A fresh cache entry is returned without a network call. A stale or missing one
                // sends the request.
                if (cacheEntry != null && !cacheEntry.isExpired() && !cacheEntry.refreshNeeded()) {

                    returnCached.run();

                } else {

                    String methodString = "UNKNOWN";

                    switch (method) {

                        case Request.Method.GET:
                            methodString = "GET";
                            break;
                        case Request.Method.POST:
                            methodString = "POST";
                            break;
                        case Request.Method.PUT:
                            methodString = "PUT";
                            break;
                        case Request.Method.DELETE:
                            methodString = "DELETE";
                            break;

                    }

                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Performing network request: " + methodString + " on "
                            + commandString);
                    queue.add(jsonRequest);

                }

            }

        };

        // With no cache entry and no network connected or connecting, 99 is reported at once and
        // nothing is queued. With a cache entry, the request runs anyway so the error paths can
        // fall back to it. A null NetworkInfo means no active network.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (cacheEntry == null && (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())) {
            handler.parse(99, null);
        } else {
            request.run();
        }

    }

    /**
     * Called from the error listener on a 401. Each listener receives the current user token,
     * which may be null.
     */
    private void raiseRevoke() {
        Log.i(TAG, "DEVICE REVOKED! Notifying listeners...");

        if (revokeListeners != null && revokeListeners.size() > 0) {

            for (int i = 0; i < revokeListeners.size(); i++) {

                OnRevokeListener orl = revokeListeners.get(i);

                Log.d(TAG, i + " - " + orl.toString());
                orl.onRevoke(oauthUserToken);
            }

        } else {

            Log.e(TAG, "No OnRevokeListeners registered");

        }

        Log.i(TAG, "Finished notify OnRevokeListeners");
    }

    /**
     * Called for status 500 to 599 and passes that code, for example 503, to each listener in
     * order.
     */
    private void raiseServiceFailure(int errorCode) {
        Log.i(TAG, "SERVICE FAILURE " + errorCode + "! Notifying listeners...");

        if (serviceFailureListeners != null && serviceFailureListeners.size() > 0) {

            for (int i = 0; i < serviceFailureListeners.size(); i++) {

                ServiceFailureListener sfl = serviceFailureListeners.get(i);

                Log.d(TAG, i + " - " + sfl.toString());
                sfl.onServiceFail(errorCode);
            }

        } else {

            Log.e(TAG, "No ServiceFailureListeners registered");

        }

        Log.i(TAG, "Finished notify ServiceFailureListeners");
    }

    /**
     * Builds base endpoint, then command, then fixed query parameters for product name, app
     * version, language, OS, machine id, region and SDK level. The payment endpoint is used only
     * when system is LIVE and isPaymentRequest is true. A null system uses the live endpoint, and
     * the other systems ignore isPaymentRequest.
     */
    private String getUrl(String commandString, boolean requireOAuth, boolean isPaymentRequest) {
        String apiName = mContext.getResources().getString(R.string.api_name);

        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }

        // Stays empty when the package lookup fails, so "version=" is still sent.
        String version = "";
        if (pInfo != null) {
            version = pInfo.versionName;
        }

        String lang = CgApiInstallation.getLanguage();
        String cid = getMachineID();
        String osVersion = Build.VERSION.SDK_INT + "";
        String region = CgApiInstallation.getCountry();
        String key = this.consumerKey;

        String api_endpoint = LIVE_API_URL;
        if (system != null) {

            switch (system) {

                case LIVE:
                    api_endpoint = isPaymentRequest ? PAYMENT_API_URL : LIVE_API_URL;
                    break;
                case BETA:
                    api_endpoint = BETA_API_URL;
                    break;
                case DEV:
                    api_endpoint = DEV_API_URL;
                    break;
                case DEV2:
                    api_endpoint = DEV2_API_URL;
                    break;

            }

        }

        String url = api_endpoint;
        url += commandString;

        url = appendUrlWithParam(url, "prodname", apiName);
        url = appendUrlWithParam(url, "version", version);
        url = appendUrlWithParam(url, "lng", lang);
        url = appendUrlWithParam(url, "os", "android");
        url = appendUrlWithParam(url, "cid", cid);
        url = appendUrlWithParam(url, "region", region);
        url = appendUrlWithParam(url, "osver", osVersion);

        // The PLAINTEXT signature is the consumer secret and the token secret joined by "%26".
        // When there is no complete token pair, it is the consumer secret with a trailing "%26".
        // appendUrlWithParam form-encodes it like every other value.
        if (requireOAuth) {
            url = appendUrlWithParam(url, "oauth_signature_method", "PLAINTEXT");
            url = appendUrlWithParam(url, "oauth_version", "1.0");
            url = appendUrlWithParam(url, "oauth_consumer_key", key);
            if (oauthUserToken != null && !oauthUserToken.isEmpty() && oauthUserTokenSecret != null && !oauthUserTokenSecret.isEmpty()) {
                url = appendUrlWithParam(url, "oauth_token", oauthUserToken);
                url = appendUrlWithParam(url, "oauth_signature", consumerSecret + "%26" + getOauthUserTokenSecret());
            } else {
                url = appendUrlWithParam(url, "oauth_signature", consumerSecret + "%26");
            }
        }

        // Appended values are already form-encoded, with spaces turned into "+", so this mostly
        // affects spaces in the command string.
        url = url.replaceAll(" ", "_");

        return url;
    }

    /**
     * Uses the same signature rule as getUrl, but the values are quoted without URL encoding.
     * makeRequest always sends this header.
     */
    private String getOAuthHeader() {
        String header = "OAuth";
        header += " oauth_version=\"1.0\"";
        header += ",oath_signature_method=\"PLAINTEXT\"";
        header += ",oauth_consumer_key=\"" + this.consumerKey + "\"";
        if (oauthUserToken != null && !oauthUserToken.isEmpty() && oauthUserTokenSecret != null && !oauthUserTokenSecret.isEmpty()) {
            header += ",oauth_token=\"" + this.oauthUserToken + "\"";
            header += ",oauth_signature=\"" + consumerSecret + "%26" + getOauthUserTokenSecret() + "\"";
        } else {
            header += ",oauth_signature=\"" + consumerSecret + "%26" + "\"";
        }

        return header;
    }

    public String getOauthUserToken() {
        return oauthUserToken;
    }

    /**
     * Read each time a URL or header is built, so a change applies to the next request. The token
     * and its secret must both be non-empty to be used.
     */
    public void setOauthUserToken(String oauthUserToken) {
        this.oauthUserToken = oauthUserToken;
    }

    public String getOauthUserTokenSecret() {
        return oauthUserTokenSecret;
    }

    public void
    setOauthUserTokenSecret(String oauthUserTokenSecret) {
        this.oauthUserTokenSecret = oauthUserTokenSecret;
    }

    /**
     * Picks the base endpoint in getUrl.
     */
    public enum System {
        DEV,
        DEV2,
        BETA,
        LIVE;
    }

    /**
     * Called for each HTTP 401 with the current user token.
     */
    public interface OnRevokeListener {
        void onRevoke(String serial);
    }

    /**
     * Receives the status code, from 500 to 599.
     */
    public interface ServiceFailureListener {
        void onServiceFail(int response);
    }

    /**
     * Marks a status code handed to a JSONResponseHandler: an HTTP code, or 99 for no network.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CgApiRequestStatus {
    }

    /**
     * Each value is sent as the "type" parameter of the "call" command when URI_TO_INTERCEPT
     * matches a command.
     */
    enum MockCallTypeParam {
        HTTP_200("200"),
        HTTP_400("400"),
        HTTP_401("401"),
        HTTP_403("403"),
        HTTP_404("404"),
        HTTP_429("429"),
        HTTP_500("500"),
        DELAY_SHORT("delayshort"),
        DELAY_LONG("delaylong"),
        BROKEN_JSON("brokenjson"),
        ARRAY_JSON("arrayjson");

        public final String value;

        MockCallTypeParam(String field) {
            this.value = field;
        }
    }

}
