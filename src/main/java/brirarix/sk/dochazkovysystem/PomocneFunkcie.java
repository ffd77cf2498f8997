package brirarix.sk.dochazkovysystem;

import android.content.Context;
import android.location.LocationManager;

class PomocneFunkcie {

    /**
     * True when the GPS or the network location provider is switched on.
     */
    static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
