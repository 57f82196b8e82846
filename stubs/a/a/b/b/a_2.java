package a.a.b.b;

import android.app.Activity;

/**
 * Stand-in for the compat permission rationale and request. It hands on to the framework's own
 * calls.
 */
public class a_2 {

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
