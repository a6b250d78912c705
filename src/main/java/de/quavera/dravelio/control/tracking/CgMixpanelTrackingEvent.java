/*
 * Builds analytics events and sends them to Mixpanel. Each subclass constructor picks an event
 * name and fills the userProps, eventProps and superProps JSON objects. fire() then adds plan,
 * billing, locale, hotspot and counter data for the current user and copies every user property
 * into the event properties as a string. It identifies the install by a keyed hash of its cid and
 * sends people properties, super properties and the event, in that order. The constructor must
 * finish before fire() is called, since fire() sends whatever the objects hold at that moment.
 * JSON errors are logged and reported to Firebase crash reporting, and building goes on with what
 * was already put.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crash.FirebaseCrash;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiInstallation;
import dravelio.cgapi.CgApiProduct;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.netutils.data.Protocol;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import static de.quavera.dravelio.control.tracking.CgMixpanelTrackingEvent.MixpanelPropertyNames.*;

/**
 * Abstract only so that it is used through subclasses; it declares no abstract methods. Each
 * concrete event is a nested static subclass whose constructor adds its own properties after
 * calling this constructor.
 */
public abstract class CgMixpanelTrackingEvent {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name, such as
     * "SettingsOpened".
     */
    final String TAG = getClass().getSimpleName();
    /**
     * Properties set on the Mixpanel people profile by fire(); they are also copied into
     * eventProps before tracking.
     */
    JSONObject userProps = new JSONObject();
    /**
     * Properties sent with this single tracked event; subclasses fill them in their constructors.
     */
    JSONObject eventProps = new JSONObject();
    /**
     * Registered as Mixpanel super properties just before the event is tracked, so this event and
     * the ones tracked after it carry them.
     */
    JSONObject superProps = new JSONObject();
    /**
     * Singleton store read by subclass constructors and fire() for counters, hotspots and content
     * to unblock.
     */
    PersistentDataManager pdm = PersistentDataManager.getInstance();
    /**
     * Assigned in fire() and incrementCounter() each time either is called; it stays null until
     * then.
     */
    private MixpanelAPI mixpanel = null;

    private MixpanelEventNames eventName;

    /**
     * Kept as given; of the three lists, only user_properties is read in the constructor, where it
     * seeds userProps.
     */
    List<MixpanelPropertyNames> event_properties;
    List<MixpanelPropertyNames> user_properties;
    List<MixpanelPropertyNames> super_properties;


