/*
 * Lets the user rearrange a set of PDF paths before they are merged, then hands the final order
 * back through a static callback. The paths arrive in the static selectedPaths string, joined by a
 * ten-ampersand separator. They are split into the static files list and shown in a three-column
 * grid with drag support. On Done, FileCheckTask opens each file with PdfReader off the main
 * thread, rejoins the readable paths in the list's current order and passes them to the registered
 * OrderingCallback. The plus icon instead sends the current list back to the selection screen so
 * the user can change the selection.
 */
package com.qualavia.pdfmerge.pdf.merge.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavia.pdfmerge.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.OrderingAdapter;
import unnamed.OrderingTouchCallback;
import unnamed.Preferences;

public class FilesOrderingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Joined path string written by the selection screen before it starts this activity, and read
     * once in onCreate. Because it is static, the value outlives any single instance.
     */
    public static String selectedPaths = "";
    public String[] paths;
    public ProgressDialog progressDialog;
    /**
     * Static list rebuilt from selectedPaths in every onCreate. FileCheckTask and the plus action
     * both read it in its current order.
     */
    public static List<File> files;
    public AdView adView;

    /**
     * Receiver of the final joined path string; MainConversionActivity registers itself here. Only
     * the last registration is kept.
     */
    public static OrderingCallback callback;
    public static void setCallback(OrderingCallback _callback) {
        callback = _callback;
    }

    public interface OrderingCallback {
        void onOrderingDone(String paths);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);

        // A fresh list is created so that files from an earlier visit do not carry over into this
        // one.
        files=new ArrayList<>();


        // The shared interstitial is shown only when the launching intent carries the isaddshow
        // extra and the ad object exists and has finished loading.
        if( this.getIntent().hasExtra("isaddshow")) {
            if (SplashActivity.interstitialAd != null) {
                if (SplashActivity.interstitialAd.isAdLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
            }
        }



         adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.fb_banner_ordeing);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();




        // The drag hint appears only while the stored flag is true. Writing false straight
        // afterwards makes it a one-time message.
        if(Preferences.readFlag(FilesOrderingActivity.this,Preferences.hintKey)) {
            FileUtils.showMessage(
                    FilesOrderingActivity.this,
                    "Drag your file with cross icon at bottom right corner !!!");
        }
        Preferences.writeFlag(FilesOrderingActivity.this,Preferences.hintKey,false);


        if(selectedPaths.equalsIgnoreCase("")) {
            FileUtils.showMessage(
                    FilesOrderingActivity.this,
                    "Something went wrong, please try again !!!");
            finish();
        }



        // For example, "a.pdf&&&&&&&&&&b.pdf" gives two entries, while a single path without the
        // separator gives one.
        paths = selectedPaths.split("&&&&&&&&&&");

        for (String s : paths) {
            files.add(new File(s));
        }


        RecyclerView rv = findViewById(R.id.recyclerview);
        // Three columns per row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));

        final OrderingAdapter adapter = new OrderingAdapter(this);
        // The touch helper is built around the adapter and the adapter is given the helper back,
        // so each holds the other. attachToRecyclerView then wires the helper to the grid.
        ItemTouchHelper rth = new ItemTouchHelper(new OrderingTouchCallback(adapter));
        adapter.setTouchHelper(rth);
        rv.setAdapter(adapter);
        rth.attachToRecyclerView(rv);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.plus_icon).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }



    /**
     * Opens every file as a PdfReader before handing the order back. Any IOException marks the whole
     * batch as invalid.
     */
    @SuppressLint("StaticFieldLeak")
    public class FileCheckTask extends AsyncTask<Void, Void, String> {

        /**
         * Cleared by the first file that fails to open and never set back to true, so the verdict
         * covers the whole batch.
         */
        public boolean isValid = true;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(FilesOrderingActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please wait, it will take 1 or more minutes...");
                    progressDialog.show();
                }
            });
        }

        @Override
        public String doInBackground(Void... params) {
            StringBuilder b = new StringBuilder();

            // With zero or one file the loop is skipped and an empty string is returned. When
            // online, onPostExecute then finishes without calling the callback.
            if(files.size() > 1) {
                for (File file : files) {
                    try {
                        new PdfReader(file.toString());

                        // The first readable path is written bare and each later one is prefixed
                        // with the separator. For files {a, b, c}, this gives a, then a+sep+b,
                        // then a+sep+b+sep+c. Files that throw are left out of the string.
                        if(b.toString().equalsIgnoreCase("")) {
                            b.append(file.toString());
                        } else {
                            b.append("&&&&&&&&&&").append(file.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        isValid = false;
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.showMessage(FilesOrderingActivity.this,"Select atleast two files !!!");
                    }
                });
            }

            return b.toString();
        }

        @Override
        public void onPostExecute(final String s) {
            super.onPostExecute(s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            // When offline, the dialog is still dismissed, but nothing is passed on and the
            // activity stays open.
            if (!FileUtils.isOnline(FilesOrderingActivity.this)) {
                FileUtils.showMessage(FilesOrderingActivity.this, getString(R.string.no_internet));
            } else {
                if(isValid) {
                    // The callback fires only when at least two readable paths were joined, which
                    // the presence of the separator shows.
                    if(!s.equals("") && s.contains("&&&&&&&&&&")) {
                        if(callback!=null) {
                            callback.onOrderingDone(s);
                        }
                    }
                    finish();
                } else {
                    FileUtils.showMessage(FilesOrderingActivity.this,"Select only unlocked files !!!");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;


            case R.id.done:
                new FileCheckTask().execute();
                break;

            case R.id.plus_icon:
                // Same join as in doInBackground, but without opening the files.
                StringBuilder b = new StringBuilder();
                for (File file : files) {
                    if(b.toString().equalsIgnoreCase("")) {
                        b.append(file.toString());
                    } else {
                        b.append("&&&&&&&&&&").append(file.toString());
                    }
                }
                Intent searchIntent = new Intent(getApplicationContext(), MultiFileSelectionActivity.class);
                searchIntent.putExtra("extension",
                        "pdf");
                // With NoMain, the selection screen splits the paths extra into its prefilledPaths
                // list.
                searchIntent.putExtra("from", "NoMain");
                searchIntent.putExtra("paths",b.toString());
                searchIntent.putExtra("noMsg",
                        "PDF files are not available in storage !!!");
                startActivity(searchIntent);
                finish();
                break;

        }
    }



    @Override
    public void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }
}
