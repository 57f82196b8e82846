package b.b.a.t;

import b.b.a.m;
import b.b.a.r;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Stand-in for Volley's StringRequest under the app's short name; hands on to Volley's own.
 */
public class i extends StringRequest {

    public i(int method, String url, final m.b_2<String> listener, final m.a_2 errorListener) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new r(error));
            }
        });
    }
}
