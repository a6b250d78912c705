/*
 * Defines a cross-process Binder interface for controlling a VPN service. Its calls register a
 * client callback, ask whether the service is busy, run a system check, read the active protocol,
 * start and stop a connection, and report whether the system VPN profile was accepted. Stub is the
 * receiving side: onTransact matches the transaction code, checks the interface token, unpacks
 * arguments, calls the abstract method and writes a no-exception marker plus any result. Proxy is
 * the calling side and writes the same fields in the same order. Both sides must therefore agree
 * on the codes and the parcel layout.
 */
package de.quavera.openvpn.aidl;

public interface IOpenVPNService extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements de.quavera.openvpn.aidl.IOpenVPNService {

        /**
         * Every Proxy call writes this token first and enforceInterface checks it; attachInterface
         * and queryLocalInterface also use it as the lookup key.
         */
        private static final java.lang.String DESCRIPTOR = "de.quavera.openvpn.aidl.IOpenVPNService";
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process gets
            // it back directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an de.quavera.openvpn.aidl.IOpenVPNService interface, generating a proxy if needed.
         */
        public static de.quavera.openvpn.aidl.IOpenVPNService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local hit means the service lives in this process, so calls go straight to the
            // object without any parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof de.quavera.openvpn.aidl.IOpenVPNService))) {
                return ((de.quavera.openvpn.aidl.IOpenVPNService)iin);
            }
            // Otherwise each call is marshalled through transact to the remote binder.
            return new de.quavera.openvpn.aidl.IOpenVPNService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query with the interface name, without a token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setVpnClient: {
                    // Throws SecurityException when the caller's token does not match DESCRIPTOR,
                    // so a parcel meant for another interface is refused.
                    data.enforceInterface(DESCRIPTOR);
                    de.quavera.openvpn.aidl.IInternalOpenVPNClient _arg0;
                    // The client arrives as a binder and is wrapped in its interface so the
                    // service can call back into the caller.
                    _arg0 = de.quavera.openvpn.aidl.IInternalOpenVPNClient.Stub.asInterface(data.readStrongBinder());
                    this.setVpnClient(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isServiceBusy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceBusy();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_doSystemCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.doSystemCheck();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedVPNProtocol: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getConnectedVPNProtocol();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_startOpenVPNConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    de.quavera.openvpn.data.VPNConfiguration _arg0;
                    // A leading int marks presence: 0 means the caller passed null, and any other
                    // value is followed by the flattened configuration.
                    if ((0 != data.readInt())) {
                        _arg0 = de.quavera.openvpn.data.VPNConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.startOpenVPNConnection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopOpenVPNConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopOpenVPNConnection();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOpenVPNServiceSystemProfileRejected: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onOpenVPNServiceSystemProfileRejected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOpenVPNServiceSystemProfileAccepted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onOpenVPNServiceSystemProfileAccepted();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

         /**
          * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and caller and receiver must
          * share this numbering; reordering them changes which handler a given code reaches.
          */
         static  final int TRANSACTION_setVpnClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

         static  final int TRANSACTION_isServiceBusy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

         static  final int TRANSACTION_doSystemCheck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

         static  final int TRANSACTION_getConnectedVPNProtocol = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

         static  final int TRANSACTION_startOpenVPNConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

         static  final int TRANSACTION_stopOpenVPNConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

         static  final int TRANSACTION_onOpenVPNServiceSystemProfileRejected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

         static  final int TRANSACTION_onOpenVPNServiceSystemProfileAccepted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);


        /**
         * Runs on the caller's side: it holds the remote binder and turns each method call into
         * one blocking transaction.
         */
        private static class Proxy implements de.quavera.openvpn.aidl.IOpenVPNService {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void setVpnClient(de.quavera.openvpn.aidl.IInternalOpenVPNClient internalOpenVPNClient) throws android.os.RemoteException {
                // Parcels come from a pool and go back through recycle in the finally block, even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is sent as a null binder.
                    _data.writeStrongBinder(((internalOpenVPNClient != null) ? (internalOpenVPNClient.asBinder()) : (null)));
                    // Flags 0 make the call synchronous, so transact returns only after the remote
                    // onTransact has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_setVpnClient, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; this must come
                    // before the result is read, because the stub writes the exception marker
                    // first.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isServiceBusy() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isServiceBusy, _data, _reply, 0);
                    _reply.readException();
                    // Reads the result after the exception marker, mirroring the order the stub
                    // writes them in.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String doSystemCheck() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doSystemCheck, _data, _reply, 0);
                    _reply.readException();
                    // A string the service wrote as null is read back as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getConnectedVPNProtocol() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedVPNProtocol, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startOpenVPNConnection(de.quavera.openvpn.data.VPNConfiguration vpnConfiguration) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence marker the stub expects: 1 followed by the
                    // configuration, or 0 alone for null.
                    if ((vpnConfiguration != null)) {
                        _data.writeInt(1);
                        vpnConfiguration.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_startOpenVPNConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopOpenVPNConnection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments and no result, so only the token goes out and the
                    // reply carries just the exception marker.
                    mRemote.transact(Stub.TRANSACTION_stopOpenVPNConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOpenVPNServiceSystemProfileRejected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Follows the same pattern as stop: the call blocks until the service has
                    // handled the notification.
                    mRemote.transact(Stub.TRANSACTION_onOpenVPNServiceSystemProfileRejected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOpenVPNServiceSystemProfileAccepted() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like the rejected case, it sends only the token and waits for the exception
                    // marker.
                    mRemote.transact(Stub.TRANSACTION_onOpenVPNServiceSystemProfileAccepted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

    /**
     * These abstract methods form the service contract: Stub subclasses implement them in the
     * service, and Proxy implements them for callers.
     */
    public void setVpnClient(de.quavera.openvpn.aidl.IInternalOpenVPNClient internalOpenVPNClient) throws android.os.RemoteException;

    public boolean isServiceBusy() throws android.os.RemoteException;

    public java.lang.String doSystemCheck() throws android.os.RemoteException;

    public java.lang.String getConnectedVPNProtocol() throws android.os.RemoteException;

    /**
     * The configuration may be null; the presence marker written by the proxy carries that through
     * to the stub.
     */
    public void startOpenVPNConnection(de.quavera.openvpn.data.VPNConfiguration vpnConfiguration) throws android.os.RemoteException;

    public void stopOpenVPNConnection() throws android.os.RemoteException;

    public void onOpenVPNServiceSystemProfileRejected() throws android.os.RemoteException;

    public void onOpenVPNServiceSystemProfileAccepted() throws android.os.RemoteException;
}
