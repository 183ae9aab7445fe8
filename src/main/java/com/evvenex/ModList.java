/*
 * Lists six packs, opens Mod for the one tapped with its number as the "id" extra, and returns to
 * MainActivity from back(). On create it starts Mobile Ads SDK initialisation and loads a banner.
 */
package com.evvenex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ModList extends AppCompatActivity {
    private AdView mAdView;
    private static final String TAG = "ModList";
    /**
     * Public and static, so the last chosen number outlives this screen. A tap on an unmatched
     * view leaves it unchanged.
     */
    public static int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modlist);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void back(View view) {
        Intent mainIntent = new Intent(ModList.this, MainActivity.class);
        ModList.this.startActivity(mainIntent);
        finish();
    }

    /**
     * Maps each mod view to a number from 1 to 6, starts Mod with that number, and finishes this
     * screen. Mod returns here by starting a new ModList.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mod1:
                Log.d(TAG, "onClick: Mod1 was clicked");
                id = 1;
                break;
            case R.id.mod2:
                Log.d(TAG, "onClick: Mod2 was clicked");
                id = 2;
                break;
            case R.id.mod3:
                Log.d(TAG, "onClick: Mod3 was clicked");
                id = 3;
                break;
            case R.id.mod4:
                Log.d(TAG, "onClick: Mod4 was clicked");
                id = 4;
                break;
            case R.id.mod5:
                Log.d(TAG, "onClick: Mod5 was clicked");
                id = 5;
                break;
            case R.id.mod6:
                Log.d(TAG, "onClick: Mod6 was clicked");
                id = 6;
                break;
            default:
                // This branch still launches Mod, with whatever id already holds, or 0 if nothing
                // was chosen yet.
                Log.d(TAG, "onClick: Unexpected behaviour");
                break;
        }
        Intent mainIntent = new Intent(ModList.this, Mod.class);
        mainIntent.putExtra("id", id);
        ModList.this.startActivity(mainIntent);
        finish();
    }
}
