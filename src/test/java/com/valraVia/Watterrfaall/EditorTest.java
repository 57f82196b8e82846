/*
 * Robolectric tests that walk the editor flow. A frame tap opens EditImageActivity, and the choice
 * dialog asks for camera or gallery permission before starting the matching intent. A picked or
 * captured photo then shows with the filter strip, each strip item applies its FilterType, and
 * Next composes the frame over the photo for FinalActivity. A small content provider answers the
 * gallery query with a temp file path.
 */
package com.valraVia.Watterrfaall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Colour A is (200, 100, 40) and B is (20, 40, 230); the filter checks below are worked from
     * these channel values.
     */
    static final int A = Color.rgb(200, 100, 40), B = Color.rgb(20, 40, 230);

    /** The gallery's side: it answers a picked image's _data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the file path before the activity queries the provider; every
         * query sees the latest value.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** A 32x32 photo: colour A (its green rising by row) on the left half, colour B on the right. */
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 32; y++) {
            // Adding y << 8 raises A's green by the row number, from 100 to 131, never carrying
            // into red. The right half is flat B, so the split runs between columns 15 and 16.
            for (int x = 0; x < 32; x++) photo.setPixel(x, y, x < 16 ? A + (y << 8) : B);
        }
        return photo;
    }

    static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    static EditImageActivity editor(int position) {
        return Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("position", position)).setup().get();
    }

    static EditImageActivity pickedPhoto() throws Exception {
        return picked(photo());
    }

    static EditImageActivity picked(Bitmap photo) throws Exception {
        // PNG is lossless, so the decoded photo keeps the exact colours the filter checks rely on.
        Gallery.path = write(photo, File.createTempFile("photo", ".png"), Bitmap.CompressFormat.PNG).getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        EditImageActivity editor = editor(0);
        // Request code 2 with RESULT_OK matches the gallery pick that the dialog test sees the
        // editor start.
        editor.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        return editor;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void frameTapOpensTheEditorOnThatFrame() {
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(44, gallery.gridView.getAdapter().getCount());
        // Clicks position 5 with id 5, since FrameAdapter uses the position as the id.
        gallery.gridView.performItemClick(null, 5, 5);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        Bitmap frame5 = BitmapFactory.decodeResource(editor.getResources(), FrameResources.frameIds[5]);
        // Comparing the top-left pixel shows the editor loaded frame 5 rather than some other
        // frame.
        assertEquals(frame5.getPixel(0, 0), shown(editor.frameImage).getPixel(0, 0));
    }

    @Test
    public void dialogChoicesAskTheirPermissionsAndAGrantStartsCameraOrGallery() {
        EditImageActivity editor = editor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity shadow = shadowOf(editor);

        dialog.findViewById(R.id.btn_camera).performClick();
        assertEquals(23, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Grants both results for code 23. Only the code and the results are passed; the names
        // array is null.
        editor.onRequestPermissionsResult(23, null, new int[]{PackageManager.PERMISSION_GRANTED, 0});
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        // Starting the camera dismisses the dialog, yet its buttons still work through
        // performClick below.
        assertFalse(dialog.isShowing());

        dialog.findViewById(R.id.btn_gallery).performClick();
        assertEquals(15, shadow.getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(15, null, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);

        // A denied grant for the gallery code shows this toast.
        editor.onRequestPermissionsResult(15, null, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickShowsThePhotoAndTheFilterStrip() throws Exception {
        EditImageActivity editor = editor(0);
        assertEquals(View.GONE, editor.filterList.getVisibility());
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.sel_img));
        assertEquals(2, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        editor = pickedPhoto();
        assertEquals(View.VISIBLE, editor.filterList.getVisibility());
        // (20, 5) lies in the right half, so the lossless photo shows B exactly.
        assertEquals(B, shown(editor.mainImage).getPixel(20, 5));

        // A full-resolution photo is decoded at about the screen's size.
        editor = picked(Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888));
        // A width below 2000 shows the decode was downsampled; no exact size is fixed.
        assertTrue(shown(editor.mainImage).getWidth() < 2000);
    }

    @Test
    public void cameraResultShowsThePhotoAndKeepsATimestampedCopy() throws Exception {
        // The camera result carries no data, so the editor is expected to read temp.jpg from
        // external storage itself.
        File temp = write(photo(), new File(Environment.getExternalStorageDirectory(), "temp.jpg"), Bitmap.CompressFormat.JPEG);
        EditImageActivity editor = editor(0);
        editor.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(32, shown(editor.mainImage).getWidth());
        assertEquals(View.VISIBLE, editor.filterList.getVisibility());
        // Afterwards the temp file is gone, and a single copy named by digits and .jpg sits in the
        // folder under external storage.
        assertFalse(temp.exists());
        File[] copies = new File(Environment.getExternalStorageDirectory(), "Phoenix/default").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("\\d+\\.jpg"));
        assertEquals(32, BitmapFactory.decodeFile(copies[0].getPath()).getWidth());
    }

    static int[] rgb(int c) {
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    @Test
    public void eachFilterDoesItsOwnWorkOnThePickedPhoto() throws Exception {
        EditImageActivity editor = pickedPhoto();
        Bitmap src = photo();
        // 13 strip items, one per FilterType constant; out[i] is the result of tapping item i.
        assertEquals(13, editor.filterList.getAdapter().getItemCount());
        Bitmap[] out = new Bitmap[13];
        // Unless noted, the checks use (4, 4), which is colour A with green 104. Contrast gives 72
        // * 1.5 + 128 = 236 and -24 * 1.5 + 128 = 92, and -88 * 1.5 + 128 clamps to 0. Invert
        // gives 55, 151 and 215. Brightness clamps 260 to 255 and gives 164 and 100.
        for (int i = 0; i < 13; i++) out[i] = tap(editor, i);
        // ColorFilter: an orange tint.
        assertTrue(Color.red(out[0].getPixel(4, 4)) > 200 && Color.blue(out[0].getPixel(4, 4)) < 40);
        // Grayscale: equal channels.
        int[] grey = rgb(out[1].getPixel(4, 4));
        // Grey at (4, 4) is 0.299 * 200 + 0.587 * 104 + 0.114 * 40, about 125, in all three
        // channels.
        assertTrue(grey[0] == grey[1] && grey[1] == grey[2] && grey[0] > 0);
        // Blur: the edge column mixes both halves, 2 of A to 3 of B.
        assertEquals((2 * 200 + 3 * 20) / 5, Color.red(out[2].getPixel(16, 16)));
        // Toon: four levels a channel, and a black line along the edge.
        assertEquals(Color.rgb(170, 85, 0), out[3].getPixel(4, 4));
        // Toon at (4, 4): 200, 104 and 40 divided by 85 round to 2, 1 and 0, giving 170, 85, 0. At
        // (16, 16) the Sobel size is about 307, above 150, so the pixel is black.
        assertEquals(Color.BLACK, out[3].getPixel(16, 16));
        // Sepia: blue B turns brown.
        int[] sepia = rgb(out[4].getPixel(24, 4));
        // Sepia turns B into about 82, 73 and 57, so red is above green and green above blue.
        assertTrue(sepia[0] > sepia[1] && sepia[1] > sepia[2]);
        // Contrast: spread around the middle grey.
        assertEquals(Color.rgb(236, 92, 0), out[5].getPixel(4, 4));
        // Invert.
        assertEquals(Color.rgb(55, 151, 215), out[6].getPixel(4, 4));
        // Pixel: 2x2 blocks of their top-left pixel.
        assertEquals(src.getPixel(4, 4), out[7].getPixel(5, 5));
        // 32 / 32 = 1 is raised to a 2-pixel block, so (5, 5) copies (4, 4), whose green is one
        // row lower.
        assertNotEquals(src.getPixel(5, 5), out[7].getPixel(5, 5));
        // Sketch: white on flat colour, a dark grey line on the edge.
        assertEquals(Color.WHITE, out[8].getPixel(24, 4));
        int[] line = rgb(out[8].getPixel(16, 16));
        // At (16, 16) the Sobel size of about 307 exceeds 255, so the grey clamps to 0.
        assertTrue(line[0] < 128 && line[0] == line[1] && line[1] == line[2]);
        // Swirl: B turned into the left half near the centre, the corner left as it was.
        assertEquals(B, out[9].getPixel(10, 16));
        // Swirl at (10, 16): dx is -6 from the centre (16, 16), the radius is 16 and the angle is
        // 3 * (1 - 6/16) = 1.875. The rotated source is about (17.8, 10.3), which rounds to (18,
        // 10) in the B half. The corner lies 22.6 from the centre, past the radius, so it is
        // copied unchanged.
        assertEquals(src.getPixel(0, 0), out[9].getPixel(0, 0));
        // Brightness.
        assertEquals(Color.rgb(255, 164, 100), out[10].getPixel(4, 4));
        // Kuawahara: the edge stays sharp.
        assertEquals(B, out[11].getPixel(16, 16));
        // Kuawahara at (16, 16): the squares starting at x = 16 are all B with variance 0, so B
        // wins. At (15, 16) the square over columns 13 to 15 is all A and varies only by row, so
        // red stays 200.
        assertEquals(200, Color.red(out[11].getPixel(15, 16)));
        // Vignette: the corner darkened to a fifth, the centre kept.
        assertEquals(40, Color.red(out[12].getPixel(0, 0)));
        // Vignette at (0, 0) gives f = 1 - 0.8 = 0.2, so red 200 becomes 40. At (16, 16), half a
        // pixel from the centre (15.5, 15.5), f is about 0.999 and B rounds back to itself.
        assertEquals(B, out[12].getPixel(16, 16));
        // Always from the photo as picked: Invert twice still shows it inverted.
        tap(editor, 6);
        // Invert tapped twice still matches a single Invert, so each filter starts from the photo
        // as picked, not from what is shown.
        assertEquals(out[6].getPixel(4, 4), tap(editor, 6).getPixel(4, 4));
    }

    /** Taps item i of the filter strip and returns the shown photo. */
    static Bitmap tap(EditImageActivity editor, int i) {
        RecyclerView.Adapter adapter = editor.filterList.getAdapter();
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(editor.filterList, 0);
        // Binds a fresh holder by hand, so the click runs the listener that onBindViewHolder sets.
        adapter.onBindViewHolder(item, i);
        item.itemView.performClick();
        return shown(editor.mainImage);
    }

    @Test
    public void nextComposesFrameOverPhotoAndOpensTheFinalScreen() throws Exception {
        EditImageActivity editor = pickedPhoto();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        Bitmap composed = FrameResources.image;
        int frame = BitmapFactory.decodeResource(editor.getResources(), FrameResources.frameIds[0]).getPixel(0, 0);
        // Halfway down at the left edge, the frame's top-left colour shows; 8 pixels right of
        // centre, the photo's B shows through.
        assertEquals(frame, composed.getPixel(1, composed.getHeight() / 2));
        assertEquals(B, composed.getPixel(composed.getWidth() / 2 + 8, composed.getHeight() / 2));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        assertEquals(composed, shown(last.finalImage));
    }
}
