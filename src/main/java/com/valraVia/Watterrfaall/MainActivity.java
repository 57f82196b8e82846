/*
 * Shows the frame gallery. It asks for storage and camera access, records in shared preferences
 * that the first run is over, fills a grid from FrameResources.frameIds, and opens
 * EditImageActivity with the tapped index. A native banner ad loads alongside, is added to its
 * container once it arrives, and is destroyed with the activity.
 */
package com.valraVia.Watterrfaall;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.valraVia.Watterrfaall.adapter.FrameAdapter;

public class MainActivity extends AppCompatActivity {
    GridView gridView;
    SharedPreferences prefs;
    private NativeBannerAd bannerAd;

    String firstKey = "first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2, and either case requests again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request for both permissions with request code 5, so the
            // rationale check does not change the outcome; code 5 is what
            // onRequestPermissionsResult matches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                        5);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                        5);
            }
        }


        gridView = (GridView) findViewById(R.id.gv_birthday_frames);
        // Uses the same preferences file name as StartActivity, so the flag written below is
        // visible there.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Clearing "first" makes StartActivity's tap open this screen directly on later launches
        // instead of Privacy.
        prefs.edit().putBoolean(firstKey, false).apply();


        FrameAdapter frameAdapter = new FrameAdapter(MainActivity.this, FrameResources.frameIds);
        gridView.setAdapter(frameAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                // The grid position, counted from 0, is the only data passed to the editor.
                intent.putExtra("position", i);
                startActivity(intent);

            }
        });


        bannerAd = new NativeBannerAd(this, getString(R.string.main_banner));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering waits for onAdLoaded because the view needs the loaded ad; the
                // rendered view is appended to the native1 container.
                View adView = NativeBannerAdView.render(MainActivity.this, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native1);
                nativeAdContainer.addView(adView);
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();




    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down; bannerAd is assigned in onCreate, so
        // it is set by the time this runs.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0) {
                    // Results follow the order requested in onCreate: index 0 is
                    // WRITE_EXTERNAL_STORAGE and index 1 is CAMERA.
                    int storagePermission = grantResults[0];
                    int cameraPermission = grantResults[1];

                }
        }
    }


}
