/*
 * Runs an OpenVPN client as an Android VpnService. Bound clients use the IOpenVPNService binder to
 * check the system, start or stop a connection, and receive status, errors and byte counts back
 * through a weakly held IInternalOpenVPNClient. A start first claims a busy flag and passes a
 * throwaway-tun system check. It then either runs a StartOpenVPNConnectionCallable at once or
 * parks it until the user accepts the system VPN profile. OpenVPNExecutionGroup drives the OpenVPN
 * process, and its management interface calls back here to build the tunnel (ifconfig, routes,
 * DNS, persist, open), fetch credentials, protect sockets and report timeouts or errors. A timeout
 * thread ends a first connection that does not complete in time.
 */
package de.quavera.openvpn.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import androidx.arch.core.util.Function;

import de.quavera.iclasses.ICallback;
import de.quavera.netutils.data.CIDR;
import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.data.IPv6;
import de.quavera.netutils.data.Protocol;
import de.quavera.openvpn.activity.RequestVPNSystemProfileActivity;
import de.quavera.openvpn.aidl.IInternalOpenVPNClient;
import de.quavera.openvpn.aidl.IOpenVPNService;
import de.quavera.openvpn.data.TunnelConfiguration;
import de.quavera.openvpn.data.VPNConfiguration;
import de.quavera.openvpn.enums.ConnectionStartFailReason;
import de.quavera.openvpn.enums.ConnectionStatus;
import de.quavera.openvpn.enums.ManagementCommand;
import de.quavera.openvpn.enums.NetworkStateInfo;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.enums.Reason;
import de.quavera.openvpn.enums.Topology;
import de.quavera.openvpn.enums.TunAction;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.OpenVPNServiceSystemProfileStatusListener;
import de.quavera.openvpn.listener.PrivateNetworkListener;
import de.quavera.openvpn.listener.PrivateOpenVPNListener;
import de.quavera.openvpn.receiver.NetworkReceiver;
import de.quavera.openvpn.utils.EnumUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static de.quavera.openvpn.enums.ManagementCommand.*;
import static de.quavera.openvpn.enums.OpenVPNStatusCode.*;

