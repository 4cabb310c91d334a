package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;

import java.io.File;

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

    /** Where the app keeps a cached list: the country list's file or another, in the internal or external cache. */
    public static File getCacheFile(Context context, boolean countryList, boolean external) {
        File dir = external && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, countryList ? "country_list.json" : "cache.json");
    }
}
