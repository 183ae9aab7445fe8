/*
 * Robolectric tests for the launch screen. One test resolves the launcher intent from the package
 * manager, so a wrong manifest entry fails it. Another taps Start and Exit. assertOpens is shared
 * by the other screens' tests. It relies on Robolectric recording started intents rather than
 * running them.
 */
package com.evvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does, from the launch intent that the manifest declares. */
    @Test
    public void launcherIntentShowsMainActivity() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvenex");
        // The class is loaded from the name in the intent's component, so the test follows the
        // manifest instead of assuming MainActivity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity instanceof MainActivity);
        assertEquals(R.layout.main_activity,
                shadowOf(activity).getContentView().getSourceLayoutResId());
        assertTrue(activity.findViewById(R.id.startImage).isShown());
    }

    @Test
    public void startOpensDescriptionAndExitFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.startImage).performClick();
        assertOpens(activity, Description.class);

        // A fresh activity is needed, because the first one is already finishing after Start.
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The screen started the other one and finished itself. */
    static void assertOpens(Activity from, Class<? extends Activity> to) {
        // getNextStartedActivity takes the oldest recorded intent off the list. If nothing was
        // started it gives null, and this line then throws instead of asserting.
        assertEquals(to.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }
}