    /**
     * Every subclass below passes null for all three lists, so for them the seeding loop is
     * skipped and userProps starts empty.
     */
    public CgMixpanelTrackingEvent(MixpanelEventNames eventName, List<MixpanelPropertyNames> event_properties,
                                   List<MixpanelPropertyNames> user_properties, List<MixpanelPropertyNames> super_properties) {

        this.eventName = eventName;
        this.event_properties = event_properties;
        this.user_properties = user_properties;
        this.super_properties = super_properties;
        String key;
        String value;


        // A null list means nothing is seeded; an empty list gives the same result.
        if (user_properties != null) {
            for (Iterator<MixpanelPropertyNames> iterator = user_properties.iterator(); iterator.hasNext(); ) {
                MixpanelPropertyNames property = iterator.next();
                // The key is the enum constant's name, not its value string. For example,
                // Property_Region is stored under "Property_Region" and not "OS Country", unlike
                // every other put in this class.
                key = property.name();
                value = property.value;

                try {
                    // A duplicate property overwrites the earlier entry. A failed put is logged
                    // and reported, and the loop goes on with the next property.
                    userProps.put(key, value);
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }
        }
    }

    /**
     * Maps a profile to the string sent as the Profile property; for example, AntiCensorship gives
     * "antiCensor". Any profile not listed gives "". A null profile throws NullPointerException at
     * the switch, as switching on a null enum does in Java.
     */
    private static String getProfileNameForTracking(@NonNull  CgProfile profile) {
        String profileName;
        switch (profile){
            case WifiProtection:
                profileName = "wifi";
                break;
            case UnblockContent:
                profileName = "profile_unblock";
                break;
            case AnonymousBrowsing:
                profileName = "anonymousBrowsing";
                break;
            case AntiCensorship:
                profileName = "antiCensor";
                break;
            case DataCompression:
                profileName = "datacompression";
                break;
            case CustomProfile:
                profileName = "profile_custom";
                break;
            // Covers CgProfile constants that have no tracking name; their events carry an empty
            // Profile value.
            default:
                profileName = "";
                break;
        }
        return  profileName;
    }

    /**
     * Adds 1 to the people property named by the constant's value, for example "test counter" for
     * Property_Total_test_counter. It works on its own: it neither identifies the user nor tracks
     * an event, so it is credited to whatever identity the Mixpanel instance already holds.
     */
    public void incrementCounter(Context context, CgMixpanelTrackingEvent.MixpanelPropertyNames propertyName) {
        mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
        mixpanel.getPeople().increment(propertyName.value, 1);
    }

    /**
     * Sends the event. Properties are gathered first, the user is then identified, and only after
     * identification are people properties set and the event tracked, so both land on the same
     * distinct id.
     */
    public void fire(Context context) {

        // Track Event
        mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");

        // The block below dereferences the user, its subscription, product and plan without null
        // checks; only JSONException is caught around it.
        CgApiUser user = CgApp.getSharedInstance().getUser_2();
        // Stays "" when the package lookup fails, so Client Version is still sent, but as an empty
        // string.
        String clientVersion = "";

        try {
            // The version name comes from this app's own package info, looked up by its package
            // name.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            clientVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }

        try {

            CgApiProduct userCurrentProduct = user.getSubscription().getProduct();
            String  planType;

            // The checks run in order, so the first match wins. A plan with 7 trial days is
            // reported as "trial" even if it is also free. A plan is reported as promo only when
            // it has no trial days and is not free, and as paid when none of the checks match.
            if (userCurrentProduct.getPlan().getTrialperiodDays() > 0) {
                planType = PlanType.trial.value;
            } else if (userCurrentProduct.getPlan().isFree()) {
                planType = PlanType.free.value;
            } else if (userCurrentProduct.getPlan().isPromo()) {
                planType = PlanType.promo.value;
            } else {
                planType = PlanType.paid.value;
            }

            userProps.put(MixpanelPropertyNames.Property_Plan_Type.value, planType);
            userProps.put(MixpanelPropertyNames.Property_Plan_ID.value, userCurrentProduct.getPlansId());
            userProps.put(MixpanelPropertyNames.Property_Plan_Name.value, userCurrentProduct.getPlan().getInternalName());
            userProps.put(MixpanelPropertyNames.Property_Product_ID.value,userCurrentProduct.getId());
            userProps.put(MixpanelPropertyNames.Property_Product_Name.value, userCurrentProduct.getInternalName());
            // A recurring product is reported as "recurring"; any other product is reported as
            // "prepaid".
            userProps.put(MixpanelPropertyNames.Property_Billing_Type.value, userCurrentProduct.isRecurring() ? BillingType.recurring.value : BillingType.prepaid.value);

            int billingIntervalDays = userCurrentProduct.getDays();
            int billingIntervalMonths = userCurrentProduct.getMonths();

            // Only one interval is sent. With days=30 and months=1, only "Billing interval
            // (days)"=30 goes out. With days=0 and months=12, only "Billing interval (months)"=12
            // goes out.
            if (billingIntervalDays != 0) {
                userProps.put(MixpanelPropertyNames.Property_Billing_Interval_Days.value, billingIntervalDays);
            } else {
                userProps.put(MixpanelPropertyNames.Property_Billing_Interval_Months.value, billingIntervalMonths);
            }

            userProps.put(MixpanelPropertyNames.Property_Client_Version.value, clientVersion);
            userProps.put(MixpanelPropertyNames.Property_Environment.value, CgApiCommunicator.getInstance().getSystem());
            // Locale.toString() gives forms such as "de_DE", or just "de" when the locale has no
            // country.
            userProps.put(MixpanelPropertyNames.Property_Language.value, Locale.getDefault().toString());

            try {
                // Currency.getInstance throws IllegalArgumentException for a locale without a
                // supported country, such as a language-only locale. In that case AppsFlyer's
                // currency is not set and Currency is left out, while the rest of the properties
                // are still sent.
                Currency currency = Currency.getInstance(Locale.getDefault());
                String currencySymbol = currency.getSymbol();
                // AppsFlyer receives the ISO code, for example "EUR" for de_DE, while Mixpanel
                // receives the locale's symbol for that currency, for example "€".
                AppsFlyerLib.getInstance().setCurrencyCode(currency.getCurrencyCode());

                userProps.put(MixpanelPropertyNames.Property_Currency.value, currencySymbol);
            } catch (IllegalArgumentException e) {
                FirebaseCrash.logcat(Log.INFO, TAG, "Currency not available: " + e.getMessage());
            }

            // This is "" for a locale without a country.
            userProps.put(MixpanelPropertyNames.Property_Region.value, Locale.getDefault().getCountry());

            // Single-element arrays act as out-parameters that the call below fills. Both start at
            // 0, so 0 is sent if the call writes nothing.
            int[] number_of_unencrypted_hotspots = new int[1];
            int[] number_of_encrypted_hotspots = new int[1];

            // The counts are taken only for hotspots under the WifiProtection profile; the first
            // array receives the unencrypted count and the second the encrypted count.
            PersistentDataManager.getInstance().getProtectedHotspotCountByProfile(CgProfile.WifiProtection, number_of_unencrypted_hotspots, number_of_encrypted_hotspots);

            userProps.put(MixpanelPropertyNames.Property_Total_Unsecure_Hotspots.value, number_of_unencrypted_hotspots[0]);
            userProps.put(MixpanelPropertyNames.Property_Total_Secure_Hotspots.value, number_of_encrypted_hotspots[0]);
            // The lifetime counters are read from the persistent store at fire time, so they
            // include any increments made before this call.
            userProps.put(MixpanelPropertyNames.Property_Total_Application_Launches.value, pdm.getCounter(CounterType.ApplicationLaunches));
            userProps.put(MixpanelPropertyNames.Property_Total_Successful_Connections.value, pdm.getCounter(CounterType.SuccessfulConnections));
            userProps.put(MixpanelPropertyNames.Property_Total_Unsuccessful_Connections.value, pdm.getCounter(CounterType.UnsuccessfulConnections));
            userProps.put(MixpanelPropertyNames.Property_Total_Connection_Attempts.value, pdm.getCounter(CounterType.ConnectionAttempts));

            // When the user has no affiliate id or an empty one, affiliateId stays null. The
            // org.json put then removes any existing Affiliate ID key instead of storing a value.
            String affiliateId = null;

            if (user.getAffiliateId() != null && !user.getAffiliateId().isEmpty()) {
                affiliateId = user.getAffiliateId();
            } else if (!"".isEmpty()) {
                affiliateId = "";
            }

            userProps.put(MixpanelPropertyNames.Property_Affiliate_ID.value, affiliateId);

        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }

        //Add common user poperties to event
        try {
            // Copies each user property into the event with getString, so numbers turn into text.
            // For example, 5 launches is stored as the number 5 on the people profile but as "5"
            // on the event. Any event property with the same key is overwritten.
            Iterator<String> iterator = userProps.keys();
            String key;
            String value;
            for (; iterator.hasNext(); ) {
                key = iterator.next();
                value = userProps.getString(key);
                eventProps.put(key, value);
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }

        // Formatted in the device's default time zone with a numeric offset such as +0100. Only
        // setOnce below uses it, so only the first fire for a profile records it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");
        String firstSeen = sdf.format(new Date());


        MixpanelAPI.People mixpanelPeople = mixpanel.getPeople();


        // The raw cid is passed only to encrypt(); Mixpanel receives just the 64-character hex
        // digest as the distinct id.
        String cid = CgApiInstallation.generateCid(context.getApplicationContext());
        String encryptedCid = encrypt(cid);
        // Both the people API and the event API are given the same id, so people properties and
        // tracked events attach to one profile.
        mixpanelPeople.identify(encryptedCid);
        mixpanel.identify(encryptedCid);

        mixpanelPeople.initPushHandling("YOUR_GCM_SENDER_ID");
        // set() overwrites the people properties on every fire, while setOnce() keeps the earliest
        // First seen value.
        mixpanelPeople.set(userProps);
        mixpanelPeople.setOnce(Property_People_First_Seen.value, firstSeen);
        // This must run before track() so the super properties, such as the campaign and media
        // source set by ApplicationInstalled, are attached to this event.
        mixpanel.registerSuperProperties(superProps);
        // The event name sent is the enum's display string, for example "Connection failed" and
        // not the constant name.
        mixpanel.track(eventName.value, eventProps);
    }

    // HMAC-SHA256 of the cid as lowercase hex, or null on failure
    private String encrypt(String cid) {

        // The same algorithm name is used both for the key spec and for looking up the Mac.
        String SHA_ALG = "HmacSHA256";

        try {
            byte[] keyBytes = ("YOUR_HMAC_KEY").getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, SHA_ALG);
            Mac mac = Mac.getInstance(SHA_ALG);
            mac.init(signingKey);
            // String.valueOf turns a null cid into the text "null", which is then hashed. In the
            // ASCII encoding, any non-ASCII character becomes '?'.
            byte[] rawHmac = mac.doFinal(String.valueOf(cid).getBytes("ASCII"));


            // HMAC-SHA256 yields 32 bytes, giving 64 hex characters. Masking with 0xFF makes each
            // byte unsigned: -1 becomes "ff", and 10 becomes "a", which is padded to "0a".
            StringBuffer sb = new StringBuffer();

            // loop through the array
            for (int i = 0; i < rawHmac.length; i++) {
                // declare a variable
                String h = Integer.toHexString(rawHmac[i] & 0xFF);

                // make sure it is of length 2
                if (h.length() == 1)
                    sb.append('0'); // insert a 0 if needed

                // append it to StringBuffer
                sb.append(h);
            }

            // return the StringBuffer cotent
            return sb.toString();

        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            // Any of the three exceptions is printed and ends the method with null instead of a
            // digest.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the currently connected hotspot as "secure" or "insecure", and returns null when no
     * hotspot is connected. The caller turns that null into the text "null".
     */
    private static String getHotSpotTypeName() {

        PersistentDataManager pdm = PersistentDataManager.getInstance();
        final CgHotspot obj = pdm.getConnectedHotspot();
        return (obj != null) ? (obj.isSecure() ? HotSpotType.secure.value : HotSpotType.insecure.value) : null;
    }


    /**
     * Looks up the protection action saved for the connected hotspot's SSID and maps it to a
     * setting name. It returns null when no hotspot is connected or its SSID is null. A connected
     * SSID with no saved entry is treated as Unknown and reported as "None".
     */
    private static String getHotspotSettingName() {


        PersistentDataManager pdm = PersistentDataManager.getInstance();
        String SSID = null;
        Boolean secure = null;
        String hotspotSettingName = null;

        final CgHotspot obj = pdm.getConnectedHotspot();

        if (obj != null) {
            SSID = obj.getSsid();
            secure = obj.isSecure();
        }

        if (SSID != null && secure != null) {
            CgHotspot.Action protectionSetting;

            // The saved entry is found by SSID alone, so the current hotspot's secure flag does
            // not affect which saved action is used.
            if (pdm.getHotspot(SSID) != null) {
                protectionSetting = pdm.getHotspot(SSID).getAction();

            } else {
                protectionSetting = CgHotspot.Action.Unknown;
            }

            switch (protectionSetting) {
                case Unknown:
                    hotspotSettingName = HotSpotSetting.None.value;
                    break;
                case Connect:
                    hotspotSettingName = HotSpotSetting.Connect.value;
                    break;
                case Disconnect:
                    hotspotSettingName = HotSpotSetting.Disconnect.value;
                    break;
                case Ignore:
                    hotspotSettingName = HotSpotSetting.Ignore.value;
                    break;
                case Ask:
                    hotspotSettingName = HotSpotSetting.Ask.value;
                    break;
                // Any other Action constant is also reported as "None".
                default:
                    hotspotSettingName = HotSpotSetting.None.value;
            }
        }
        return hotspotSettingName;
    }

    /**
     * Property keys sent to Mixpanel. The value string is the key used in all puts except the
     * constructor's seeding loop, which uses the constant name.
     */
    enum MixpanelPropertyNames {
        Property_Environment("Enviroment"),
        Property_API_Version("API Version"),
        Property_Region("OS Country"),
        Property_Language("Language"),
        Property_Currency("Currency"),
        Property_OS("$os"),
        Property_OS_Version("OS Version"),
        Property_Device_Model("$model"),
        Property_UI_Version("UI Version"),
        Property_Affiliate_ID("Affiliate ID"),
        Property_Client_Version("Client Version"),
        Property_People_First_Seen("First seen"),
        Property_People_CG5_Update("CG5 Update"),
        Property_Event_Campaign("campaign"),
        Property_Event_Media_Source("media_source"),
        Property_Plan_ID("Plan ID"),
        Property_Plan_Name("Plan Name"),
        Property_Plan_Type("Plan Type"),
        Property_Product_ID("Product ID"),
        Property_Product_Name("Product Name"),
        Property_Billing_Type("Billing type"),
        Property_Billing_Interval_Months("Billing interval (months)"),
        Property_Billing_Interval_Days("Billing interval (days)"),
        Property_Connection_Type("Connection type"),
        Property_Connection_Source("Connection source"),
        Property_Connection_Retries("Automatic retries"),
        Property_Connection_Transport_Protocol("Connection Transport Protocol"),

        Property_Total_Successful_Connections("Total successfull connections"),
        Property_Total_Unsuccessful_Connections("Total unsuccessfull connections"),
        Property_Total_Connection_Attempts("Total connection attempts"),

        Property_Total_Application_Launches("Total application launched"),
        Property_Total_Upgrades("Total upgrades"),
        Property_Total_Secure_Hotspots("Total secure hotspots"),
        Property_Total_Unsecure_Hotspots("Total unsecure hotspots"),
        Property_Total_Conversion_Windows("Total conversion windows shown"),
        Property_Total_Achievments("All Achievement"),
        Property_Total_Settings_Opened("Total number of setting windows opened"),
        Property_Features_enabled("Features enabled"),
        Property_Reason("Reason"),
        Property_Error("Error"),
        Property_Time_In_Focus("Time in focus"),
        Property_Profile("Profile"),
        Property_Hotspot_Type("Hotspot type"),
        Property_Hotspot_Protection_Setting("Hotspot protection settings"),
        Property_Achievment("Achievement"),
        Property_Conversion_Point("Conversion point"),
        Property_IP("ip"),
        Property_People_IP("$ip"),
        Property_People_LastProfile("Last used profile"),
        Property_People_testRevenue("testRevenue"),
        Property_ShareType("Share type"),
        Property_Was_Connected("Was connected"),
        Property_Unblocked_Website_URL("Unblocked Website"),
        Property_Unblocked_Website_Name("Unblocked Website Name"),
        Property_Streaming_Portal_URL("Streaming Portal"),
        Property_Streaming_Portal_Name("Streaming Portal Name"),
        Property_Total_test_counter("test counter");

        public String value;

        private MixpanelPropertyNames(String propertyName) {
            value = propertyName;
        }
    }

    /**
     * Failure and abort causes; the value string is sent as the Reason event property by the
     * failed and aborted connection events.
     */
    public enum ConnectionUnsuccessfulReason {

        AttemptFailedCouldNotFetchServer("Attempt_Failed_Could_Not_Fetch_Server"),
        AttemptFailedCertificatesErrorUser("Attempt_Failed_Certificates_Error_User"),
        AttemptFailedCertificatesError("Attempt_Failed_Certificates_Error"),
        AttemptFailedOpenVpnTlsError("Attempt_Failed_Open_Vpn_Tls_Error"),
        AttemptFailedOpenVpnAuthError("Attempt_Failed_Open_Vpn_Auth_Error"),
        AttemptFailedOpenVpnCertError("Attempt_Failed_Open_Vpn_Cert_Error"),
        AttemptFailedOpenVpnMtuTooHighError("Attempt_Failed_Open_Vpn_Mtu_Too_High"),
        AttemptFailedOpenVpnNoNetworkError("Attempt_Failed_Open_Vpn_No_Network_Error"),
        AttemptFailedOpenVpnTimeoutError("Attempt_Failed_Open_Vpn_Timeout_Error"),
        AttemptFailedUnableToConnectToAnyServer("Attempt_Failed_Unable_To_Connect_To_Any_Server"),
        AttemptFailedCouldNotEstablishConnection("Attempt_Failed_Could_Not_Establish_Connection"),
        AttemptAbortedDeclinedVpnPermission("Attempt_Aborted_Declined_Vpn_Permission"),
        AttemptAbortedPressedDisconnect("Attempt_Aborted_Pressed_Disconnect"),
        AttemptAbortedUserRevoked("Attempt_Aborted_User_Revoked"),
        AttemptFailedNotBoundToService("Attempt_Failed_Open_Vpn_Not_Bound_To_Service"),
        AttemptFailedSystemProfileRejected("Attempt_Failed_System_Profile_Rejected"),
        AttemptFailedConnectionInProgress("Attempt_Failed_Connection_Already_In_Progress"),

        AttemptFailedUnknownErrorInOpenVpnClient("Attempt_Failed_Open_Vpn_Unknown_Error_In_Client"),
        AttemptFailedUnknownErrorInOpenVpnService("Attempt_Failed_Open_Vpn_Unknown_Error_Service"),
        AttemptFailedExitSystemTunDeviceDriverNotPresent("Atemmpt_Failed_Exit_System_Tun_Device_Driver_Not_Present");

        public final String value;

        private ConnectionUnsuccessfulReason(String reason) {
            value = reason;
        }
    }

    /**
     * Event names; the value is the name passed to track(). Each subclass fixes one of these in
     * its constructor.
     */
    private enum MixpanelEventNames {
        Event_Application_Installed("Application installed"),
        Event_Application_Launched("Application launched"),
        Event_Application_Closed("Application closed"),
        Event_Application_Got_Focus("Application got focus"),
        Event_Application_Lost_Focus("Application lost focus"),
        Event_Application_Maximized("Application maximized"),
        Event_Application_Minimized("Application minimized"),
        Event_Tutorial_Finished("Tutorial finished"),
        Event_Settings_Opened("Settings opened"),
        Event_Achievment_Unlocked("Achievement unlocked"),
        Event_test("test"),
        Event_Conversion("Conversion"),
        Event_Conversion_Tracking_Already_Send("Conversion Tracking already send"),
        Event_Conversion_Window_Displayed("Conversion window displayed"),
        Event_Conversion_Window_Clicked("Conversion window clicked"),
        Event_Connection_Attempt("Connection attempt"),
        Event_Connection_Attempt_Aborted("Connection attempt aborted"),
        Event_Connection_Established("Connection established"),
        Event_Connection_Terminated("Connection terminated"),
        Event_Connection_Reestablished("Connection automatically reestablished"),
        Event_Connection_Failed("Connection failed"),
        Event_Connection_Dropped("Connection dropped"),
        Event_Profile_Clicked("Profile clicked"),
        Event_Profile_Settings_Opened("Profile settings opened"),
        Event_Share_Button_Clicked("Share button clicked"),
        Event_Share_Finished("Share finished"),
        Event_Service_Connection_Lost("Service connection dropped by Android");

        String value;

        private MixpanelEventNames(String eventName) {
            value = eventName;
        }
    }

    /**
     * The plan classification strings that fire() chooses between, in the order trial, free,
     * promo, paid.
     */
    private enum PlanType {
        free("free"),
        promo("promo"),
        paid("paid"),
        trial("trial");

        String value;

        private PlanType(String planType) {
            value = planType;
        }
    }

    /**
     * Chosen from CgApiProduct.isRecurring() in fire().
     */
    private enum BillingType {
        recurring("recurring"),
        prepaid("prepaid");

        String value;

        private BillingType(String billingType) {
            value = billingType;
        }
    }

    /**
     * How a connection was chosen. ConnectionEventMixpanel puts the constant itself into
     * eventProps, not its value string.
     */
    public enum ConnectionType {
        Automatic("automatic"),
        SpecificCountry("specific country"),
        SpecificServer("specific server");

        String value;

        private ConnectionType(String connectionType) {
            value = connectionType;
        }
    }

    /**
     * Where a connection was started from; it is put into eventProps as the constant itself, in
     * the same way as ConnectionType.
     */
    public enum ConnectionSource {
        App("app"),
        Watch("watch"),
        Hotspot("profile_wifi detection");

        String value;

        private ConnectionSource(String connectionSource) {
            value = connectionSource;
        }
    }

    /**
     * Returned by getHotSpotTypeName() according to the connected hotspot's secure flag.
     */
    private enum HotSpotType {
        secure("secure"),
        insecure("insecure");

        String value;

        private HotSpotType(String hotSpotType) {
            value = hotSpotType;
        }
    }

    /**
     * The names sent for the saved hotspot action; Unknown and unmatched actions both map to None.
     */
    private enum HotSpotSetting {
        None("None"),
        Ask("Ask"),
        Ignore("Ignore"),
        Connect("Connect"),
        Disconnect("Disconnect");

        private String value;

        HotSpotSetting(String hotSpotSetting) {
            value = hotSpotSetting;
        }
    }

    /**
     * Places where an upgrade prompt appears. The conversion subclasses below pass the constant's
     * name() and not its value, so UpgradeServer is sent as "UpgradeServer".
     */
    public enum ConversionPoint {
        UpgradeCountry("Client_Upgrade_Country_Full_Or_Not_In_Plan"),
        UpgradeForcedDisconnect("Client_upgrade_forced_disconnect"),
        UpgradeResetDevice("Client_upgrade_reset_device"),
        UpgradeRequired("Client_upgrade_required"),
        UpgradeServer("Client_upgrade_server"),
        UpgradeSubscriptionExpired("client_upgrade_subscription_expired"),
        UpgradeButtonSideMenu("client_upgrade_button_side_menu"),

        FeatureAdblock("Client_Feature_Upgrade_Adblocker"),
        FeatureAntiTracking("Client_Feature_Upgrade_Data_Prevent_online_tracking"),
        FeatureBlockMalware("Client_Feature_Upgrade_Protection_against_malitious_websites"),
        FeatureDataCompression("Client_Feature_Upgrade_Data_Compression"),
        FeatureExtraSpeed("Client_Feature_Upgrade_extra_speed"),
        FeatureForceHttps("Client_Feature_Upgrade_force_https"),
        FeatureSpecificServer("Client_Feature_Specific_Server"),

        ProfileWifiProtection("client_profile_upgrade_wifi_protection"),
        ProfileUnblockContent("client_profile_upgrade_unblock_content"),
        ProfileAnonymousBrowsing("client_profile_upgrade_anonymous_browsing"),
        ProfileAntiCensorship("client_profile_upgrade_anti_censorship"),
        ProfileDataCompression("client_profile_upgrade_data_compression"),
        ProfileCustom("client_profile_upgrade_custom"),

        DeepLink("client_upgrade_deep_link"),

        Default("client_upgrade");


        public String value;

        private ConversionPoint(String conversionPoint) {
            value = conversionPoint;
        }
    }

    /**
     * Carries only the common properties that fire() adds.
     */
    static class ApplicationLaunched extends CgMixpanelTrackingEvent {

        ApplicationLaunched() {
            super(MixpanelEventNames.Event_Application_Launched, null, null, null);
        }
    }

    /**
     * Campaign and media source go into superProps, so this event and later ones carry them. They
     * also go into userProps, which places them on the people profile and, through the copy in
     * fire(), on this event. A null argument leaves that key out.
     */
    static class ApplicationInstalled extends CgMixpanelTrackingEvent {

        ApplicationInstalled(String campaign, String mediaSource) {

            super(MixpanelEventNames.Event_Application_Installed, null, null, null);

            try {
                superProps.put(Property_Event_Campaign.value, campaign);
                superProps.put(Property_Event_Media_Source.value, mediaSource);
                userProps.put(Property_Event_Media_Source.value, mediaSource);
                userProps.put(Property_Event_Campaign.value, campaign);
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }

        }
    }

    /**
     * The settings counter is read when the event is built, so it reflects the store's count at
     * construction, not at fire time.
     */
    public static class SettingsOpened extends CgMixpanelTrackingEvent {

        public SettingsOpened() {
            super(MixpanelEventNames.Event_Settings_Opened, null, null, null);

            try {
                userProps.put(Property_Total_Settings_Opened.value, pdm.getCounter(CounterType.ShowSettingsScreen));
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }


        }
    }

    /**
     * Has no extra properties; it only sends the "Service connection dropped by Android" event
     * with the common data.
     */
    public static class ServiceConnectionLost extends CgMixpanelTrackingEvent {

        public ServiceConnectionLost() {
            super(MixpanelEventNames.Event_Service_Connection_Lost, null, null, null);
        }
    }

    /**
     * Has no extra properties beyond those fire() adds.
     */
    public static class TutorialFinished extends CgMixpanelTrackingEvent {

        public TutorialFinished() {
            super(MixpanelEventNames.Event_Tutorial_Finished, null, null, null);
        }
    }

    /**
     * Shared base for connection events; each subclass passes its event name and may add a reason
     * or protocol. The profile must be non-null, because it is switched on and its options are
     * read.
     */
    public static class ConnectionEventMixpanel extends CgMixpanelTrackingEvent {

        public ConnectionEventMixpanel(MixpanelEventNames eventName, CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource) {

            super(eventName, null, null, null);

            String profileName = getProfileNameForTracking(profile);

            try {

                // The content to unblock is read once. Its URL and name are sent only for
                // UnblockContent, under the streaming portal keys, and for AntiCensorship, under
                // the unblocked website keys. Other profiles ignore it.
                CgApiContentCountryGroup toUnblock = pdm.getContentToUnblock();
                String url = null;
                String name = null;

                if (toUnblock != null) {
                    url = toUnblock.getContentUrl();
                    name = toUnblock.getContentName();
                }

                if (profile == CgProfile.UnblockContent) {
                    if (url != null) {
                        eventProps.put(Property_Streaming_Portal_URL.value, url);
                    }
                    if (name != null) {
                        eventProps.put(Property_Streaming_Portal_Name.value, name);
                    }
                } else if (profile == CgProfile.AntiCensorship) {
                    if (url != null) {
                        eventProps.put(Property_Unblocked_Website_URL.value, url);
                    }
                    if (name != null) {
                        eventProps.put(Property_Unblocked_Website_Name.value, name);
                    }
                }

                // Collects the names of the profile's options that are enabled for the current
                // user. List.toString joins them, so enabled options A and B give "[A, B]" and
                // none give "[]".
                CgProfile.CgOption[] profileOPtions = profile.getOptions();
                List<String> activeFeatures = new ArrayList<>();

                for (int i = 0; i < profileOPtions.length; i++) {

                    if (profile.isOptionEnabled(CgApp.getSharedInstance().getUser_2(), profile.getOptions()[i])) {
                        activeFeatures.add(profileOPtions[i].name());
                    }
                }

                // The feature list is sent both as an event property and as a people property,
                // even when it is empty.
                if (activeFeatures != null) {
                    eventProps.put(Property_Features_enabled.value, activeFeatures.toString());
                    userProps.put(Property_Features_enabled.value, activeFeatures.toString());
                }

                // A null setting name makes put remove the key, so no protection setting is sent.
                // The hotspot type instead falls back to the literal text "null".
                eventProps.put(MixpanelPropertyNames.Property_Hotspot_Protection_Setting.value, getHotspotSettingName());
                eventProps.put(MixpanelPropertyNames.Property_Hotspot_Type.value, (getHotSpotTypeName() != null ? getHotSpotTypeName() : "null"));
                eventProps.put(MixpanelPropertyNames.Property_Profile.value, profileName);
                // Records this profile as the user's last used profile on the people profile.
                userProps.put(MixpanelPropertyNames.Property_People_LastProfile.value, profileName);

                if (connectionType != null) {
                    eventProps.put(Property_Connection_Type.value, connectionType);
                }
                if (connectionSource != null) {
                    eventProps.put(Property_Connection_Source.value, connectionSource);
                }

            } catch (JSONException e) {

                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }

        }
    }

    /**
     * Sends the profile's tracking name with the event and refreshes the conversion-window count
     * on the people profile.
     */
    public static class ProfileSettingsOpened extends CgMixpanelTrackingEvent {

        public ProfileSettingsOpened(@NonNull CgProfile profile) {
            super(MixpanelEventNames.Event_Profile_Settings_Opened, null, null, null);

            String profileName = getProfileNameForTracking(profile);

            try {
                eventProps.put(MixpanelPropertyNames.Property_Profile.value, profileName);
                userProps.put(Property_Total_Conversion_Windows.value, pdm.getCounter(CounterType.ShowConversionScreen));
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }

        }
    }

    /**
     * Adds the transport protocol's constant name. transportProtocol must be non-null, since
     * name() is called on it.
     */
    public static class ConnectionEventOKMixpanel extends  CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionEventOKMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource, Protocol transportProtocol) {
            super(MixpanelEventNames.Event_Connection_Established, profile, connectionType, connectionSource);
            try {
                eventProps.put(Property_Connection_Transport_Protocol.value, transportProtocol.name());
            } catch (JSONException e){
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Uses the shared connection properties under the "Connection automatically reestablished"
     * event name.
     */
    public static class ConnectionReestablishedEventOKMixpanel extends CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionReestablishedEventOKMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource) {
            super(MixpanelEventNames.Event_Connection_Reestablished, profile, connectionType, connectionSource);
        }
    }

    /**
     * Uses the shared connection properties under the "Connection dropped" event name.
     */
    public static class ConnectionEventDroppedMixpanel extends CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionEventDroppedMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource) {
            super(MixpanelEventNames.Event_Connection_Dropped, profile, connectionType, connectionSource);
        }
    }


    /**
     * The reason is optional: a null reason leaves Reason out of the event.
     */
    public static class ConnectionEventFailedMixpanel extends  CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionEventFailedMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource, ConnectionUnsuccessfulReason reason) {

