/*
 * Shows one downloadable pack, chosen by the "id" extra from ModList, downloads it through
 * DownloadManager behind ads, and then offers to open the saved file. onCreate hides the content,
 * starts loading a rewarded interstitial and a plain interstitial, fills static fields with the
 * title, link, file name and extension for that id, and marks the button as done if the file
 * already exists. The download button's tag holds the state: 0 means not yet downloaded, and any
 * other value means a press opens the file. For id 1 a press shows the interstitial and downloads
 * at once; for other ids the rewarded ad's reward, delivered to onUserEarnedReward, starts the
 * download. A background thread polls the download and sets the tag to 1 when it succeeds.
 */
package com.evvenex;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Implements OnUserEarnedRewardListener so the activity itself can be passed to show() and receive
 * the reward that triggers the download.
 */
public class Mod extends AppCompatActivity implements OnUserEarnedRewardListener {
    private static final String TAG = null;
    private AdView mAdView;
    /**
     * Held from a successful load until the ad is dismissed or fails to show. onClick() checks
     * isAdLoaded, not this field, before calling show().
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    private static final String rewardedAdId = "ca-app-pub-0000000000000000/1111111111";
    private static final String debugRewardedAdId = "ca-app-pub-3940256099942544/5354046379";
    private static final String debugInterstitialAdUnit = "ca-app-pub-3940256099942544/1033173712";
    private ProgressBar spinner;
    private ImageView previewView;
    private ImageView backButton;
    private ImageView downloadButton;
    private ImageView titleView;
    private static final String interstitialAdUnit = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Cleared when the ad shows or fails to show, so showAd() does nothing until
     * loadInterstitial() delivers a new ad.
     */
    private InterstitialAd mInterstitialAd;
    /** Set by back(), so that only its ad's dismissal leaves this screen. */
    private boolean isLeaving = false;
    /**
     * Static, so the flag is shared by every Mod instance and outlives a recreated activity. It is
     * set on load and cleared once the ad shows or fails to load or show.
     */
    private static boolean isAdLoaded = false;

