package com.alexvasilkov.gestures.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the pan-and-zoom image view: a plain ImageView that shows its image fitted inside
 * and centred, and keeps the settings it is given. Gestures are not rebuilt.
 */
public class GestureImageView extends ImageView {
    private final Controller controller = new Controller();

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Controller getController() {
        return controller;
    }

    /** Stand-in for the gesture controller; it only holds the settings. */
    public static class Controller {
        private final b.a.a.c settings = new b.a.a.c();

        public b.a.a.c b() {
            return settings;
        }
    }
}
