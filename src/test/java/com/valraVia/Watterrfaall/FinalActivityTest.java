package com.valraVia.Watterrfaall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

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
    public void composed() {
        FrameResources.image = EditorTest.photo();
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesThePngAndShareReusesIt() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.savegif));
        assertEquals("Image Saved Sucessfully!!!", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("image\\d+\\.png"));
        Bitmap back = BitmapFactory.decodeFile(files[0].getPath());
        assertTrue(back.sameAs(FrameResources.image));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharegif));
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse(files[0].getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, saved().length);
    }

    @Test
    public void shareWithoutSaveSavesOnce() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharegif));
        assertEquals(1, saved().length);
        assertEquals(Uri.parse(saved()[0].getPath()), chosen().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuItemsRateShareMoreAndHome() {
        String store = "https://play.google.com/store/apps/details?id=com.valraVia.Watterrfaall";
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
