/*
 * Implements the callback side of the boost service's Binder protocol: a NetworkCallbackStub
 * registers itself under the callback descriptor, and the service invokes it with numbered
 * transactions. For each known code, onTransact checks the descriptor, reads that callback's
 * arguments in the order the sender wrote them, and writes them to the log. Nothing is written
 * back into the reply for these codes.
 */
package com.tencent.repidalib.networkboost;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.repidalib.RepidaLog;

/**
 * Declares no methods of its own; the callbacks exist only as transaction codes handled in the
 * stub below.
 */
public interface IMiuiNetworkCallback extends IInterface {

    // Receives the service's callbacks and only logs them
    abstract class NetworkCallbackStub extends Binder implements IMiuiNetworkCallback {
        public NetworkCallbackStub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself when the caller and the stub share a process.
            attachInterface(this, "com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, so the other side can check which
                // interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    return true;
                case 1:
                    // enforceInterface throws SecurityException when the token at the start of the
                    // parcel does not match, so arguments are read only from requests made for
                    // this interface.
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "onScanSuccussed:" + data.readInt());
                    // Returning true marks the code as handled; no reply payload is written.
                    return true;
                case 2:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "onSetSlaveWifiResult:" + (data.readInt() != 0));
                    return true;
                case 3:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "onSlaveWifiConnected:" + (data.readInt() != 0));
                    return true;
                case 4:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "onSlaveWifiDisconnected:" + (data.readInt() != 0));
                    return true;

                case 5:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    // The argument is a string list, which createStringArrayList rebuilds as a new
                    // ArrayList before it is logged.
                    RepidaLog.i("XiaomiApi", "ifaceAdded:" + data.createStringArrayList().toString());
                    return true;
                case 6:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "ifaceRemoved:" + data.createStringArrayList().toString());
                    return true;
                case 7:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "onSlaveWifiEnable:" + (data.readInt() != 0));
                    return true;
                case 8:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    RepidaLog.i("XiaomiApi", "dsdaStateChanged:" + (data.readInt() != 0));
                    return true;
                case 9:
                    data.enforceInterface("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkCallback");
                    // Two ints are read in the order they were written: Java evaluates the
                    // concatenation left to right, so the first readInt supplies the value after
                    // the colon and the second supplies the one after i1.
                    RepidaLog.i("XiaomiApi", "mediaPlayerPreload:" + data.readInt() +
                            " i1:" + data.readInt());
                    return true;

                default:
                    // Any other code falls back to Binder's default handling, which returns false
                    // for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
