/*
 * Stand-in for the OpenVPN program that the app starts as libexecutable.so from its native
 * library folder and drives over the management interface; that program can't run here.
 *
 * Setting: install(nativeLibraryDir) writes libexecutable.so (a launcher that runs this class
 * with the arguments the app gives) and libopenvpn.so into the folder the app reads from
 * ApplicationInfo.nativeLibraryDir. The stand-in opens no tunnel and no connection to --remote.
 */
package openvpn;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.StandardProtocolFamily;
import java.net.URI;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Answers the management interface as OpenVPN does with --management-hold and
 * --management-query-passwords: hold, credentials, the NEED-OK questions for the tunnel
 * (IFCONFIG, ROUTE, DNSSERVER, PERSIST_TUN_ACTION, OPENTUN), state changes up to CONNECTED, byte
 * counts and exit on a signal. The tunnel it announces is 10.8.0.2/24 with gateway and DNS
 * 10.8.0.1; the byte counts are the bytes it read from and wrote to the management client.
 */
public final class OpenVpnStandIn {

    private final SocketChannel client;
    private final String remote;
    private final Deque<String> needOk = new ArrayDeque<>(Arrays.asList(
            "IFCONFIG' confirmation MSG:10.8.0.2 255.255.255.0 1500 subnet",
            "ROUTE' confirmation MSG:0.0.0.0 128.0.0.0 10.8.0.1 0 def1",
            "ROUTE' confirmation MSG:128.0.0.0 128.0.0.0 10.8.0.1 0 def1",
            "DNSSERVER' confirmation MSG:10.8.0.1",
            "PERSIST_TUN_ACTION' confirmation MSG:tun",
            "OPENTUN' confirmation MSG:tun"));
    private final ScheduledExecutorService byteCounter = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
    private long bytesIn;
    private long bytesOut;
    private boolean stateOn;
    private String state = "CONNECTING";

    private OpenVpnStandIn(SocketChannel client, String remote) {
        this.client = client;
        this.remote = remote;
    }

