/*
 * Main list screen: shows the merge jobs stored in FileDatabase and starts new ones. The plus
 * button checks the storage write permission, then opens MultiFileSelectionActivity, which leads
 * on to FilesOrderingActivity. This activity registers itself as that screen's static
 * OrderingCallback. Through it, onOrderingDone receives the ordered, joined paths, stores a new
 * FileItem with an output path and refreshes the list. ConvertFileAdapter reports changes through
 * onFilesChanged, which also calls refreshList. The overflow menu offers share, rate and
 * store-listing actions.
 */
package com.qualavia.pdfmerge.pdf.merge.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavia.pdfmerge.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.ConvertFileAdapter;
import unnamed.FileDatabase;
import unnamed.FileItem;
import unnamed.FileUtils;

public class MainConversionActivity extends BaseActivity
        implements View.OnClickListener,
        ConvertFileAdapter.FileChangeListener,
        FilesOrderingActivity.OrderingCallback {

    public LinearLayout moreButton, backButton, addButton,listLayout;
    public RecyclerView recyclerView;
    public Activity activity;
    /**
     * Reopened by each refreshList call. onOrderingDone relies on the first refreshList in
     * onCreate having already set it.
     */
    public FileDatabase pdfStore;

    public TextView emptyText;

    /**
     * Output path built for the most recent merge job; it is overwritten each time.
     */
    public String mergedPath;
    public AdView adView;

    @Override
    public void onFilesChanged() {
        refreshList();
    }

    public final void openFileSelection() {
        Intent searchIntent = new Intent(getApplicationContext(), MultiFileSelectionActivity.class);
        // Asks the selection screen to show the interstitial if it has loaded.
        searchIntent.putExtra("isaddshow","isaddshow");
        searchIntent.putExtra("extension",
                "pdf");
        // Main leaves the selection screen's prefilledPaths empty.
        searchIntent.putExtra("from", "Main");
        searchIntent.putExtra("noMsg",
                "PDF files are not available in storage !!!");
        startActivity(searchIntent);
    }

    @SuppressLint("WrongConstant")
    public final void refreshList() {
        // A new FileDatabase is opened on every refresh and kept in pdfStore, where onOrderingDone
        // also uses it.
        pdfStore = new FileDatabase(activity);
        // With at least one stored job, the list is shown and the empty-state text is hidden; with
        // zero jobs, the reverse.
        if (pdfStore.getFileCount() >0)
        {
            listLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // A new adapter is built on every refresh instead of updating the old one's data.
            ConvertFileAdapter adapter = new ConvertFileAdapter(activity);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else{
            listLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);


        if( this.getIntent().hasExtra("isaddshow")) {
            if (SplashActivity.interstitialAd != null) {
                if (SplashActivity.interstitialAd.isAdLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
            }
        }



         adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.fb_banner_conversion);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();



        activity = this;
        // Both registrations are static fields, so they point at the most recently created
        // instance of this activity.
        ConvertFileAdapter.setListener(this);
        FilesOrderingActivity.setCallback(this);

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        backButton = findViewById(R.id.back_convertion);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addButton = findViewById(R.id.plus_icon);
        addButton.setOnClickListener(this);

        emptyText = findViewById(R.id.tapTextView);
        listLayout = findViewById(R.id.listLL);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // The divider orientation follows the layout manager, which is vertical by default.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, manager.getOrientation()));
        refreshList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                PopupMenu popup = new PopupMenu(MainConversionActivity.this, moreButton);
                popup.getMenuInflater().inflate(R.menu.mainmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        try {
                            // Each handled item returns true. An exception thrown while starting
                            // the rate or store intents, such as no app able to handle them,
                            // returns false.
                            if (item.getItemId() == R.id.share) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                                    // The shared text ends with a store link built from this app's
                                    // package name.
                                    String shareMessage = "\nInstall Merge PDFs \n\n\n";
                                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();

                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;

                            } else if (item.getItemId() == R.id.rateus) {
                                // Uses the market scheme so a store app can open the listing
                                // directly.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                return true;
                            }
                            else if (item.getItemId() == R.id.moreus) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

                                return true;
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }


                        return true;
                    }
                });
                popup.show();



                break;

            case R.id.plus_icon:
                // Permission is requested with code 1. The answer arrives in
                // onRequestPermissionsResult, which opens the selection screen when the permission
                // is granted.
                if (ContextCompat.checkSelfPermission(MainConversionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainConversionActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    openFileSelection();
                }
                break;

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. A denial, or
        // an empty result from a cancelled request, shows a message and closes this screen.
        if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            openFileSelection();
        }
        else{
            FileUtils.showMessage(
                    getApplicationContext(),
                    getString(R.string.permission_storage)
            );
            finish();
        }
    }

    @Override
    public void onOrderingDone(String selectedPaths) {
        FileItem item = new FileItem();
        // The source path keeps the whole joined string, so the item records every input in merge
        // order.
        item.setSourcePath(selectedPaths);
        item.setStatus("1");
        // split always returns at least one element, so paths[0] exists even when no separator is
        // present.
        String[] paths = selectedPaths.split("&&&&&&&&&&");
        // The output name is the first input's base name plus "_PdfMerged.pdf" under
        // AppPaths.outputDir. createOutputFile also receives pdfStore, and the item stores the
        // file it returns rather than mergedPath itself.
        File f = new File(paths[0]);
        mergedPath = FileUtils.getBaseName(f);
        mergedPath = AppPaths.outputDir + mergedPath + "_PdfMerged.pdf";
        File outputMergedFile = FileUtils.createOutputFile(pdfStore,mergedPath);
        item.setPath(outputMergedFile.toString());
        // The job is inserted before refreshing so that the new entry appears in the list.
        pdfStore.insert(item);
        refreshList();
    }

    @Override
    public void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }
}
