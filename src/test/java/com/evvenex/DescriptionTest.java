/*
 * Robolectric tests for the Description screen. They check that its content stays hidden behind a
 * progress bar until the interstitial ad load answers, whether it succeeds or fails. They also
 * check that Next opens ModList, using up the ad, and that Back opens MainActivity. Most cases run
 * online first and then offline: goOffline clears the shadow's active network, and the ads stub
 * reads that as a failed load. Screen switches are checked with MainActivityTest.assertOpens.
 */
package com.evvenex;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {
    /**
     * These views must be invisible while the ad is loading and visible once its load has
     * answered.
     */
    private static final int[] CONTENT = {R.id.text_description, R.id.next, R.id.back_description};

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The stub treats a null active network as offline. The change lasts for the rest of the
        // test method, so each loop runs online before it runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void contentShowsOnceTheInterstitialLoadEndsEvenWhenItFails() {
        // The controller is only created, so the ad answer posted to the main looper has not run
        // yet.
        for (boolean offline : new boolean[] {false, true}) {
            if (offline) {
                goOffline();
            }
            ActivityController<Description> controller =
                    Robolectric.buildActivity(Description.class).create();
            Description activity = controller.get();
            assertEquals(VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
            for (int id : CONTENT) {
                assertEquals(INVISIBLE, activity.findViewById(id).getVisibility());
            }
            assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText());

            // Idling the main looper delivers the stub's posted load answer, success or failure,
            // and the screen then reveals its content.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GONE, activity.findViewById(R.id.progressBar1).getVisibility());
            for (int id : CONTENT) {
                assertEquals(VISIBLE, activity.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void nextOpensModListAfterTheAdOrAtOnceWithoutOne() {
        for (boolean offline : new boolean[] {false, true}) {
            if (offline) {
                goOffline();
            }
            Description activity = Robolectric.setupActivity(Description.class);
            Object ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
            // Online, the field holds a loaded interstitial. Offline it stays null, and Next must
            // still work.
            assertEquals(offline, ad == null);
            activity.findViewById(R.id.next).performClick();
            // In both cases the field is null after the tap, so one ad is never shown twice.
            assertNull("the ad is used up", ReflectionHelpers.getField(activity, "mInterstitialAd"));
            MainActivityTest.assertOpens(activity, ModList.class);
        }
    }

    @Test
    public void backOpensMainActivity() {
        Description activity = Robolectric.setupActivity(Description.class);
        activity.findViewById(R.id.back_description).performClick();
        MainActivityTest.assertOpens(activity, MainActivity.class);
    }
}