    public static void main(String[] args) throws IOException {
        int management = Arrays.asList(args).indexOf("--management");
        int remote = Arrays.asList(args).indexOf("--remote");
        if (management < 0 || management + 1 >= args.length) {
            log("Options error: Unrecognized option or missing or extra parameter(s)");
            System.exit(1);
        }
        // The app's stop kills the program by pid, which a JVM host can't do: end with the app.
        ProcessHandle.current().parent().ifPresent(app -> app.onExit().thenRun(() -> System.exit(0)));
        Path socket = Path.of(args[management + 1]);
        Files.deleteIfExists(socket);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(socket));
            log("MANAGEMENT: unix domain socket listening on " + socket);
            log("Need hold release from management interface, waiting...");
            try (SocketChannel client = server.accept()) {
                new OpenVpnStandIn(client, remote >= 0 && remote + 2 < args.length
                        ? args[remote + 1] + "," + args[remote + 2] : ",").run();
            } catch (IOException e) {
                log("SIGTERM[hard,] received, process exiting");
            }
        } finally {
            Files.deleteIfExists(socket);
        }
        System.exit(0);
    }

    /**
     * Writes the launcher libexecutable.so, which runs this class with this JVM and class path,
     * and libopenvpn.so beside it, both executable.
     */
    public static void install(File nativeLibraryDir) throws Exception {
        nativeLibraryDir.mkdirs();
        File launcher = new File(nativeLibraryDir, "libexecutable.so");
        Files.writeString(launcher.toPath(), "#!/bin/sh\nexec '"
                + Path.of(System.getProperty("java.home"), "bin", "java") + "' -cp '"
                + classPath() + "' " + OpenVpnStandIn.class.getName() + " \"$@\"\n");
        File library = new File(nativeLibraryDir, "libopenvpn.so");
        Files.writeString(library.toPath(), "# stand-in: libexecutable.so runs " + OpenVpnStandIn.class.getName() + "\n");
        launcher.setExecutable(true);
        library.setExecutable(true);
    }

    /** The folder or jar this class was loaded from. */
    private static Path classPath() throws Exception {
        String classFile = OpenVpnStandIn.class.getName().replace('.', '/') + ".class";
        String location = OpenVpnStandIn.class.getClassLoader().getResource(classFile).toString();
        if (location.startsWith("jar:")) {
            return Path.of(new URI(location.substring(4, location.indexOf("!/"))));
        }
        return Path.of(new URI(location.substring(0, location.length() - classFile.length())));
    }

    private void run() throws IOException {
        send(">INFO:OpenVPN Management Interface Version 3 -- type 'help' for more info");
        send(">HOLD:Waiting for hold release:0");
        BufferedReader commands = new BufferedReader(new InputStreamReader(Channels.newInputStream(client),
                StandardCharsets.UTF_8));
        String command;
        while ((command = commands.readLine()) != null) {
            synchronized (this) {
                bytesIn += command.length() + 1;
            }
            if (command.equals("hold release")) {
                send("SUCCESS: hold release succeeded");
                changeState("WAIT,,,,,,");
                send(">PASSWORD:Need 'Auth' username/password");
            } else if (command.equals("state on all")) {
                stateOn = true;
                send(System.currentTimeMillis() / 1000 + "," + state + ",,,,,,");
                send("END");
            } else if (command.startsWith("bytecount ")) {
                long interval = Long.parseLong(command.substring(10).trim());
                send("SUCCESS: bytecount interval changed");
                // A zero interval makes scheduleAtFixedRate throw here, unlike OpenVPN, where
                // bytecount 0 turns the counts off. Each further bytecount command also adds
                // another schedule instead of replacing the first.
                byteCounter.scheduleAtFixedRate(this::sendByteCount, interval, interval, TimeUnit.SECONDS);
            } else if (command.startsWith("username 'Auth' ")) {
                send("SUCCESS: 'Auth' username entered, but not yet verified");
            } else if (command.startsWith("password 'Auth' ")) {
                send("SUCCESS: 'Auth' password entered, but not yet verified");
                changeState("AUTH,,,,,,");
                changeState("GET_CONFIG,,,,,,");
                changeState("ASSIGN_IP,,10.8.0.2,,,,");
                send(">NEED-OK:Need '" + needOk.peek());
            } else if (command.startsWith("needok '")) {
                String type = command.substring(8, command.indexOf('\'', 8));
                if (command.endsWith(" cancel") || needOk.isEmpty() || !needOk.peek().startsWith(type + "'")) {
                    send("ERROR: needok '" + type + "' refused");
                    log("Exiting due to fatal error");
                    changeState("EXITING,tun-error,,,,,");
                    return;
                }
                send("SUCCESS: needok command succeeded");
                needOk.pop();
                if (!needOk.isEmpty()) {
                    send(">NEED-OK:Need '" + needOk.peek());
                } else {
                    changeState("ADD_ROUTES,,,,,,");
                    changeState("CONNECTED,SUCCESS,10.8.0.2," + remote + ",,");
                    log("Initialization Sequence Completed");
                }
            } else if (command.startsWith("signal ")) {
                // Every signal ends the run here, unlike OpenVPN, which restarts on SIGHUP and
                // SIGUSR1 instead of exiting.
                String signal = command.substring(7).trim();
                log(signal + "[hard,] received, process exiting");
                try {
                    send("SUCCESS: signal " + signal + " thrown");
                    changeState("EXITING," + signal + ",,,,,");
                } catch (IOException e) {
                    // the client may close the socket right after the signal
                }
                return;
            } else if (command.startsWith("network-change")) {
                send("SUCCESS: network-change command succeeded");
            } else {
                send("ERROR: unknown command, enter 'help' for more options");
            }
        }
        log("SIGTERM[hard,] received, process exiting");
    }

    private void changeState(String stateAndDetails) throws IOException {
        state = stateAndDetails.substring(0, stateAndDetails.indexOf(','));
        if (stateOn) {
            send(">STATE:" + System.currentTimeMillis() / 1000 + "," + stateAndDetails);
        }
    }

    private synchronized void sendByteCount() {
        try {
            send(">BYTECOUNT:" + bytesIn + "," + bytesOut);
        } catch (IOException e) {
            byteCounter.shutdown();
        }
    }

    private synchronized void send(String line) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        bytesOut += bytes.remaining();
        while (bytes.hasRemaining()) {
            client.write(bytes);
        }
    }

    private static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
