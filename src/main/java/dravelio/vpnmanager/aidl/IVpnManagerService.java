/*
 * Defines the remote control interface of a VPN manager service: clients query tunnel state,
 * register callback objects and start or stop two kinds of tunnels over Binder. Stub.asInterface
 * yields either the local service object or a Proxy. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends it under a numbered transaction code, then reads an
 * exception header and any result. Stub.onTransact reverses this by dispatching each code to the
 * matching abstract method. Parcelable arguments carry a 1 or 0 presence marker and booleans
 * travel as ints, so both sides must agree on codes and field order.
 */
package dravelio.vpnmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dravelio.vpnmanager.model.AddKeyRequestData;

import de.quavera.openvpn.aidl.IInternalOpenVPNClient;
import de.quavera.openvpn.clientV2.OpenVpnConfiguration;

public interface IVpnManagerService extends IInterface
{
    /**
     * Transaction 11; the reply holds the exception header followed by one string.
     */
    String getConnectedVPNProtocol() throws RemoteException;
    
    /**
     * Transaction 10; the reply holds the exception header followed by one string.
     */
    String getConnectionStatus() throws RemoteException;
    
    /**
     * Transaction 2; the result crosses the binder as an int, where 1 means true.
     */
    boolean isProtocolInterfaceActive() throws RemoteException;
    
    /**
     * Transaction 9; the result crosses the binder as an int, where 1 means true.
     */
    boolean isServiceBusy() throws RemoteException;
    
    /**
     * Transaction 1; the result crosses the binder as an int, where 1 means true.
     */
    boolean isTunInterfaceActive() throws RemoteException;
    
    /**
     * Transaction 3; only the client's binder is sent, and the receiver rebuilds an interface
     * object from it.
     */
    void setOpenVpnClient(final IInternalOpenVPNClient client) throws RemoteException;
    
    /**
     * Transaction 6; only the client's binder is sent, and the receiver turns it back into a
     * callback through IInternalWireGuardVPNClient.Stub.asInterface.
     */
    void setWireGuardVpnClient(final IInternalWireGuardVPNClient client) throws RemoteException;
    
    /**
     * Transaction 4; a null configuration is sent as a 0 marker and arrives as null.
     */
    void startOpenVpn(final OpenVpnConfiguration configuration) throws RemoteException;
    
    /**
     * Transaction 7; a null request is sent as a 0 marker and arrives as null.
     */
    void startWireGuard(final AddKeyRequestData data) throws RemoteException;
    
    /**
     * Transaction 5, with no arguments and no result beyond the exception header.
     */
    void stopOpenVpn() throws RemoteException;
    
    /**
     * Transaction 8, with no arguments and no result beyond the exception header.
     */
    void stopWireGuard() throws RemoteException;
    
    /**
     * Service side: a subclass implements the eleven methods, and onTransact unpacks each incoming
     * parcel into one of them.
     */
    public static abstract class Stub extends Binder implements IVpnManagerService
    {
        public Stub() {
            // Registering the descriptor lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, "dravelio.vpnmanager.aidl.IVpnManagerService");
        }
        
