/*
 * Writes a throwable's message and stack trace to Android's error log.
 */
package app.image.sizing;

import android.util.Log;

/**
 * Logging for the image part.
 */
public final class ImageLog {

    public static void error(Throwable error) {
        Log.e("ImageLog", error.getMessage(), error);
    }
}
