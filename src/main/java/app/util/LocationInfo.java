package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.build.Transceiver;

import java.util.Locale;

/**
 * The device's last known position, for the "location" item of the task reports. It is read only
 * while the cloud switch isLocationEnabled is on and the app holds a location permission; otherwise
 * the position stays unknown and prints as "".
 */
public class LocationInfo {
    private static LocationInfo last = new LocationInfo(null);

    private final Location location;

    private LocationInfo(Location location) {
        this.location = location;
    }

    /** Reads the position once when the task thread starts. */
    public static void init(Context context) {
        last = collect(context);
    }

    /** The newest last-known position over all providers. */
    public static LocationInfo collect(Context context) {
        if (context == null || !Transceiver.getInstance().getControlConfig().isLocationEnabled()) {
            return last;
        }
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return last;
        }
        return best == null ? last : new LocationInfo(best);
    }

    @Override
    public String toString() {
        return location == null ? "" : String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
    }
}
