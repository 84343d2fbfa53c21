/*
 * Produces a one-shot location result as an AMapLocation without starting location updates.
 * startLocation scans the last known fixes of all enabled system providers, keeps the newest,
 * looks up its province and city with Geocoder, and posts the result to the main thread. init must
 * run first because both methods use the stored application context. The scan and the Geocoder
 * lookup run on the calling thread, and only the listener call is posted.
 */
package app.core.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.io.IOException;
import java.util.List;

/**
 * 单次定位：取系统最近的位置，由 Geocoder 查出省市，每次请求回调一次；没有位置时错误码为 12
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    private static final int ERROR_CODE_NO_FIX = 12;
    private Context context;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public void startLocation(final AMapLocationListener listener) {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    // The newest fix wins by time, and a provider that throws SecurityException is
                    // skipped without ending the scan.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException ignored) {
                }
            }
        }
        // With no fix, the provider name is empty and only the error code and info are set;
        // coordinates, province and city are left unset.
        final AMapLocation result = new AMapLocation(best == null ? "" : best.getProvider());
        if (best == null) {
            result.setErrorCode(ERROR_CODE_NO_FIX);
            result.setErrorInfo("no location fix");
        } else {
            result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
            result.setLatitude(best.getLatitude());
            result.setLongitude(best.getLongitude());
            Address address = placeOf(best);
            result.setProvince(address == null || address.getAdminArea() == null ? "" : address.getAdminArea());
            result.setCity(address == null || address.getLocality() == null ? "" : address.getLocality());
        }
        // Posting even when already on the main thread means the listener is always called later,
        // never from inside startLocation.
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(result));
    }

    /**
     * 位置所在的省市，Geocoder 查不到时为 null
     */
    private Address placeOf(Location location) {
        try {
            // Only one result is asked for; a missing admin area or locality becomes an empty
            // string back in startLocation.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
