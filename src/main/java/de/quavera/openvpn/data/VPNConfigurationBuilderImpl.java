/*
 * Builds a VPNConfiguration whose command line starts the bundled OpenVPN executable with a fixed
 * set of management and certificate options. It then appends a caller-supplied option string,
 * after removing any option that would override the fixed ones. Setters check their arguments and
 * record state. get calls generateCommand to turn the server address, port, certificate files and
 * custom string into the argument list. setCommand and setCustomConfigurationString exclude each
 * other, and setCommand needs setLibraryPath first.
 */
package de.quavera.openvpn.data;

import android.content.Context;

import de.quavera.netutils.data.Destination;
import com.dravelio.netutils.model.IPv4;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class VPNConfigurationBuilderImpl implements VPNConfigurationBuilder {

    private final Context context;
    private List<String> command;
    private File libraryPath;
    private String customConfigOptions;
    private String username;
    private String password;
    private String sessionName;
    private File clientPrivateKey;
    private File clientCertificate;
    private File serverCertificate;
    private IPv4 vpnServer;
    private Destination destination;
    private int port;
    private boolean useBlacklist;
    private ArrayList<String> appList;

    public VPNConfigurationBuilderImpl(Context context) {
        // Only the application context is kept. generateCommand reads dataDir and nativeLibraryDir
        // from its ApplicationInfo.
        this.context = context.getApplicationContext();
        this.command = null;
        this.libraryPath = null;
        this.customConfigOptions = null;
        this.username = null;
        this.password = null;
        this.clientPrivateKey = null;
        this.clientCertificate = null;
        this.serverCertificate = null;
        this.vpnServer = null;
        // -1 marks the port as unset, and generateCommand refuses to run while it is -1.
        this.port = -1;
        this.useBlacklist = false;
        this.appList = new ArrayList<String>();
    }

    public VPNConfigurationBuilder setLibraryPath(File path) {
        this.libraryPath = path;
        return this;
    }

    public VPNConfigurationBuilder setCommand(List<String> command) {
        // Call order matters: setLibraryPath must come first. Otherwise this throws
        // NullPointerException, the same as for a null command.
        if (command == null || libraryPath == null) {
            throw new NullPointerException();
        }
        if (customConfigOptions != null) {
            throw new RuntimeException("customConfigOptions already set with setCustomConfigurationString; you can not use both methods");
        }
        this.command = command;
        return this;
    }

    public VPNConfigurationBuilder setCustomConfigurationString(String customConfig) {
        if (customConfig == null) {
            throw new NullPointerException();
        }
        // The two ways of supplying options are exclusive. Whichever is set first wins, and
        // calling the other afterwards throws.
        if (command != null) {
            throw new RuntimeException("command already set with setCommand; you can not use both methods");
        }
        this.customConfigOptions = customConfig;
        return this;
    }

    public VPNConfigurationBuilder setAuthorization(String username, String password) {
        if (username == null || password == null) {
            throw new NullPointerException();
        }
        this.username = username;
        this.password = password;
        return this;
    }

    public VPNConfigurationBuilder setSessionName(String sessionName) {
        this.sessionName = sessionName;
        return this;
    }

    public VPNConfigurationBuilder setClientCertificatePaths(File clientCertificatePath, File clientPrivateKeyPath) {
        if (clientCertificatePath == null || clientPrivateKeyPath == null) {
            throw new NullPointerException();
        }
        this.clientCertificate = clientCertificatePath;
        this.clientPrivateKey = clientPrivateKeyPath;
        return this;
    }

    public VPNConfigurationBuilder setServerCertificatePath(File serverCertificatePath) {
        this.serverCertificate = serverCertificatePath;
        return this;
    }

    public VPNConfigurationBuilder setVPNServer(IPv4 vpnServer, int port) {
        if (vpnServer == null) {
            throw new NullPointerException();
        }
        // Accepts ports 0 to 65535. For example, 1194 passes and 70000 throws
        // IllegalArgumentException.
        if (port < 0 || 0xffff < port) {
            throw new IllegalArgumentException("unvalid port");
        }
        this.vpnServer = vpnServer;
        this.port = port;
        return this;
    }

    @Override
    public VPNConfigurationBuilder setDestination(Destination destination) {
        this.destination = destination;
        return this;
    }

    @Override
    public VPNConfigurationBuilder setUseBlacklist(boolean isBlackList) {
        this.useBlacklist = isBlackList;
        return this;
    }

    @Override
    public VPNConfigurationBuilder setAppList(ArrayList<String> appList) {
        // A null list is ignored and the previous list is kept.
        if (appList != null) {
            this.appList = appList;
        }
        return this;
    }

    public VPNConfiguration get() throws RuntimeException {
        ArrayList<String> cmd = new ArrayList<>();
        // The argument list is generated only when no command was set. Any exception from
        // generateCommand, including one caused by a missing certificate, is rethrown as a
        // RuntimeException with no message. An empty list also throws.
        if (command == null) {
            try {
                generateCommand(cmd);
            } catch (Exception e) {
                throw new RuntimeException();
            }
        }
        if (cmd.isEmpty()) {
            throw new RuntimeException();
        } else {
            VPNConfiguration ret = new VPNConfiguration(
                    cmd,
                    this.username,
                    this.password,
                    this.sessionName,
                    this.destination,
                    this.useBlacklist,
                    this.appList);
            return ret;
        }
    }

    private void generateCommand(List<String> cmd) throws IOException {
        // The server, port and custom string must all be set. The certificate paths must be set
        // too, because getCanonicalFile is called on them directly.
        if (customConfigOptions == null || vpnServer == null || port == -1) {
            throw new RuntimeException("Incomplete configuration");
        }
        cmd.clear();
        File serverCertificatePath = this.serverCertificate.getCanonicalFile();
        File clientCertificatePath = this.clientCertificate.getCanonicalFile();
        File clientPrivateKeyPath = this.clientPrivateKey.getCanonicalFile();

        // Each certificate file must exist, be a regular file and be readable. These checks run
        // after the path is resolved to its canonical form.
        if ( !serverCertificatePath.exists() || !serverCertificatePath.isFile() || !serverCertificatePath.canRead()) {
            throw new RuntimeException();
        }
        if ( !clientCertificatePath.exists() || !clientCertificatePath.isFile() || !clientCertificatePath.canRead()) {
            throw new RuntimeException();
        }
        if ( !clientPrivateKeyPath.exists() || !clientPrivateKeyPath.isFile() || !clientPrivateKeyPath.canRead()) {
            throw new RuntimeException();
        }

        File datadir = new File(this.context.getApplicationInfo().dataDir);
        // The executable ships as libexecutable.so in nativeLibraryDir. The management interface
        // is a Unix socket named management in the app's data directory.
        File openvpn_exe = new File(this.context.getApplicationInfo().nativeLibraryDir, "libexecutable.so").getCanonicalFile();

        File managementSocket = new File(datadir, "management").getCanonicalFile();

        // The fixed part comes in this order: the forced management and status options, then the
        // CA, client certificate and key, then the server address and the decimal port.
        String[] configuration = {
                openvpn_exe.getAbsolutePath(),
                // forced options
                "--status-version", "3",
                "--machine-readable-output",
                "--management-query-passwords",
                "--management-forget-disconnect",
                "--management-hold",
                "--management", managementSocket.getAbsolutePath(), "unix",
                // hardcoded options
                "--ca", serverCertificatePath.getAbsolutePath(),
                "--cert", clientCertificatePath.getAbsolutePath(),
                "--key", clientPrivateKeyPath.getAbsolutePath(),
                // open vpn server
                "--remote", vpnServer.toString(), Integer.toString(port, 10)
        };

        // add fixed arguments
        cmd.addAll(Arrays.asList(configuration));
        // tokenize our custom config string
        String[] customConfigTokens = customConfigOptions.trim().split("\\s+");
        // filter custom config string
        for (int i = 0, size = customConfigTokens.length; i < size; ) {
            // Worked example: the custom string "--verb 3 --remote host 443 --proto udp" splits on
            // whitespace into seven tokens. --verb and 3 are kept. --remote is disallowed, so host
            // and 443 are skipped up to --proto. --proto and udp are then kept, so the appended
            // part is --verb 3 --proto udp.
            String argument = customConfigTokens[i++];
            // Only tokens starting with -- are looked up, with the two dashes stripped. Plain
            // values that follow an allowed option are appended unchanged.
            if (argument.startsWith("--") && DISALLOWED_OPTIONS.contains(argument.substring(2))) {
                // forbidden option -> skip its arguments till next option follows
                while (i < size && !customConfigTokens[i].startsWith("--")) {
                    i++;
                }
            } else {
                // allowed option -> append
                cmd.add(argument);
            }
        }
    }

    /**
     * Option names, without leading dashes, that the custom string may not set. They are the ones
     * the fixed part already supplies, plus dhcp-renew and dhcp-release.
     */
    private static final Set<String> DISALLOWED_OPTIONS;

    static {
        DISALLOWED_OPTIONS = new TreeSet<>(Arrays.asList(
                "dhcp-renew",
                "dhcp-release",
                "status-version",
                "machine-readable-output",
                "management-query-passwords",
                "management-forget-disconnect",
                "management-hold",
                "management",
                "remote",
                "ca",
                "cert",
                "key"));
    }
}
