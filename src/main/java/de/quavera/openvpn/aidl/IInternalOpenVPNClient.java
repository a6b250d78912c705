/*
 * Defines a binder callback interface that carries connection-start failures, errors, status
 * changes, byte-count deltas, execution-group exits, MTU test results and profile revocation
 * across process boundaries. Stub is the receiving side: onTransact reads the arguments for each
 * transaction code from the incoming Parcel and calls the abstract method that a subclass
 * implements. Proxy is the sending side: each method writes an interface token and its arguments
 * to a Parcel and sends it through the remote IBinder with the matching code. asInterface picks
 * between a local object and a Proxy, so callers only ever see IInternalOpenVPNClient. The order
 * in which each Proxy method writes its arguments must match the order in which the matching
 * onTransact case reads them.
 */
package de.quavera.openvpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dravelio.vpnmanager.control.vpnservice.openvpn.ConnectionInfo;

public interface IInternalOpenVPNClient extends IInterface {
    void onConnectionStartFailed(String reason) throws RemoteException;

    void onMtuTestComplete(ConnectionInfo connectionInfo) throws RemoteException;

    void onOpenVPNByteCountDelta(long deltaIn, long deltaOut) throws RemoteException;

    void onOpenVPNConnectionError(String error) throws RemoteException;

    void onOpenVPNConnectionStatus(long id, boolean flag, String state, String message) throws RemoteException;

    void onOpenVPNExecutionGroupExit(long groupId, boolean flag, String state, String message, String extra) throws RemoteException;

    void onOpenVPNServiceSystemProfileRevoked() throws RemoteException;

    /**
     * Base class for the receiving implementation; being a Binder, an instance can be handed to
     * another process, which reaches it through a Proxy.
     */
    public static abstract class Stub extends Binder implements IInternalOpenVPNClient {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt, so a Parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "de.quavera.openvpn.aidl.IInternalOpenVPNClient";
        /**
         * Proxy methods pass these values as number literals, so changing a constant here without
         * changing the literal in the matching Proxy method would route calls to the wrong
         * handler.
         */
        static final int TRANSACTION_onConnectionStartFailed = 1;
        static final int TRANSACTION_onMtuTestComplete = 7;
        static final int TRANSACTION_onOpenVPNByteCountDelta = 4;
        static final int TRANSACTION_onOpenVPNConnectionError = 2;
        static final int TRANSACTION_onOpenVPNConnectionStatus = 3;
        static final int TRANSACTION_onOpenVPNExecutionGroupExit = 5;
        static final int TRANSACTION_onOpenVPNServiceSystemProfileRevoked = 6;

        private static class Proxy implements IInternalOpenVPNClient {
            /**
             * Fallback used only when transact returns false; getDefaultImpl reads it, and when it
             * is null nothing is called locally.
             */
            public static IInternalOpenVPNClient sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onConnectionStartFailed(String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(reason);
                    // Flag 0 makes the call blocking rather than one-way. The reply is read if the
                    // remote handled the code or if no fallback exists; only an unhandled code
                    // with a fallback present goes to the default implementation.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows, on this side, an exception that onTransact wrote into the
                        // reply; on success it reads the no-exception marker and returns.
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onConnectionStartFailed(reason);
                } finally {
                    // Both Parcels come from a pool and are recycled on every path, including when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOpenVPNConnectionError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(error);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onOpenVPNConnectionError(error);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOpenVPNConnectionStatus(long id, boolean flag, String state, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(id);
                    // Parcel has no boolean writer here, so the flag travels as an int 1 or 0 and
                    // onTransact turns it back with != 0.
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(state);
                    data.writeString(message);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onOpenVPNConnectionStatus(id, flag, state, message);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOpenVPNByteCountDelta(long deltaIn, long deltaOut) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(deltaIn);
                    data.writeLong(deltaOut);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onOpenVPNByteCountDelta(deltaIn, deltaOut);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOpenVPNExecutionGroupExit(long groupId, boolean flag, String state, String message, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(groupId);
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(state);
                    data.writeString(message);
                    data.writeString(extra);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onOpenVPNExecutionGroupExit(groupId, flag, state, message, extra);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOpenVPNServiceSystemProfileRevoked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onOpenVPNServiceSystemProfileRevoked();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onMtuTestComplete(ConnectionInfo connectionInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int marks whether an object follows: 1 then the ConnectionInfo
                    // fields, or 0 alone for null. onTransact reads this marker first and yields
                    // null for 0.
                    if (connectionInfo != null) {
                        data.writeInt(1);
                        connectionInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onMtuTestComplete(connectionInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the fallback held in Proxy.sDefaultImpl, or null when none has been assigned.
         */
        public static IInternalOpenVPNClient getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns this
            // instance, which lets asInterface skip the Proxy within the same process.
            attachInterface(this, Stub .DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder living in this process yields the object
         * itself, so calls run directly without parceling; any other binder is wrapped in a new
         * Proxy.
         */
        public static IInternalOpenVPNClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IInternalOpenVPNClient)) {
                return new Proxy(binder);
            }
            return (IInternalOpenVPNClient) localInterface;
        }

        /**
         * Handles one incoming transaction: returns true when the code was handled here, otherwise
         * defers to Binder. An exception thrown by a callback is not caught here, so no
         * writeNoException is written for it.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onConnectionStartFailed /*1*/:
                        // Throws if the token written by the caller differs from DESCRIPTOR,
                        // before any argument is read.
                        data.enforceInterface(Stub.DESCRIPTOR);
                        onConnectionStartFailed(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onOpenVPNConnectionError /*2*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        onOpenVPNConnectionError(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onOpenVPNConnectionStatus /*3*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        // Arguments are read in exactly the order Proxy wrote them: long, int as
                        // boolean, then two strings. The Java evaluation order of call arguments
                        // keeps them left to right.
                        onOpenVPNConnectionStatus(data.readLong(), data.readInt() != 0, data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onOpenVPNByteCountDelta /*4*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        onOpenVPNByteCountDelta(data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onOpenVPNExecutionGroupExit /*5*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        onOpenVPNExecutionGroupExit(data.readLong(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onOpenVPNServiceSystemProfileRevoked /*6*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        onOpenVPNServiceSystemProfileRevoked();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onMtuTestComplete /*7*/:
                        data.enforceInterface(Stub.DESCRIPTOR);
                        // Reads the null marker first; for example a marker of 0 passes null,
                        // while 1 makes CREATOR build a ConnectionInfo from the fields that
                        // follow.
                        onMtuTestComplete(data.readInt() != 0 ? ConnectionInfo.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's default handling, whose result becomes the
                        // return value here.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // For an interface query the reply carries only the descriptor string.
            reply.writeString(Stub.DESCRIPTOR);
            return true;
        }
    }
}
