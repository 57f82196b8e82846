package b.b.a;

import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's request error: a VolleyError carrying the one Volley reported.
 */
public class r extends VolleyError {

    public r(VolleyError cause) {
        super(cause);
    }
}
