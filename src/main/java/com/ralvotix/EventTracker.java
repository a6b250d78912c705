/*
 * Collects app, device and network attributes into a parameter map, merges in an event's own
 * parameters, serialises the result to a query string, encrypts it and posts it to an event server
 * through a single-threaded scheduler. One process-wide instance is created by initialize or
 * change and read back by getInstance. When no network is active, or a post fails for a reason
 * other than a bad-request response, the encrypted URL is stored in a SharedPreferences queue
 * keyed by consecutive integers. Construction and a connectivity receiver drain that queue through
 * clearQueue. Session and install events read the stored "installed" and "version" preferences to
 * decide which event is actually sent, while submit and clearQueue lock the instance and a
 * one-permit semaphore guards queue edits.
 */
package com.ralvotix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.auth.AuthScope;
import org.apache.http.entity.StringEntity;

/**
 * EventQueue keeps track of internet connection - when there is none, events
 * are stored in a queue. When internet is detected, a broadcast would be sent to trigger
 * retrying the events in the queue.
 * 
 * Note:
 * Minimally, you need permission to ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE
 */
public class EventTracker {
	/**
	 * Replaced by every call to initialize or change; getInstance throws until one of them has
	 * run.
	 */
	private static volatile EventTracker tracker = null;
	/**
	 * Kept static so a newly built tracker can unregister the receiver registered by the previous
	 * one before it registers its own, leaving one connectivity receiver on the application
	 * context.
	 */
	private static BroadcastReceiver registeredReceiver = null;
	/**
	 * Set only when the OpenUDID sync succeeds at construction; addDeviceData reads OpenUdId only
	 * while this is true.
	 */
	private boolean udidAvail = false;
	/**
	 * Stays null if its creation fails, in which case encryptData sends the query string
	 * unencrypted.
	 */
	private EncryptionHelper encUrl;
	/**
	 * client carries basic-auth credentials for the event host, while errorClient posts error
	 * packets without them.
	 */
	private AsyncHttpClient client, errorClient;
	private ScheduledExecutorService pool;
	private String irServerBaseUrl, plugin, googAdvId, appId, accountSID,
			authorizationToken, sessionId;
	private boolean existingApp,
				debug,
				retrieveDeviceId = true,
				retrieveMacAddress = true,
				limitGoogAdvTracking;

	private Context context;
	/**
	 * generalPref holds "installed", "version" and "install_referrer"; conversionQueue holds
	 * "queuesize" plus one URL under each key "1" to "n", and an optional "<n>_dm" debug flag.
	 */
	private SharedPreferences generalPref, conversionQueue;
	/**
	 * Fair one-permit semaphore taken by addEventToQueue and clearQueue around their
	 * read-modify-write of "queuesize".
	 */
	private Semaphore urlQueue;
	/**
	 * When non-empty, its messages are added to the error list of the next submit and the field is
	 * then set to null, so they are reported once.
	 */
	private List<String> constructionErrorMsgs;

	/**
	 * Builds a new tracker and replaces any existing singleton; the new instance's constructor
	 * unregisters the previous connectivity receiver.
	 */
	public static EventTracker initialize(Context context, String appId, String accountSID, String authorizationToken){
		tracker = new EventTracker(context, appId, accountSID, authorizationToken);
		return tracker;
	}

	/**
	 * Same body as initialize: a fresh instance replaces the singleton, for example when switching
	 * to another account or app id.
	 */
	public static EventTracker change(Context context, String appId, String accountSID, String authorizationToken){
		tracker = new EventTracker(context, appId, accountSID, authorizationToken);
		return tracker;
	}

	public static EventTracker getInstance(){
		if (tracker != null) {
			return tracker;
		} else {
			throw new IllegalStateException(
					"EventTracker is not created! Please invoke the initialize() first!");
		}
	}

	/**
	 * Collects both the device id and the MAC address unless the six-argument constructor or the
	 * collect setters turn them off.
	 */
	public EventTracker(Context context, String appId, String accountSID, String authorizationToken) {
		this(context, appId, accountSID, authorizationToken, true, true);
	}

	/**
	 * Constructor and initialiser
	 *
	 * @param context
	 *            Context current context
	 * @param appId
	 *            String appId
	 * @param accountSID
	 *            String account SID
	 * @param authorizationToken
	 *            String authorization token
	 * @param retrieveDeviceId
	 *            whether the device id is collected
	 * @param retrieveMacAddress
	 *            whether the MAC address is collected
	 */
	public EventTracker(Context context, String appId, String accountSID, String authorizationToken,
						boolean retrieveDeviceId, boolean retrieveMacAddress) {
		// These fields must be set before initCtor, which builds the base URL, the basic auth and
		// the encryption helper from accountSID and authorizationToken.
		this.appId = appId;
		this.accountSID = accountSID;
		this.authorizationToken = authorizationToken;
		this.retrieveDeviceId = retrieveDeviceId;
		this.retrieveMacAddress = retrieveMacAddress;
		this.context = context;
		initCtor();
		debug("Instance created successfully");
	}
	
