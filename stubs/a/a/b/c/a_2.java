package a.a.b.c;

import android.content.Context;

/**
 * Stand-in for the compat permission check. It hands on to the framework's own check.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
