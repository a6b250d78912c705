/*
 * Builds the backend URLs the app calls, choosing the beta, live or dev host from the stored
 * system setting. appendParams adds the shared query string: platform, app version, OS version,
 * region, OAuth consumer key, token and signature, language, product name and the device CID.
 * Every URL getter except getBaseGuiURL and getDebugUrl passes its result through appendParams, so
 * those getters return null when no CID is stored.
 */
package de.quavera.dravelio.control.connection;

import android.content.Context;
import android.os.Build;

import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.model.Credentials;

import java.net.MalformedURLException;
import java.util.Locale;

public class UrlBuilder {

  private final String TAG = getClass ().getSimpleName ();

  private Context context;

  /**
   * Static, so each constructor overwrites it for every instance; it holds the full version
   * parameter, name included.
   */
  private static String version;

  public UrlBuilder(Context context) {
    this.context = context;
    version = "version=" + PersistentDataManager.getAppVersionName (context);
  }

  public String getGuiURL() {
    String url = getApiUrl();
    url += GUI;
    return appendParams(url);
  }

  /**
   * The GUI address without the query string.
   */
  public String getBaseGuiURL() {
    String url = getApiUrl ();
    url += GUI;
    return url;
  }

  public String getCaUrl() throws MalformedURLException {
    return appendParams (getApiUrl () + CERTIFICATE_CA);
  }

  public String getCaHashUrl() throws MalformedURLException {
    return appendParams (getApiUrl () + CERTIFICATE_CAHASH);
  }

  public String getCertificateUrl() throws MalformedURLException {
    return appendParams (getApiUrl () + CERTIFICATE);
  }

  private String getApiUrl() {
    String url;
    // 0 is beta, 1 is live and 2 is dev; any other stored value falls back to live.
    switch (getSystem (context)) {
      case 0: // beta
        url = "https://beta-api.vpnprovider.example/cg/";
        break;
      case 1: // live
        url = "https://api.vpnprovider.example/cg/";
        break;
      case 2: // dev
        url = "https://dev-api.vpnprovider.example/cg/";
        break;
      default:
        url = "https://api.vpnprovider.example/cg/";
    }
    return url;
  }

  public String getAccountUrl() throws MalformedURLException {
    String url = null;
    // Account pages use their own hosts, picked with the same system numbering as getApiUrl.
    if(getSystem (context)==2) {
      url = ACCOUNT_URL_DEV;
    }else if(getSystem (context)==0) {
      url = ACCOUNT_URL_BETA;
    }else if(getSystem (context)==1) {
      url = ACCOUNT_URL_LIVE;
    }
    return appendParams(url);
  }

  public String appendParams(String url) {

    // The logged URL is the input before any parameters are added.
    Log.d(TAG, "requesting url: " + url + "******");

    boolean isFirstParam = false;

    // If url has no "?", one is added and the first parameter follows it directly; otherwise "&"
    // separates the new parameters from the existing ones. A URL ending in "gui/" thus continues
    // "gui/?os=android&version=...".
    if (!url.contains("?")) {
      url += "?";
      isFirstParam = true;
    }

    String and="&";

    if (!isFirstParam) {
      url += and;
    }
    url += OS;
    url += and;
    url += version;
    url += and;
    url += "osver=" + Build.VERSION.RELEASE;
    url += and;
    url += "region=" + getCountry();
    url += and;
    // Dev (system 2) uses the dev consumer key and signature; every other system uses the live
    // ones.
    url += (getSystem(context)==2 ? OAUTH_CONSUMER_KEY_DEV : OAUTH_CONSUMER_KEY_LIVE);
    // The token is left out when it is missing or stored as the text "null".
    if (hasCredentials () && getCredentials ().getToken ()!=null && !getCredentials ().getToken ().equals ("null")) {
      url += and;
      url += OAUTH_TOKEN;
      url += getCredentials ().getToken ();
    }
    url += and;
    url += (getSystem(context)==2 ? OAUTH_SIGNATURE_DEV : OAUTH_SIGNATURE_LIVE);
    if (hasCredentials () && getCredentials ().getSecret ()!=null && !getCredentials ().getSecret ().equals ("null")) {
      // The secret is appended straight after the signature prefix, with no separator, so it
      // extends that value.
      url += getCredentials().getSecret ();
    }
    url += and;
    url += OAUTH_SIGNATURE_METHOD;
    url += and;
    url += LANGUAGE;
    url += getLanguage ();
    url += and;
    url  += PRODNAME;
    url  += "DraveLio";
    url += and;
    url += CID;
    // The CID is read last, so a missing CID discards the whole built string and the caller gets
    // null.
    String cid = PersistentDataManager.getCid (context);
    if (cid==null) {
      Log.e (TAG, "cid is null");
      return null;
    }
    url += cid;
    return url;
  }

  private String getLanguage() {
    return Locale.getDefault ().getLanguage ();
  }

  private String getCountry() {
    Locale.getDefault ().getCountry ();
    return "";
  }

  /**
   * Builds a new Credentials from the context on each call, so appendParams creates several of
   * them for one URL.
   */
  public Credentials getCredentials() {
    return new Credentials(context);
  }

  public boolean hasCredentials() {
    if (getCredentials()==null) {
      return false;
    }
    return true;
  }

  /**
   * The debug URL carries no query parameters.
   */
  public String getDebugUrl(){
    String url = getApiUrl() + DEBUG;
    return url;
  }

  public static int getSystem(Context context) {
    return PersistentDataManager.getSystem (context);
  }

  public String getNotificationURL() {
    return appendParams(getApiUrl( ) + NOTIFICATION_DEVICES);
  }

  private static final String CERTIFICATE = "certificate";
  private static final String CERTIFICATE_CA = CERTIFICATE + "/ca";
  private static final String CERTIFICATE_CAHASH = CERTIFICATE + "/cahash";
  private static final String ACCOUNT_URL_DEV = "https://dev-account.vpnprovider.example/";
  private static final String ACCOUNT_URL_BETA = "https://beta-account.vpnprovider.example/";
  private static final String ACCOUNT_URL_LIVE = "https://account.vpnprovider.example/";
  private static final String OS = "os=android";
  private static final String LANGUAGE = "lang=";
  private static final String CID = "cid=";
  private static final String PRODNAME = "prodname=";
  private static final String OAUTH_TOKEN = "oauth_token=";
  private static final String GUI = "gui/";
  private static final String OAUTH_CONSUMER_KEY_DEV = "oauth_consumer_key=YOUR_CONSUMER_KEY";
  private static final String OAUTH_CONSUMER_KEY_LIVE = "oauth_consumer_key=YOUR_CONSUMER_KEY";
  private static final String OAUTH_SIGNATURE_DEV = "oauth_signature=YOUR_CONSUMER_SECRET%26";
  private static final String OAUTH_SIGNATURE_LIVE = "oauth_signature=YOUR_CONSUMER_SECRET%26";
  private static final String OAUTH_SIGNATURE_METHOD = "oauth_signature_method=PLAINTEXT";
  private static final String DEBUG = "debuglog/";
  private static final String NOTIFICATION_DEVICES = "notifications/devices/";
}