/**
 * The service is its own listener for execution-group, system-profile and network events, so those
 * callbacks arrive directly on the methods below.
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class OpenVPNService extends VpnService implements PrivateOpenVPNListener, OpenVPNServiceSystemProfileStatusListener, PrivateNetworkListener {

    // Component name of this service, assigned in onCreate and put into the argument bundle that
    // updateForegroundNotification passes to mCallback.
    private ComponentName mName;
    // Provider asked by updateForegroundNotification for the notification id and Notification
    // object; obtained once in onCreate.
    private ICallback mCallback;
    // When true, the log-output hooks return early while amReconnecting is set.
    private final boolean HIDE_RECONNECT_LOG = true;

    /**
     * INTENT START_OPENVPN_SERVICE
     */
    public static final String START_VPNSERVICE = "de.quavera.openvpn.INTENT.START_VPNSERVICE";

    private static final String TAG = OpenVPNService.class.getSimpleName();

    // Compared against the counter value read before incrementing in onOpenVPNInactivityTimeout.
    // Counting from 0 after startup, the first timeout after a connection reads 0 and only reports
    // TIMEOUT_ERROR. The next reads 1, matches, and marks the connection DROPPED. Ping restarts
    // increment the same counter.
    private final int MAX_INACTIVITY_TIMEOUTS = 1;

    // Twenty seconds. Posted in onOpenVPNGroupReady; unless the first
    // onOpenVPNInitializationComplete or the group exit removes it first, mExitOnTimeOut ends the
    // run with STARTUP_INITIAL_CONNECTION_TIMEOUT.
    private static final long INITIAL_CONNECTION_TIMEOUT = TimeUnit.SECONDS.toMillis(20);

    // Handed to OpenVPNExecutionGroup as its uncaught-exception handler. It only logs the
    // throwable; it neither rethrows nor stops anything.
    private static class ExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread t, Throwable e) {

            // Prints the stack trace into an in-memory stream so the whole trace can go to the log
            // as one string.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(out);
            e.printStackTrace(ps);
            Log.e(OpenVPNService.class.getSimpleName(), out.toString());

            Log.e(TAG, e.getClass().getSimpleName() + " occurred");
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    // Receives events from the execution group and from this service. It forwards status, errors,
    // byte counts and group exit to the bound client through runOnClient, serializing enums with
    // EnumUtils. Exceptions from the remote call are swallowed, so a dead client cannot interrupt
    // event handling.
    private class OpenVPNStatusCodeListener implements AllOpenVPNStatusListeners {

        @Override
        public final void onOpenVPNManagementOutputLine(String openVPNOutputLine) {
            if (amReconnecting.get() && HIDE_RECONNECT_LOG) return;
        }

        @Override
        public final void onOpenVPNTerminalOutputLine(String openVPNOutputLine) {
            if (amReconnecting.get() && HIDE_RECONNECT_LOG) return;
        }

        @Override
        public final void onOpenVPNStartupOpenVPNEvent(OpenVPNStatusCode code) {
            // Only the initialized startup event acts. It resets the timeout counter and
            // wasConnected so the new run is treated as a first connection. The management thread
            // is started before the status becomes CONNECTING.
            if (code == OpenVPNStatusCode.STARTUP_OPENVPN_INITIALIZED) {
                inactivityTimeoutCounter.set(0);
                wasConnected.set(false);
                openVPNExecutionGroup.startManagementThread();
                setConnectionStatus(ConnectionStatus.CONNECTING);
            }
        }

        @Override
        public final void onOpenVPNExitOpenVPNEvent(OpenVPNStatusCode code) {
            // Any exit event reports DISCONNECTED. Through setConnectionStatus this also moves
            // pendingConnection into currentVPNConnection.
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void onOpenVPNExecutionGroupExit(OpenVPNStatusCode openVPNClientExitCode, OpenVPNStatusCode managementExitCode) {
            // The group is gone, so the initial-connection timeout must not fire against it later.
            mExitOnTimeoutHandler.removeCallbacks(mExitOnTimeOut);

            // Clearing the slot under its lock keeps a later profile acceptance from starting a
            // stale connection. It also lets startOpenVPNConnection accept a new start, since that
            // only proceeds when the slot is NOP.
            lockExecuteStartOpenVPNConnectionCallable.lock();
            try {
                executeStartOpenVPNConnectionCallable = NOP;
            } finally {
                lockExecuteStartOpenVPNConnectionCallable.unlock();
            }

            // Released after the slot reset, so the next start can win the compareAndSet on
            // serviceIsBusy.
            serviceIsBusy.set(false);
            runOnClient(client -> {
                try {
                    client.onOpenVPNExecutionGroupExit(EnumUtils.serialize(openVPNClientExitCode), EnumUtils.serialize(managementExitCode));
                } catch (Exception e) {
                }
                return null;
            });
        }

        @Override
        public void onOpenVPNConnectionError(Reason reason) {
            runOnClient(client -> {
                try {
                    client.onOpenVPNConnectionError(EnumUtils.serialize(reason));
                } catch (Exception e) {
                }
                return null;
            });
        }

        @Override
        public void onOpenVPNConnectionStatus(ConnectionStatus connectionStatus) {
            runOnClient(client -> {
                try {
                    client.onOpenVPNConnectionStatus(EnumUtils.serialize(connectionStatus));
                } catch (Exception e) {
                }
                return null;
            });
        }

        @Override
        public void onOpenVPNByteCount(long bytesIn, long bytesOut) {
            runOnClient(client -> {
                try {
                    client.onOpenVPNByteCount(bytesIn, bytesOut);
                } catch (Exception e) {
                }
                return null;
            });
        }
    }

    // Captures the configuration so the start can run immediately or later from
    // onOpenVPNServiceSystemProfileAccepted. The result is whatever the execution group returns.
    private class StartOpenVPNConnectionCallable implements Callable<Boolean> {
        private final VPNConfiguration configuration;

        private StartOpenVPNConnectionCallable(VPNConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public Boolean call() throws Exception {

            // Reset before each start because the timeout handlers skip their checks while this
            // flag is still false from a previous run.
            isNetworkReachable.set(true);
            return openVPNExecutionGroup.startOpenVPNConnection(configuration);

        }
    }

    //region private fields
    private final Callable<Boolean> NOP = new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            return true;
        }
    };

    private final boolean SHOW_VPN_OUTPUT = false;
    // Created in onCreate; every callback that uses it relies on onCreate having run first.
    private OpenVPNExecutionGroup openVPNExecutionGroup = null;
    // Null until onOpenVPNManagementInterfaceSetup. Written and read under
    // lockManagementInterface, and onConnectedNetworkInfo ignores network changes while it is
    // null.
    private ManagementInterface management = null;
    private Lock lockExecuteStartOpenVPNConnectionCallable = new ReentrantLock();
    // Slot holding a deferred start, guarded by lockExecuteStartOpenVPNConnectionCallable. It is
    // compared by identity with NOP, the sentinel that returns true when called and means no start
    // is pending.
    private Callable<Boolean> executeStartOpenVPNConnectionCallable = NOP;
    // Set by onOpenVPNNewVPNConfiguration; supplies the credentials for auth requests and the
    // session name for the tun device.
    private VPNConfiguration currentVPNConfiguration = null;

    // currentTunnelConfiguration is the last snapshot taken at persist time, and
    // lastTunnelConfiguration is the one before it. Comparing the two decides whether the tun
    // device must be recreated.
    private TunnelConfiguration currentTunnelConfiguration = null;
    private TunnelConfiguration lastTunnelConfiguration = null;
    // Collects ifconfig, MTU, routes and DNS from successive management requests. Recreated for
    // each new VPN configuration, so values from an earlier run do not carry over.
    private TunnelConfiguration.Builder tunnelConfigBuilder = null;

    // System.nanoTime of the most recent hold release, used by onWaitForHoldRelease to space
    // releases apart.
    private AtomicLong lastHoldRelease = new AtomicLong(0L);

    // Main-looper handler on which delayed hold releases are posted.
    private Handler handler;

    private Runnable mExitOnTimeOut;

    private Handler mExitOnTimeoutHandler;

    // Dedicated thread for the initial-connection timeout, so the timeout runs independently of
    // the main looper.
    private HandlerThread mExitOnTimeoutThread;

    // Sends hold_release to OpenVPN and records when it happened. It runs either immediately or
    // one second later from onWaitForHoldRelease.
    private final Runnable releaseLater = new Runnable() {
        @Override
        public void run() {
            management.sendManagementCommand(hold_release);
            lastHoldRelease.set(System.nanoTime());
        }
    };

    private final IOpenVPNServiceImpl binder = new IOpenVPNServiceImpl();

    // Held around every client callback, so callbacks reach the client one at a time and never
    // interleave.
    private final ReentrantLock lockClientListener = new ReentrantLock();
    private final ReentrantLock lockNotification = new ReentrantLock();

    private final OpenVPNStatusCodeListener statusListener = new OpenVPNStatusCodeListener();

    // Weak, so the service does not keep the client alive. It is empty until setVpnClient, and
    // runOnClient silently skips callbacks while it resolves to null.
    private WeakReference<IInternalOpenVPNClient> openVPNClient = new WeakReference<>(null);

    private Destination pendingConnection = null; // pending / currently being established OpenVPN connection

    // Promoted from pendingConnection whenever the status becomes CONNECTED or DISCONNECTED, under
    // lockConnectionStatus. A connect sets it to the pending endpoint and clears pending, so a
    // later DISCONNECTED normally promotes null and getConnectedVPNProtocol then returns null.
    private Destination currentVPNConnection = null;

    // Claimed by compareAndSet at start. Released on group exit, profile rejection, a failed
    // system check or a start that throws.
    private final AtomicBoolean serviceIsBusy = new AtomicBoolean(false);

    private final ReentrantLock currentVPNConfigurationLock = new ReentrantLock();

    private final ReentrantLock lockConnectionStatus = new ReentrantLock();

    private final ReentrantLock lockManagementInterface = new ReentrantLock();

    private final ExceptionHandler exceptionHandler = new ExceptionHandler();

    // Written directly and read without a lock; compound check-then-set updates additionally take
    // lockConnectionStatus.
    private AtomicReference<ConnectionStatus> currentConnectionStatus = new AtomicReference<>(ConnectionStatus.DISCONNECTED);

    // Shared by ping-restart and inactivity timeouts; reset to 0 on startup and after a drop.
    private final AtomicLong inactivityTimeoutCounter = new AtomicLong(0);

    // wasConnected is set by the first initialization complete and separates a failing first
    // connect from a drop. amReconnecting marks a lost network after connecting and is cleared
    // when initialization completes again.
    private final AtomicBoolean wasConnected = new AtomicBoolean(false);
    private final AtomicBoolean amReconnecting = new AtomicBoolean(false);
    private final AtomicBoolean isNetworkReachable = new AtomicBoolean(true);
    //endregion

    //region lifecycle
    public OpenVPNService() {
    }

    /**
     * Allow creation of OpenVPN service from other applications / services.
     * @param context applications context
     */
    public static void startOpenVPNService(Context context) {
        // On Android O and newer a start from the background must use startForegroundService,
        // after which the service has to call startForeground promptly;
        // updateForegroundNotification does this in onCreate.
        Intent serviceIntent = new Intent(context, OpenVPNService.class);
        serviceIntent.setAction(START_VPNSERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    // Sets the atomic status first, then promotes the pending endpoint under lockConnectionStatus,
    // then notifies the client. RECONNECTING, CONNECTING and other states leave pendingConnection
    // untouched.
    private void setConnectionStatus(ConnectionStatus connectionStatus) {

        currentConnectionStatus.set(connectionStatus);

        lockConnectionStatus.lock();
        try {
            if ((connectionStatus == ConnectionStatus.CONNECTED) || (connectionStatus == ConnectionStatus.DISCONNECTED)) {
                currentVPNConnection = pendingConnection;
                pendingConnection = null;
            }
        } finally {
            lockConnectionStatus.unlock();
        }

        statusListener.onOpenVPNConnectionStatus(connectionStatus);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler(Looper.getMainLooper());

        // Timeout work runs on its own thread rather than on the main looper used for hold
        // releases.
        mExitOnTimeoutThread = new HandlerThread("timeoutHandler");
        mExitOnTimeoutThread.start();
        mExitOnTimeoutHandler = new Handler(mExitOnTimeoutThread.getLooper());
        // The timeout sets STARTUP_INITIAL_CONNECTION_TIMEOUT as both the client and the
        // management exit code.
        mExitOnTimeOut = () -> openVPNExecutionGroup.setOpenVPNExitCodes(OpenVPNStatusCode.STARTUP_INITIAL_CONNECTION_TIMEOUT, OpenVPNStatusCode.STARTUP_INITIAL_CONNECTION_TIMEOUT, true);

        // start network listener
        NetworkReceiver.registerReceiver(this);
        // The group reports back to this service as listener and to statusListener for status
        // events, and uses exceptionHandler for its threads.
        openVPNExecutionGroup = new OpenVPNExecutionGroup(this, exceptionHandler, statusListener);
        mCallback = ICallback.Stub.getInstance();
        Bundle args = new Bundle();
        args.putParcelable(ICallback.EXTRA_CALLING_COMPONENT, mName);
        mName = new ComponentName(this, OpenVPNService.class);
        updateForegroundNotification();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateForegroundNotification();
    }

    // Asks mCallback for a notification id and Notification and calls startForeground only when
    // the id is nonzero and the notification is present. Below Android O nothing is requested.
    private void updateForegroundNotification() {

        Bundle args = new Bundle();
        args.putParcelable(ICallback.EXTRA_CALLING_COMPONENT, mName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle result = mCallback.createData(this, ICallback.TOKEN_FOREGROUND_NOTIFICATION, args);
            int id = result.getInt(ICallback.RESULT_INT_ID, 0);
            Notification notification = result.getParcelable(ICallback.RESULT_NOTIFICATION);
            if (id != 0 && notification != null) {
                startForeground(id, notification);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop network listener
        NetworkReceiver.unregisterReceiver(this);
    }

    // Resolves the weak reference under lockClientListener and returns quietly if no client is
    // bound. The block runs with the lock held, which is what serializes client callbacks.
    private void runOnClient(Function<IInternalOpenVPNClient, Void> block) {
        lockClientListener.lock();
        try {
            IInternalOpenVPNClient client = openVPNClient.get();
            if (client == null) return;
            block.apply(client);
        } finally {
            lockClientListener.unlock();
        }
    }

    // Every bind receives the same binder instance.
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "client connected to service");

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "all clients disconnected from service");

        return super.onUnbind(intent);
    }
    //endregion

    //region STATICONTEXT

    public boolean isServiceBusy() {
        return serviceIsBusy.get();
    }

    // Returns SYSTEM_BUSY while a connection is connecting, reconnecting or connected, without
    // touching the tun device. Any other status goes on to establish a throwaway tun interface.
    // Exceptions map to failure reasons: IllegalStateException means no tun driver,
    // SecurityException means the service cannot bind, and anything else is unknown.
    public ConnectionStartFailReason doSystemCheck() {
        switch (currentConnectionStatus.get()) {
            case DISCONNECTED:
                break;
            case DROPPED:
                break;
            case CONNECTING:
            case RECONNECTING:
            case CONNECTED:
                return ConnectionStartFailReason.SYSTEM_BUSY;
        }

        // try and establish a dummy tun device to check system
        ParcelFileDescriptor tunFD = null;
        try {
            Builder builder = new Builder();
            // A single host address with a /32 prefix is enough for establish to be attempted.
            builder.addAddress(IPv4.parseIPv4("192.0.2.17").toInetAddress(), 32);
            tunFD = builder.establish();
        } catch (IllegalStateException ise) {
            Log.e(TAG, Log.getStackTraceString(ise));
            return ConnectionStartFailReason.EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT;
        } catch (SecurityException se) {
            Log.e(TAG, Log.getStackTraceString(se));
            return ConnectionStartFailReason.EXIT_SYSTEM_CAN_NOT_BIND_SERVICE;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return ConnectionStartFailReason.UNKNOWN_ERROR;
        } finally {
            // The probe interface is closed at once, so the check leaves no device behind.
            if (tunFD != null) {
                try {
                    tunFD.close();
                } catch (Exception e) {
                }
            }
        }
        return ConnectionStartFailReason.SYSTEM_IDLE;
    }

    // Start pipeline: claim busy, run the system check, then either start directly when VPN
    // consent already exists or park the callable and ask the user. Every refusal is reported
    // through onConnectionStartFailed rather than thrown back across the binder.
    @Deprecated
    private void startOpenVPNConnection(VPNConfiguration vpnConfiguration) {

        // try to set the service busy state (atomic)
        if (!serviceIsBusy.compareAndSet(false, true)) {
            onConnectionStartFailed(ConnectionStartFailReason.CONNECTION_IN_PROGRESS);
            return;
        }

        ConnectionStartFailReason result = doSystemCheck();
        // Both SYSTEM_IDLE and SYSTEM_BUSY let the start continue, so only a failed tun probe or
        // an unknown error aborts. The busy flag is released before reporting so the client can
        // retry.
        if (!((result == ConnectionStartFailReason.SYSTEM_IDLE) || (result == ConnectionStartFailReason.SYSTEM_BUSY))) {
            serviceIsBusy.set(false);
            onConnectionStartFailed(result);
            return;
        }

        lockExecuteStartOpenVPNConnectionCallable.lock();
        try {
            // A non-NOP slot means an earlier start is still waiting for the user's profile
            // decision.
            if (executeStartOpenVPNConnectionCallable == NOP) {
                StartOpenVPNConnectionCallable startOpenVPNConnectionCallable = new StartOpenVPNConnectionCallable(vpnConfiguration);
                // VpnService.prepare returns null when the app already holds VPN consent.
                boolean openVPNServiceSystemProfileValid = isOpenVPNServiceSystemProfileValid();
                if (openVPNServiceSystemProfileValid) {
                    // start directly
                    try {
                        // Runs synchronously on the calling binder thread while the slot lock is
                        // held; the Boolean result is ignored.
                        startOpenVPNConnectionCallable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                        serviceIsBusy.set(false);
                        onConnectionStartFailed(ConnectionStartFailReason.UNKNOWN_ERROR_IN_OPENVPN_SERVICE);
                    }
                } else {
                    // set new pending and request the prepareVpnService Intent
                    executeStartOpenVPNConnectionCallable = startOpenVPNConnectionCallable;
                    // The user's answer returns through the binder as
                    // onOpenVPNServiceSystemProfileAccepted or
                    // onOpenVPNServiceSystemProfileRejected.
                    RequestVPNSystemProfileActivity.requestSystemProfile(getApplicationContext());
                }
            } else {
                onConnectionStartFailed(ConnectionStartFailReason.CONNECTION_IN_PROGRESS);
            }
        } finally {
            lockExecuteStartOpenVPNConnectionCallable.unlock();
        }
    }

    private void onConnectionStartFailed(ConnectionStartFailReason connectionStartFailReason) {
        runOnClient(client -> {
            try {
                client.onConnectionStartFailed(EnumUtils.serialize(connectionStartFailReason));
            } catch (Exception e) {
            }
            return null;
        });
    }

    // Stops the execution group even when the service is not busy; that case is only logged. Both
    // exit codes are EXIT_OPENVPN_OK.
    private void stopOpenVPNConnection() {
        if (!serviceIsBusy.get()) {
            Log.i(TAG, "stop(): service is not busy");
        }

        openVPNExecutionGroup.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_OK, OpenVPNStatusCode.EXIT_OPENVPN_OK);
    }
    //endregion

    // region INTERNAL

    //region PrivateManagementListener
    @Override
    public void onOpenVPNManagementInterfaceSetup(ManagementInterface managementInterface) {
        lockManagementInterface.lock();
        try {
            // Stores the interface before sending, so network callbacks waiting on the same lock
            // see it only once the state and byte-count subscriptions have been sent.
            management = managementInterface;
            management.sendManagementCommand(state_on_all);
            management.sendManagementCommand(bytecount_1);
        } finally {
            lockManagementInterface.unlock();
        }
    }

    @Override
    public void onUserStopVPNConnection(ManagementInterface managementInterface) {
        lockConnectionStatus.lock();
        try {
            switch (currentConnectionStatus.get()) {
                case DROPPED:
                case DISCONNECTED:
                case DISCONNECTING:
                    Log.i(OpenVPNService.class.getSimpleName(), "we already are disconnecting/disconnected");
                    break;
                default:

                    managementInterface.stopOpenVPN();

                    // callback on connection state change
                    currentConnectionStatus.set(ConnectionStatus.DISCONNECTING);
                    statusListener.onOpenVPNConnectionStatus(ConnectionStatus.DISCONNECTING);
                    break;
            }
        } catch (Exception e) {
            Log.i(OpenVPNService.class.getSimpleName(), "Error: unable to close tun device"); // no big deal
        } finally {
            lockConnectionStatus.unlock();
        }
    }

    // endregion

    //region ServiceProfile handling

    public boolean isOpenVPNServiceSystemProfileValid() {
        // Null from VpnService.prepare means consent is already granted; a non-null Intent means
        // the user must still be asked.
        Intent prepareVpnIntent = VpnService.prepare(getApplicationContext());
        return prepareVpnIntent == null;
    }

    @Override
    public void onOpenVPNServiceSystemProfileAccepted() {
        lockExecuteStartOpenVPNConnectionCallable.lock();
        try {
            if (executeStartOpenVPNConnectionCallable != NOP) {
                try {
                    // Exceptions from the deferred start are reported to the client, and the slot
                    // is reset to NOP either way, so the callable runs at most once.
                    executeStartOpenVPNConnectionCallable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceIsBusy.set(false);
                    onConnectionStartFailed(ConnectionStartFailReason.UNKNOWN_ERROR_IN_OPENVPN_SERVICE);
                }
                executeStartOpenVPNConnectionCallable = NOP;
            }
        } finally {
            lockExecuteStartOpenVPNConnectionCallable.unlock();
        }
    }

    @Override
    public void onOpenVPNServiceSystemProfileRejected() {
        lockExecuteStartOpenVPNConnectionCallable.lock();
        try {
            executeStartOpenVPNConnectionCallable = NOP;
        } finally {
            lockExecuteStartOpenVPNConnectionCallable.unlock();
        }

        serviceIsBusy.set(false);
    }

    @Override
    public void onOpenVPNServiceSystemProfileRevoked() {
        Log.i(TAG, "OpenVPNService system profile was revoked during an active vpn connection");

        lockExecuteStartOpenVPNConnectionCallable.lock();
        try {
            executeStartOpenVPNConnectionCallable = NOP;
        } finally {
            lockExecuteStartOpenVPNConnectionCallable.unlock();
        }

        // stop the current openvpn client
        openVPNExecutionGroup.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_OK, OpenVPNStatusCode.EXIT_MANAGEMENT_OK);

        runOnClient(client -> {
            try {
                client.onOpenVPNServiceSystemProfileRevoked();
            } catch (Exception e) {
            }
            return null;
        });
    }

    @Override
    public void onConnectedNetworkInfo(NetworkStateInfo networkStateInfo) {
        lockManagementInterface.lock();
        try {
            if (management == null) return;
            switch (networkStateInfo) {
                case RECONNECT_TO_SAME_NETWORK:
                    management.sendManagementCommand(same_network);
                    break;
                case CONNECTED_TO_OTHER_NETWORK:
                    management.sendManagementCommand(changed_network);
                    break;
            }
        } finally {
            lockManagementInterface.unlock();
        }
    }
    //endregion

    //region handle keyhandling log output

    @Override
    public void onHandleLogOutput(String output) {
        if (amReconnecting.get() && HIDE_RECONNECT_LOG) return;
    }

    //endregion

    //region openvpn requests (management interface)

    @Override
    public void onOpenVPNManagementNeedAuth(ManagementInterface managementInterface, String type) {
        currentVPNConfigurationLock.lock();
        try {
            if (currentVPNConfiguration == null) return;
            managementInterface.sendUsernamePassword(currentVPNConfiguration.getUsername(), currentVPNConfiguration.getPassword());
        } finally {
            currentVPNConfigurationLock.unlock();
        }
    }

    @Override
    public void onOpenVPNManagementNeedOKProtectFd(ManagementInterface managementInterface, String label, FileDescriptor fd) {
        boolean answer = false;

        try {

            if (fd == null) {
                answer = false;
                return;
            }
            ParcelFileDescriptor pfd;

            try {
                Constructor<ParcelFileDescriptor> constructor = ParcelFileDescriptor.class.getDeclaredConstructor(FileDescriptor.class);
                constructor.setAccessible(true);
                pfd = constructor.newInstance(fd);
                int fdval = pfd.getFd();
                if (fdval <= 2) {
                    answer = false;
                    return;
                }
                answer = protect(fdval);
                pfd.close();
            } catch (Exception e) {
                Log.e(OpenVPNService.class.getSimpleName(), String.format("Exception occurred in onOpenVPNManagementNeedOKProtectFd: %s", e.getClass().getSimpleName()));
                Log.e(OpenVPNService.class.getSimpleName(), Log.getStackTraceString(e));
            }
        } finally {
            managementInterface.sendNeedOKAnswer(label, answer);
        }
    }

    @Override
    public void onOpenVPNManagementNeedOKSetIfconfig(ManagementInterface managementInterface, String reqId, IPv4 IP, IPv4 gateway, int MTU, Topology type) {

        switch (type) {
            case net30: {
                gateway = new IPv4(-4);
                break;
            }
            case p2p: {
                Log.i(OpenVPNService.class.getSimpleName(), String.format("WARNING: topology %s not tested", type.name()));
                gateway = new IPv4(-1);
                managementInterface.sendNeedOKAnswer(reqId, false);
                break;
            }
            case subnet: {
                Log.i(OpenVPNService.class.getSimpleName(), String.format("WARNING: topology %s not tested", type.name()));
                break;
            }
            case UNKNOWN: {
                Log.i(OpenVPNService.class.getSimpleName(), "Error: topology not known");
                managementInterface.sendNeedOKAnswer(reqId, false);
                return;
            }
            default: {
                gateway = null;
                break;
            }
        }

        boolean answer = tunnelConfigBuilder.setIfconfig(IP, gateway) & tunnelConfigBuilder.setMTU(MTU);

        managementInterface.sendNeedOKAnswer(reqId, answer);
    }

    @Override
    public void onOpenVPNManagementNeedOKAddRoute(ManagementInterface managementInterface, String reqId, IPv4 dest_network, IPv4 dest_netmask, IPv4 gateI, String metric) {
        if (dest_netmask.isSubnetmask()) {
            Integer prefix = dest_netmask.getSubnetmaskPrefix();
            if (prefix != null) {
                CIDR cidr = new CIDR(dest_network, prefix);
                Log.i(OpenVPNService.class.getSimpleName(), String.format("Add route: %s", cidr.toString()));
                tunnelConfigBuilder.addIPv4Route(cidr);
                managementInterface.sendNeedOKAnswer(reqId, true);
            } else {
                Log.i(OpenVPNService.class.getSimpleName(), String.format("Error in onOpenVPNManagementNeedOKAddRoute: Unable to compute prefix for netmask %s", dest_netmask.toString(), dest_network.toString()));
                managementInterface.sendNeedOKAnswer(reqId, false);
                return;
            }
        } else {
            Log.i(OpenVPNService.class.getSimpleName(), String.format("Error in onOpenVPNManagementNeedOKAddRoute: subnetmask %s not valid", dest_netmask.toString()));
            managementInterface.sendNeedOKAnswer(reqId, false);
            return;
        }
    }

    @Override
    public void onOpenVPNManagementNeedOKSetIfconfig6(ManagementInterface managementInterface, String reqId, IPv6 localIPv6, int tunMtu) {
        tunnelConfigBuilder.setIfconfig6(localIPv6, tunMtu);
        managementInterface.sendNeedOKAnswer(reqId, true);
    }

    @Override
    public void onOpenVPNManagementNeedOKAddRoute6(ManagementInterface managementInterface, String reqId, IPv6 ipv6, int tunMtu) {
        tunnelConfigBuilder.addIPv6Route(new CIDR(ipv6, tunMtu));
        managementInterface.sendNeedOKAnswer(reqId, true);
    }

    private void logUnsupportedMethod(String name) {
    }

    @Override
    public void onOpenVPNManagementNeedOKAddDNS(ManagementInterface managementInterface, String reqId, IPv4 ip) {
        tunnelConfigBuilder.addDNSServer(ip);
        managementInterface.sendNeedOKAnswer(reqId, true);
    }

    @Override
    public void onOpenVPNManagementNeedOKAddDNSSearchDomain(ManagementInterface managementInterface, String reqId, String domain) {
        logUnsupportedMethod("onOpenVPNManagementNeedOKAddDNSSearchDomain");
        managementInterface.sendNeedOKAnswer(reqId, false);
    }

    //endregion INTERNAL

    //region TunnelConfiguration handling

    @Override
    public void onOpenVPNNewVPNConfiguration(VPNConfiguration vpnConfiguration) {
        currentVPNConfigurationLock.lock();
        Log.i(OpenVPNService.class.getSimpleName(), "received new vpn configuration");
        tunnelConfigBuilder = TunnelConfiguration.newBuilder(getApplication());

        tunnelConfigBuilder.setUseBlacklist( vpnConfiguration.useBlacklist() );
        tunnelConfigBuilder.setAppList( vpnConfiguration.getAppList() );

        try {
            currentVPNConfiguration = vpnConfiguration;
        } finally {
            currentVPNConfigurationLock.unlock();
        }
    }

    @Override
    public void onOpenVPNManagementNeedOKPersistTunnel(ManagementInterface managementInterface, String reqId) {
        lastTunnelConfiguration = currentTunnelConfiguration;
        currentTunnelConfiguration = tunnelConfigBuilder.getConfiguration();

        // recreate tun device if tunnel configuration changed
        if (currentTunnelConfiguration.equals(lastTunnelConfiguration)) {
            managementInterface.sendNeedOKTunAction(TunAction.NO_ACTION);
        } else {
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // close first, then reopen the tun device
                managementInterface.sendNeedOKTunAction(TunAction.OPEN_AFTER_CLOSE);
            } else {
                // open device, then close the old one
                managementInterface.sendNeedOKTunAction(TunAction.OPEN_BEFORE_CLOSE);
            }
        }
    }

    @Override
    public void onOpenVPNManagementNeedOKOpenTunnel(ManagementInterface managementInterface, String reqId) {
        ParcelFileDescriptor fd = null;

        Builder builder = new Builder();

        // apply configuration
        currentTunnelConfiguration.applyTunnelConfiguration(builder);

        // add session name if available
        String sessionName = currentVPNConfiguration != null ? currentVPNConfiguration.getSessionName() : null;
        if ((currentVPNConfiguration != null) && (sessionName != null)) {
            builder.setSession(sessionName);
        }

        try {
            fd = builder.establish();
            if (fd != null) {
                managementInterface.sendFileDescriptor(fd.getFd());
            } else {
                // callback
                managementInterface.sendNeedOKAnswer(reqId, false);
                openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE, EXIT_OPENVPN_CAN_NOT_OPEN_TUN_DEVICE, true);
            }
        } catch (IllegalStateException ise) {
            Log.w(TAG, ise.getClass().getSimpleName() + " occurred");
            Log.w(TAG, Log.getStackTraceString(ise));
            openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT, EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT, true);
        } catch (SecurityException se) {
            Log.e(TAG, Log.getStackTraceString(se));
            openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_SYSTEM_CAN_NOT_BIND_SERVICE, EXIT_SYSTEM_CAN_NOT_BIND_SERVICE, true);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_SYSTEM_UNKNOWN, EXIT_SYSTEM_UNKNOWN, true);
        } finally {
            // This process's copy is closed right after the send, so sendFileDescriptor must
            // complete the handover before it returns.
            if (fd != null)
                try {
                    fd.close();
                } catch (Exception e) {
                    Log.i(TAG, "unable to close tun device"); // no big deal
                }
        }
    }

    @Override
    public void onOpenVPNNetworkUnreachable() {
        isNetworkReachable.set(false);
        if (!wasConnected.get()) {
            openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_SYSTEM_NO_NETWORK, EXIT_SYSTEM_NO_NETWORK, true);
        } else {
            if (amReconnecting.compareAndSet(false, true)) {
                statusListener.onOpenVPNConnectionError(Reason.NO_NETWORK);
            }
        }
    }

    @Override
    public void onWaitForHoldRelease(ManagementInterface managementInterface) {
        if ((System.nanoTime() - lastHoldRelease.get()) < TimeUnit.MILLISECONDS.toNanos(500)) {
            handler.postDelayed(releaseLater, 1000);
        } else {
            releaseLater.run();
        }
    }

    @Override
    public void onOpenVPNNetworkReachable(String reason) {
        isNetworkReachable.set(true);
        statusListener.onOpenVPNTerminalOutputLine(reason);
    }

    @Override
    public void onOpenVPNPingRestart() {
        // trigger the dropped handler if we were not connected
        // or retry the connection if we were connected
        long currentCount = inactivityTimeoutCounter.getAndAdd(1);
        if (wasConnected.get()) {
            setConnectionStatus(ConnectionStatus.RECONNECTING);
        }

        if (!isNetworkReachable.get()) return; // no assumptions if network is not reachable

        lockConnectionStatus.lock();
        lockManagementInterface.lock();
        try {
            if (!wasConnected.get()) {
                switch (currentConnectionStatus.get()) {
                    case DISCONNECTED:
                    case DISCONNECTING:
                        // already handled
                        break;
                    default:
                        currentConnectionStatus.set(ConnectionStatus.FAILED);
                        statusListener.onOpenVPNConnectionStatus(ConnectionStatus.FAILED);
                        break;
                }
                Log.i(OpenVPNService.class.getSimpleName(), "unable to connect => exit openvpn");

                openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_TLS_HANDSHAKE_FAILED, EXIT_MANAGEMENT_TLS_HANDSHAKE_FAILED, true);
            } else {
                // normal timeout during runtime
                Log.i(OpenVPNService.class.getSimpleName(), String.format("connection timedout => retry %d", currentCount));
            }
        } finally {
            lockManagementInterface.unlock();
            lockConnectionStatus.unlock();
        }
    }

    @Override
    public void onOpenVPNInactivityTimeout() {
        // trigger the dropped handler if we were not connected
        // or retry the connection if we were connected

        long currentCount = inactivityTimeoutCounter.getAndAdd(1);

        if (wasConnected.get()) {
            setConnectionStatus(ConnectionStatus.RECONNECTING);
        }

        if (!isNetworkReachable.get()) return; // no assumptions if network is not reachable

        lockConnectionStatus.lock();
        lockManagementInterface.lock();
        try {
            // check connection state
            ConnectionStatus currentStatus = currentConnectionStatus.get();
            if (!wasConnected.get()) {
                switch (currentStatus) {
                    case DISCONNECTED:
                    case DISCONNECTING:
                        // already handled
                        break;
                    default:
                        currentConnectionStatus.set(ConnectionStatus.FAILED);
                        statusListener.onOpenVPNConnectionStatus(ConnectionStatus.FAILED);
                        break;
                }
                Log.i(OpenVPNService.class.getSimpleName(), "unable to connect => exit openvpn");

                openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_TLS_HANDSHAKE_FAILED, EXIT_MANAGEMENT_TLS_HANDSHAKE_FAILED, true);
            } else if (currentCount == MAX_INACTIVITY_TIMEOUTS) {
                switch (currentStatus) {
                    case DISCONNECTED:
                    case DISCONNECTING:
                        // already handled
                        break;
                    default:
                        currentConnectionStatus.set(ConnectionStatus.DROPPED);
                        statusListener.onOpenVPNConnectionStatus(ConnectionStatus.DROPPED);
                        break;
                }
                Log.i(OpenVPNService.class.getSimpleName(), "connection dropped => exit openvpn");
                inactivityTimeoutCounter.set(0);

                openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_CONNECTION_DROPPED, EXIT_MANAGEMENT_CONNECTION_DROPPED, true);
            } else {
                // normal timeout during runtime
                Log.i(OpenVPNService.class.getSimpleName(), String.format("connection timedout => retry %d", currentCount));
                statusListener.onOpenVPNConnectionError(Reason.TIMEOUT_ERROR);
            }
        } finally {
            lockManagementInterface.unlock();
            lockConnectionStatus.unlock();
        }
    }

    @Override
    public void onOpenVPNAuthorizationError() {
        // update exit codes
        openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_NOT_AUTHORIZED, EXIT_MANAGEMENT_NOT_AUTHORIZED, true);

        statusListener.onOpenVPNConnectionError(Reason.AUTH_ERROR);
    }

    @Override
    public void onOpenVPNCertificateLoadError() {
        // update exit codes
        openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_CERTIFICATE_LOAD_ERROR, EXIT_MANAGEMENT_CERTIFICATE_LOAD_ERROR, true);

        statusListener.onOpenVPNConnectionError(Reason.CERT_ERROR);
    }

    @Override
    public void onOpenVPNMTUTooHighError() {
        // update exit codes
        openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_MTU_TOO_HIGH_ERROR, EXIT_MANAGEMENT_MTU_TOO_HIGH_ERROR, true);

        statusListener.onOpenVPNConnectionError(Reason.MTU_TOO_HIGH);
    }

    @Override
    public void onOpenVPNTLSError() {
        statusListener.onOpenVPNConnectionError(Reason.TLS_ERROR);

        // update exit codes
        openVPNExecutionGroup.setOpenVPNExitCodes(EXIT_OPENVPN_TLS_HANDSHAKE_FAILED, EXIT_MANAGEMENT_TLS_HANDSHAKE_FAILED, true);
    }

    @Override
    public void onOpenVPNInitializationComplete(boolean connectWithErrors) {

        boolean reconnect = wasConnected.getAndSet(true);
        amReconnecting.set(false);

        if (!reconnect) mExitOnTimeoutHandler.removeCallbacks(mExitOnTimeOut);

        Log.i(OpenVPNService.class.getSimpleName(), connectWithErrors ? "Connected WITH ERRORS" : "Connected");

        setConnectionStatus(ConnectionStatus.CONNECTED);
    }

    @Override
    public void onRevoke() {
        // NOP
    }
    //endregion

    //region VPN connection
    @Override
    public void OnOpenVPNPendingConnection(Destination endpoint) {
        pendingConnection = endpoint;
    }

    // Null when no endpoint has been promoted, either before the first connect or after a
    // disconnect.
    public Protocol getConnectedVPNProtocol() {
        Protocol result;
        lockConnectionStatus.lock();
        try {
            result = currentVPNConnection != null ? currentVPNConnection.getProtocol() : null;
        } finally {
            lockConnectionStatus.unlock();
        }
        return result;
    }
    //endregion

    @Override
    public void onOpenVPNGroupReady() {
        // Opens the initial-connection window; it is cancelled by the first initialization
        // complete or by the group exit.
        mExitOnTimeoutHandler.postDelayed(mExitOnTimeOut, INITIAL_CONNECTION_TIMEOUT);
    }

    // Binder stub whose methods run on binder threads and delegate to the service. Enums cross the
    // binder as strings produced by EnumUtils.serialize.
    private class IOpenVPNServiceImpl extends IOpenVPNService.Stub {

        @Override
        public void setVpnClient(IInternalOpenVPNClient openVPNClient) throws RemoteException {
            // Replaces any earlier client; only a weak reference is kept.
            OpenVPNService.this.openVPNClient = new WeakReference<>(openVPNClient);
        }

        @Override
        public boolean isServiceBusy() throws RemoteException {
            return OpenVPNService.this.isServiceBusy();
        }

        @Override
        public String doSystemCheck() throws RemoteException {
            return EnumUtils.serialize(OpenVPNService.this.doSystemCheck());
        }

        @Override
        public String getConnectedVPNProtocol() throws RemoteException {
            Protocol protocol = OpenVPNService.this.getConnectedVPNProtocol();
            // Null when there is no connected endpoint.
            return protocol != null ? EnumUtils.serialize(protocol) : null;
        }

        @Override
        public void startOpenVPNConnection(VPNConfiguration vpnConfiguration) throws RemoteException {
            OpenVPNService.this.startOpenVPNConnection(vpnConfiguration);
        }

        @Override
        public void stopOpenVPNConnection() throws RemoteException {
            OpenVPNService.this.stopOpenVPNConnection();
        }

        @Override
        public void onOpenVPNServiceSystemProfileRejected() throws RemoteException {
            OpenVPNService.this.onOpenVPNServiceSystemProfileRejected();
        }

        @Override
        public void onOpenVPNServiceSystemProfileAccepted() throws RemoteException {
            OpenVPNService.this.onOpenVPNServiceSystemProfileAccepted();
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // One reserved transaction code runs the revocation handling locally; all other codes
            // go to the generated stub.
            if (code == 0xffffff) {
                // internal transaction - VPN profile revoked
                OpenVPNService.this.onOpenVPNServiceSystemProfileRevoked();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
