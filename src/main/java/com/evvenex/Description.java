/*
 * Shows a description screen whose text and buttons stay hidden until an interstitial ad either
 * loads or fails, then lets the user go back to MainActivity or on to ModList. onCreate starts the
 * interstitial load, inflates the layout and hides the text and both buttons; whichever load
 * callback runs later reveals them. The next button shows the held ad and leaves navigation to its
 * dismissal callback, or goes straight to ModList when no ad is held. A banner ad loads on its
 * own, apart from this flow.
 */
package com.evvenex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Description extends AppCompatActivity {
    private static final String TAG = "Description";
    private AdView mAdView;
    private ProgressBar spinner;
    private TextView descriptionText;
    private ImageView nextButton;
    private ImageView backButton;
    /**
     * Null until a load succeeds, and set back to null after the ad shows, fails to show or fails
     * to load; next() uses this to choose between showing the ad and navigating directly.
     */
    private InterstitialAd mInterstitialAd;
    private static final String interstitialAdUnit = "ca-app-pub-0000000000000000/0000000000";
    private static final String debugInterstitialAdUnit = "ca-app-pub-3940256099942544/1033173712";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load starts before setContentView. The callbacks look up their own views with
        // findViewById when they run, so they do not depend on the fields set below.
        loadInterstitial();
        setContentView(R.layout.activity_description);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        descriptionText = findViewById(R.id.text_description);
        // The text and buttons are hidden so next cannot be pressed before the outcome of the ad
        // load is known.
        descriptionText.setVisibility(View.INVISIBLE);
        nextButton = findViewById(R.id.next);
        nextButton.setVisibility(View.INVISIBLE);
        backButton = findViewById(R.id.back_description);
        backButton.setVisibility(View.INVISIBLE);
        mAdView.loadAd(adRequest);
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, interstitialAdUnit, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The spinner is only ever looked up in these callbacks, so the spinner
                        // field stays null until one of them runs.
                        spinner = findViewById(R.id.progressBar1);
                        spinner.setVisibility(View.GONE);
                        descriptionText = findViewById(R.id.text_description);
                        descriptionText.setVisibility(View.VISIBLE);
                        nextButton = findViewById(R.id.next);
                        nextButton.setVisibility(View.VISIBLE);
                        backButton = findViewById(R.id.back_description);
                        backButton.setVisibility(View.VISIBLE);

                        mInterstitialAd = interstitialAd;

                        // Dismissing the ad is what moves the user on to ModList. A failed show
                        // drops the ad, so the next press moves on without it.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent mainIntent = new Intent(Description.this, ModList.class);
                                Description.this.startActivity(mainIntent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so a later next() press takes the direct
                                // path to ModList instead of trying to reuse a spent ad.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load reveals the same views as a successful one, so the screen
                        // never stays stuck on the spinner. next() then navigates without an ad.
                        spinner = findViewById(R.id.progressBar1);
                        spinner.setVisibility(View.GONE);
                        descriptionText = findViewById(R.id.text_description);
                        descriptionText.setVisibility(View.VISIBLE);
                        nextButton = findViewById(R.id.next);
                        nextButton.setVisibility(View.VISIBLE);
                        backButton = findViewById(R.id.back_description);
                        backButton.setVisibility(View.VISIBLE);
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }
    private void showAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Description.this);
        }
    }

    /**
     * Starts MainActivity and finishes this screen, so Back does not return to it.
     */
    public void back(View view) {
        Intent mainIntent = new Intent(Description.this, MainActivity.class);
        Description.this.startActivity(mainIntent);
        finish();
    }

    /**
     * The else branch is the only path that navigates immediately. With an ad held, this method
     * only shows it, and the user moves on when the ad is dismissed.
     */
    public void next(View view) {
        if (mInterstitialAd != null) {
            showAd();
        }else{
            Intent mainIntent = new Intent(Description.this, ModList.class);
            Description.this.startActivity(mainIntent);
            finish();
        }
    }
}
