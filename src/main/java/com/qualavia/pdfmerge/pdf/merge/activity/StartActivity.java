/*
 * Shows the start screen and opens MainConversionActivity from its button; when started with the
 * isaddshow extra it first shows the interstitial ad held in SplashActivity's static field.
 */
package com.qualavia.pdfmerge.pdf.merge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualavia.pdfmerge.R;

import unnamed.BaseActivity;

/**
 * Opened by SplashActivity; its one button opens the merge list.
 */
public class StartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The ad is shown only when the extra is present, the ad object exists and it has finished
        // loading; any other case goes straight to the button set-up.
        if( this.getIntent().hasExtra("isaddshow")) {
            if (SplashActivity.interstitialAd != null) {
                if (SplashActivity.interstitialAd.isAdLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
            }
        }

        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, MainConversionActivity.class));
            }
        });
    }
}
