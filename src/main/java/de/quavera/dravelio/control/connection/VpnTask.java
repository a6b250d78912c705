/*
 * Prepares and starts an OpenVPN connection to one server. execute builds a Server from JSON, then
 * requests the CA (or only its hash when a CA file is stored) and the client cert and key over
 * HTTP, and each reply comes back through processResult. processResult writes the received
 * material to the files PersistentDataManager locates, downloads the CA again when the hash does
 * not match, and then calls completeTask. completeTask goes on only when all three files exist and
 * nothing is running: it writes a config file and an auth file, parses them into a VpnProfile
 * stored with ProfileManager, and passes the VPN permission request to MainActivity. All state
 * lives in static fields, so setJsonHandler must be called before execute, and disconnect clears
 * the single instance.
 */
package de.quavera.dravelio.control.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.control.JsonHandler;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.model.Configuration;
import de.quavera.dravelio.model.Server;
import de.quavera.dravelio.model.VpnInstructionWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequester, so each HttpGetTask created here hands its JSON reply to
 * processResult.
 */
public class VpnTask implements HttpRequester {
    private static final String TAG = VpnTask.class.getSimpleName();
    /**
     * Replaced by a new object on every establishVpn call and set to null by disconnect, so
     * getInstance returns null before the first execute and after disconnecting.
     */
    private static VpnTask instance;
    /**
     * Provides the Context, the URL builder and the status callbacks to every static method; it is
     * set only through setJsonHandler.
     */
    private static JsonHandler jsonHandler;
    /**
     * The server from the latest execute call; completeTask copies its fields into the config.
     */
    private static Server server;
    /**
     * Set true only after startVPN returns without error; completeTask checks it so that later
     * replies for the same instance do not start a second connection.
     */
    private boolean running = false;
    /**
     * Set true by establishVpn; nothing in this class resets it, and only the getter exposes it.
     */
    private boolean initialisingBeforeStartingOpenVPN;

    private VpnTask() {
    }

    public static VpnTask getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The previous server is overwritten before any request is sent.
     */
    public static void execute(JSONObject data) throws JSONException, MalformedURLException {
        server = new Server(data);
        establishVpn();
    }

    /**
     * Starts a fresh instance for each request, then fetches only what is missing: with a CA file
     * only its hash is checked, otherwise the CA is fetched; the cert and key are fetched when
     * either is absent.
     */
    private static void establishVpn() throws MalformedURLException {
        // A new object starts with running false, so completeTask can start a connection again
        // even if an earlier instance had been running.
        instance = new VpnTask();

        VpnTask.getInstance().setInitialisingBeforeStartingOpenVPN(true);

        // Cert and key are checked whether or not the CA file exists; completeTask() later refuses
        // to start if either is absent.
        File ca = PersistentDataManager.getCaFile(jsonHandler.getContext());
        // With a stored CA only the hash is requested; processResult compares it with the saved
        // hash and fetches the CA only on a mismatch.
        if (ca.exists()) {
            loadCaHash();
        } else {
            loadCa();
        }
        File cert = PersistentDataManager.getCertFile(jsonHandler.getContext());
        File key = PersistentDataManager.getKeyFile(jsonHandler.getContext());
        // Example: if CA, cert and key all exist, only the hash request is sent, so completeTask
        // runs once, after the hash reply.
        if (!cert.exists() || !key.exists()) {
            loadCertAndKey();
        }
    }

    private static void loadCa() throws MalformedURLException {
        String url = jsonHandler.getUrlBuilder().getCaUrl();
        Log.d(TAG + ".loadCa()", "execute with " + url);
        // processResult tells the replies apart by the keys they contain, not by the order in
        // which they arrive.
        new HttpGetTask(VpnTask.getInstance()).execute(url);
    }

    private static void loadCaHash() throws MalformedURLException {
        String url = jsonHandler.getUrlBuilder().getCaHashUrl();
        Log.d(TAG + ".loadCaHash()", "execute with " + url);
        new HttpGetTask(VpnTask.getInstance()).execute(url);
    }

