/*
 * Starts the OpenVPN binary as a child process, reads its merged standard output and error line by
 * line, and turns the lines it recognises into listener callbacks and exit codes. startup() builds
 * the command with a cleared environment, starts the process, opens a reader on its output and
 * arms a startup timer. stayInReadLoop, readLine and handleLine are base-class overrides: readLine
 * fills lastLine, which stayInReadLoop checks, and handleLine reacts to known messages. The
 * management hold message disarms the timer; if it never comes, the timer kills the process.
 * cleanup() disarms the timer, kills a process that is still alive and reports the final exit
 * code.
 */
package de.quavera.openvpn.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.Host;
import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.data.Protocol;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.install.OpenVPNInstaller;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.PrivateOpenVPNListener;
import de.quavera.openvpn.utils.MyHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OpenVPNThread extends OpenVPNInOutHandlerThread
{
    /**
     * 5 seconds, which is 5000 ms: the time between startup and the hold-release line before the
     * timer kills the process.
     */
    private final long STARTUP_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    private final Context context;
    private final OpenVPNInstaller installer;
    /**
     * Armed in startup(). Disarmed by handleLine on the hold-release line or an options error, and
     * by cleanup().
     */
    private final StartupTimeoutRunnable managementSetupRunnable;

    private Process openvpn = null;
    private BufferedReader reader = null;
    private InputStream _openvpnInput = null;

    private final List<String> commandlineParams;
    /**
     * Starts as "" rather than null so the read loop runs from the start and equals() in readLine
     * cannot fail. It is set to null at end of stream or when there is no reader, which lets the
     * loop end once the exit code is final.
     */
    private String lastLine = "";

    private final PrivateOpenVPNListener privateListener;

    public OpenVPNThread(
            Context context,
            OpenVPNExecutionGroup openVPNExecutionGroup,
            Thread.UncaughtExceptionHandler exceptionHandler,
            MyHandler managementExecutorHandler,
            List<String> commandlineParams,
            PrivateOpenVPNListener privateListener,
            AllOpenVPNStatusListeners statusListener)
    {
        super(openVPNExecutionGroup, exceptionHandler, privateListener, statusListener);

        this.context = context.getApplicationContext();
        this.installer = new OpenVPNInstaller(context);
        this.managementSetupRunnable = new StartupTimeoutRunnable(managementExecutorHandler);
        this.commandlineParams = commandlineParams;
        this.privateListener = privateListener;
    }

    /**
     * Reads the private field "pid" of the Process implementation through reflection. Returns null
     * when no process has been started, or when the field is missing or cannot be read; that
     * exception is logged.
     */
    private Integer getOpenVPNPid()
    {
        if (openvpn == null)
            return null;
        try
        {
            Field f = openvpn.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            return f.getInt(openvpn);
        } catch (Exception e)
        {
            Log.e("Exception", e.getMessage());
            return null;
        }
    }

    /**
     * Alive means /proc/<pid> exists, so pid 1234 checks /proc/1234. An unknown pid counts as not
     * running.
     */
    private boolean isOpenVPNRunning()
    {
        Integer pid = getOpenVPNPid();
        if (pid == null)
            return false;
        File procfsRoot = new File(String.format(Locale.ENGLISH, "/proc/%d", pid));
        return procfsRoot.exists();
    }

    /**
     * Does nothing when the pid cannot be found. Used by failed startup steps, the startup timer
     * and cleanup.
     */
    public void killOpenVPN()
    {
        Integer pid = getOpenVPNPid();
        if (pid != null)
            android.os.Process.killProcess(pid);
    }


    @Override
    public void startup()
    {
        super.startup();

        // Sets the starting exit code before any step that can fail. Each early return below keeps
        // it and reports a specific STARTUP_ status instead.
        setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_NOT_INITIALIZED, true, false);

        ProcessBuilder pb = new ProcessBuilder(commandlineParams);
        final Map<String, String> environment = pb.environment();
        // The child inherits none of this process's variables. Only LD_LIBRARY_PATH is added, so
        // the binary loads libraries from the installer's library directory.
        environment.clear();

        // The install must succeed before the library directory is asked for. Otherwise startup
        // reports it and stops.
        if (!installer.installOpenVPN())
        {
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_INSTALLED);
            return;
        }

        final String libDirectoryPath;
        try
        {
            libDirectoryPath = installer.getLibraryDirectory().getAbsolutePath();
        }
        catch (Exception e)
        {
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_LIBRARY_PATH_COULD_NOT_BE_FOUND);
            return;
        }
        environment.put("LD_LIBRARY_PATH", libDirectoryPath);
        // Merging stderr into stdout lets a single reader see error messages, so handleLine can
        // match them too.
        pb.redirectErrorStream(true);
        try
        {
            // ProcessBuilder.start throws IndexOutOfBoundsException for an empty command list and
            // NullPointerException for a null element. Any other exception means the command could
            // not be run.
            openvpn = pb.start();
        }
        catch (IndexOutOfBoundsException | NullPointerException e)
        {
            Log.i(getDatasourceName(), String.format("The command list is empty or contains null values"));
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_COMMAND_LIST_UNVALID);
            return;
        }
        catch (Exception e)
        {
            Log.i(getDatasourceName(), String.format("Unable to invoke command: %s", TextUtils.join(" ", this.commandlineParams)));
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_UNABLE_TO_EXECUTE_COMMAND);
            return;
        }

        // we have no use for the stdin
        try
        {
            // A failure here is only logged, and startup goes on.
            openvpn.getOutputStream().close();
        } catch (Exception e)
        {
            Log.i(getDatasourceName(), String.format("Unable to close OutputStream (%s: %s)", e.getClass().getSimpleName(), e.getMessage()));
        }

        // read output
        try
        {
           _openvpnInput = openvpn.getInputStream();
           reader = new BufferedReader(new InputStreamReader(_openvpnInput));
        } catch (Exception e)
        {
            Log.i(getDatasourceName(), String.format("Unable to open InputStream (%s: %s)", e.getClass().getSimpleName(), e.getMessage()));
            // The process is already running at this point, so it is killed before failure is
            // reported.
            killOpenVPN();
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_STARTED);
            return;
        }

        // startTimer fails only if the timer is already armed. In that case the process is killed,
        // just as when the output cannot be opened.
        if (!managementSetupRunnable.startTimer(STARTUP_TIMEOUT))
        {
            Log.i(getDatasourceName(), String.format("Start timeout already running. -> Should never happen."));
            killOpenVPN();
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_NOT_STARTED);
            return;
        }

        // Reached only when every step succeeded. Clearing the final flag lets handleLine act on
        // lines, because it ignores them while the exit code is final.
        setIsExitCodeFinal(false);
    }

    /**
     * The loop ends as soon as exit is forced. Otherwise it runs while output remains or the exit
     * code is not yet final. For example, after end of stream (lastLine null) with a final exit
     * code, it returns false.
     */
    @Override
    protected boolean stayInReadLoop()
    {
        return !isExitForced() && ((lastLine != null) || !isExitCodeFinal());
    }

    /**
     * Stores the line in readLine[0] and returns true only when it differs from the line before. A
     * repeated line returns false and is not passed to onOpenVPNTerminalOutputLine. A read
     * exception is logged, returns false and leaves lastLine unchanged.
     */
    @Override
    protected boolean readLine(String[] readLine)
    {
        try
        {
            // reader can be null if startup failed
            if (reader == null)
            {
                lastLine = null;
                return false;
            }
            // Blocks until the child writes a full line or closes its output. null means end of
            // stream.
            readLine[0] = reader.readLine();
            if (readLine[0] != null)
            {
                if (!lastLine.equals(readLine[0]))
                {
                    lastLine = readLine[0];
                    onOpenVPNTerminalOutputLine(readLine[0]);
                    return true;
                }
            }
            else
            {
                lastLine = null;
            }

        } catch (Exception e)
        {
            Log.i(getDatasourceName(), String.format("Unable to read next line (%s: %s)", e.getClass().getSimpleName(), e.getMessage()));

        }
        return false;
    }

    @Override
    protected void handleLine(String readLine)
    {
        // Once the exit code is final, for example after the timeout or a fatal error, no more
        // events are raised. The branches below are tested in order and only the first match runs.
        if ((readLine == null) || isExitCodeFinal())
            return;
        // The hold-release line means the management interface is ready. The timer is disarmed and
        // the exit code becomes unexpected, so if the process ends without another code being set,
        // cleanup reports it as unexpected.
        if (readLine.contains("Need hold release from management interface, waiting..."))
        {
            managementSetupRunnable.stopTimer();
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_UNEXPECTED);
            onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode.STARTUP_OPENVPN_INITIALIZED);
        }
        else if (readLine.contains("Options error: Unrecognized option or missing or extra parameter(s)"))
        {
            managementSetupRunnable.stopTimer();
            // An options error ends startup. The timer is disarmed and the not-initialized code is
            // set as final.
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_NOT_INITIALIZED, true, false);
        }

        else if (readLine.contains("Inactivity timeout"))
        {
            // silently ignore
        }
        else if (readLine.contains("Network is unreachable"))
        {
            OnOpenVPNNetworkUnreachable();

        }
        else if (readLine.contains("TLS: Initial packet from [AF_INET]"))
        {
            OnOpenVPNNetworkReachable(readLine);

        }

        else if (readLine.contains("SIGUSR1[connection failed(soft),init_instance] received, process restarting"))
        {
            OnOpenVPNInactivityTimeout();
        }

        else if (readLine.contains("SIGUSR1[soft,network-unreachable] received, process restarting"))
        {
            OnOpenVPNInactivityTimeout();
        }
        else if (readLine.contains("TCP_CLIENT link remote"))
        {
            try
            {
                String destinationLine = readLine.substring(readLine.lastIndexOf(']') + 1, readLine.length());
                String[] destinationSplit = destinationLine.split(":");
                IPv4 ip = IPv4.parseIPv4(destinationSplit[0]);
                short port = (short) Integer.parseInt(destinationSplit[1]);
                OnOpenVPNPendingConnection(new Destination(Protocol.TCP, new Host(ip, port)));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else if (readLine.contains("UDP link remote"))
        {
            try
            {
                // Same parsing as the TCP branch, but tagged as UDP.
                String destinationLine = readLine.substring(readLine.lastIndexOf(']') + 1, readLine.length());
                String[] destinationSplit = destinationLine.split(":");
                IPv4 ip = IPv4.parseIPv4(destinationSplit[0]);
                short port = (short) Integer.parseInt(destinationSplit[1]);
                OnOpenVPNPendingConnection(new Destination(Protocol.UDP, new Host(ip, port)));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else if (readLine.contains("SIGTERM[hard,] received, process exiting"))
        {
            // unhandled
            logUnhandledLine(readLine);
        }
        else if (readLine.contains("TLS Error: "))
        {
            OnOpenVPNTLSError();
        }

        else if (readLine.contains("SIGUSR1[soft,ping-restart]"))
        {
            OnOpenVPNPingRestart();
        }


        else if (readLine.contains("SIGUSR1[soft,connection-reset]"))
        {
            OnOpenVPNInactivityTimeout();
        }
        else if (readLine.contains("failed, will try again in 5 seconds: Connection timed out (WSAETIMEDOUT)"))
        {
            OnOpenVPNInactivityTimeout();

        }

        // onOpenVPNAuthorizationError() may be reported multiple times
        else if (readLine.contains("SIGTERM[soft,auth-failure]"))
        {
            OnOpenVPNAuthorizationError();
        }

        else if (readLine.contains("AUTH: Received control message: AUTH_FAILED"))
        {
            OnOpenVPNAuthorizationError();
        }
        else if (readLine.contains("Cannot load"))
        {
            OnOpenVPNCertificateLoadError();
        }
        else if (readLine.contains("Error: private key password verification failed"))
        {
            OnOpenVPNCertificateLoadError();
        }
        else if (readLine.contains("This version of OpenVPN requires a TAP-Win32 driver that is at least version"))
        {
            Log.i(getDatasourceName(), String.format("should never happen; windows specific output: %s", readLine));
        }

        else if (readLine.contains("There are no TAP-Windows adapters on this system"))
        {
            Log.i(getDatasourceName(), String.format("should never happen; windows specific output: %s", readLine));
        }

        else if (readLine.contains("Socket bind failed on local address"))
        {
            Log.i(getDatasourceName(), "should never happen; unable to bind management socket");
        }

        else if (readLine.contains("ERROR_GEN_FAILURE"))
        {
            OnOpenVPNMTUTooHighError();
        }
        else if (readLine.contains("Replay-window backtrack occurred"))
        {
            OnOpenVPNMTUTooHighError();
        }
        else if (readLine.contains("ERROR: netsh command failed: returned error code 1"))
        {
            Log.i(getDatasourceName(), String.format("should never happen; windows specific output: %s", readLine));
        }
        else if (readLine.contains("Exiting due to fatal error"))
        {
            // Made final, so handleLine ignores the lines after it and the loop ends once output
            // ends.
            setExitCode(OpenVPNStatusCode.EXIT_OPENVPN_FATAL_ERROR, true, false);
        }

        else if (readLine.contains("Initialization Sequence Completed with errors"))
        {
            OnOpenVPNInitializationComplete(true);
        }
        else if (readLine.contains("Initialization Sequence Completed"))
        {
            OnOpenVPNInitializationComplete(false);
        }

    }

    /**
     * Marks the given code as final. Output is still read until end of stream, unless exit is
     * forced, because stayInReadLoop keeps going while lastLine is not null.
     */
    @Override
    public void stopInputOutputLoop(OpenVPNStatusCode statusCode)
    {
        setExitCode(statusCode, true, false);
    }

    private void logUnhandledLine(String readLine)
    {
        Log.i(getDatasourceName(), String.format("UNHANDLED LINE: %s", readLine));
    }

    @Override
    public boolean cleanup()
    {
        super.cleanup();

        // stop the startup timer if OpenVPN never reached the management hold
        if (managementSetupRunnable.stopTimer())
            Log.i(getDatasourceName(), "cleanup: initialization timer still running => stop it");

        // Checked through /proc, so a pid that cannot be found counts as not running and nothing
        // is killed.
        if (isOpenVPNRunning())
        {
            Log.i(getDatasourceName(), "cleanup: OpenVPN is still running (should not happen!!!) => kill it");
            killOpenVPN();
        }

        // Reports whatever exit code is current at this point: the startup code, the unexpected
        // code, or one set later. Always returns true.
        onOpenVPNExitOpenVPNEvent(getExitCode());
        return true;
    }

    /**
     * Each On... helper below forwards one recognised output line to privateListener and does
     * nothing when no listener was given.
     */
    private void OnOpenVPNTLSError()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNTLSError();
    }

    private void OnOpenVPNNetworkUnreachable()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNNetworkUnreachable();
    }

    private void OnOpenVPNNetworkReachable(String readLine)
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNNetworkReachable(readLine);
    }


    private void OnOpenVPNPingRestart()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNPingRestart();
    }

    private void OnOpenVPNInactivityTimeout()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNInactivityTimeout();
    }

    /**
     * Called only from the TCP and UDP "link remote" branches after the address parses.
     */
    private void OnOpenVPNPendingConnection(Destination pendingConnection)
    {
        if (privateListener == null) return;
        privateListener.OnOpenVPNPendingConnection(pendingConnection);
    }

    private void OnOpenVPNAuthorizationError()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNAuthorizationError();
    }

    private void OnOpenVPNCertificateLoadError()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNCertificateLoadError();
    }

    private void OnOpenVPNMTUTooHighError()
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNMTUTooHighError();
    }

    private void OnOpenVPNInitializationComplete(boolean containsErrors)
    {
        if (privateListener == null) return;
        privateListener.onOpenVPNInitializationComplete(containsErrors);
    }


    /**
     * A one-shot startup watchdog. It is an inner class so that run() can kill the process and
     * mark the outer thread's exit code final.
     */
    public class StartupTimeoutRunnable implements Runnable
    {
        /**
         * True while armed. compareAndSet makes arming and disarming each succeed only once per
         * cycle.
         */
        private final AtomicBoolean running = new AtomicBoolean(false);
        private final MyHandler startupTimeoutHandler;

        public StartupTimeoutRunnable(MyHandler handler)
        {
            this.startupTimeoutHandler = handler;
        }

        /**
         * Returns false without posting anything if the timer is already armed.
         */
        public boolean startTimer(long delay)
        {
            if (!running.compareAndSet(false, true))
                return false;
            startupTimeoutHandler.postDelayed(this, delay);
            return true;
        }

        /**
         * Only clears the flag and does not remove the posted callback. Returns true only if the
         * timer was armed, which cleanup uses for logging.
         */
        public boolean stopTimer()
        {
            if (!running.compareAndSet(true, false))
                return false;
            return true;
        }

        @Override
        public void run()
        {
            // The delayed callback still runs after stopTimer, so this check turns it into a no-op
            // when the timer was disarmed in time.
            if (running.get())
            {
                // Marked final before the kill, so handleLine ignores any remaining lines and the
                // read loop can end when the output closes.
                setIsExitCodeFinal(true);
                Log.i(getClass().getSimpleName(), "startup has timed out => kill openvpn");
                killOpenVPN();
            }
        }
    }

}
