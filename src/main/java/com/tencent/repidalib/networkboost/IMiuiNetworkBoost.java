/*
 * Calls a remote network boost service over Binder: asInterface turns an IBinder into either an
 * in-process implementation or a NetworkBoostProxy that sends each method as a numbered
 * transaction. Every proxy method follows the same steps: obtain a request and a reply Parcel,
 * write the interface descriptor, write any argument, transact, rethrow a remote failure via
 * readException, decode the result, then recycle both parcels. Booleans travel as ints, and a
 * parcelable result is preceded by a presence flag. The proxy keeps no state beyond the remote
 * binder.
 */
package com.tencent.repidalib.networkboost;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.repidalib.system.xiaomi.NetLinkLayerQoE;

/**
 * Each method can throw RemoteException when the Binder call fails, for example after the service
 * process has died.
 */
public interface IMiuiNetworkBoost extends IInterface {
    NetLinkLayerQoE getQoEByIfaceName(String ifaceName) throws RemoteException;
    int getVersion() throws RemoteException;
    boolean isDsdaEnabled() throws RemoteException;
    boolean isSlaveWifiConnected() throws RemoteException;
    boolean isSlaveWifiEnabled() throws RemoteException;
    boolean isSupported() throws RemoteException;
    boolean setSlaveWifiEnabled(boolean enabled) throws RemoteException;


    abstract class NetworkBoostStub extends Binder implements IMiuiNetworkBoost {
        /**
         * Returns null for a null binder. queryLocalInterface yields an object only when a binder
         * in this process was registered under the same descriptor; calls then go straight to that
         * object, otherwise they are wrapped in a proxy that marshals them across processes.
         */
        public static IMiuiNetworkBoost asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
            return (iface != null && iface instanceof IMiuiNetworkBoost) ? ((IMiuiNetworkBoost) iface)
                    : new NetworkBoostProxy(binder);
        }

        public static class NetworkBoostProxy implements IMiuiNetworkBoost {
            /**
             * Binder of the service; each proxy call is sent through it.
             */
            public IBinder remote;

            public NetworkBoostProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public NetLinkLayerQoE getQoEByIfaceName(String ifaceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The request must start with the interface token, which the receiving side
                    // checks before it reads the argument that follows.
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    data.writeString(ifaceName);
                    // Flags 0 makes a blocking two-way call, so the reply is filled when transact
                    // returns; the transaction number must match the one the service assigns to
                    // this method, or the call reaches another method or none.
                    remote.transact(22, data, reply, 0);
                    // readException must come before the payload: the reply begins with an
                    // exception header, and reading the result first would misalign every later
                    // read; a failure reported by the service is rethrown here.
                    reply.readException();
                    // A leading non-zero int marks a parcelled result
                    return reply.readInt() != 0 ? NetLinkLayerQoE.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the shared pool on every path, including when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 1;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isDsdaEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    // The service sends a boolean as an int, so any non-zero value such as 1 reads
                    // as true and 0 reads as false.
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSlaveWifiConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    // Each query uses its own transaction number; swapping two of them would
                    // silently return another flag's value with no error.
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSlaveWifiEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean setSlaveWifiEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost");
                    // The flag is sent as 1 or 0, the same encoding used when boolean replies are
                    // decoded.
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
