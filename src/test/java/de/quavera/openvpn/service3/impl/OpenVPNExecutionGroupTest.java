/*
 * Runs the OpenVPN program through OpenVPNExecutionGroup under Robolectric, with the local
 * management socket shadowed by ShadowLocalSocket. setUp builds two listeners as dynamic proxies.
 * The private listener answers each management request: it turns on state and byte count reports,
 * releases the hold, sends credentials, answers the persist-tun request with OPEN_BEFORE_CLOSE and
 * accepts the other need-ok requests. The status listener starts the group's management thread
 * once the program is up and records byte counts and the exit. Each test first installs the
 * program in a temp native library folder or leaves it out, calls startOpenVPNConnection, then
 * waits on latches filled by the proxies, each with a timeout.
 */
package de.quavera.openvpn.service3.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravelio.netutils.model.Destination;
import com.dravelio.netutils.model.IPv4;
import com.dravelio.netutils.model.VpnProtocol;

import de.quavera.openvpn.clientV2.OpenVpnConfiguration;
import de.quavera.openvpn.enums.ManagementCommand;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.enums.TunAction;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.PrivateOpenVPNListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import openvpn.OpenVpnStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starting, driving and stopping the OpenVPN program (the stand-in from stubs/openvpn) through the
 * execution group, with listeners that answer as the VPN service does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class)
public class OpenVPNExecutionGroupTest {

