/*
 * Shows the composed image from FrameResources.image and lets the user save or share it, rate or
 * share the app, or open the developer's store page. saveBitmap writes a PNG and returns its path.
 * saveImage and shareImage both call it, and shareRequested tells shareImage that saveImage
 * already ran, so it reuses savedPath instead of saving again. onCreate also loads a native banner
 * and an interstitial that shows as soon as it loads.
 */
package com.valraVia.Watterrfaall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class FinalActivity extends AppCompatActivity {

    ImageView finalImage;
    /**
     * True only while saveBitmap runs; a call during that time returns null without writing.
     */
    AtomicBoolean saving = new AtomicBoolean(false);
    File savedFile;
    String savedPath;
    String savedFileName;
    Bitmap bitmapToSave = null;
    /**
     * Set by saveImage and never cleared, so every later share reuses the last savedPath.
     */
    boolean shareRequested = false;
    String appUrl;
    String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Static, filled in onCreate, and used to build the store link in appUrl.
     */
    public static String packageName;

    /**
     * Writes FrameResources.image as a timestamped PNG in a folder named after the app in external
     * storage. Returns the path, or null if a save is already running or the write fails.
     */
    private String saveBitmap() {
        if (saving.get()) {
            return null;
        }
        try {
            saving.set(true);
            Calendar calendar = Calendar.getInstance();

            bitmapToSave = FrameResources.image;
            File sdCard = Environment.getExternalStorageDirectory();
            // The folder is named after the app_name string. If it cannot be created, opening the
            // file below throws and the catch reports the failure.
            File dir = new File(sdCard.getAbsolutePath() + "/"+getResources().getString(R.string.app_name)+"/");
            dir.mkdirs();
            // A millisecond timestamp gives each save a distinct file name.
            String fileName = "image" + calendar.getTimeInMillis() + ".png";
            savedFileName = fileName;
            File file = new File(dir, fileName);
            savedFile = file;
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
                // Returning here still runs the finally block, so the saving flag is cleared on
                // this exit too.
                return null;
            }
            // The scan adds the new file to the media store so gallery apps can find it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            Toast.makeText(getApplicationContext(), "Image Saved Sucessfully!!!", Toast.LENGTH_LONG).show();
            return savedFile.getPath();
        } finally {
            // Clears the flag on every path out of the try, whether it succeeds, fails or throws.
            saving.set(false);
        }
    }


    public void saveImage() {
        // Set before the save runs, so it stays true even when the save fails and savedPath is
        // null.
        shareRequested = true;
        try {
            savedPath = saveBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareImage() {
        Intent shareIntent;
        // Saves first unless saveImage already ran. If a save is running or fails, saveBitmap
        // returns null, savedPath becomes null and nothing is shared.
        if (shareRequested) {
            shareIntent = new Intent(Intent.ACTION_SEND);
        } else {
            try {
                savedPath = saveBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            shareIntent = new Intent(Intent.ACTION_SEND);
        }
        if (savedPath == null) {
            return;
        }
        shareIntent.setType("image/*");
        // Other apps can read the file only through the app's FileProvider.
        Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedPath));
        // Lets the receiving app read the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, imgUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image via:"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        packageName = getApplicationContext().getPackageName();
        appUrl="https://play.google.com/store/apps/details?id="+packageName;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.finalImage = (ImageView) findViewById(R.id.iv_final_img);

        // When no snapshot was stored, the image view is left empty.
        Bitmap bitmap = FrameResources.image;
        if (bitmap != null) {
            this.finalImage.setImageBitmap(bitmap);
        }


        nativeBannerAd = new NativeBannerAd(this, getString(R.string.main_baner));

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
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.native3);

                // Add the Ad view into the ad container.
                View adView = NativeBannerAdView.render(FinalActivity.this, nativeBannerAd,
                        NativeBannerAdView.Type.HEIGHT_100);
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

        // The interstitial is shown from its load callback, with no other trigger.
        interstitialAd = new InterstitialAd(this, "YOUR_FINAL_INTERSTITIAL_PLACEMENT_ID");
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
        // Releases both ad objects created in onCreate.
        nativeBannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edi, menu);
        // Items 1 to 3 are added in code, so onOptionsItemSelected checks these ids before the
        // resource ids.
        menu.add(0,1,0,"Rate App");
        menu.add(0,2,0,"Share App");
        menu.add(0,3,0,"More App");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        Intent intent;
        if(itemId==1){
            //rate app
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            startActivity(intent);
        }else if(itemId==2){
            Intent shareI = new Intent(Intent.ACTION_SEND);
            shareI.setType("text/plain");
            shareI.putExtra(Intent.EXTRA_TEXT, appUrl);
            startActivity(Intent.createChooser(shareI, "Sharing Using"));
        }else if(itemId==3){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl));
            startActivity(intent);
        }
       else if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.savegif) {
            saveImage();
        } else if (itemId == R.id.sharegif) {
            shareImage();
        }
        // Every item, handled or not, also reaches the superclass, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }
}
