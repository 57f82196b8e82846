/*
 * Shows the privacy policy from a bundled HTML asset and opens MainActivity on Accept; an Up
 * button appears only when the caller asks for it, and it closes this screen.
 */
package com.valraVia.Watterrfaall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Privacy extends AppCompatActivity {


    Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Defaults to false when the extra is absent, so the Home button shows only for callers
        // that pass "main" as true.
        boolean showHome = getIntent().getBooleanExtra("main", false);

        if (showHome) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        acceptButton = (Button) findViewById(R.id.accept);

        WebView webView = (WebView) findViewById(R.id.privacyweb);
        // Loaded from the app's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/privacypolicy.htm");


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Privacy is not finished here, so Back from MainActivity returns to this screen.
                startActivity(new Intent(Privacy.this, MainActivity.class));

            }
        });



    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to whichever screen opened this one rather than starting a new one.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
