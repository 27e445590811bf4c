/*
 * Lets the user tick files of one extension found under AppPaths.storageDir and forwards two or
 * more of them to the ordering screen. LoadFilesTask fills fileItems in the background, passing
 * along any prefilled paths. It then binds them to a FileSelectionAdapter that reports the
 * all-checked state through checkHandler, so the header checkbox follows it. Tapping the header
 * box notifies a static SelectionCallback instead. On Done, the ticked files are joined with the
 * ten-ampersand separator and written into FilesOrderingActivity's static selectedPaths; that
 * screen is then started and this one finishes.
 */
package com.qualavia.pdfmerge.pdf.merge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualavia.pdfmerge.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.FileSelectionAdapter;
import unnamed.FileUtils;
import unnamed.SelectableFile;

public class MultiFileSelectionActivity extends BaseActivity implements View.OnClickListener {

    public Activity activity;
    public ListView listView;
    public CheckBox selectAllBox;
    public FileSelectionAdapter fileAdapter;
    public ArrayList<SelectableFile> fileItems;
    public String extension,noFilesMessage,fromScreen;
    /**
     * Rebuilt from scratch on each Done tap.
     */
    public String selectedPaths = "";
    public Handler checkHandler;

    /**
     * Empty unless the launcher sends from=NoMain. In that case it holds the fixed-size list split
     * from the paths extra.
     */
    public List<String> prefilledPaths = new ArrayList<>();

    public AdView adView;

    /**
     * Static listener for the header checkbox; whichever object registers last receives the
     * events.
     */
    public static SelectionCallback selectionCallback;
    public static void setSelectionCallback(SelectionCallback callback) {
        selectionCallback = callback;
    }

    public interface SelectionCallback {
        void onSelectAllChanged(boolean selectAll);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_selection);
        activity = this;



        if( this.getIntent().hasExtra("isaddshow")) {
            if (SplashActivity.interstitialAd != null) {
                if (SplashActivity.interstitialAd.isAdLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
            }
        }




         adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.fb_banner_multi);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();



        fromScreen=getIntent().getStringExtra("from");
        // Requires the from extra. MainConversionActivity sends Main, and FilesOrderingActivity
        // sends NoMain.
        if(fromScreen.equalsIgnoreCase("NoMain")) {
            String paths = getIntent().getStringExtra("paths");
            prefilledPaths = Arrays.asList(paths.split("&&&&&&&&&&"));
        }


        extension = getIntent().getStringExtra("extension");
        noFilesMessage = getIntent().getStringExtra("noMsg");

        // Falls back to the default message when the extra is missing or empty.
        if(noFilesMessage==null || noFilesMessage.equalsIgnoreCase("")) {
            noFilesMessage = "PDF files are not available in storage !!!";
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        selectAllBox = findViewById(R.id.checkboxMain);
        selectAllBox.setOnClickListener(this);
        listView = findViewById(R.id.list_view);
        fileItems = new ArrayList<>();
        // The task starts before initCheckHandler runs. However, checkHandler is only handed to
        // the adapter in onPostExecute, which runs on the main thread after onCreate returns, so
        // the handler exists by then.
        new LoadFilesTask().execute();
        findViewById(R.id.done).setOnClickListener(this);
        initCheckHandler();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please wait a moment");
            progressDialog.setMessage("Loading pdf files...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {

            // scanFiles fills fileItems on the worker thread. The list reaches the adapter only
            // afterwards, in onPostExecute.
            FileUtils.scanFiles(AppPaths.storageDir, fileItems, prefilledPaths, extension);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissal is skipped if the activity is already finishing.
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            // An empty scan shows noFilesMessage and closes the screen.
            if (fileItems.size() > 0) {
                fileAdapter = new FileSelectionAdapter(activity, fileItems,checkHandler);
                listView.setAdapter(fileAdapter);
            } else {
                FileUtils.showMessage(activity, noFilesMessage);
                finish();
            }
        }
    }

    //work for select all check box
    public final void initCheckHandler() {
        checkHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                // message.obj must be a Boolean, since it is unboxed into the box's new checked
                // state. Returning false lets the Handler fall through to its own handleMessage as
                // well.
                boolean allChecked = (boolean) message.obj;
                if(allChecked) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.checkboxMain:
                // Without a registered callback, a tap changes only the box itself.
                if(selectionCallback!=null) {
                    if(selectAllBox.isChecked()) {
                        selectionCallback.onSelectAllChanged(true);
                    } else {
                        selectionCallback.onSelectAllChanged(false);
                    }
                }
                break;

            case R.id.done:
                selectedPaths = "";
                // Selected items are joined in list order. For example, ticking a and c out of a,
                // b, c gives a+sep+c.
                for (SelectableFile item : fileItems) {
                    if (item.isSelected()) {
                        if(selectedPaths.equalsIgnoreCase("")) {
                            selectedPaths = item.getFile().toString();
                        } else {
                            selectedPaths += "&&&&&&&&&&" + item.getFile().toString();
                        }
                    }
                }


                // The separator appears only when two or more files are ticked. With zero or one,
                // the user stays here and sees a message.
                if(selectedPaths.contains("&&&&&&&&&&")) {
                    // Set before startActivity because FilesOrderingActivity reads it in its
                    // onCreate.
                    FilesOrderingActivity.selectedPaths = selectedPaths;
                    Intent intent = new Intent(activity, FilesOrderingActivity.class);
                    intent.putExtra("isaddshow","isaddshow");
                    startActivity(intent);
                    finish();
                } else {
                    FileUtils.showMessage(activity,"Select at least two files from list !!!");
                    selectedPaths = "";
                }


                break;

        }
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
