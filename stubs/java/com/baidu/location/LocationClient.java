// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). start()
// hands the device's own last known position (the newest fix over the LocationManager's
// providers) to the registered listeners on the main looper, once per start(); with no known
// position (or no permission) the BDLocation carries Double.MIN_VALUE coordinates. Coordinates
// are passed on as the device reports them, without conversion to the option's coordinate type.
// When the option asks for an address, it comes from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            deliverLastKnownLocation();
        }
    };
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Delivers the last known position to the listeners on the main looper. */
    public void start() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    /** Cancels a delivery that has not happened yet. */
    public void stop() {
        mainHandler.removeCallbacks(deliver);
    }

    private void deliverLastKnownLocation() {
        Location fix = newestLastKnownFix();
        BDLocation location;
        if (fix == null) {
            location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
        } else {
            String address = option.needAddress ? addressOf(fix) : null;
            location = new BDLocation(fix.getLatitude(), fix.getLongitude(), address);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location newestLastKnownFix() {
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives no fix.
            }
        }
        return newest;
    }

    private String addressOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses =
                    new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // No address for this fix.
        }
        return null;
    }
}
