package a.a.c.a;

import android.app.Activity;

/**
 * Stand-in for the compat activity base that the app extends. It is a plain framework Activity;
 * h() hands on to the framework's own action bar.
 */
public class f extends Activity {

    public a h() {
        return new a(getActionBar());
    }
}
