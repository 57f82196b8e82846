package b.b.a;

/**
 * Stand-in for Volley's response callbacks, under the short names the app calls.
 */
public class m {

    /** Called with a parsed response. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Called with a request error. */
    public interface a_2 {
        void a(r error);
    }
}
