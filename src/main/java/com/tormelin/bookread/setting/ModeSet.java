/*
 * Holds display and connection settings and moves them between components as a Parcelable.
 * writeToParcel packs four fields into a Bundle under fixed keys, and the Parcel constructor reads
 * them back by the same keys, so both sides must change together.
 */
package com.tormelin.bookread.setting;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ModeSet implements Parcelable {
    
    int brightness;
    boolean locByGps = false;
    boolean locByNet = false;
    int screenLight = 0;
    /**
     * A new instance starts with wifi on, but a parcel copy takes the flag from the Bundle.
     */
    boolean wifi = true;

    public ModeSet() {
        super();
    }

    public int getBrightness() {
        return brightness;
    }

    public int getScreenLight() {
        return screenLight;
    }

    public boolean isLocByGps() {
        return locByGps;
    }

    public boolean isLocByNet() {
        return locByNet;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setLocByGps(boolean locByGps) {
        this.locByGps = locByGps;
    }

    public void setLocByNet(boolean locByNet) {
        this.locByNet = locByNet;
    }

    public void setScreenLight(int screenLight) {
        this.screenLight = screenLight;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * brightness is not written, so a copy rebuilt from the parcel keeps brightness at 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle b = new Bundle();
        b.putInt("screenLight", screenLight);
        b.putBoolean("isWIFI", wifi);
        b.putBoolean("isLocByGPS", locByGps);
        b.putBoolean("isLocByNet", locByNet);
        dest.writeBundle(b);
    }

    public static final Creator<ModeSet> CREATOR = new Creator<ModeSet>() {

        @Override
        public ModeSet createFromParcel(Parcel source) {
            return new ModeSet(source);
        }

        @Override
        public ModeSet[] newArray(int size) {
            return new ModeSet[size];
        }
    };

    /**
     * Keys must match writeToParcel exactly; a missing key gives 0 or false rather than the
     * field's default.
     */
    public ModeSet(Parcel source) {
        Bundle bundle = source.readBundle();
        screenLight = bundle.getInt("screenLight");
        wifi = bundle.getBoolean("isWIFI");
        locByGps = bundle.getBoolean("isLocByGPS");
        locByNet = bundle.getBoolean("isLocByNet");
    }
}
