/*
 * Lets the user load a photo from the camera or the gallery, show it with a frame image, apply
 * filters and pass the composed result on. onCreate shows the frame chosen by the "position"
 * extra, configures the gesture image view and a hidden filter list, and opens a dialog whose
 * buttons request permissions. onRequestPermissionsResult starts the camera (result code 1) or the
 * gallery picker (result code 2). onActivityResult then decodes the image into mainImage and
 * bitmapDrawable and reveals the filters. The "next" menu item copies mainLayout into the shared
 * FrameResources.image and starts FinalActivity.
 */
package com.valraVia.Watterrfaall;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.valraVia.Watterrfaall.filter.FilterAdapter;
import com.valraVia.Watterrfaall.filter.FilterType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.image.sizing.SampleSizes;
import app.image.types.ScaleType;
import app.image.types.Size;

public class EditImageActivity extends AppCompatActivity {
    ImageView frameImage;
    GestureImageView mainImage;
    RelativeLayout mainLayout;
    File savedFile;
    /**
     * Index into FrameResources.frameIds, taken from the launching intent, with 0 as the default.
     */
    int position;
    RecyclerView filterList;
    Integer[] frameIds;
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Dismissed only after a permission is granted and a picker started, so it stays open after a
     * denial.
     */
    Dialog permissionDialog;
    /** The photo as picked or taken; every filter starts from it. */
    BitmapDrawable bitmapDrawable;
    /**
     * These permission request codes differ from the activity result codes 1 (camera) and 2
     * (gallery), so the two callbacks never confuse them.
     */
    private int cameraRequestCode = 23;
    private int galleryRequestCode = 15;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String picturePath;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            // Code 1 goes to the camera branch in the else, code 2 to the gallery code below, and
            // any other code returns.
            if (requestCode != 1) {
                if (requestCode != 2) {
                    return;
                }
                // The picked URI is turned into a file path through the MediaStore DATA column of
                // the first row.
                Uri uri = data.getData();
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.close();
                Log.d("EditImageActivity", "Picture path is 2 = " + picturePath);
                // The image is decoded at about the screen's size, so a full-resolution photo fits
                // in memory.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This first pass only fills outWidth and outHeight and allocates no pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, bounds);
                DisplayMetrics screen = getResources().getDisplayMetrics();
                // Example: a 4000x3000 photo on a 1080x1920 screen gives a sample of 2, so it
                // decodes at 2000x1500. The GL texture limit inside SampleSizes can raise the
                // sample further.
                bounds.inSampleSize = SampleSizes.calculateSampleSize(new Size(bounds.outWidth, bounds.outHeight),
                        new Size(screen.widthPixels, screen.heightPixels), ScaleType.FIT_INSIDE, true);
                // Must be reset before the second decode, because decodeFile returns no bitmap
                // while it is set.
                bounds.inJustDecodeBounds = false;
                Bitmap bitmapFrom = BitmapFactory.decodeFile(picturePath, bounds);
                mainImage.setImageBitmap(bitmapFrom);
                filterList.setVisibility(View.VISIBLE);
                // A new pick replaces the source, so filters from an earlier image are dropped.
                bitmapDrawable = new BitmapDrawable(bitmapFrom);
            } else {
                // Without a temp.jpg, the storage directory itself is used
                File file = new File(Environment.getExternalStorageDirectory().toString());
                for (File candidate : file.listFiles()) {
                    // Looks for the temp.jpg that the camera intent was told to write in
                    // onRequestPermissionsResult.
                    if (candidate.getName().equals("temp.jpg")) {
                        file = candidate;
                        break;
                    }
                }
                try {
                    picturePath = file.getAbsolutePath();
                    // Decoded at full size, unlike the gallery path, which samples down first.
                    Bitmap photo = BitmapFactory.decodeFile(picturePath);
                    mainImage.setImageBitmap(photo);
                    filterList.setVisibility(View.VISIBLE);
                    bitmapDrawable = new BitmapDrawable(photo);

                    // The directory is created when missing. A write failure is caught and only
                    // logged below.
                    picturePath = Environment.getExternalStorageDirectory() + File.separator + "Phoenix" + File.separator + "default";
                    new File(picturePath).mkdirs();
                    // The camera's temp file is removed once decoded. The photo then exists in
                    // memory and in the JPEG copy written below.
                    file.delete();
                    // The current time in milliseconds makes each saved capture's name distinct.
                    String fileName = Long.toString(System.currentTimeMillis()) + ".jpg";
                    this.savedFile = new File(picturePath, fileName);

                    // try-with-resources closes the stream even when compress or flush throws.
                    try (OutputStream fileOutputStream = new FileOutputStream(this.savedFile)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                        fileOutputStream.flush();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Log.d("EditImageActivity", "path is = " + this.savedFile.getAbsolutePath());

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        frameImage = (ImageView) findViewById(R.id.iv_main_frame);
        filterList = (RecyclerView) findViewById(R.id.rcy_list);
        mainImage = (GestureImageView) findViewById(R.id.iv_main_bakkk);


        // Zoom is capped at 2x, with panning and double tap on and rotation off. The image fits
        // inside the view and is centered.
        mainImage.getController().getSettings()
                .setMaxZoom(2.0f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setExitEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(0.0f, 0.0f)
                .setOverzoomFactor(2.0f)
                .setFillViewport(false)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(Gravity.CENTER);

        frameIds = FrameResources.frameIds;
        // position must be a valid index into frameIds, otherwise this line throws.
        frameImage.setImageResource(frameIds[position]);

        // Hidden until a photo is loaded, because every filter click reads bitmapDrawable.
        filterList.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);

        // The click index i picks the filter from this list by position, so its order decides
        // which filter each item applies.
        List<FilterType> filterList2 = new ArrayList<>();
        filterList2.add(FilterType.ColorFilter);
        filterList2.add(FilterType.Grayscale);
        filterList2.add(FilterType.Blur);
        filterList2.add(FilterType.Toon);
        filterList2.add(FilterType.Sepia);
        filterList2.add(FilterType.Contrast);
        filterList2.add(FilterType.Invert);
        filterList2.add(FilterType.Pixel);
        filterList2.add(FilterType.Sketch);
        filterList2.add(FilterType.Swirl);
        filterList2.add(FilterType.Brightness);
        filterList2.add(FilterType.Kuawahara);
        filterList2.add(FilterType.Vignette);

        filterList.setAdapter(new FilterAdapter(this, new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(View view, int i) {
                // Each filter is applied to the original bitmap rather than the one on screen, so
                // filters replace each other instead of stacking.
                mainImage.setImageBitmap(filterList2.get(i).apply(bitmapDrawable.getBitmap()));
            }
        }));

        // Offers the camera or the gallery; onRequestPermissionsResult starts the one granted.
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.dialog_permission);
        permissionDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage write access is requested with the camera, but only grantResults[0], the
                // camera result, is checked later.
                ActivityCompat.requestPermissions(EditImageActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraRequestCode);
            }
        });
        permissionDialog.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(EditImageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        galleryRequestCode);
            }
        });
        // The dialog appears on every onCreate, so it returns whenever the activity is recreated.
        permissionDialog.show();


        nativeBannerAd = new NativeBannerAd(this, getString(R.string.edit_banner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Inflate Native Banner Ad into Container
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.native2);

                // Add the Ad view into the ad container.
                View adView = NativeBannerAdView.render(EditImageActivity.this, nativeBannerAd,
                        NativeBannerAdView.Type.HEIGHT_100);
                // Each successful load adds another rendered banner to the native2 container.
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

        // The interstitial has no show trigger other than its own load callback, so it appears as
        // soon as it is ready.
        interstitialAd = new InterstitialAd(this, "YOUR_EDIT_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released here, paired with their creation in onCreate.
        nativeBannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.next) {


            // The drawing cache snapshot covers the whole layout, frame and photo together, and
            // FinalActivity reads it through the static FrameResources.image.
            mainLayout.setDrawingCacheEnabled(true);
            FrameResources.image = mainLayout.getDrawingCache();

            startActivity(new Intent(getApplicationContext(), FinalActivity.class));
            return true;
        } else if (itemId != R.id.sel_img) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // This reopens the gallery with result code 2 directly, without going through the
            // permission dialog.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionEnabled = false;
        if (requestCode == cameraRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to temp.jpg in the external storage root, the same file
                // onActivityResult searches for.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(cameraIntent, 1);
                permissionDialog.dismiss();
            } else {
                // A denial of either request leads to the single toast below.
                permissionEnabled = true;
            }
        } else if (requestCode == galleryRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
                permissionDialog.dismiss();
            } else {
                permissionEnabled = true;
            }
        }

        if (permissionEnabled) {
            Toast.makeText(EditImageActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }
}
