// Stand-in for AMap's AMapLocationClient: hands on to the platform's
// LocationManager for the fix and to its Geocoder for the place (postal code as the area code).
// Errors as AMap numbers them: 12 no location permission, 13 no enabled provider.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager manager;
    /** Names the place of each fix. */
    public final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) stopLocation();
            // Coordinates stay as the platform reports them (WGS-84), whereas AMap reports GCJ-02
            // inside mainland China.
            final AMapLocation result = new AMapLocation(location);
            if (!option.isNeedAddress()) {
                deliver(result);
                return;
            }
            new Thread(() -> {
                try {
                    List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        result.setProvince(a.getAdminArea());
                        result.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                        result.setDistrict(a.getSubLocality());
                        result.setPoiName(a.getFeatureName());
                        result.setAoiName(a.getPremises());
                        result.setAdCode(a.getPostalCode());
                    }
                } catch (Exception ignored) {
                    // No place found: the fix is reported without one.
                }
                main.post(() -> deliver(result));
            }).start();
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            List<String> providers = new ArrayList<>(manager.getProviders(true));
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                fail(13);
                return;
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(12);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(platformListener);
    }

    private void fail(int code) {
        AMapLocation result = new AMapLocation(new Location(LocationManager.NETWORK_PROVIDER));
        result.setErrorCode(code);
        deliver(result);
    }

    private void deliver(AMapLocation result) {
        if (listener != null) listener.onLocationChanged(result);
    }
}