            super(MixpanelEventNames.Event_Connection_Failed, profile, connectionType, connectionSource);

            try {
                if (reason != null) {
                    eventProps.put(Property_Reason.value, reason.value);
                }

                // Was connected reflects the controller's status when the event is built. It is
                // true only for CONNECTED, and false for every other status.
                if (CgApp.getSharedInstance().getConnectionController().getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    eventProps.put(MixpanelPropertyNames.Property_Was_Connected.value, true);
                } else {
                    eventProps.put(MixpanelPropertyNames.Property_Was_Connected.value, false);
                }


            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }

        }
    }





    /**
     * Along with the shared connection data, it refreshes the conversion-window count on the
     * people profile.
     */
    public static class ConnectionEventAttemptMixpanel extends  CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionEventAttemptMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource) {
            super(MixpanelEventNames.Event_Connection_Attempt, profile, connectionType, connectionSource);

            try {
                userProps.put(Property_Total_Conversion_Windows.value, pdm.getCounter(CounterType.ShowConversionScreen));
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }
        }
    }


    /**
     * Adds the reason only when one is given; otherwise the event carries the shared connection
     * data alone.
     */
    public static class ConnectionEventAttemptAbortedMixpanel extends ConnectionEventMixpanel {

        public ConnectionEventAttemptAbortedMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource, ConnectionUnsuccessfulReason reason) {
            super(MixpanelEventNames.Event_Connection_Attempt_Aborted, profile, connectionType, connectionSource);
            if (reason != null) {
                try {
                    eventProps.put(Property_Reason.value, reason.value);
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }
        }
    }

    /**
     * Uses the shared connection properties under the "Connection terminated" event name.
     */
    public static class ConnectionEventTerminatedMixpanel extends CgMixpanelTrackingEvent.ConnectionEventMixpanel {

        public ConnectionEventTerminatedMixpanel(CgProfile profile, ConnectionType connectionType, ConnectionSource connectionSource) {
            super(MixpanelEventNames.Event_Connection_Terminated, profile, connectionType, connectionSource);
        }
    }

    /**
     * Tracks a completed conversion with no profile and sends the total upgrade count as a people
     * property.
     */
    static class ConversionDoneEventMixpanel extends ConversionEventMixpanel {

        ConversionDoneEventMixpanel(ConversionPoint conversionPoint) {
            super(MixpanelEventNames.Event_Conversion, conversionPoint.name(), null);
            try {
                userProps.put(Property_Total_Upgrades.value, pdm.getCounter(CounterType.TotalUpgrades));
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }
        }
    }


    /**
     * Shared base for conversion events; it sends the conversion point and, when a profile is
     * given, that profile's tracking name.
     */
    static class ConversionEventMixpanel extends CgMixpanelTrackingEvent {

        ConversionEventMixpanel(MixpanelEventNames eventName, @NonNull String conversionPoint, @Nullable CgProfile profile) {

            super(eventName, null, null, null);

            // A null conversion point leaves the event without any conversion properties, but the
            // object can still be fired with only the common data.
            if (conversionPoint == null) return;

            try {
                eventProps.put(Property_Conversion_Point.value, conversionPoint);
                if (profile != null) {
                    eventProps.put(Property_Profile.value, getProfileNameForTracking(profile));
                }
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }
        }
    }


    /**
     * Reads the conversion-window counter at construction, so any increment for this display must
     * happen before this object is built.
     */
    public static class ConversionWindowDisplayedEventMixpanel extends ConversionEventMixpanel {

        public ConversionWindowDisplayedEventMixpanel(@NonNull ConversionPoint conversionPoint, @Nullable CgProfile profile) {

            super(MixpanelEventNames.Event_Conversion_Window_Displayed, conversionPoint.name(), profile);

            try {
                userProps.put(Property_Total_Conversion_Windows.value, pdm.getCounter(CounterType.ShowConversionScreen));
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
            }
        }
    }


    /**
     * Only for WifiProtection does it add the protection setting saved for the connected hotspot.
     */
    public static class ConversionWindowClickedEventMixpanel extends ConversionEventMixpanel {

        public ConversionWindowClickedEventMixpanel(ConversionPoint conversionPoint, @Nullable CgProfile profile) {
            super(MixpanelEventNames.Event_Conversion_Window_Clicked, conversionPoint.name(), profile);

            if (profile != null && profile == CgProfile.WifiProtection) {
                try {
                    eventProps.put(Property_Hotspot_Protection_Setting.value, getHotspotSettingName());
                } catch (JSONException e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }
        }

        /**
         * Accepts a conversion point as free text instead of a ConversionPoint constant, and sends
         * no profile.
         */
        public ConversionWindowClickedEventMixpanel(String conversionPoint) {

            super(MixpanelEventNames.Event_Conversion_Window_Clicked, conversionPoint, null);
        }
    }


    /**
     * Sends the conversion point's constant name under the "Conversion Tracking already send"
     * event.
     */
    public static class ConversionMixpanelTrackingAlreadySendEvent extends ConversionEventMixpanel {

        public ConversionMixpanelTrackingAlreadySendEvent(ConversionPoint conversionPoint) {

            super(MixpanelEventNames.Event_Conversion_Tracking_Already_Send, conversionPoint.name(), null);
        }
    }


    /**
     * Carries only the common properties that fire() adds.
     */
    public static class ShareButtonClicked extends CgMixpanelTrackingEvent {

        public ShareButtonClicked() {
            super(MixpanelEventNames.Event_Share_Button_Clicked, null, null, null);

        }
    }

    /**
     * Carries only the common properties that fire() adds.
     */
    public static class ShareFinished extends CgMixpanelTrackingEvent {

        public ShareFinished() {
            super(MixpanelEventNames.Event_Share_Finished, null, null, null);

        }
    }


}
