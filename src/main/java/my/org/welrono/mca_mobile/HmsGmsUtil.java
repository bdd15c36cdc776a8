/*
 * Two independent, stateless checks, so a device can report both, either or neither: one asks the
 * package manager for com.huawei.hwid, the other asks Google Play services for its status.
 */
package my.org.welrono.mca_mobile;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells which mobile services the device has: Huawei's (HMS Core installed) or Google's.
 */
public class HmsGmsUtil {
    public static boolean isHmsAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGmsAvailable(Context context) {
        // Any status other than SUCCESS, including one that only needs an update, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
