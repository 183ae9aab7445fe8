/*
 * Robolectric tests for the mod list. Each of the six buttons must start Mod with its 1-based
 * position as the "id" extra and finish the list. Back must return to MainActivity.
 */
package com.evvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModListTest {

    @Test
    public void tappingAModOpensItsScreen() {
        int[] mods = {R.id.mod1, R.id.mod2, R.id.mod3, R.id.mod4, R.id.mod5, R.id.mod6};
        for (int n = 1; n <= mods.length; n++) {
            // Each button gets a new activity, because every tap finishes the activity it was made
            // on.
            ModList activity = Robolectric.setupActivity(ModList.class);
            activity.findViewById(mods[n - 1]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Mod.class.getName(), started.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, since ids start at 1. For example,
            // mods[2] is mod3 and must send 3.
            assertEquals(n, started.getIntExtra("id", 0));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backOpensMainActivity() {
        ModList activity = Robolectric.setupActivity(ModList.class);
        activity.findViewById(R.id.back).performClick();
        MainActivityTest.assertOpens(activity, MainActivity.class);
    }
}
