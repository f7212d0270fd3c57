/*
 * Carries one interface's link quality (SSID, RSSI, frequency, bitrates, loss rate) across Binder
 * as a Parcelable. A Parcel holds no field names, so writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order and types. CREATOR is what Android uses to
 * rebuild the object.
 */
package com.tencent.repidalib.system.xiaomi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link-layer quality of one interface as the Xiaomi NetworkBoost service parcels it; a
 * default-constructed one (all zero) stands for "unknown".
 */
public class NetLinkLayerQoE implements Parcelable {
    public String ssid = "";
    public int rssi;
    public int frequency;
    public int txBitrate;
    public int rxBitrate;
    public double lostRate;

    public NetLinkLayerQoE() {
    }

    /**
     * Reads the fields back in exactly writeToParcel's order. Any new field must be added at the
     * same position in both methods.
     */
    protected NetLinkLayerQoE(Parcel in) {
        ssid = in.readString();
        rssi = in.readInt();
        frequency = in.readInt();
        txBitrate = in.readInt();
        rxBitrate = in.readInt();
        lostRate = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeInt(rssi);
        dest.writeInt(frequency);
        dest.writeInt(txBitrate);
        dest.writeInt(rxBitrate);
        dest.writeDouble(lostRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetLinkLayerQoE> CREATOR = new Creator<NetLinkLayerQoE>() {
        @Override
        public NetLinkLayerQoE createFromParcel(Parcel in) {
            return new NetLinkLayerQoE(in);
        }

        @Override
        public NetLinkLayerQoE[] newArray(int size) {
            return new NetLinkLayerQoE[size];
        }
    };
}
