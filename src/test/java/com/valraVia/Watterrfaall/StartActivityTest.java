/*
 * Robolectric tests of StartActivity's more-apps grid, its once-a-day cache in SharedPreferences,
 * what tapping a listed app starts, and the start tap that goes through Privacy on first run and
 * to MainActivity afterwards. proxyTo points the JVM proxy, which plain-HTTP requests go through,
 * either at a MoreAppsServer reading a data file or at a port nobody listens on, so a test decides
 * whether the list request succeeds, answers status 0 or fails. Each test begins with the failing
 * proxy, and any server started is stopped after it. launch() pumps the main looper until the grid
 * has an adapter or not_found is visible.
 */
package com.valraVia.Watterrfaall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The app's own package, which the saved list must leave out, and also the name of the
     * preferences file holding the cache.
     */
    static final String PKG = "com.valraVia.Watterrfaall";
    HttpServer server;

    /** The app's list request goes through the proxy: the server, or a closed port. */
    void proxyTo(File apps) throws Exception {
        int port;
        if (apps != null) {
            server = MoreAppsServer.start(0, apps);
            port = server.getAddress().getPort();
        } else {
            // Binding port 0 gets a free port; closing it at once leaves nothing listening, so
            // connections sent there are refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        // These properties make the JVM's default proxy selection send plain http requests to this
        // address whatever host the URL names, and MoreAppsServer's root context answers any path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Before
    public void noServer() throws Exception {
        proxyTo(null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PKG, 0);
    }

    /** Launches StartActivity and waits, boundedly, for the list or not_found. */
    static StartActivity launch() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most 200 rounds of 25 ms, about five seconds; idle() runs whatever is queued on the
        // main looper so results handed to it reach the views, and the loop stops as soon as
        // either outcome shows.
        for (int i = 0; i < 200 && activity.appGrid.getAdapter() == null
                && activity.notFoundView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // Each name is followed by ';', so three apps read as "A;B;C;".
            names.append(((TextView) row.findViewById(R.id.tv_app_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void fetchedListLeavesOutOwnAppIsSavedAndServesTheSameDayAgain() throws Exception {
        proxyTo(new File("stubs/moreapps/apps.tsv"));
        StartActivity first = launch();
        assertEquals(View.GONE, first.progressView.getVisibility());
        assertEquals("Sunrise Frames;Garden Collage;Heart Stickers;", names(first.appGrid));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), prefs().getString("todaydate", ""));
        // The saved list holds no entry for the app's own package.
        assertFalse(prefs().getString("applist", "").contains(PKG));

        // Position 1 is Garden Collage, so the market link carries its package.
        first.appGrid.performItemClick(null, 1, 1);
        Intent market = shadowOf(first).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.garden.collage"), market.getData());

        // The server is gone: a second request would show not_found.
        proxyTo(null);
        // todaydate still holds today's date, so the grid is filled from applist.
        StartActivity second = launch();
        assertEquals("Sunrise Frames;Garden Collage;Heart Stickers;", names(second.appGrid));
        assertEquals(View.GONE, second.notFoundView.getVisibility());
    }

    @Test
    public void statusZeroAndRequestErrorShowNotFoundAndSaveNothing() throws Exception {
        // An empty data file makes the server answer status "0" with no data.
        File empty = File.createTempFile("apps", ".tsv");
        proxyTo(empty);
        assertEquals(View.VISIBLE, launch().notFoundView.getVisibility());
        server.stop(0);
        proxyTo(null);
        assertEquals(View.VISIBLE, launch().notFoundView.getVisibility());
        assertFalse(prefs().contains("applist"));
        assertFalse(prefs().contains("todaydate"));
    }

    @Test
    public void savedListOpensWebStoreWithoutMarketAppAndSkipsEmptyPackages() throws Exception {
        // todaydate is today, so this applist is used without a request; its entries have an empty
        // package, the text "null" and a real package.
        prefs().edit().putString("todaydate", new SimpleDateFormat("dd-MMM-yyyy").format(new Date()))
                .putString("applist", "[{\"package\":\"\",\"name\":\"A\",\"icon_link\":\"\"},"
                        + "{\"package\":\"null\",\"name\":\"B\",\"icon_link\":\"\"},"
                        + "{\"package\":\"com.example.c\",\"name\":\"C\",\"icon_link\":\"\"}]").commit();
        // Only a browser is there: no app handles market: links.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent that nothing resolves throws as it would
        // on a device, so the market: link cannot open and the app must fall back to http.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        StartActivity activity = launch();
        activity.appGrid.performItemClick(null, 0, 0);
        activity.appGrid.performItemClick(null, 1, 1);
        // Neither the empty nor the "null" package starts anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.appGrid.performItemClick(null, 2, 2);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.c"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void startTapOpensPrivacyOnFirstRunThenTheGallery() throws Exception {
        // Robolectric gives each test fresh preferences, so this is a first run.
        StartActivity first = launch();
        first.startLayout.performClick();
        assertEquals(Privacy.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Privacy privacy = Robolectric.buildActivity(Privacy.class,
                new Intent().putExtra("main", true)).setup().get();
        WebView page = privacy.findViewById(R.id.privacyweb);
        assertEquals("file:///android_asset/privacypolicy.htm", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(privacy.getAssets().open("privacypolicy.htm").readAllBytes()).contains("Privacy"));
        privacy.acceptButton.performClick();
        Intent gallery = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), gallery.getComponent().getClassName());
        privacy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(privacy.isFinishing());

        // The next launch depends on setting MainActivity up: after it, the start tap goes
        // straight to the gallery.
        Robolectric.buildActivity(MainActivity.class, gallery).setup();
        StartActivity later = launch();
        later.startLayout.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
