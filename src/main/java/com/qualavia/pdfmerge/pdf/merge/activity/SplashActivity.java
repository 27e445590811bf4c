/*
 * Shows a fullscreen splash for three seconds, then opens StartActivity. Meanwhile it loads the
 * interstitial ad that other screens show from the static interstitialAd field. After each
 * dismissal the same ad object loads again, so a later screen can show it.
 */
package com.qualavia.pdfmerge.pdf.merge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.qualavia.pdfmerge.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import unnamed.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Shared with the other activities, which show it only once it has loaded. It is replaced each
     * time a splash is created.
     */
    public static InterstitialAd interstitialAd;
    public final Handler handler = new Handler();
    public final void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

// Load a new interstitial ad
        interstitialAd.loadAd();

// Ad callback
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged. The field stays set, and the other screens check
                // isAdLoaded before showing the ad.
                Log.e("errror", ":"+adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }
        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadInterstitial();


        // After 3000 ms, StartActivity is opened with the ad extra and the splash finishes. A splash
        // destroyed before then opens nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(SplashActivity.this, StartActivity.class);
                i.putExtra("isaddshow", "isaddshow");
                startActivity(i);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