    private Application app;
    private OpenVPNExecutionGroup group;
    /**
     * Each latch counts one event. The fields belong to the test instance, so every test starts
     * with fresh latches and references.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch byteCount = new CountDownLatch(1);
    private final CountDownLatch exited = new CountDownLatch(1);
    private final AtomicReference<Object> localAddress = new AtomicReference<>();
    private final CountDownLatch pending = new CountDownLatch(1);
    private final AtomicReference<Object> pendingDestination = new AtomicReference<>();
    private final AtomicReference<OpenVPNStatusCode> exitCode = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the method names in the switch do anything; every other call is ignored and returns
        // null.
        PrivateOpenVPNListener privateListener = (PrivateOpenVPNListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {PrivateOpenVPNListener.class}, (proxy, method, args) -> {
                    // The management interface is taken from the first argument when it is one.
                    // The cases that use it rely on the group passing it there.
                    ManagementInterface management = args != null && args.length > 0 && args[0] instanceof ManagementInterface
                            ? (ManagementInterface) args[0] : null;
                    switch (method.getName()) {
                        case "onOpenVPNManagementInterfaceSetup":
                            // These turn on state reports and byte count reports; the byte count
                            // reports are what release byteCount.
                            management.sendManagementCommand(ManagementCommand.state_on_all);
                            management.sendManagementCommand(ManagementCommand.bytecount_1);
                            break;
                        case "onWaitForHoldRelease":
                            management.sendManagementCommand(ManagementCommand.hold_release);
                            break;
                        case "onOpenVPNManagementNeedAuth":
                            management.sendUsernamePassword("user", "secret");
                            break;
                        case "onOpenVPNManagementNeedOKSetIfconfig":
                            // args[2] is the proposed local address, which the test checks.
                            // args[1] is passed back as the request being answered.
                            localAddress.set(args[2]);
                            management.sendNeedOKAnswer((String) args[1], true);
                            break;
                        case "onOpenVPNManagementNeedOKPersistTunnel":
                            management.sendNeedOKTunAction(TunAction.OPEN_BEFORE_CLOSE);
                            break;
                        case "onOpenVPNManagementNeedOKAddRoute":
                        case "onOpenVPNManagementNeedOKAddDNS":
                        case "onOpenVPNManagementNeedOKOpenTunnel":
                            management.sendNeedOKAnswer((String) args[1], true);
                            break;
                        case "OnOpenVPNPendingConnection":
                            // The destination is stored before the latch is released, so the test
                            // reads it after await.
                            pendingDestination.set(args[0]);
                            pending.countDown();
                            break;
                        case "onOpenVPNInitializationComplete":
                            connected.countDown();
                            break;
                        case "onUserStopVPNConnection":
                            ((ManagementInterface) args[2]).stopOpenVPN();
                            break;
                    }
                    return null;
                });
        AllOpenVPNStatusListeners statusListener = (AllOpenVPNStatusListeners) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AllOpenVPNStatusListeners.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onOpenVPNStartupInitialized":
                            // The lambda reads the group field only when it is called. That
                            // happens after the assignment at the end of setUp.
                            group.startManagementThread((Long) args[0], (Boolean) args[1]);
                            break;
                        case "onOpenVPNByteCount":
                            byteCount.countDown();
                            break;
                        case "onOpenVPNExecutionGroupExit":
                            // The exit code is stored before the latch is released, so the test
                            // sees it after await.
                            exitCode.set((OpenVPNStatusCode) args[2]);
                            exited.countDown();
                            break;
                    }
                    return null;
                });
        // The uncaught-exception handler discards errors; failures show up as timed-out latches
        // instead.
        group = new OpenVPNExecutionGroup(app, privateListener, (thread, error) -> { }, statusListener);
    }

    private OpenVpnConfiguration configuration() throws Exception {
        // One temp file holding the text "certificate" serves as CA certificate, client
        // certificate and private key.
        File folder = Files.createTempDirectory("openvpn").toFile();
        File certificate = new File(folder, "client.crt");
        Files.writeString(certificate.toPath(), "certificate");
        OpenVpnConfiguration.Builder builder = new OpenVpnConfiguration.Builder(app);
        builder.setServerId(7L);
        builder.setUsesUdp(true);
        builder.setUsername("user");
        builder.setPassword("secret");
        builder.setIpV4(IPv4.from("127.0.0.1"));
        builder.setPort(1194);
        builder.setConfig("--client --dev tun --proto udp");
        builder.setUseAppBlacklist(true);
        builder.setAppList(Collections.emptyList());
        builder.setFileCaCertificate(certificate);
        builder.setFileClientCertificate(certificate);
        builder.setFileClientPrivateKey(certificate);
        OpenVpnConfiguration configuration = builder.build();
        // build can return null, and this assertion stops the test there instead of passing null
        // on.
        assertNotNull(configuration);
        return configuration;
    }

    @Test
    public void connectsThroughTheManagementInterfaceAndStopsOnRequest() throws Exception {
        File libraries = Files.createTempDirectory("lib").toFile();
        OpenVpnStandIn.install(libraries);
        // The group looks for the program in the native library folder, here the temp folder it
        // was installed into.
        app.getApplicationInfo().nativeLibraryDir = libraries.getPath();
        // the program opens its management socket in the app's data folder, whose path must be
        // short enough for a socket address
        app.getApplicationInfo().dataDir = Files.createTempDirectory("data").toString();

        // A true result only means the start was accepted. Connection and exit are reported later
        // through the listeners.
        assertTrue(group.startOpenVPNConnection(configuration()));

        assertTrue(connected.await(20, TimeUnit.SECONDS));
        // This must be the address the program proposed in its ifconfig need-ok request.
        assertEquals(IPv4.from("10.8.0.2"), localAddress.get());
        assertTrue(byteCount.await(5, TimeUnit.SECONDS));
        group.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST,
                OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST);
        assertTrue(exited.await(10, TimeUnit.SECONDS));
        assertEquals(OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST, exitCode.get());
    }

    @Test
    public void linkRemoteTheProgramLogsIsReportedAsPendingConnection() throws Exception {
        File libraries = Files.createTempDirectory("lib").toFile();
        OpenVpnStandIn.install(libraries);
        // the program logs the UDP server it sends to, as OpenVPN does, then runs as before
        File program = new File(libraries, "libexecutable.so");
        File standIn = new File(libraries, "openvpn-stand-in");
        assertTrue(program.renameTo(standIn));
        Files.writeString(program.toPath(), "#!/bin/sh\necho 'UDP link remote: [AF_INET]127.0.0.1:1194'\nexec '"
                + standIn.getPath() + "' \"$@\"\n");
        // The file Files.writeString creates is not executable, so the script must be marked
        // executable before it can run.
        assertTrue(program.setExecutable(true));
        app.getApplicationInfo().nativeLibraryDir = libraries.getPath();
        app.getApplicationInfo().dataDir = Files.createTempDirectory("data").toString();

        assertTrue(group.startOpenVPNConnection(configuration()));

        assertTrue(pending.await(20, TimeUnit.SECONDS));
        assertEquals(new Destination(VpnProtocol.OPENVPN_UDP, IPv4.from("127.0.0.1"), null, 1194), pendingDestination.get());
        assertTrue(connected.await(20, TimeUnit.SECONDS));
        group.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST,
                OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST);
        assertTrue(exited.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void missingProgramEndsTheStartAsNotInstalled() throws Exception {
        // An empty native library folder holds no program to run.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();

        // The start is still accepted; the missing program is reported only through the exit code.
        assertTrue(group.startOpenVPNConnection(configuration()));

        assertTrue(exited.await(10, TimeUnit.SECONDS));
        assertEquals(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_INSTALLED, exitCode.get());
    }
}
