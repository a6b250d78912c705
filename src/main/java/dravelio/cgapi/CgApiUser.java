/*
 * Models an account on a remote API and runs its account requests: login, registration, logout,
 * refresh, password change, trial activation, feature push and pull, and certificate fetches. All
 * of them go through the shared communicator's makeRequest, and each callback maps the status code
 * through getResponse before handing a CgApiResponse to the caller. Successful account replies
 * reset the object and refill it with parseJSON, which also fills the nested location,
 * subscription and token objects. The token object holds the token and secret; executeMeCall
 * copies them into the communicator, and isLoggedIn is true only while both sides match.
 * Registered UserListeners hear about every finished me call.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiUser extends CgApiItem {
    // /users/me
    private static final String ME_CALL_URI = "users/me";

    // /users/me/trial
    private static final String ACTIVATE_TRIAL_URI = "users/me/trial";

    // /certificate
    private static final String CERTIFICATE_URI = "certificate";

    // /certificate/ca
    private static final String CERTIFICATE_CA_URI = "certificate/ca";

    // /certificate/cahash
    private static final String CERTIFICATE_CA_HASH_URI = "certificate/cahash";

    /**
     * Observers called after each me call finishes, whatever its outcome; addUserListener skips a
     * listener that is already present by equals.
     */
    private List<UserListener> listeners;

    /**
     * Inner, non-static holder for a client certificate and its private key, so each instance
     * belongs to an enclosing CgApiUser; fetchCertificate fills it from the "cert" and "key"
     * entries.
     */
    public class CgApiCertificate {
        private String certificate;
        private String key;

        public String getCertificate() {
            return certificate;
        }

        /*
        Sets the certificate
        */
        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        /**
         * Returns the value stored by setPrivateKey, which fetchCertificate takes from the reply's
         * "key" entry.
         */
        public String getPrivateKey() {
            return key;
        }

        /*
        Sets the private key
        */
        public void setPrivateKey(String key) {
            this.key = key;
        }
    }

    /**
     * Inner holder for the certificate authority text and its hash, filled by fetchCA from the
     * "ca" and "hash" entries.
     */
    public class CgApiCA {
        private String ca;
        private String hash;

        public String getCa() {
            return ca;
        }

        public void setCa(String ca) {
            this.ca = ca;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }

    /**
     * The SerializedName keys are the same keys parseJSON reads by hand, and these initial values
     * are the ones reset restores.
     */
    @SerializedName("accessrights") public int accessRights = 0;
    public Boolean active = false;
    @SerializedName("activateddevices") public int activatedDevices = 0;
    @SerializedName("affiliateid") public String affiliateId = "";
    @SerializedName("autocreated") public Boolean autoCreated = false;
    @SerializedName("creationdate") public String creationDate = "";
    /**
     * parseJSON reads no key for comment, radiusPassword or useremail, so they keep their defaults
     * unless set directly; reset clears them to empty strings.
     */
    public String comment = "";
    @SerializedName("freesince") public int freeSince = 0;
    public String language = "";
    public String radiusPassword = "";
    public String useremail = "";
    @SerializedName("user_name") public String username = "";
    /**
     * trialStartedAt and defaultProductId start as null, are written only by parseJSON or a
     * setter, and are left untouched by reset.
     */
    @SerializedName("trial_started_at") private String trialStartedAt;
    @SerializedName("user_os") public String userOs = "";
    @SerializedName("default_product_id") private String defaultProductId;

    /**
     * Child objects are created in the constructor and refilled by parseJSON from the "location",
     * "subscription" and "tokenObj" keys; reset calls reset on each one, so none may be null when
     * it runs.
     */
    public CgApiLocation location;
    public CgApiSubscription subscription;
    public CgApiTokenObj tokenObj;
    @SerializedName("waspremium") public boolean wasPremium = false;

    /*
     Initializes a CGAPIUser object.
    */
    public CgApiUser(CgApiCommunicator communicator) {
        super(communicator);

        // Every child is built with the same communicator as the user, and all of them exist
        // before reset or parseJSON can touch them.
        this.listeners = new ArrayList<>();
        this.location = new CgApiLocation(communicator);
        this.subscription = new CgApiSubscription(communicator);
        this.setTokenObj(new CgApiTokenObj(communicator));
    }

    public void addUserListener(UserListener listener) {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void removeUserListener(UserListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Copies the old user's listeners onto this one, skipping any already registered here; the old
     * user keeps its own list.
     */
    public void adoptListeners(CgApiUser oldUser) {
        for (CgApiUser.UserListener l : oldUser.listeners)
            this.addUserListener(l);
    }

    /*
      Tries to log the user in with the given credentials and sends the current machine ID along.
      If successful, the user token and secret get saved for future use
    */
    public void login(final String username, final String password, boolean reset, final OnCompletionHandler completion) {
        // The machine ID and name are sent with the credentials, and the "reset" field with value
        // 1 is added only when reset is true.
        Map data = new HashMap();
        data.put("x_auth_machineid", this.getCommunicator().getMachineID());
        data.put("x_auth_machinename", CgApiInstallation.getMachineName());
        data.put("x_auth_mode", "client_auth");
        data.put("x_auth_username", username);
        data.put("x_auth_password", password);

        if (reset)
            data.put("reset", 1);

        this.getCommunicator().makeRequest(1, "oauth/access_token", data, (responseCode, response) -> {
            CgApiResponse requestResponse = this.getResponse(responseCode);

            if (requestResponse.isSuccessful()) {
                // reset runs before the new token is stored because it clears tokenObj; calling it
                // after setToken would wipe the fresh credentials.
                reset();

                try {
                    // A missing oauth_token or oauth_token_secret throws JSONException, and the
                    // caller then gets the successful login status without any me call having run.
                    this.setToken(response.getString("oauth_token"));
                    this.setTokenSecret(response.getString("oauth_token_secret"));

                    // Forcefully call the me call
                    this.executeMeCall(completion, 2, true);
                } catch (JSONException e) {
                    completion.onCompletion(requestResponse);
                }
            } else {
                // On a failed status the account fields stay as they were; for example, 404
                // arrives as USERNAME_OR_PASSWORD_WRONG through this class's getResponse.
                completion.onCompletion(requestResponse);
            }
        });
    }

    /*
    Registers a new user with username and password. You can pass also an affiliate id and userEmail

    "machine_name" & "machine_id" created automatically
     */
    public void createUser(String username, String password, String affiliateId, String userEmail, final OnCompletionHandler completion) {
        Map data = new HashMap();

        // A null username or password counts as an empty string, so the check below treats it like
        // a missing value.
        if (username == null) {
            username = "";
        }

        if (password == null) {
            password = "";
        }

        // If only one of username and password is valid an exception will be thrown
        if ((!username.isEmpty() && username.length() >= 6) ^ (!password.isEmpty() && password.length() >= 6 && !password.contains(" "))) {
            // The XOR throws when exactly one side passes: a username of at least 6 characters, or
            // a password of at least 6 characters with no space. For example, "abcdef" with "abc"
            // gives true ^ false and throws, while both empty, both valid, or two 3-character
            // values (false ^ false) pass.
            throw new NullPointerException("Username and and Password have both to be set or both to be empty");
        }

        data.put("username", username);
        data.put("password", password);

        // affiliateid and useremail are sent only when non-null; an empty string is still sent.
        if (affiliateId != null) {
            data.put("affiliateid", affiliateId);
        }

        if (userEmail != null) {
            data.put("useremail", userEmail);
        }

        data.put("source", "android");
        data.put("os", "android");
        data.put("machine_name", CgApiInstallation.getMachineName());
        // machine_id and hid carry the same machine ID value.
        data.put("machine_id", this.getCommunicator().getMachineID());
        data.put("hid", this.getCommunicator().getMachineID());

        // Try to make an api request
        this.getCommunicator().makeRequest(1, "users", data, (responseCode, response) -> {
            CgApiResponse requestResponse;

            // 403 is mapped here before getResponse, which would otherwise turn it into
            // RESET_REQUIRED.
            if (responseCode == 403) {
                requestResponse = CgApiResponse.USER_ALREADY_EXISTS;
            } else {
                requestResponse = getResponse(responseCode);
            }

            // Updates the properties if everything was successful
            if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                // After reset, the user holds only what the registration reply contains, and every
                // absent key falls back to its default.
                reset();
                parseJSON(response);
            }

            // completion may be null here; without it the call ends silently.
            if (completion != null) {
                completion.onCompletion(requestResponse);
            }
        }, 0, true);
    }

    /*
     Logs the user out of the API. On success the token and secret of this user get reset
    */
    public void logout(final OnCompletionHandler completion) {
        // With no stored token there is nothing to revoke, so the whole user is reset and
        // completion gets OK at once, without a request.
        if (this.tokenObj.getToken() == null || this.tokenObj.getToken().isEmpty()) {
            this.reset();
            completion.onCompletion(CgApiResponse.OK);
        } else {
            // The token to revoke is part of the path, so it must be the current token.
            this.getCommunicator().makeRequest(3, "users/me/access_tokens/" + this.tokenObj.getToken(), new HashMap(), (responseCode, response) -> {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "logout '".concat(username).concat("' returned '").concat(String.valueOf(responseCode).concat("'")));
                CgApiResponse requestResponse;

                // 404 becomes TOKEN_NOT_FOUND here instead of the USERNAME_OR_PASSWORD_WRONG that
                // getResponse would give.
                if (responseCode == 404) {
                    requestResponse = CgApiResponse.TOKEN_NOT_FOUND;
                } else {
                    requestResponse = getResponse(responseCode);
                }

                // Resets token and secret if everything was successful
                if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                    // On success only the token object is cleared; the user's other fields stay
                    // until reset is called.
                    tokenObj.reset();
                }

                if (completion != null) {
                    completion.onCompletion(requestResponse);
                }
            });
        }
    }

    private void executeMeCall(final OnCompletionHandler completion) {
        // Plain refresh: request type 0 without force.
        executeMeCall(completion, 0, false);
    }

    public void executeMeCall(boolean forcePull, final OnCompletionHandler completion) {
        // forcePull true maps to request type 2 with force, the same pair login uses once a token
        // arrives, and false maps to 0 without force.
        executeMeCall(completion, forcePull ? 2 : 0, forcePull);
    }

    /*
     Prepares the user object. This will automatically send the stored tokens.
    */
    private void executeMeCall(final OnCompletionHandler completion, int requestType, boolean force) {
        Map data = new HashMap();

        // The communicator first gets this user's token and secret, so it holds the same pair as
        // tokenObj, which is what isLoggedIn compares.
        this.setCommunicatorToken();

        data.put("token", this.tokenObj.getToken());
        data.put("tokenSecret", this.tokenObj.getSecret());

        FirebaseCrash.logcat(Log.DEBUG, TAG, "Updating user '".concat(this.username).concat("'"));

        this.getCommunicator().makeRequest(0, ME_CALL_URI, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            // Updates the properties if everything was successful
            if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                // Only an OK or CACHED status replaces the fields; on failure the old values stay.
                CgApiUser.this.reset();
                CgApiUser.this.parseJSON(response);
            }

            FirebaseCrash.logcat(Log.INFO, TAG, "meCall completed with user '" + username + "' | " + "Listeners: " + Arrays.toString(listeners.toArray()));

            // completion runs before the listeners, and the listeners are called on every outcome,
            // including failures, each receiving this user.
            if (completion != null) {
                completion.onCompletion(requestResponse);
            }

            for (UserListener l : listeners) {
                l.onUserRefreshed(this);
            }
        }, requestType, force);
    }

    /*
     Changes the password of this user.
    */
    public void changePassword(String newPassword, String oldPassword, final OnCompletionHandler completion) {
        Map data = new HashMap();
        data.put("new_password", newPassword);
        data.put("old_password", oldPassword);

        // completion is called without a null check, so it must be non-null; this call doesn't
        // update any fields.
        this.getCommunicator().makeRequest(2, ME_CALL_URI, data, (responseCode, response) -> completion.onCompletion(getResponse(responseCode)));
    }

    public void activateTrial(final OnCompletionHandler onCompletion) {
        // The anonymous subclass yields an empty map, so the request sends no parameters.
        final Map data = new HashMap() {};

        this.getCommunicator().makeRequest(1, ACTIVATE_TRIAL_URI, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            if (requestResponse.isSuccessful()) {
                try {
                    // The user is reset and refilled only when the reply nests a "user" entry; a
                    // successful reply without it leaves the fields unchanged.
                    if (response.has("user")) {
                        this.reset();
                        parseJSON(response.getJSONObject("user"));
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed and onCompletion still gets the successful
                    // status; if "user" isn't an object, the throw comes after reset and leaves
                    // the fields cleared.
                    e.printStackTrace();
                }
            }

            onCompletion.onCompletion(requestResponse);
        });
    }

    /**
     * Push features to the API
     *
     * @param pushFeatures : A list of features
     * @param completion   : Handles the response
     */
    public void pushFeatures(final CgApiFeature.Feature[] pushFeatures, final OnCompletionHandler completion) {
        // Each enum becomes its numeric value, so a two-feature array gives a two-element Integer
        // array sent as features_ids.
        Integer enumsToInt[] = new Integer[pushFeatures.length];

        for (int i = 0; i < pushFeatures.length; i++) {
            enumsToInt[i] = pushFeatures[i].getValue();
        }

        Map data = new HashMap();
        data.put("machine_name", CgApiInstallation.getMachineName());
        data.put("features_ids", enumsToInt);

        // The current token is part of the path, so an empty token leaves the path ending in
        // "access_tokens/".
        final String url = "users/me/access_tokens/" + this.tokenObj.getToken();
        this.getCommunicator().makeRequest(2, url, data, (responseCode, response) -> completion.onCompletion(getResponse(responseCode)));
    }

    /**
     * A request which pulls all supported features and related information of you device
     *
     * @param onCompletionWithResources : A list of features provided by the API
     */
    public void pullFeaturesWithStatistics(final OnResourcePullCompletionHandler onCompletionWithResources) {
        Map data = new HashMap();

        final String url = "users/me/access_tokens/" + this.tokenObj.getToken();
        this.getCommunicator().makeRequest(url, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            // Stays null unless the status is OK or CACHED and parsing succeeds; an OK reply
            // without a "features" key gives an empty array instead.
            CgApiFeature[] cgApiFeatures = null;

            try {
                if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                    if (response.has("features")) {
                        List<CgApiFeature> cgApiFeaturesList = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("features");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject featureJSONObject = jsonArray.getJSONObject(i);
                            // Each feature is built with the communicator from
                            // CgApiCommunicator.getInstance(), not this user's communicator.
                            CgApiFeature cgApiFeature = new CgApiFeature(CgApiCommunicator.getInstance());
                            cgApiFeature.parseJSON(featureJSONObject);
                            cgApiFeaturesList.add(cgApiFeature);
                        }

                        // The list is copied into an array in the same order as the JSON array.
                        cgApiFeatures = new CgApiFeature[cgApiFeaturesList.size()];

                        for (int i = 0; i < cgApiFeaturesList.size(); i++) {
                            cgApiFeatures[i] = cgApiFeaturesList.get(i);
                        }

                    } else {
                        cgApiFeatures = new CgApiFeature[]{};
                    }
                }
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }

            // getResponse is evaluated again here, so the handler gets the status even when the
            // feature array is null after a parse error.
            onCompletionWithResources.onCompletion(getResponse(responseCode), cgApiFeatures);
        }, 2, true);
    }



    /*
    Returns the cahash from the ca's hash request
     */
    public void fetchCAHash(final OnResourcePullCompletionHandler onCompletionWithResources) {
        // The request sends no parameters
        Map data = new HashMap();

        this.getCommunicator().makeRequest(CERTIFICATE_CA_HASH_URI, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            // cahash stays null on a non-success status, when "hash" is absent, or when reading it
            // fails.
            String cahash = null;

            if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                try {
                    if (response.has("hash")) {
                        cahash = response.getString("hash");
                    }
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }

            onCompletionWithResources.onCompletion(getResponse(responseCode), cahash);
        });
    }

    /**
     * Fetches the certificate authority information from the API
     *
     * @param onCompletionWithResources : A handler for the received CA request
     */
    public void fetchCA(final OnResourcePullCompletionHandler onCompletionWithResources) {
        // The request sends no parameters
        Map data = new HashMap();

        this.getCommunicator().makeRequest(CERTIFICATE_CA_URI, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            CgApiCA ca = null;

            if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                try {
                    ca = new CgApiCA();
                    ca.setCa(response.getString("ca"));
                    ca.setHash(response.getString("hash"));
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                    // On a parse error the half-filled object is dropped, so the handler gets a
                    // success status together with a null CA.
                    ca = null;
                }
            }

            onCompletionWithResources.onCompletion(getResponse(responseCode), ca);
        });
    }

    /**
     * Fetches the certificate from the API
     *
     * @param onCompletionWithResource : A handler for the received certificate request
     */
    public void fetchCertificate(final OnResourcePullCompletionHandler onCompletionWithResource) {
        Map data = new HashMap();

        this.getCommunicator().makeRequest(CERTIFICATE_URI, data, (responseCode, response) -> {
            CgApiResponse requestResponse = getResponse(responseCode);

            CgApiCertificate certificate = null;

            if (requestResponse == CgApiResponse.OK || requestResponse == CgApiResponse.CACHED) {
                try {
                    certificate = new CgApiCertificate();
                    // The private key comes from the "key" entry and the certificate from "cert";
                    // both must be present, or the catch below discards the object.
                    certificate.setPrivateKey(response.getString("key"));
                    certificate.setCertificate(response.getString("cert"));
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                    // As in fetchCA, a parse error leaves a success status paired with a null
                    // certificate.
                    certificate = null;
                }
            }

            onCompletionWithResource.onCompletion(getResponse(responseCode), certificate);
        });
    }

    /*
    User specific response Handling
    */
    @Override
    protected CgApiResponse getResponse(int responseCode) {
        // Codes 401 to 404 get user-specific results, while 200 and all other codes fall through
        // to the base mapping; createUser and logout check 403 or 404 themselves before this when
        // they need another meaning.
        switch (responseCode) {
            case 200:
                break;
            case 401:
                return CgApiResponse.INVALID_USER_ACCESS_RIGHTS;
            case 402:
                return CgApiResponse.UPGRADE_REQUIRED;
            case 403:
                return CgApiResponse.RESET_REQUIRED;
            case 404:
                return CgApiResponse.USERNAME_OR_PASSWORD_WRONG;
            default:
                break;
        }

        return super.getResponse(responseCode);
    }

    /*
     Returns true whenever the user does not provide a subscription
    */
    public boolean isFree() {
        // True when the user isn't logged in or has an empty id; otherwise the subscription plan
        // decides. For example, a logged-in user with id "42" whose plan's isFree is false gets
        // false.
        return !(this.isLoggedIn() && !this.getId().isEmpty()) || this.getSubscription().getProduct().getPlan().isFree();
    }

    /*
     Returns whenever the users running subscription comes from Google Play Store
    */
    public boolean isInapp() {
        try {
            // A null anywhere along subscription, product or Google product id ends in the
            // NullPointerException branch and returns false; otherwise a non-empty Google product
            // id means true.
            boolean isNice = !this.subscription.getProduct().getGoogleProductId().isEmpty();

            return isNice;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /*
     Parses the given JSON and passes it to the public properties.
    */
    @Override
    public void parseJSON(JSONObject jsonObject) {
        // The base class parses its own fields first. Every key below is optional and overwrites
        // its field only when present, so whether absent keys fall back to defaults depends on a
        // reset beforehand.
        super.parseJSON(jsonObject);

        try {
            if (jsonObject.has("active")) {
                active = getBooleanFromJson(jsonObject, "active");
            }

            if (jsonObject.has("user_name")) {
                // username is written directly and again through setUsername, which sets the same
                // field.
                username = jsonObject.getString("user_name");
                this.setUsername(username);
            }

            if (jsonObject.has("user_os")) {
                userOs = jsonObject.getString("user_os");
            }

            if (jsonObject.has("activateddevices")) {
                activatedDevices = jsonObject.getInt("activateddevices");
            }

            if (jsonObject.has("autocreated")) {
                autoCreated = getBooleanFromJson(jsonObject, "autocreated");
            }

            if (jsonObject.has("creationdate")) {
                creationDate = jsonObject.getString("creationdate");
            }

            if (jsonObject.has("accessrights")) {
                accessRights = jsonObject.getInt("accessrights");
            }

            if (jsonObject.has("affiliateid")) {
                affiliateId = jsonObject.getString("affiliateid");
            }

            if (jsonObject.has("language")) {
                language = jsonObject.getString("language");
            }

            if (jsonObject.has("waspremium")) {
                wasPremium = getBooleanFromJson(jsonObject, "waspremium");
            }

            if (jsonObject.has("freesince")) {
                freeSince = jsonObject.getInt("freesince");
            }

            if (jsonObject.has("trial_started_at")) {
                trialStartedAt = jsonObject.getString("trial_started_at");
            }

            if (jsonObject.has("default_product_id")) {
                defaultProductId = jsonObject.getString("default_product_id");
            }

            if (jsonObject.has("location")) {
                // Children are parsed in place, keeping the same location and subscription
                // instances.
                location.parseJSON(jsonObject.getJSONObject("location"));
            }

            if (jsonObject.has("subscription")) {
                subscription.parseJSON(jsonObject.getJSONObject("subscription"));
            }

            if (jsonObject.has("tokenObj")) {
                // A "tokenObj" entry replaces the token object with a new instance, so references
                // to the old one see no later changes; the "token" and "token_secret" keys that
                // follow then write into the new object.
                CgApiTokenObj tokenObj = new CgApiTokenObj(this.getCommunicator());
                tokenObj.parseJSON(jsonObject.getJSONObject("tokenObj"));

                this.setTokenObj(tokenObj);
            }

            if (jsonObject.has("token")) {
                this.getTokenObj().setToken(jsonObject.getString("token"));
            }

            if (jsonObject.has("token_secret")) {
                this.getTokenObj().setSecret(jsonObject.getString("token_secret"));
            }

            // Initialized is set only when no key failed; a JSONException stops partway, keeps the
            // fields already read, and leaves the initialized flag as it was.
            this.setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Callback for a finished me call, given the user that was refreshed.
     */
    public interface UserListener {
        void onUserRefreshed(CgApiUser instance);
    }

    /*
    Resets the property. This also resets the property's child objects.
    */
    @Override
    public void reset() {
        // Clears the base fields first, then restores this class's declared defaults and resets
        // each child in place; trialStartedAt and defaultProductId keep their values.
        super.reset();

        this.accessRights = 0;
        this.active = false;
        this.activatedDevices = 0;
        this.affiliateId = "";
        this.autoCreated = false;
        this.comment = "";
        this.creationDate = "";
        this.freeSince = 0;
        this.language = "";
        this.radiusPassword = "";
        this.useremail = "";
        this.username = "";
        this.userOs = "";
        this.wasPremium = false;

        this.location.reset();
        this.subscription.reset();
        this.tokenObj.reset();
    }

    public int getAccessRights() {
        return accessRights;
    }

    public Boolean getActive() {
        return active;
    }

    private void setCommunicatorToken() {
        // isLoggedIn compares exactly the pair pushed here with tokenObj's.
        this.getCommunicator().setOauthUserToken(this.tokenObj.getToken());
        this.getCommunicator().setOauthUserTokenSecret(this.tokenObj.getSecret());
    }

    public boolean isLoggedIn() {
        // Every condition must hold: an id that is neither empty nor "0", a non-empty username, a
        // communicator token and secret equal to tokenObj's, and a completed parseJSON. A new
        // token stored by setToken differs from the communicator's until executeMeCall pushes it,
        // so until then this returns false.
        return this.getId().length() > 0 && !this.getId().equals("0") && !this.username.isEmpty() && this.getCommunicator().getOauthUserToken().equals(this.tokenObj.getToken()) && this.getCommunicator().getOauthUserTokenSecret().equals(this.tokenObj.getSecret()) && isInitialized();
    }

    public String getTrialStartedAt() {
        return trialStartedAt;
    }

    public void setTrialStartedAt(String trialStartedAt) {
        this.trialStartedAt = trialStartedAt;
    }

    public int getActivatedDevices() {
        return activatedDevices;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public Boolean isAutocreated() {
        return autoCreated;
    }

    public void setAutoCreated(Boolean autoCreated) {
        this.autoCreated = autoCreated;
    }

    public String getComment() {
        return comment;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getFreeSince() {
        return freeSince;
    }

    public String getLanguage() {
        return language;
    }

    public String getRadiusPassword() {
        return radiusPassword;
    }

    public String getToken() {
        return this.tokenObj.getToken();
    }

    /*
    @param oauth_user_token
     */
    public void setToken(String token) {
        // A null token becomes an empty string, so this setter never stores null.
        if (token != null) {
            this.tokenObj.setToken(token);
        } else {
            this.tokenObj.setToken("");
        }
    }

    public String getTokenSecret() {
        return this.tokenObj.getSecret();
    }

    /*
    @param oauth_user_token_secret
     */
    public void setTokenSecret(String token_secret) {
        // Same null-to-empty rule as setToken, applied to the secret.
        if (token_secret != null) {
            this.tokenObj.setSecret(token_secret);
        } else {
            this.tokenObj.setSecret("");
        }
    }

    public String getUseremail() {
        return useremail;
    }

    /*
    @param username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getUserOs() {
        return userOs;
    }

    public boolean isWasPremium() {
        return wasPremium;
    }

    public CgApiLocation getLocation() {
        return location;
    }

    public CgApiSubscription getSubscription() {
        return subscription;
    }

    public CgApiTokenObj getTokenObj() {
        return tokenObj;
    }

    public void setTokenObj(CgApiTokenObj tokenObj) {
        // Replaces the instance; reset, logout and the token getters act on whichever object was
        // set last.
        this.tokenObj = tokenObj;
    }

}