	/**
	 * Sets up clients, queue and receivers; failures are recorded rather than thrown
	 */
	private void initCtor() {
		// Any exception stops setup at the step where it happens; later fields stay unset and the
		// message is passed to addInitError.
		try {
			pool = Executors.newSingleThreadScheduledExecutor();
			// A single permit makes queue appends and drains mutually exclusive, and fairness
			// hands the permit out in arrival order.
			urlQueue = new Semaphore(1, true);
			generalPref = context.getSharedPreferences("IR_prefs",
					Context.MODE_PRIVATE);

			conversionQueue = context.getSharedPreferences("IR_queue",
					Context.MODE_PRIVATE);

			// The base URL ends in "?", so the encrypted portion appended in submit becomes its
			// whole query string.
			irServerBaseUrl = new StringBuilder("https://appevents.ralvotix.com/2010-09-01/Advertisers/")
					.append(accountSID)
					.append("/MobileEvents?").toString();

			client = new AsyncHttpClient();
			// Credentials are scoped to the event host on port 443 with any realm.
			client.setBasicAuth(this.accountSID, this.authorizationToken,
							new AuthScope("appevents.ralvotix.com", 443,
								AuthScope.ANY_REALM));

			errorClient = new AsyncHttpClient();

			debug("EventQueue count is: " + getQueueCount());

			// Process any queue at init
			if (getQueueCount() > 0 && isInternet()) {
				// URLs queued in earlier runs are scheduled as soon as the tracker is built,
				// provided a network is active.
				clearQueue();
			}

			/**
			 * Instantiate and register broadcast to restart queue retry posting
			 */
			BroadcastReceiver connReceiver = new BroadcastReceiver() {

				// Runs on every connectivity-change broadcast; any non-null active network
				// triggers a drain, without checking that it is connected.
				@Override
				public void onReceive(Context context, Intent intent) {
					ConnectivityManager conMan = getConnectivityManager();

					if (conMan.getActiveNetworkInfo() != null) {

						if (getQueueCount() > 0) {
							clearQueue();
						}

					}
				}
			};
			
			try {
				// Unregistering first keeps repeated initialize or change calls from stacking
				// receivers that would each drain the queue.
				if (registeredReceiver != null) {
					context.getApplicationContext().unregisterReceiver(registeredReceiver);
					registeredReceiver = null;
				}
			} catch (Exception e1) {
				addInitError(constructionErrorMsgs, "Could not unregister broad cast receiver: " + e1.getMessage());
			}

			IntentFilter iff = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);

			// Registered on the application context so the receiver does not depend on the
			// lifetime of the Context that was passed in.
			context.getApplicationContext().registerReceiver(connReceiver, iff);
			registeredReceiver = connReceiver;
			
			try {
				// Keyed by the authorization token; if this throws, encUrl stays null and events
				// go out unencrypted.
				this.encUrl = new EncryptionHelper(this.authorizationToken);
			} catch (Exception e2) {
				addInitError(constructionErrorMsgs, "Could not create encryption helper: " + e2.getMessage());
			}

			try {
				// Synchronises the OpenUDID library with the context before getOpenUDID is read in
				// addDeviceData.
				OpenUDID_manager.sync(context);
				udidAvail = true;
			} catch (Exception oe) {
				addInitError(constructionErrorMsgs, "Encountered error during init: " + oe.getMessage());
			}
		} catch (Exception e) {
			addInitError(constructionErrorMsgs, "Encountered error during init: " + e.getMessage());
		}
	}

	/**
	 * Track a session; recorded as an install, update or open event
	 * depending on the previously stored install state and version
	 */
	public void trackSession() {
		// Each trackSession starts a new session id; every other event reuses it until the next
		// call.
		generateSessionId();
		
		// Goes through submit, where processInstallUpdateOpen rewrites a session event to install,
		// update or open.
		trackEvent("IR_IN_UP_OP");
	}
	
	/**
	 * Track an event with no order amount
	 *
	 * @param eventCode
	 *            - String eventCode
	 */
	public void trackEvent(String eventCode) {
		submit(event(eventCode));
	}

	/**
	 * Track an event with amount
	 *
	 * @param eventCode
	 *            - String eventCode
	 * @param amount
	 *            - double amount
	 */
	public void trackEvent(String eventCode, double amount) {
		submit(event(eventCode, Double.valueOf(amount)));
	}

	/**
	 * Track an event with a custom item. This will set the custom item quantity to 1.
	 *
	 * @param eventCode - String eventCode
	 * @param customValue - String custom
	 */
	public void trackEvent(String eventCode, String customValue) {
		Event event;

		// The cast selects the Double overload, and null means no amount item is added there.
		event = event(eventCode, (Double)null);

		if (customValue != null)
		{
			// Adds one item with quantity "1" and an empty amount, then attaches the custom value
			// under the event code, which constructLink sends as Cup1.
			event.addItem(eventCode, "", "1", "").addCustom(eventCode, customValue);
		}

		submit(event);
	}

	/**
	 * Creates an event with no order amount
	 *
	 * @param eventCode
	 *            - String eventCode
	 * @return Event
	 */
	public Event event(String eventCode) {
		// The app id is attached at creation; submit sets it again only if it is absent.
		Event e = new Event(eventCode);
		e.setAppId(appId);
		return e;
	}

	/**
	 * Creates an event with amount
	 *
	 * @param eventCode
	 *            - String eventCode
	 * @param amount
	 *            - Double amount, no item is added when null
	 * @return Event
	 */
	public Event event(String eventCode, Double amount) {
		Event e = event(eventCode);
		if (amount != null) {
			// The amount is passed as text, e.g. 9.5 becomes "9.5", in a single item named after
			// the event code.
			e.addItem(eventCode, "", "1", String.valueOf(amount)).setName(eventCode);
		}
		return e;
	}

	/**
	 * Track an install event with no order amount
	 */
	public void trackInstall() {
		trackEvent("INSTALL");
	}

	/**
	 * Track an install event with amount
	 *
	 * @param amount
	 *            double amount
	 */
	public void trackInstall(double amount) {
		// Passes through the install branch of processInstallUpdateOpen, so a repeat install with
		// an unchanged version is dropped.
		submit(event("INSTALL", Double.valueOf(amount)));
	}

	/**
	 * Track an update event with no order amount
	 */
	public void trackUpdate() {
		trackEvent("UPDATE");
	}

	/**
	 * Main submit functionality
	 */
	public final void submit(Event event) {
		// Locks the tracker so concurrent submits build their maps and update install state one at
		// a time; clearQueue takes the same lock.
		synchronized (this) {
			if (event == null) {
				debug("Null event submitted - ignore");
				return;
			}

			// Either event-level or tracker-level debug enables logging and makes addErrorMsg log
			// errors instead of collecting them for the error server.
			boolean debugModeEnabled = (event.isDebug() || debug);
			debug(event.getEventCode() + " event submitted", debugModeEnabled);

			List<String> errorBuilder = new ArrayList<String>();
			String dataLink = null;
			try {
				event.setAppIdIfNotPresent(appId);
	
				Map<String, String> trackerMap = new HashMap<String, String>();
				// Device, date and tracker data go in first so that event parameters merged later
				// override any keys they share.
				addDeviceData(trackerMap, debugModeEnabled, errorBuilder);
				addDates(trackerMap, errorBuilder, debugModeEnabled);
				addTrackerLevelData(trackerMap, errorBuilder, debugModeEnabled);
	
				// Returns false only for a repeated install whose version has not changed; the
				// event is dropped without being sent or queued.
				if (processInstallUpdateOpen(event, debugModeEnabled, trackerMap) == false) {
					return;
				}
	
				// Merge with event level data
				trackerMap.putAll(event.getParameterMap());
	
				if (debugModeEnabled) {
					// Marks the whole request as a test request whenever debug applies.
					trackerMap.put("Test", "1");
				}
	
				if (null != constructionErrorMsgs
						&& !constructionErrorMsgs.isEmpty()) {
					errorBuilder.addAll(constructionErrorMsgs);
					constructionErrorMsgs = null;
				}
	
				// Builds the unencrypted query string from the map plus numbered item fields.
				String dataLinkWithoutEncryption = constructLink(event, trackerMap,
						debugModeEnabled, errorBuilder);
				
				dataLink = dataLinkWithoutEncryption;
				
				debug("Event data destined to server: " + dataLink, debugModeEnabled);
				debug("YOU MUST TURN OFF DEBUG MODE BEFORE SUBMITTING TO THE STORE!", debugModeEnabled);
	
				// If encryption throws, the portion is empty and the URL is the base URL with
				// nothing after "?".
				String encryptedPortion = encryptData(dataLink.toString(),
						errorBuilder, debugModeEnabled);
				String url = new StringBuilder(irServerBaseUrl)
						.append(encryptedPortion).toString();
	
				debug("Encrypted post url: " + url, debugModeEnabled);
	
				// When online the post is scheduled, not sent here; an exception while scheduling
				// queues the URL instead.
				if (isInternet()) {
					try {
						sendData(url, errorBuilder, dataLink, debugModeEnabled);
					}
					catch(Exception e) {
						addEventToQueue(url, debugModeEnabled);
						debug("Could not send event - will be queued: " + e.getMessage(), debugModeEnabled);
					}
				} else {
					addEventToQueue(url, debugModeEnabled);
					debug("Not online - event will be queued", debugModeEnabled);
				}
			} catch(Throwable t) {
				// Any throwable discards the event; its stack trace is logged only when debug
				// applies.
				final StringWriter result = new StringWriter();
				final PrintWriter printWriter = new PrintWriter(result);
				t.printStackTrace(printWriter);
				debug("Encountered error during submit. Event is discarded. Error message: " + result.toString(), debugModeEnabled);
			}
		}
	}

	/**
	 * These setters return this for chaining and take effect from the next submit, which reads the
	 * fields each time.
	 */
	public EventTracker setDebug(boolean mode) {
		this.debug = mode;
		return this;
	}

	public EventTracker collectDeviceId(boolean retrieveDeviceId) {
		this.retrieveDeviceId = retrieveDeviceId;
		return this;
	}

	public EventTracker collectMacAddress(boolean retrieveMacAddress) {
		this.retrieveMacAddress = retrieveMacAddress;
		return this;
	}

	public EventTracker setExistingApp(boolean mode) {
		this.existingApp = mode;
		return this;
	}

	public EventTracker setPluginName(String pluginName) {
		this.plugin = pluginName;
		return this;
	}

	/**
	 * @param googAdvId
	 *            Id created by google
	 * @param limitGoogAdvTracking
	 *            (Google Limit Ad Tracking) user preference to opt out of
	 *            targetted adds
	 * @return EventTracker
	 */
	public EventTracker setGoogleAdvertisingId(String googAdvId,
											   boolean limitGoogAdvTracking) {
		// Sent as GoogAId when non-null; the limit flag is always sent as GoogLAT "1" or "0".
		this.googAdvId = googAdvId;
		this.limitGoogAdvTracking = limitGoogAdvTracking;
		return this;
	}

	/**
	 * Runs PostURL 3500 ms later on the single scheduler thread; it also carries an error payload
	 * built from errorBuilder and the plain query string.
	 */
	private void sendData(String url, List<String> errorBuilder,
						  String dataLink, boolean debugModeEnabled) {
		/** Attempt send to server */
		pool.schedule(
				new PostURL(url, dataLink, EventTrackerUtil
						.generateErrorServerPayload(errorBuilder, dataLink), this, debugModeEnabled), 3500,
				TimeUnit.MILLISECONDS);
	}

	private void sendErrorData(String errorMsg, String dataLink) {
		// A null URL makes PostURL skip the event post and only send the error payload; debug is
		// false so the payload is posted rather than logged.
		sendData(null, Collections.singletonList(errorMsg), dataLink, false);
	}

	/**
	 * Keys are written in HashMap iteration order and left unencoded, while every value is
	 * URL-encoded, with null becoming an empty string.
	 */
	private String constructLink(Event event,
			Map<String, String> trackerMap, boolean debugModeEnabled, List<String> errorBuilder) {
		StringBuilder dataLink = new StringBuilder();
		// Puts "&" before every pair but the first, so the string has no leading separator.
		boolean first = false;

		for (String key : trackerMap.keySet()) {
			if (first == false) {
				first = true;
			} else {
				dataLink.append("&");
			}

			dataLink.append(key);
			dataLink.append("=");
			dataLink.append(encodeString(trackerMap.get(key)));
		}

		if (event.getItemArray().size() > 0) {
			debug("Item Array Size : " + event.getItemArray().size(), debugModeEnabled);

			List<Item> itmArray = event.getItemArray();

			for (int i = 0; i < itmArray.size(); i++) {
				Item itm = itmArray.get(i);

				// Item fields are numbered from 1, e.g. two items give Category1 to Rebate1, then
				// Category2 to Rebate2.
				int itmProdNum = i + 1;

				dataLink.append("&");
				dataLink.append("Category" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getCat()));

				dataLink.append("&");
				dataLink.append("Sku" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getSku()));

				dataLink.append("&");
				dataLink.append("Amount" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getAmt()));

				dataLink.append("&");
				dataLink.append("Quantity" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getQty()));

				dataLink.append("&");
				dataLink.append("Name" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getName()));

				dataLink.append("&");
				dataLink.append("Rebate" + itmProdNum);
				dataLink.append("=");
				dataLink.append(encodeString(itm.getRebate()));

				if (itm.hasCustomParams()) {
					debug("Item Array CustomParams Size : " + itm.getCustomParams().size(), debugModeEnabled);
					boolean cstFirst = false;
					Map<String, String> cstItmParamDataMap = itm
							.getCustomParams();

					// Custom params are joined as a nested query string and encoded as a single
					// value, so a=1 and b=2 become Cup1=a%3D1%26b%3D2; the inner values are not
					// encoded separately.
					StringBuilder cstNameValPairs = new StringBuilder();
					for (String cKey : cstItmParamDataMap.keySet()) {
						if (cstFirst == false) {
							cstFirst = true;
						} else {
							cstNameValPairs.append("&");
						}

						cstNameValPairs.append(cKey);
						cstNameValPairs.append("=");
						cstNameValPairs.append(cstItmParamDataMap.get(cKey));
					}
					String cstItmStr = encodeString(cstNameValPairs.toString());

					debug("CustomParams-" + itmProdNum + ": " + cstItmStr, debugModeEnabled);

					dataLink.append("&");
					dataLink.append("Cup" + itmProdNum);
					dataLink.append("=");
					dataLink.append(cstItmStr);
				}
			}
		}

		return dataLink.toString();
	}

	private String encryptData(String dataLink,
			List<String> errorBuilder, boolean debugModeEnabled) {
		StringBuilder encryptedPortion = new StringBuilder();

		try {
			if (encUrl != null) {
				// The ciphertext and the iv are both URL-encoded; ivParam is read after encrypt.
				String enc = encUrl.encrypt(dataLink);
				encryptedPortion.append("enc");
				encryptedPortion.append("=");
				encryptedPortion.append(encodeString(enc));
				encryptedPortion.append("&");
				encryptedPortion.append("iv");
				encryptedPortion.append("=");
				encryptedPortion.append(encodeString(encUrl.ivParam));
			} else {
				// Without an encryption helper the plain query string becomes the URL's query.
				encryptedPortion.append(dataLink.toString());
			}
		} catch (Exception e) {
			addErrorMsg(errorBuilder,
					"Failed to encrypt link: " + e.getMessage(), debugModeEnabled);
		}

		return encryptedPortion.toString();
	}

	private void addDeviceData(Map<String, String> trackerMap, boolean debugModeEnabled, List<String> errorBuilder) {
		PackageManager pkgMngr = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pkgMngr.getApplicationInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			addErrorMsg(errorBuilder,
					"Could not get package name: " + e.getMessage(), debugModeEnabled);
		}
		String appName = null;
		if (appInfo != null) {
			// A missing application label leaves AppName as "(unknown)".
			appName = (String) pkgMngr.getApplicationLabel(appInfo);
		}
		trackerMap.put("AppName",
				((appName == null) ? "(unknown)" : appName));

		String pkgName = context.getPackageName();
		trackerMap.put("AppPackage", pkgName);

		String appVer = null;
		try {
			appVer = pkgMngr.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			addErrorMsg(errorBuilder, "Could not get app version: " + e.getMessage(), debugModeEnabled);
		}
		// An unknown version is stored as an empty string, which processInstallUpdateOpen then
		// compares as the version.
		trackerMap.put("AppVer", ((appVer == null) ? "" : appVer));

		TelephonyManager phoneMngr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (phoneMngr != null) {
			trackerMap.put("DeviceCarrier",
					phoneMngr.getNetworkOperatorName());

			// The device id is sent only while device-id collection is enabled.
			if (isRetrieveDeviceId()){
				trackerMap.put("DeviceId", phoneMngr.getDeviceId());
			}

			String countryCode = phoneMngr.getNetworkCountryIso();
			// The SIM country is tried only when device-id collection is enabled; failing both,
			// the default locale's country is used.
			if (countryCode == null && isRetrieveDeviceId()) {
				countryCode = phoneMngr.getSimCountryIso();
			}

			if (countryCode != null) {
				trackerMap.put("CountryCode", countryCode);
			} else {
				trackerMap.put("CountryCode", Locale.getDefault()
						.getCountry());
			}
		}

		// Sent even when no address is found, in which case the value is null and encodes to an
		// empty string.
		String ip = getCarrierIp(errorBuilder, debugModeEnabled);
		trackerMap.put("IpAddressCarrier", ip);

		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifiMan != null) {
			try
			{
				WifiInfo wifInf = wifiMan.getConnectionInfo();
				if(wifInf != null){
					// Example: int 0x0101A8C0 pads to 00000001 00000001 10101000 11000000, giving
					// 1, 1, 168, 192, which are printed in reverse as 192.168.1.1.
					String binary = Integer.toBinaryString(wifInf.getIpAddress());
					while (binary.length() < 32) {
						binary = "0"+binary;
					}

					String firstPart = binary.substring(0, 8);
					String secondPart = binary.substring(8, 16);
					String thirdPart = binary.substring(16, 24);
					String fourthPart = binary.substring(24, 32);

					int ipOne = Integer.parseInt(firstPart, 2);
					int ipTwo = Integer.parseInt(secondPart, 2);
					int ipThree = Integer.parseInt(thirdPart, 2);
					int ipFour = Integer.parseInt(fourthPart, 2);

					StringBuilder ipAddress = new StringBuilder();
					// Bytes are printed lowest first, reversing the order of the binary string.
					ipAddress.append(ipFour).append(".");
					ipAddress.append(ipThree).append(".");
					ipAddress.append(ipTwo).append(".");
					ipAddress.append(ipOne);

					trackerMap.put("IpAddressWifi", ipAddress.toString());
	
					// The MAC address is read only while MAC collection is enabled.
					if (isRetrieveMacAddress()){
						String mac = wifInf.getMacAddress();
						trackerMap.put("Mac", mac);
					}
				}	
			}
			catch (Exception e) {
				addErrorMsg(errorBuilder, "Failed to get wifi manager data: " + e.getMessage(), debugModeEnabled);
			}		
		}

		/**
		 * OpenUDID support
		 */
		String openUdid = null;
		if (udidAvail) {
			openUdid = OpenUDID_manager.getOpenUDID();
			trackerMap.put("OpenUdId", openUdid);
		}

		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Package name followed by the OpenUDID, or by the Android ID when no OpenUDID is
		// available.
		trackerMap.put("IrAppId",
				pkgName + ((openUdid != null) ? openUdid : androidId));
		trackerMap.put("AndroidId", androidId);

		trackerMap.put("DeviceOsVer", Build.VERSION.RELEASE);
		trackerMap.put("DeviceMfr", Build.MANUFACTURER);
		trackerMap.put("DeviceModel", Build.MODEL);
		trackerMap.put("ArmAbi", Build.CPU_ABI);

		trackerMap.put("DeviceOs", "Android");
		trackerMap.put("SdkVer", "1.4");
		trackerMap.put("Sdk", "android");
		trackerMap.put("Host", Build.HOST);

		trackerMap.put("DeviceLocale", Locale.getDefault()
				.toString());
		// The referrer is read from the general preferences and may be null.
		trackerMap.put("AppInstallRef",
				getGeneralPref("install_referrer"));

		ConnectivityManager conMngr = getConnectivityManager();
		if (conMngr != null) {
			NetworkInfo info = conMngr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Reports WIFI only when the Wi-Fi network is connected and MOBILE in every other
			// case, including when there is no network at all.
			trackerMap.put("ConnType",
					((info != null && info.isConnected()) ? "WIFI"
							: "MOBILE"));
		}

		float density = context.getResources().getDisplayMetrics().density;
		trackerMap.put("DisplayDense",
				Float.toString(density));

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			// Width and height of the default display in pixels, e.g. "1080x1920".
			trackerMap.put("Display", wm.getDefaultDisplay()
					.getWidth()
					+ "x" + wm.getDefaultDisplay().getHeight());
		}
	}

	private void addDates(Map<String, String> trackerMap, List<String> errorBuilder, boolean debugModeEnabled) {
		// The time zone is set to UTC, so the offset printed by ZZ is always +0000.
		SimpleDateFormat simple_date = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZZ");
		simple_date.setTimeZone(TimeZone.getTimeZone("UTC"));
		trackerMap.put("EventDate",
				simple_date.format(new Date()));

		try {
			String sourceDir = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0).sourceDir;
			// The install date is taken as the last-modified time of the app's source file;
			// File.lastModified returns 0 when it cannot be read.
			long time = new File(sourceDir).lastModified();

			trackerMap.put("InstallDate",
					simple_date.format(new Date(time)));
		} catch (Exception e) {
			addErrorMsg(errorBuilder,
					"Failed to obtain install date: " + e.getMessage(), debugModeEnabled);
		}
	}

	private void addTrackerLevelData(Map<String, String> trackerMap, List<String> errorBuilder, boolean debugModeEnabled) {
		if (plugin != null) {
			trackerMap.put("Plugin", plugin);
		}

		if (existingApp) {
			trackerMap.put("ExtApp", "1");
		}
		
		if (sessionId == null) {
			/** Fallback when no session id has been generated by trackSession() */
			generateSessionId();
		}
		// Every event carries the session id of the most recent trackSession, or of the fallback
		// id generated above.
		trackerMap.put("IRSessId", sessionId);

		if (googAdvId != null) {
			trackerMap.put("GoogAId", googAdvId);
		}

		trackerMap.put("GoogLAT",
				(limitGoogAdvTracking) ? "1" : "0");
	}

	private String getGeneralPref(String key) {
		SharedPreferences pref = getGeneralPref();
		return pref.getString(key, null);
	}

	private void generateSessionId() {
		// A random UUID, so each session id is independent of device data.
		sessionId = UUID.randomUUID().toString();
	}
	
	private boolean processInstallUpdateOpen(Event event,
			boolean debugModeEnabled, Map<String, String> trackerMap) {
		// Relies on addDeviceData having run first to set AppVer.
		String version = trackerMap.get("AppVer");

		if (event.isSession()) {
			// If install has been recorded, check version changes. Install or
			// update must
			// be recorded for session to be valid!

			if (generalPref.getBoolean("installed", false)) {
				debug("Session tracking detected already installed version");

				// A missing stored version counts as no change, so the session is recorded as an
				// open.
				String prevVersion = getGeneralPref("version");
				if (prevVersion != null
						&& (!prevVersion.equals(version))) {
					debug("App version has changed since last session tracking. Update event is recorded", debugModeEnabled);
					event.changeToUpdate();
					storeInstalledAndVersion(version);
				} else {
					debug("Install tracked prior and no version change. Open event is recorded", debugModeEnabled);
					event.changeToOpen();
				}
			} else {
				debug("Session tracking detected no prior installed version. Install event is recorded");
				// The first session on a device becomes an install and records the installed flag
				// and the version.
				event.changeToInstall();
				storeInstalledAndVersion(version);
			}
		} else if (event.isInstall()) {
			debug("Check if install event has been tracked prior", debugModeEnabled);
			// A repeat install becomes an update if the version differs; otherwise it is dropped.
			if (generalPref.getBoolean("installed", false)) {
				String prevVersion = getGeneralPref("version");
				if (prevVersion != null
						&& (!prevVersion.equals(version))) {
					debug("App version has changed since last track install - trigger an update event instead", debugModeEnabled);
					event.changeToUpdate();
				} else {
					debug("Install tracked prior and no version change", debugModeEnabled);
					return false;
				}
			}

			// Reached by a first install or by one turned into an update; both store the current
			// version.
			storeInstalledAndVersion(version);
		} else if (event.isUpdate()) {
			// Explicit update events always overwrite the stored version.
			storeInstalledAndVersion(version);
		}

		return true;
	}

	private void storeInstalledAndVersion(String version) {
		SharedPreferences.Editor prefEditor = generalPref.edit();
		prefEditor.putBoolean("installed", true);
		prefEditor.putString("version", version);
		// commit writes synchronously, so the next submit sees the new install state.
		prefEditor.commit();
	}

	private void addEventToQueue(String url, boolean debugModeEnabled) {

		try {
			urlQueue.acquire();
		} catch (InterruptedException ie) {
		}

		// Appends after the last key, e.g. with queuesize 3 the URL is stored under "4" and
		// queuesize becomes 4.
		int queueCount = conversionQueue.getInt("queuesize", 0);
		queueCount++;
		String key = Integer.valueOf(queueCount).toString();
		SharedPreferences.Editor editor = conversionQueue.edit();
		editor.putString(key, url);
		if (debugModeEnabled){
			// The "_dm" flag is stored only when true; a missing flag reads back as false in
			// clearQueue.
			editor.putBoolean(key + "_dm", debugModeEnabled);
		}
		editor.putInt("queuesize", queueCount);

		editor.commit();

		urlQueue.release();
	}

	private int getQueueCount() {
		return conversionQueue.getInt("queuesize", 0);
	}

	/**
	 * Synchronized on the tracker, the same lock submit uses, and it also holds the queue
	 * semaphore for the whole drain.
	 */
	private synchronized void clearQueue() {
		try {
			urlQueue.acquire();
		} catch (InterruptedException ie) {
		}

		int queuesize = getQueueCount();
		if (queuesize == 0) {
			urlQueue.release();
			return;
		}

		int start = 1;

		// Only the latest 50 queued events are retried
		if (queuesize > 50) {
			// Example: queuesize 60 gives start 11, so keys 11 to 60 are retried and queuesize
			// falls to 10.
			start = queuesize + 1 - 50;
		}

		debug("Clearing Event Queue of size: " + queuesize);

		for (int i = start; i <= queuesize; i++) {

			String key = Integer.valueOf(i).toString();

			String queueUrl = conversionQueue.getString(key, null);
			boolean debugModeEnabled = conversionQueue.getBoolean(key + "_dm", false);

			try {
				// Each URL is rescheduled 3000 ms later and removed from storage right after
				// scheduling; a failed post puts it back through onFailure.
				pool.schedule(new PostURL(queueUrl, null, null,this, debugModeEnabled), 3000,
						TimeUnit.MILLISECONDS);
				int queueCount = getQueueCount();
				queueCount--;
				// Clamped so queuesize never goes below zero.
				queueCount = (queueCount < 0) ? 0 : queueCount;

				SharedPreferences.Editor editor = conversionQueue.edit();
				editor.putInt("queuesize", queueCount);
				editor.remove(key);
				if (debugModeEnabled){
					editor.remove(key + "_dm");
				}
				editor.commit();

				debug("Successfully cleared event " + i, debugModeEnabled);
			} catch (Exception e) {
				debug("Failed to clear queue: " + e.getMessage(), debugModeEnabled);
			}
		}

		urlQueue.release();
	}

	/**
	 * URL-encodes a value
	 *
	 * @param value
	 * @return the encoded value, or an empty string for null
	 */
	private String encodeString(String value) {
		if (value != null) {
			try {
				// UTF-8 encoding, so spaces become "+" and reserved characters are
				// percent-escaped.
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return "Failed to encode " + value;
			}
		} else {
			return "";
		}
	}

	/**
	 * Runnable that posts one event URL, if any, and then sends or logs its error payload, if any;
	 * a single task can do both.
	 */
	public class PostURL implements Runnable {
		private String url, dataLink, errorData;
		private EventTracker cTracker;
		private boolean debugModeEnabled;

		public int status = -2;

		public PostURL(String url, String dataLink, String errorData, EventTracker cTracker, boolean debugModeEnabled) {
			this.url = url;
			this.dataLink = dataLink;
			this.errorData = errorData;
			this.cTracker = cTracker;
			this.debugModeEnabled = debugModeEnabled;
		}

		@Override
		public void run() {

			// A null URL marks an error-only task from sendErrorData.
			if (url != null) {
				try {
					client.post(url, null, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int responseCode, String response) {
									cTracker.debug("IR Server Response Code: " + responseCode, debugModeEnabled);
									if (response != null && response.length() > 0)
									{
										cTracker.debug("IR Server Response Data: " + response, debugModeEnabled);
									}
								}

								@Override
								public void onFailure(Throwable e, String response) {
									String m = e.getMessage();
									// Failures with no message, or whose message lacks "bad
									// request" in any case, are queued again; bad-request failures
									// are not retried.
									if (m == null || !m.toLowerCase().contains("bad request")) {
										String data = EventTrackerUtil
										.generatePostLinkWithRetry(url);

										cTracker.addEventToQueue(data, debugModeEnabled);
										cTracker.debug("IR Server Side Error: " + m  + ", Response: " + response + ". Event will be queue and retried later", debugModeEnabled);
										// The failure response becomes the error message of a new
										// error-only task.
										cTracker.sendErrorData(response,
												(dataLink != null) ? dataLink : url);
									}
								}
							});
				} catch(Throwable t) {
					// A post that throws synchronously queues the original URL unchanged.
					cTracker.addEventToQueue(url, debugModeEnabled);
					String m = t.getMessage();
					cTracker.debug("Problem posting to IR Server - will be queued: " + m, debugModeEnabled);
					cTracker.sendErrorData(m,
							(dataLink != null) ? dataLink : url);
				}
			}

			try {
				// In debug mode the error payload is only logged, never posted.
				if (debugModeEnabled && errorData != null) {
					//only show error debug message in debugModeEnabled
					cTracker.debug("Error Logging Packet: " + errorData);
				} else if (errorData != null) {
					StringEntity entity = null;
					try {
						entity = new StringEntity(errorData);
					} catch (Exception e) {
						cTracker.debug(
								"Failure to create json string entity:"
										+ e.getMessage(), debugModeEnabled);
					}
					// The payload is posted as JSON to an external log-collection endpoint through
					// the client without credentials.
					errorClient
					.post(null,
							"https://logs-01.loggly.com/inputs/LOGGLY_CUSTOMER_TOKEN/tag/mobilesdkerror",
							entity, "application/json",
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(
										int responseCode,
										String response) {
									cTracker.debug(
											"Error Logging Server Response: "
													+ responseCode, debugModeEnabled);
								}

								@Override
								public void onFailure(
										Throwable e,
										String response) {
									cTracker.debug(
											"Error Logging Server Response Error: "
													+ e.getMessage(), debugModeEnabled);
								}
							});
				}
			} catch (Throwable ee) {
				cTracker.debug(
						"Cannot send to Error Logging Server:"
								+ ee.getMessage(), debugModeEnabled);
			}
		}
	}

	/**
	 * Returns the first non-loopback address on any interface, which can be IPv6 or the Wi-Fi
	 * address, or null when none is found.
	 */
	private String getCarrierIp(List<String> errorBuilder, boolean debugModeEnabled)
	{
		String ipV4 = null;

		try
		{
			ipV4 = null;
			Enumeration<NetworkInterface> en = NetworkInterface
				.getNetworkInterfaces();
			while (en.hasMoreElements())
			{
				if (en != null)
				{
					NetworkInterface nif = en.nextElement();

					if (nif != null)
					{
						for (Enumeration<InetAddress> enumIpAddr = nif
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();)
						{
							InetAddress inetAddress = enumIpAddr
									.nextElement();

							if (inetAddress == null)
								continue;

							if (!inetAddress.isLoopbackAddress())
							{
								ipV4 = inetAddress.getHostAddress();
								return ipV4;
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			addErrorMsg(errorBuilder,
					"Failed to get carrier ip address: " + e.getMessage(), debugModeEnabled);
		}

		return ipV4;
	}

	/**
	 * True whenever active network info exists; any exception, including a missing service, gives
	 * false.
	 */
	private boolean isInternet() {
		try {
			ConnectivityManager conMng = getConnectivityManager();
			if (conMng.getActiveNetworkInfo() != null) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private SharedPreferences getGeneralPref() {
		return generalPref;
	}

	private boolean isRetrieveDeviceId() {
		return retrieveDeviceId;
	}

	private boolean isRetrieveMacAddress() {
		return retrieveMacAddress;
	}

	/**
	 * Adds error message in case there is some errors in initialising the
	 * library
	 *
	 * @param val
	 * @param message
	 */
	private void addInitError(List<String> val, String message) {
		if (val == null) {
			val = new ArrayList<String>();
		}

		addErrorMsg(val, message, false);
	}

	/**
	 * In debug mode messages are logged right away instead of collected, so they are not part of
	 * the error payload.
	 */
	private void addErrorMsg(List<String> list, String message, boolean debugModeEnabled) {
		if (!debugModeEnabled) {
			list.add(message);
		} else {
			debug(message);
		}
	}

	private void debug(String message, boolean debugModeEnabled) {
		if (debugModeEnabled) {
			debug(message);
		}
	}

	private void debug(String message) {
		// All output uses the "IrEventTracker" log tag at debug level.
		Log.d("IrEventTracker", message);
	}
}
