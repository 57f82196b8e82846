/*
 * Boots the app inside Robolectric against a local HTTP server that serves
 * stubs/moreapps/apps.tsv. It waits for the grid and its images to appear, then saves a screenshot
 * and prints the visible texts. The proxy properties send the JDK's plain-HTTP connections to that
 * server, so they are set before the activity starts.
 */
package com.valraVia.Watterrfaall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import moreapps.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not part of the test run: starts the more-apps stand-in server with
 * stubs/moreapps/apps.tsv, then the manifest's launcher activity; waits until the app list and its
 * icons show, saves the screen as target/start-screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below from the server's
        // address.
        HttpServer server = MoreAppsServer.start(0, new File("stubs/moreapps/apps.tsv"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Polls at most 300 times at 50 ms, about 15 seconds. If the grid never loads, the loop
        // simply ends and the screen is captured as it is.
        for (int i = 0; i < 300 && !listShown(screen); i++) {
            Thread.sleep(50);
            // Running the pending main-looper tasks lets posted results and view updates reach the
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the capture, with no delay for exchanges still in progress.
        server.stop(0);

        // Draws the decor view into a bitmap of its own size. The target directory must already
        // exist, or opening the output file fails.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getAbsolutePath() + "; texts on it:");
        printTexts(screen);
    }

    /** True once a grid shows rows and each of their images has loaded. */
    static boolean listShown(View view) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            // A grid counts as shown only when it has at least one child and no ImageView inside
            // it is still empty.
            return grid.getChildCount() > 0 && imagesLoaded(grid);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listShown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static boolean imagesLoaded(View view) {
        // An ImageView with no drawable means its image has not arrived yet; other leaf views
        // pass.
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) return false;
            }
        }
        return true;
    }

    static void printTexts(View view) {
        // Only shown, non-empty texts are printed, depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
