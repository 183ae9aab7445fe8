/*
 * Both taps on the launch screen end by finishing this activity. After Start it is gone from the
 * back stack, so Description has to start it again to come back.
 */
package com.evvenex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen. Start opens Description, exit closes the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }

    public void start(View view) {
        Intent mainIntent = new Intent(MainActivity.this, Description.class);
        MainActivity.this.startActivity(mainIntent);
        // Because this screen is finished, pressing the system Back key in Description has no
        // earlier screen to return to.
        finish();
    }

    public void exit(View view) {
        finish();
    }
}
