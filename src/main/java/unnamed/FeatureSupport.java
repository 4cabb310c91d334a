package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;

/**
 * What this phone can do for the app's features.
 */
public class FeatureSupport {

    /** Geofence conditions (arrive/leave home) need Google Play services' location on the phone. */
    public static boolean isGeoFencingAvailable() {
        return MicroContext.getApplication() != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MicroContext.getApplication())
                == ConnectionResult.SUCCESS;
    }

    /** Whether the voice assistant needs a credential file (raw/credential) to start. */
    public static boolean isCredentialRequired() {
        return MicroContext.getApplication().getResources().getBoolean(R.bool.shared_speech_credential_required);
    }
}