        /**
         * Returns null for a null binder, the local service when queryLocalInterface finds a
         * matching instance, and otherwise a Proxy that marshals every call.
         */
        public static IVpnManagerService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IVpnManagerService) {
                return (IVpnManagerService)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
        /**
         * Proxies fall back to this object only when transact returns false.
         */
        public static IVpnManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Each case calls enforceInterface before reading anything, so a parcel written for
         * another descriptor throws before any method runs.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Besides the descriptor query, every code is dispatched by the
            // switch below, and unknown codes fall through to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // These stay null when the caller's presence marker is 0, so the implementation
                // receives null rather than an empty object.
                AddKeyRequestData addKeyRequestData = null;
                OpenVpnConfiguration openVpnConfiguration = null;
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    // String results are written after writeNoException, because the proxy reads
                    // the exception header first and the value second.
                    case 11: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        final String connectedVPNProtocol = this.getConnectedVPNProtocol();
                        reply.writeNoException();
                        reply.writeString(connectedVPNProtocol);
                        return true;
                    }
                    case 10: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        final String connectionStatus = this.getConnectionStatus();
                        reply.writeNoException();
                        reply.writeString(connectionStatus);
                        return true;
                    }
                    case 9: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        final boolean serviceBusy = this.isServiceBusy();
                        reply.writeNoException();
                        // Booleans are written as 1 or 0, and the proxy treats any nonzero int as
                        // true.
                        reply.writeInt(serviceBusy ? 1 : 0);
                        return true;
                    }
                    case 8: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        this.stopWireGuard();
                        reply.writeNoException();
                        return true;
                    }
                    case 7: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        // A nonzero marker means the proxy wrote the object right after it; for
                        // example marker 1 makes CREATOR read the request's fields, while marker 0
                        // leaves addKeyRequestData null.
                        if (data.readInt() != 0) {
                            addKeyRequestData = AddKeyRequestData.CREATOR.createFromParcel(data);
                        }
                        this.startWireGuard(addKeyRequestData);
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        // A null binder from the proxy makes asInterface return null, so the
                        // service receives a null client; a local binder comes back as the object
                        // itself and a foreign one as a Proxy.
                        this.setWireGuardVpnClient(IInternalWireGuardVPNClient.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        this.stopOpenVpn();
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        // Same presence-marker handling as code 7, here for the configuration
                        // parcelable.
                        if (data.readInt() != 0) {
                            openVpnConfiguration = OpenVpnConfiguration.CREATOR.createFromParcel(data);
                        }
                        this.startOpenVpn(openVpnConfiguration);
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        // The binder is converted through the OpenVPN client interface's own
                        // Stub.asInterface.
                        this.setOpenVpnClient(IInternalOpenVPNClient.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        final boolean protocolInterfaceActive = this.isProtocolInterfaceActive();
                        reply.writeNoException();
                        reply.writeInt(protocolInterfaceActive ? 1 : 0);
                        return true;
                    }
                    case 1: {
                        data.enforceInterface("dravelio.vpnmanager.aidl.IVpnManagerService");
                        final boolean tunInterfaceActive = this.isTunInterfaceActive();
                        reply.writeNoException();
                        reply.writeInt(tunInterfaceActive ? 1 : 0);
                        return true;
                    }
                }
            }
            else {
                reply.writeString("dravelio.vpnmanager.aidl.IVpnManagerService");
                return true;
            }
        }
        
        /**
         * Client side for a service in another process; it holds only the remote binder and builds
         * a fresh Parcel pair for each call.
         */
        private static class Proxy implements IVpnManagerService
        {
            /**
             * Public but reachable only through Stub, since Proxy is private; when non-null it
             * serves calls that transact reports as unhandled.
             */
            public static IVpnManagerService sDefaultImpl;
            private IBinder mRemote;
            
            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            @Override
            public String getConnectedVPNProtocol() throws RemoteException {
                // Both parcels are recycled in the finally block, including on the early return
                // through the default implementation and on exceptions.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // The condition is the inverse of the one the void methods use: only a false
                    // transact with a default set bypasses the reply, and every other path reads
                    // the exception header and then the string.
                    if (!this.mRemote.transact(11, data, reply, 0) && IVpnManagerService.Stub.getDefaultImpl() != null) {
                        return IVpnManagerService.Stub.getDefaultImpl().getConnectedVPNProtocol();
                    }
                    reply.readException();
                    // May return null when the service wrote a null string.
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public String getConnectionStatus() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    if (!this.mRemote.transact(10, data, reply, 0) && IVpnManagerService.Stub.getDefaultImpl() != null) {
                        return IVpnManagerService.Stub.getDefaultImpl().getConnectionStatus();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isProtocolInterfaceActive() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    final IBinder mRemote = this.mRemote;
                    // Starts false, so a reply int of 0 yields false and any nonzero value yields
                    // true.
                    boolean result = false;
                    if (!mRemote.transact(2, data, reply, 0) && IVpnManagerService.Stub.getDefaultImpl() != null) {
                        return IVpnManagerService.Stub.getDefaultImpl().isProtocolInterfaceActive();
                    }
                    reply.readException();
                    // readException comes before this read because the service writes the
                    // exception header ahead of the value.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isServiceBusy() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    final IBinder mRemote = this.mRemote;
                    // Same int-to-boolean decoding as isProtocolInterfaceActive, under code 9.
                    boolean result = false;
                    if (!mRemote.transact(9, data, reply, 0) && IVpnManagerService.Stub.getDefaultImpl() != null) {
                        return IVpnManagerService.Stub.getDefaultImpl().isServiceBusy();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isTunInterfaceActive() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    final IBinder mRemote = this.mRemote;
                    // Same int-to-boolean decoding under code 1.
                    boolean result = false;
                    if (!mRemote.transact(1, data, reply, 0) && IVpnManagerService.Stub.getDefaultImpl() != null) {
                        return IVpnManagerService.Stub.getDefaultImpl().isTunInterfaceActive();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void setOpenVpnClient(final IInternalOpenVPNClient internalOpenVPNClient) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // A null client is sent as a null binder, which the service side turns into a
                    // null interface.
                    final IBinder binder = (internalOpenVPNClient != null) ? internalOpenVPNClient.asBinder() : null;
                    data.writeStrongBinder(binder);
                    if (this.mRemote.transact(3, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().setOpenVpnClient(internalOpenVPNClient);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void setWireGuardVpnClient(final IInternalWireGuardVPNClient internalWireGuardVPNClient) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // A null callback is sent as a null binder, which the service's asInterface
                    // turns back into null.
                    IBinder binder;
                    if (internalWireGuardVPNClient != null) {
                        binder = internalWireGuardVPNClient.asBinder();
                    }
                    else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    if (this.mRemote.transact(6, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().setWireGuardVpnClient(internalWireGuardVPNClient);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void startOpenVpn(final OpenVpnConfiguration openVpnConfiguration) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // The leading int tells the service whether a configuration follows; without
                    // it the receiver could not tell null apart from an object.
                    if (openVpnConfiguration != null) {
                        data.writeInt(1);
                        openVpnConfiguration.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // A true return, or the absence of a default, leads to readException, which
                    // rethrows any exception that startOpenVpn raised in the service and reported
                    // in the reply.
                    if (this.mRemote.transact(4, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().startOpenVpn(openVpnConfiguration);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void startWireGuard(final AddKeyRequestData addKeyRequestData) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // Writes marker 1 and the object's fields, or marker 0 alone, matching the
                    // read in onTransact case 7.
                    if (addKeyRequestData != null) {
                        data.writeInt(1);
                        addKeyRequestData.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(7, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().startWireGuard(addKeyRequestData);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void stopOpenVpn() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // Flags 0 makes the caller block until the service has run stopOpenVpn and
                    // replied.
                    if (this.mRemote.transact(5, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().stopOpenVpn();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void stopWireGuard() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IVpnManagerService");
                    // Blocks until the service has run stopWireGuard; an exception it reported
                    // comes back through readException.
                    if (this.mRemote.transact(8, data, reply, 0) || IVpnManagerService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IVpnManagerService.Stub.getDefaultImpl().stopWireGuard();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
