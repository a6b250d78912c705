/*
 * Defines a Binder callback channel that carries tunnel events and byte-count deltas between
 * processes. A caller holding an IBinder passes it to Stub.asInterface, which returns the local
 * object when it lives in the same process and otherwise wraps the binder in a Proxy. Proxy
 * methods write their arguments into a Parcel under a transaction code and send it through
 * transact. On the receiving side Stub.onTransact checks the interface token, reads the arguments
 * back in the same order and calls the subclass implementation.
 */
package dravelio.vpnmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInternalWireGuardVPNClient extends IInterface
{
    /**
     * Sent as transaction code 1, with the six arguments written in declaration order, so the
     * writer and the reader must list them identically.
     */
    void onTunnelEvent(long connectionId, int webExtensionResultCode, String message, int android_code, String endpointIp, String serverLocation) throws RemoteException;
    
    /**
     * Sent as transaction code 2, with the two longs in the order bytesIn, bytesOut.
     */
    void onWireGuardByteCountDelta(long bytesIn, long bytesOut) throws RemoteException;
    
    /**
     * Receiving side: a subclass supplies the two callbacks, and Binder delivers incoming calls to
     * onTransact.
     */
    public static abstract class Stub extends Binder implements IInternalWireGuardVPNClient
    {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object back to callers
            // in the same process, so their calls skip parceling.
            this.attachInterface(this, "dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
        }
        
        /**
         * Returns null for a null binder, the local instance when queryLocalInterface finds one of
         * this type, and otherwise a new Proxy around the binder.
         */
        public static IInternalWireGuardVPNClient asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
            if (queryLocalInterface != null && queryLocalInterface instanceof IInternalWireGuardVPNClient) {
                return (IInternalWireGuardVPNClient)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
        /**
         * Returns Proxy.sDefaultImpl, which proxies consult only when transact returns false.
         */
        public static IInternalWireGuardVPNClient getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Routes code 1 to onTunnelEvent and code 2 to onWireGuardByteCountDelta; enforceInterface
         * makes a parcel that was written for another descriptor throw instead of being misread.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // The interface-descriptor query is answered with the descriptor string alone
                    // and no exception header.
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
                    return true;
                }
                else {
                    data.enforceInterface("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
                    // Java evaluates arguments left to right, so the first long read is bytesIn
                    // and the second is bytesOut, matching the proxy's write order.
                    this.onWireGuardByteCountDelta(data.readLong(), data.readLong());
                    // An empty exception header tells the proxy's readException that the call
                    // completed normally.
                    reply.writeNoException();
                    return true;
                }
            }
            else {
                data.enforceInterface("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
                this.onTunnelEvent(data.readLong(), data.readInt(), data.readString(), data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
        }
        
        /**
         * Client side used when the binder belongs to another process; it keeps only the remote
         * binder and writes each call into a freshly obtained Parcel.
         */
        private static class Proxy implements IInternalWireGuardVPNClient
        {
            /**
             * Public but reachable only from inside Stub because the class is private; when
             * non-null it receives calls that the remote side reported as unhandled.
             */
            public static IInternalWireGuardVPNClient sDefaultImpl;
            private IBinder mRemote;
            
            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            @Override
            public void onTunnelEvent(final long connectionId, final int webExtensionResultCode, final String message, final int android_code, final String endpointIp, final String serverLocation) throws RemoteException {
                // Both parcels come from the platform pool and are returned by recycle in the
                // finally block, even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
                    data.writeLong(connectionId);
                    data.writeInt(webExtensionResultCode);
                    data.writeString(message);
                    data.writeInt(android_code);
                    data.writeString(endpointIp);
                    data.writeString(serverLocation);
                    // Flags 0 makes this a blocking two-way call; if transact returns true, or no
                    // default exists, readException rethrows any exception the receiver wrote, and
                    // only a false return with a default set reroutes the call locally.
                    if (this.mRemote.transact(1, data, reply, 0) || IInternalWireGuardVPNClient.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IInternalWireGuardVPNClient.Stub.getDefaultImpl().onTunnelEvent(connectionId, webExtensionResultCode, message, android_code, endpointIp, serverLocation);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void onWireGuardByteCountDelta(final long bytesIn, final long bytesOut) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient");
                    data.writeLong(bytesIn);
                    data.writeLong(bytesOut);
                    // Same pattern under code 2; for example bytesIn 1500 and bytesOut 200 are
                    // written as two longs and read back in that order.
                    if (this.mRemote.transact(2, data, reply, 0) || IInternalWireGuardVPNClient.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    IInternalWireGuardVPNClient.Stub.getDefaultImpl().onWireGuardByteCountDelta(bytesIn, bytesOut);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