    /**
     * Loads a rewarded interstitial and, whether it loads or fails, reveals the preview, title and
     * both buttons so the screen leaves its spinner state. The ad's callbacks call this method
     * again after a failed show and after dismissal, so one is normally ready for the next press.
     * A failed load is not retried here.
     */
    public void loadAd() {
        RewardedInterstitialAd.load(
                this,
                rewardedAdId,
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // The views are looked up again here. The spinner field is only ever
                        // assigned in these two callbacks.
                        spinner = findViewById(R.id.progressBar1);
                        spinner.setVisibility(View.GONE);
                        previewView = findViewById(R.id.preview);
                        previewView.setVisibility(View.VISIBLE);
                        backButton = findViewById(R.id.back);
                        backButton.setVisibility(View.VISIBLE);
                        downloadButton = findViewById(R.id.download);
                        downloadButton.setVisibility(View.VISIBLE);
                        titleView = findViewById(R.id.title);
                        titleView.setVisibility(View.VISIBLE);

                        rewardedInterstitialAd = ad;
                        // Set before the content callback is attached, but both run one after the
                        // other on the same thread, so no press can come in between.
                        isAdLoaded = true;
                        rewardedInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d(TAG, "Ad showed fullscreen content.");
                                        // Cleared on show, so a press after the ad is dismissed
                                        // gets the wait toast until the reload started in
                                        // onAdDismissedFullScreenContent completes.
                                        isAdLoaded = false;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.e(TAG, "Ad failed to show fullscreen content.");
                                        rewardedInterstitialAd = null;
                                        isAdLoaded = false;
                                        // Retries straight away. The flag stays false until the
                                        // new load succeeds.
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d(TAG, "Ad dismissed fullscreen content.");
                                        rewardedInterstitialAd = null;
                                        // A new ad for the next download, as one closed before
                                        // the reward gives none.
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        Log.d(TAG, "Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        Log.d(TAG, "Ad was clicked.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        spinner = findViewById(R.id.progressBar1);
                        spinner.setVisibility(View.GONE);
                        previewView = findViewById(R.id.preview);
                        previewView.setVisibility(View.VISIBLE);
                        backButton = findViewById(R.id.back);
                        backButton.setVisibility(View.VISIBLE);
                        downloadButton = findViewById(R.id.download);
                        downloadButton.setVisibility(View.VISIBLE);
                        titleView = findViewById(R.id.title);
                        titleView.setVisibility(View.VISIBLE);
                        Log.d(TAG, adError.toString());
                        // Both the field and the flag are cleared. A download press for any id
                        // other than 1 then only shows the wait toast, since nothing here starts
                        // another load.
                        rewardedInterstitialAd = null;
                        isAdLoaded = false;
                    }
                });
    }

    /**
     * Loads the plain interstitial used by back() and by the id 1 download. Unlike loadAd(), it
     * reveals no views and has no failure handler, so a failed load leaves mInterstitialAd
     * unchanged.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, interstitialAdUnit, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal is what navigates to ModList, so back() relies on this
                                // callback when it shows an ad. A download's ad keeps the screen.
                                if (isLeaving) {
                                    Intent mainIntent = new Intent(Mod.this, ModList.class);
                                    Mod.this.startActivity(mainIntent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared on show so back() or a later id 1 press does not reuse a
                                // spent ad. Both callers start loadInterstitial() for a
                                // replacement right after showing.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }
                });
    }

    private void showAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Mod.this);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to resume the download after the storage
     * prompt.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;
    private static int id;
    /**
     * LINK, TITLE, filename and fileextension are static and set in onCreate from the chosen id.
     * download() and the permission callback read them, so they always hold the pack opened last.
     */
    private static String LINK;
    private static String TITLE;
    private static String filename;
    private static String fileextension;
    Path source;
    Path full_path;
    Path dir;

    /**
     * Resumes the download only for the storage request code and only when the first result is
     * granted. An empty results array, which the platform returns when the request is cancelled,
     * counts as a refusal here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_STORAGE_CODE) {
        if (grantResults.length > 0 && grantResults[0] ==
        PackageManager.PERMISSION_GRANTED) {
            try {
                // Calls download() again. It re-checks the tag and the permission, which is now
                // granted, so this time it enqueues the request.
                download(filename, fileextension, id);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The tag decides the action: 0 starts the ad-and-download path, and any other value opens the
     * saved file. onCreate sets the tag to 0 before the button becomes visible, so the Integer
     * cast always finds a value.
     */
    public void onClick(View view) throws IOException, InterruptedException {
        if(((Integer)downloadButton.getTag())==0)
        {
            Intent intent = getIntent();
            int modId = intent.getExtras().getInt("id");
            // For id 1 the interstitial is shown only if one is loaded, and the download starts
            // regardless. For other ids the download waits for the reward.
            if(modId==1)
            {
                showAd();
                // Starts loading the next interstitial straight after asking this one to show.
                loadInterstitial();
                download(filename, fileextension, modId);
            }
            else {
                if(isAdLoaded) {
                    // Passes this activity as the reward listener. If the ad closes without the
                    // reward being earned, nothing is downloaded.
                    rewardedInterstitialAd.show(this, this);
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait for advertisement to load",Toast.LENGTH_SHORT).show();
                }
            }
    }
        else
        {
            // A tag other than 0 means the pack is on disk, so this branch opens it instead of
            // downloading.
            downloadButton.setImageResource(R.drawable.install);
            Log.d(TAG, "download: "+full_path);
            try {
                dir = Paths.get("/storage/emulated/0/Android/data/com.evvenex/files/Downloads/");
                File pack = new File(String.valueOf(dir), filename + fileextension);
                // FileProvider turns the file into a content URI under the given authority, which
                // must match a declared provider. getUriForFile throws if the file lies outside
                // that provider's configured paths, and the catch below only prints the error.
                Uri packURI = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "androidx.multidex.car_provider", pack);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                Log.d(TAG, "download: "+Files.exists(Paths.get("/storage/emulated/0/Android/data/com.evvenex/files/Downloads/" + filename + fileextension)));
                intent.setDataAndType(packURI, "application/*");
                // If no app handles the intent, startActivity throws ActivityNotFoundException;
                // the catch prints it and the screen stays as it is.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}

    /**
     * Does nothing unless the tag is still 0. It builds a DownloadManager request for LINK, saved
     * as filename plus extension in the app's external files "Downloads" folder. On API 23 and
     * above without write permission, it asks for the permission and returns with DlId still 0, so
     * polling starts only after a real enqueue.
     */
    private void download(String filename, String fileextension, int id) throws IOException, InterruptedException {
        if(((Integer)downloadButton.getTag())==0) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(LINK));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                    DownloadManager.Request.NETWORK_MOBILE);
            request.setTitle(TITLE);
            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            // The notification stays after completion, so the user sees that the download
            // finished.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            request.setDestinationInExternalFilesDir(getApplicationContext(),
                    "Downloads", filename + fileextension);
            // 0 means nothing was enqueued, as when the permission prompt was shown instead.
            long DlId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                } else {
                    DlId = manager.enqueue(request);
                }
            } else {
                DlId = manager.enqueue(request);
            }
            if (DlId != 0) {
                // Copied to a local that is never reassigned, because the lambda can only capture
                // effectively final variables and DlId is reassigned above.
                long queued = DlId;
                // Polls the download status until it either fails or succeeds, on its own thread so
                // that the screen stays responsive
                new Thread(() -> {
                    try {
                        boolean downloading = true;
                        // The loop ends on STATUS_FAILED or STATUS_SUCCESSFUL, or once the download is
                        // gone, checking every 500 ms. Running, pending and paused states only log.
                        while (downloading) {
                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(queued);
                            Cursor cursor = manager.query(q);
                            // The query is filtered to one download id, so at most the first row
                            // matters. The cursor is closed right after the status is read.
                            if (cursor != null && cursor.moveToNext()) {
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                cursor.close();
                                // The sleep sets the 500 ms poll interval. It comes before the
                                // status is acted on, so a finished download is reported up to
                                // half a second late.
                                Thread.sleep(500);

                                if (status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                    Log.d(TAG, "download: Failed");
                                }
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    downloading = false;
                                    Log.d(TAG, "download: Successful");
                                    // View changes must run on the UI thread. Setting the tag to 1
                                    // switches the next press to the opening branch of onClick.
                                    runOnUiThread(() -> {
                                        downloadButton.setImageResource(R.drawable.install);
                                        downloadButton.setTag(1);
                                    });
                                }
                                if (status == DownloadManager.STATUS_RUNNING) {
                                    Log.d(TAG, "download: Running");
                                }
                                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_PAUSED) {
                                    Log.d(TAG, "download: Pending");
                                }

                            } else {
                                // Cancelled or removed: there is nothing left to wait for.
                                if (cursor != null) {
                                    cursor.close();
                                }
                                downloading = false;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod);
        // Starts Mobile Ads SDK initialisation with an empty completion listener. The ad loads
        // below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The content is hidden until one of loadAd()'s callbacks reveals it, so no download can
        // be pressed before the outcome of the rewarded ad load is known.
        previewView = findViewById(R.id.preview);
        previewView.setVisibility(View.INVISIBLE);
        backButton = findViewById(R.id.back);
        backButton.setVisibility(View.INVISIBLE);
        downloadButton = findViewById(R.id.download);
        downloadButton.setVisibility(View.INVISIBLE);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.INVISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadAd();
        // Tag 0 marks the pack as not yet downloaded. It is overwritten with 1 below if the file
        // already exists.
        downloadButton.setTag(0);

        Intent intent = getIntent();
        // getInt returns 0 when the key is missing, which falls to the default case below.
        int modId = intent.getExtras().getInt("id");
        Log.d(TAG, "onCreate: id is " + modId);

        loadInterstitial();

        try {
            dir = Paths.get("/storage/emulated/0/Android/data/com.evvenex/files/Downloads");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each numbered case sets the preview and title images and the four static fields. The
        // default case sets none, so the static fields keep the values of the last pack opened, or
        // stay null if none was.
        switch (modId) {
            case 1:
                previewView.setImageResource(R.drawable.preview_car_bp_min);
                titleView.setImageResource(R.drawable.car_bp);
                TITLE = "Car BP";
                LINK = "https://drive.google.com/uc?export=download&id=1soUi_z4CiLSgXXQxN0f6I-2FD-TwRVf_";
                filename = "CarBP";
                fileextension = ".mcpack";
                break;
            case 2:
                previewView.setImageResource(R.drawable.preview_car_rp_min);
                titleView.setImageResource(R.drawable.car_rp);
                TITLE = "Car RP";
                LINK = "https://drive.google.com/uc?export=download&id=1hwACmWY8RAABt0xAPqas8VWeGWA7ohKi";
                filename = "CarRP";
                fileextension = ".mcpack";
                break;
            case 3:
                previewView.setImageResource(R.drawable.preview_legacy_min);
                titleView.setImageResource(R.drawable.legacy);
                TITLE = "Legacy";
                LINK = "https://drive.google.com/uc?export=download&id=1aiFvufUwsGE8OvU8X7OiSegjv7BXW25U";
                filename = "Legacy";
                fileextension = ".mcaddon";
                break;
            case 4:
                previewView.setImageResource(R.drawable.preview_mclaren_min);
                titleView.setImageResource(R.drawable.mclaren_f1);
                TITLE = "McLaren F1";
                LINK = "https://drive.google.com/uc?export=download&id=11AA594F3nosJncZ4BqC9qyeRfOWpgD1O";
                filename = "McLarenF1";
                fileextension = ".mcaddon";
                break;
            case 5:
                previewView.setImageResource(R.drawable.preview_vehicles_min);
                titleView.setImageResource(R.drawable.vehicles);
                TITLE = "Vehicles";
                LINK = "https://drive.google.com/uc?export=download&id=1GJzdJtYjp_SaFx9HH8_XuDuEaRdoxnsO";
                filename = "Vehicles";
                fileextension = ".mcaddon";
                break;
            case 6:
                previewView.setImageResource(R.drawable.preview_western_auto_min);
                titleView.setImageResource(R.drawable.western_auto);
                TITLE = "Western Auto";
                LINK = "https://drive.google.com/uc?export=download&id=1HPHdoO2JPkBA40jEm8MqeAoRcs1duQ8u";
                filename = "WesternAuto";
                fileextension = ".mcaddon";
                break;
            default:
                Log.d(TAG, "onCreate: default");
                break;
        }
        // Builds the expected saved-file path; for id 3 this is the Downloads folder plus
        // "/Legacy.mcaddon". If that file exists, the button starts in the open-file state.
        full_path = Paths.get(dir + "/" + filename + fileextension);
        if (Files.exists(full_path)) {
            downloadButton.setImageResource(R.drawable.install);
            downloadButton.setTag(1);
        }
    }

    /**
     * With an interstitial loaded, this sets isLeaving, shows the ad and starts loading the next
     * one, leaving navigation to the ad's dismissal callback. Otherwise it goes straight to a new
     * ModList and finishes.
     */
    public void back(View view) {
        if (mInterstitialAd != null) {
            isLeaving = true;
            showAd();
            loadInterstitial();
        }else{
            Intent mainIntent = new Intent(this, ModList.class);
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem){
        Log.i(TAG, "User earned reward");
        try {
            download(filename, fileextension, id);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
