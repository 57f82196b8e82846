package b.a.a;

/**
 * Stand-in for the gesture view's settings. It keeps the values it is given; the stand-in view
 * does no gestures, so nothing else reads them.
 */
public class c {

    /** How the image fits the view. */
    public enum a_2 { INSIDE }

    private final float[] floats = new float[4];
    private final boolean[] flags = new boolean[7];
    private a_2 fit = a_2.INSIDE;
    private int gravity;

    public c a(float value) { floats[0] = value; return this; }
    public c b(float value) { floats[1] = value; return this; }
    public c a(float first, float second) { floats[2] = first; floats[3] = second; return this; }
    public c a(boolean value) { flags[0] = value; return this; }
    public c b(boolean value) { flags[1] = value; return this; }
    public c c(boolean value) { flags[2] = value; return this; }
    public c d(boolean value) { flags[3] = value; return this; }
    public c e(boolean value) { flags[4] = value; return this; }
    public c f(boolean value) { flags[5] = value; return this; }
    public c g(boolean value) { flags[6] = value; return this; }
    public c a(a_2 value) { fit = value; return this; }
    public c a(int value) { gravity = value; return this; }
}
