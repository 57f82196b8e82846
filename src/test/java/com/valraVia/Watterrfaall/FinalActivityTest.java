/*
 * Robolectric tests of FinalActivity's options menu: saving FrameResources.image as a PNG into a
 * folder named after the app on external storage, sharing that file through a chooser as a content
 * URI, and the rate, share-app, more-apps and home items. composed() empties FileProvider's cached
 * roots and puts EditorTest's photo into FrameResources.image before each activity is built.
 * saved() lists what a save wrote and chosen() unwraps the intent inside the next chooser, so the
 * tests check results on disk and in started intents.
 */
package com.valraVia.Watterrfaall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    FinalActivity activity;

    @Before
    public void composed() throws Exception {
        // FileProvider keeps its roots for the whole process, and each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, which is why it needs setAccessible and is read with a
        // null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        FrameResources.image = EditorTest.photo();
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    File[] saved() {
        // listFiles gives null while the folder does not exist, which is the state before any
        // save, so that case becomes an empty array instead of a NullPointerException.
        File[] files = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity; the real share intent travels as the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesThePngAndShareReusesIt() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.savegif));
        assertEquals("Image Saved Sucessfully!!!", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("image\\d+\\.png"));
        Bitmap back = BitmapFactory.decodeFile(files[0].getPath());
        // sameAs compares size, config and pixels, so the PNG round trip must be lossless.
        assertTrue(back.sameAs(FrameResources.image));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharegif));
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)).sameAs(back));
        // Still one file: sharing after a save sends the saved file instead of writing another.
        assertEquals(1, saved().length);
    }

    @Test
    public void aFailedSaveIsNeitherReportedAsSavedNorShared() {
        FrameResources.image = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.savegif));
        // Without an image the success toast must not appear; the latest toast may be another
        // message or none at all.
        assertNotEquals("Image Saved Sucessfully!!!", ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharegif));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWithoutSaveSavesOnce() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharegif));
        assertEquals(1, saved().length);
        // The shared URI ends in the saved file's name, so sharing first saved once and then sent
        // that same file.
        assertEquals(saved()[0].getName(), ((Uri) chosen().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void menuItemsRateShareMoreAndHome() {
        String store = "https://play.google.com/store/apps/details?id=com.valraVia.Watterrfaall";
        // Items 1, 2 and 3 are plain numeric IDs: 1 opens the store page, 2 shares that same link
        // as text, 3 opens moreAppsUrl.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(Uri.parse(store), shadowOf(activity).getNextStartedActivity().getData());
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        Intent text = chosen();
        assertEquals("text/plain", text.getType());
        assertEquals(store, text.getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        assertEquals(Uri.parse(activity.moreAppsUrl), shadowOf(activity).getNextStartedActivity().getData());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