    private static void loadCertAndKey() throws MalformedURLException {
        String url = jsonHandler.getUrlBuilder().getCertificateUrl();
        Log.d(TAG + ".loadCertAndKey()", "execute with " + url);
        new HttpGetTask(VpnTask.getInstance()).execute(url);
    }

    @Override
    public void processResult(JSONObject result) throws JSONException {
        // A null result returns without calling completeTask, so this reply cannot start the
        // connection.
        if (result == null) {
            Log.e(TAG + ".processResult", "result = null => EXIT");
            return;
        }

        // Missing data or meta sections become empty objects, so the key checks below simply find
        // nothing.
        JSONObject dataJSON = new JSONObject();
        if (result.has("data")) {
            dataJSON = result.getJSONObject("data");
        }
        JSONObject metaJSON = new JSONObject();
        if (result.has("meta")) {
            metaJSON = result.getJSONObject("meta");
        }

        // For 401, 404 and 408 the status is reported and the method returns before any file is
        // written or completeTask is tried; other codes fall through to normal payload handling.
        if (metaJSON.has("httpStatusCode")) {
            int statusCode = metaJSON.getInt("httpStatusCode");
            switch (statusCode) {
                case 401:
                    jsonHandler.onVpnStatus(4000);
                    return;
                case 404:
                    jsonHandler.onVpnStatus(6000);
                    return;
                case 408:
                    jsonHandler.onVpnStatus(6000);
                    return;
                default:
                    break;
            }
        }

        // A reply with both hash and ca is a full CA download, hash alone is the check reply, and
        // anything without hash is handled as the cert and key reply.
        if (dataJSON.has("hash")) {
            if (dataJSON.has("ca")) {
                String hash = dataJSON.getString("hash");
                String ca;
                try {
                    ca = dataJSON.getString("ca");
                    File caFile = PersistentDataManager.getCaFile(jsonHandler.getContext());
                    FileWriter fw = new FileWriter(caFile);
                    fw.write(ca);
                    fw.flush();
                    fw.close();
                    // The saved hash is replaced only after the CA text is written, so a failed
                    // write leaves the old hash in place.
                    PersistentDataManager.deleteCaHash(jsonHandler.getContext());
                    PersistentDataManager.setCaHash(jsonHandler.getContext(), hash);
                } catch (IOException e) {
                    Context context = MainActivity.getInstance();
                    if (context != null) {
                        DebugLog.addException(e, context);
                    }
                    e.printStackTrace();
                }
            } else {
                String hash = dataJSON.getString("hash");
                boolean check = false;
                // A null saved hash counts as a mismatch, so a CA file with no stored hash is
                // downloaded again.
                String savedHash = PersistentDataManager.getCaHash(jsonHandler.getContext());
                if (savedHash != null) {
                    if (savedHash.equals(hash)) {
                        check = true;
                    }
                }
                if (check) {
                    Log.d(TAG + ".processResult()", "CA Hash okay.");
                } else {
                    try {
                        Log.w(TAG + ".processResult()", "CA Hash not okay => get new CA");
                        // Deleting the CA first makes the completeTask call at the end of this
                        // method find it missing and stop, so the start waits for the new CA
                        // reply, which runs completeTask again.
                        PersistentDataManager.getCaFile(jsonHandler.getContext()).delete();
                        loadCa();
                    } catch (MalformedURLException e) {
                        Context context = MainActivity.getInstance();
                        if (context != null) {
                            DebugLog.addException(e, context);
                        }
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Cert and key are written in separate try blocks, so an IOException on one still lets
            // the other be written; a reply without key makes getString throw JSONException out of
            // this method, which skips completeTask.
            if (dataJSON.has("cert")) {
                try {
                    String cert = dataJSON.getString("cert");
                    File certFile = PersistentDataManager.getCertFile(jsonHandler.getContext());
                    FileWriter fw = new FileWriter(certFile);
                    fw.write(cert);
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    Context context = MainActivity.getInstance();
                    if (context != null) {
                        DebugLog.addException(e, context);
                    }
                    e.printStackTrace();
                }

                try {
                    String key = dataJSON.getString("key");
                    File keyFile = PersistentDataManager.getKeyFile(jsonHandler.getContext());
                    FileWriter fw = new FileWriter(keyFile);
                    fw.write(key);
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    Context context = MainActivity.getInstance();
                    if (context != null) {
                        DebugLog.addException(e, context);
                    }
                    e.printStackTrace();
                }
            }
        }

        // Runs after every reply that was not an error status; completeTask decides from the files
        // on disk whether everything is present.
        completeTask();
    }

    @Override
    public void handleWebError(View view, int errorCode, String description, String failingUrl) {
        // Web errors are only logged; no status is reported.
        Log.w(TAG, "handleWebError not implemented");
    }

    private static void completeTask() {
        Log.d(TAG + ".completeTask()","flag");
        // Does nothing when the instance is null (after disconnect) or already running.
        if (instance != null && !instance.isRunning()) {
            File caFile = PersistentDataManager.getCaFile(jsonHandler.getContext());
            File certFile = PersistentDataManager.getCertFile(jsonHandler.getContext());
            File keyFile = PersistentDataManager.getKeyFile(jsonHandler.getContext());

            if (caFile.exists() && certFile.exists() && keyFile.exists()) {
                VpnInstructionWrapper configData = new VpnInstructionWrapper();
                configData.setAuth(server.getAuth());
                // Boolean server flags are stored in the wrapper as 1 or 0.
                configData.setAvailable(server.isAvailable() ? 1 : 0);
                configData.setAvailableForFree(server.isAvailableForFree() ? 1 : 0);
                configData.setCaFile(caFile.getAbsolutePath());
                configData.setConfigurationIds(server.getConfigurationIds());
                configData.setConfigurations(server.getConfigurations());
                configData.setEnabled(server.isEnabled() ? 1 : 0);
                configData.setId(server.getId());
                configData.setIp(server.getIp());
                configData.setName(server.getName());
                configData.setLocation(server.getLocation());
                configData.setOnline(server.isOnline() ? 1 : 0);
                configData.setPlanIds(server.getPlanIds());
                configData.setPlans(server.getPlans());
                configData.setStatistics(server.getStatistics());
                configData.setUserCertFile(certFile.getAbsolutePath());
                configData.setUserKeyFile(keyFile.getAbsolutePath());

                File dir = jsonHandler.getContext().getFilesDir();
                String configFilePath[];
                // Index 0 is the OpenVPN config and index 1 the credentials file; writeConfig and
                // setUpProfile both depend on this order.
                configFilePath = new String[]{dir + "DraveLio_Config.ovpn", dir + "DraveLio_Config.auth"};

                try {
                    writeConfig(configData, configFilePath);
                    startVPN(configFilePath);
                    // Marked running only after writing, parsing and the hand-off of the
                    // permission request have all succeeded.
                    instance.setRunning(true);
                } catch (IOException e) {
                    Context context = MainActivity.getInstance();
                    if (context != null) {
                        DebugLog.addException(e, context);
                    }
                    e.printStackTrace();
                    MainActivity.getInstance().getCommunicator().getJsonHandler().onVpnStatus(1000);
                } catch (ConfigParser.ConfigParseError configParseError) {
                    // A parse error is only printed: no status is reported and running stays
                    // false.
                    configParseError.printStackTrace();
                } catch (RuntimeException e) {
                    // Catches the RuntimeException from writeConfig when no OpenVPN configuration
                    // exists, and the one from setUpProfile when the usertoken is missing.
                    e.printStackTrace();
                    jsonHandler.onVpnStatus(1000);
                }

            } else {
                Log.e(TAG + ".completeTask", "Not all files existing: ca - " + caFile.exists() + ", cert - " + certFile.exists() + ", keyFile - " + keyFile.exists());
            }
        }
    }

    public static void writeConfig(VpnInstructionWrapper configData, String[] configFilePath) throws IOException {
        File f = new File(configFilePath[0]);
        FileOutputStream fos = new FileOutputStream(f);

        Configuration config_udp = null;
        Configuration config_tcp = null;
        // If several configurations share a type, the last one of that type wins.
        for (Configuration configuration : configData.getConfigurations()) {
            if (configuration.getType().equals("OPENVPN")) {
                config_udp = configuration;
            }
            if (configuration.getType().equals("OPENVPN_TCP")) {
                config_tcp = configuration;
            }
        }
        Configuration config;
        boolean preferTCP = false;
        if (MainActivity.getInstance() != null) {
            preferTCP = PersistentDataManager.doPreferTcp(MainActivity.getInstance());
        }
        // Order of choice: TCP when it is preferred and present, else OPENVPN, else TCP. Example:
        // TCP preferred but only an OPENVPN entry present gives the OPENVPN entry. Without a
        // MainActivity instance the preference counts as false.
        if (preferTCP && (config_tcp != null)) {
            config = config_tcp;
        } else if (config_udp != null) {
            config = config_udp;
        } else {
            config = config_tcp;
        }
        if (config == null) {
            throw new RuntimeException("No OPENVPN configuration provided");
        }


        StringBuilder s = new StringBuilder();
        // Every "--" is removed from the client data, so "--dev tun" becomes "dev tun". Then
        // remote, ca, cert and key lines are appended with the server IP, the chosen port and the
        // absolute file paths, separated by CRLF.
        s.append("\r\n").
                append(config.getClientData().replaceAll("--", "")).append("\r\n").
                append("remote ").append(configData.getIp()).append(" ").append(config.getPort()).append("\r\n").
                append("ca ").append(configData.getCaFile()).append("\r\n").
                append("cert ").append(configData.getUserCertFile()).append("\r\n").
                append("key ").append(configData.getUserKeyFile());
        // getBytes uses the platform default charset.
        fos.write(s.toString().getBytes());
        fos.flush();
        fos.close();

        f = new File(configFilePath[1]);
        fos = new FileOutputStream(f);
        // Writes two lines, each a keyword, a space and the value; setUpProfile reads them back by
        // splitting on spaces.
        s = new StringBuilder("username " + configData.getAuth().getUsername());
        s.append("\r\nusertoken " + configData.getAuth().getUsertoken());
        fos.write(s.toString().getBytes());
        fos.flush();
        fos.close();
    }

    public static void startVPN(String[] configFilePath) throws IOException, ConfigParser.ConfigParseError {
        Log.d(TAG + ".startVPN", "called");

        ((MainActivity) jsonHandler.getContext()).setCgProfile(instance.setUpProfile(configFilePath));

        // VpnService.prepare returns null when permission was already granted, and otherwise the
        // system consent intent.
        Intent vpnIntent = VpnService.prepare(((MainActivity) jsonHandler.getContext()).getApplicationContext());

        if (vpnIntent != null) {
            Log.i(TAG, "vpn intent is not null => Requesting VPN Api access...");
            MainActivity.showNotification(MainActivity.getInstance(), "Waiting for user permission...", null, MainActivity.getResumeIntent(MainActivity.getInstance()), R.drawable.ic_stat_notify_connecting);
            MainActivity.setVpnIntent(vpnIntent);
        } else {
            Log.d(TAG, "vpn intent is null => already granted before");
            // With permission already granted, an intent stored earlier by MainActivity is reused
            // if there is one; otherwise the branch below reports success directly.
            vpnIntent = MainActivity.getVpnIntent();
        }

        // Brings MainActivity to the front when the app is active, before the permission request
        // starts.
        if (MainActivity.isAppActive(jsonHandler.getContext())) {
            jsonHandler.getContext().startActivity(MainActivity.getResumeIntent(jsonHandler.getContext()));
        }

        // Both branches deliver request code 70 to MainActivity.onActivityResult, either after the
        // user answers or at once with RESULT_OK.
        if (vpnIntent != null) {
            ((MainActivity) jsonHandler.getContext()).startActivityForResult(vpnIntent, 70);
        } else {
            ((MainActivity) jsonHandler.getContext()).onActivityResult(70, Activity.RESULT_OK, null);
        }
    }

    /**
     * Parses the written config with ConfigParser, then adds the credentials read from the auth
     * file.
     */
    private VpnProfile setUpProfile(String[] configFilePath) throws IOException, ConfigParser.ConfigParseError {
        File f = new File(configFilePath[0]);
        FileInputStream fis = new FileInputStream(f);

        ConfigParser cp = new ConfigParser();
        InputStreamReader isr = new InputStreamReader(fis);
        cp.parseConfig(isr);
        VpnProfile temp = cp.convertProfile();
        isr.close();
        fis.close();

        f = new File(configFilePath[1]);
        FileReader fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);
        String line;
        String username = "";
        String usertoken = "";
        // Lines are matched by substring, and the value is the second token after splitting on
        // spaces. Example: "username x" gives x, while a line with no space keeps the empty
        // default.
        while ((line = br.readLine()) != null) {
            if (line.contains("username")) {
                String[] split = line.split(" ");
                if (split.length > 1) {
                    username = split[1];
                }
            } else if (line.contains("usertoken")) {
                String[] split = line.split(" ");
                if (split.length > 1) {
                    usertoken = split[1];
                }
            }
        }
        br.close();
        fr.close();

        temp.mName = jsonHandler.getContext().getResources().getString(R.string.dravelio);
        // A missing username falls back to "default", but a missing usertoken throws, and
        // completeTask catches that as a RuntimeException.
        if (!username.equals("")) {
            temp.mUsername = username;
        } else {
            temp.mUsername = "default";
        }
        if (usertoken.equals("")) {
            throw new IllegalArgumentException("No usertoken given");
        }
        temp.mPassword = usertoken;

        // checkProfile returns a string resource id, used here only to log its text.
        int check = temp.checkProfile(jsonHandler.getContext());
        String log = jsonHandler.getContext().getResources().getString(check);
        Log.d(TAG + ".setUpProfile", "temp.checkProfile(): " + log);

        // The profile is added only if none with its UUID is stored; the new profile is returned
        // either way.
        VpnProfile vpnp = ProfileManager.get(jsonHandler.getContext(), temp.getUUIDString());
        if (vpnp == null) {
            ProfileManager pm = ProfileManager.getInstance(jsonHandler.getContext());
            pm.addProfile(temp);
            Log.d(TAG, "Profile added");
        }
        return temp;
    }

    public static void setJsonHandler(JsonHandler jsonHandler) {
        VpnTask.jsonHandler = jsonHandler;
    }

    /**
     * Stops the service, then drops the instance, so a later completeTask does nothing until
     * execute creates a new one.
     */
    public static void disconnect() {
        OpenVPNService openVPNService = MainActivity.getOpenVpnService();
        boolean result = Communicator.disconnectVPN(openVPNService);
        if (instance != null) {
            instance.setRunning(false);
            instance = null;
        } else {
            Log.e(TAG + ".disconnect", "instance is null");
        }

        // A false result from disconnectVPN is only logged; the instance has already been cleared
        // either way.
        if (!result) {
            String s = "Unable to disconnect the service - VPN may be killed from outside the app";
            Log.e(TAG + ".disconnect", s);
        }
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    public void setInitialisingBeforeStartingOpenVPN(boolean initialisingBeforeStartingOpenVPN) {
        this.initialisingBeforeStartingOpenVPN = initialisingBeforeStartingOpenVPN;
    }

    public boolean isInitialisingBeforeStartingOpenVPN() {
        return initialisingBeforeStartingOpenVPN;
    }
}
