/*
 * Robolectric tests for one mod's screen, opened with an "id" extra from 1 to 6. They check that
 * the content waits for the rewarded ad load, and that mod 1 downloads without a reward while the
 * other mods need a loaded rewarded ad. They also check that storage permission gates the
 * download, that a pack on disk turns the button into install and opens the pack in another app,
 * and that Back shows an interstitial before returning to ModList. The tests read state from the
 * download button's tag: 0 means download, 1 means install. A helper thread plays the system
 * DownloadManager, completing request 1 after the tap returns.
 */
package com.evvenex;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ModTest {
    /**
     * These views stay invisible until the rewarded ad load has answered.
     */
    private static final int[] CONTENT = {R.id.preview, R.id.back, R.id.download, R.id.title};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared with the helper thread in completeDownloadOn, which completes the app's request
     * through this manager's shadow.
     */
    private DownloadManager manager;

    @Before
    public void setUp() {
        // A fresh process: no rewarded ad has loaded yet.
        ReflectionHelpers.setStaticField(Mod.class, "isAdLoaded", false);
        // Fixes the external storage root. downloadedPackOpensInTheGame writes out the pack path
        // under this root in full.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The phone has held a download before, so the app's request is not numbered 0.
        manager.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/earlier")));
    }

    /**
     * Runs the whole lifecycle up to a visible screen for the mod with the given id.
     */
    private static Mod open(int id) {
        return Robolectric.buildActivity(Mod.class, new Intent().putExtra("id", id)).setup().get();
    }

    /**
     * Gives the resource id the shadow recorded when the drawable was loaded, so a test can tell
     * which image a view shows.
     */
    private static int createdFrom(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Plays the system: the app's download (request 1) stays pending until the tap has returned, or
     * for two seconds at most, and then completes while the app polls it.
     */
    private void completeDownloadOn(Mod activity, Runnable tap) throws InterruptedException {
        // The system thread may start only after the tap has returned. The two-second cap releases
        // it even if the latch is never counted down.
        CountDownLatch tapped = new CountDownLatch(1);
        Thread system = new Thread(() -> {
            ShadowDownloadManager downloads = shadowOf(manager);
            try {
                tapped.await(2, TimeUnit.SECONDS);
                // Number 1 is the app's first request, since setUp took number 0.
                DownloadManager.Request request = downloads.getRequest(1);
                // Writes one byte at the requested destination, so the pack exists on disk as a
                // finished download would leave it.
                Files.write(Paths.get(shadowOf(request).getDestination().getPath()), new byte[] {1});
                // The app's polling is expected to see this status and switch the button to
                // install.
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                // An error here ends only this thread. The test then fails later, when the tag
                // never turns to 1.
                throw new AssertionError(e);
            }
        });
        system.start();
        // If the tap waited for the download, the cap would release the system thread, the tag
        // would already be 1, and the next assertion would fail.
        tap.run();
        ImageView download = activity.findViewById(R.id.download);
        assertEquals("the screen is not held while the file downloads", 0, download.getTag());
        tapped.countDown();
        // Joining first makes sure the file and status are in place before waiting for the app to
        // react.
        system.join();
        // This does not fail on its own. Callers such as assertInstallState check the outcome
        // afterwards.
        waitFor(() -> download.getTag().equals(1));
    }

    /** Waits up to three seconds for the app's threads, letting the main looper run what they post. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns quietly when time runs out, so each caller must assert the result itself.
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            // Each round runs what the app's threads posted to the main looper, such as the tag
            // change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether a thread still polls a download for the app. */
    private static boolean polling() {
        // Relies on Mod's method names. A frame counts only if its class is Mod and its method
        // name begins with lambda$download.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(frame ->
                frame.getClassName().equals(Mod.class.getName()) && frame.getMethodName().startsWith("lambda$download"));
    }

    private static void assertInstallState(Mod activity) {
        ImageView download = activity.findViewById(R.id.download);
        // Tag 1 together with the install image means the pack is on disk and a tap opens it.
        assertEquals(1, download.getTag());
        assertEquals(R.drawable.install, createdFrom(download));
    }

    @Test
    public void screenShowsTheModOnceTheRewardedLoadEndsEvenWhenItFails() {
        // Robolectric starts online, so the offline run comes second and the goOffline call stays
        // in effect after it.
        for (boolean offline : new boolean[] {false, true}) {
            if (offline) {
                DescriptionTest.goOffline();
            }
            ActivityController<Mod> controller =
                    Robolectric.buildActivity(Mod.class, new Intent().putExtra("id", 4)).create();
            Mod activity = controller.get();
            for (int id : CONTENT) {
                assertEquals(INVISIBLE, activity.findViewById(id).getVisibility());
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GONE, activity.findViewById(R.id.progressBar1).getVisibility());
            for (int id : CONTENT) {
                assertEquals(VISIBLE, activity.findViewById(id).getVisibility());
            }
            // Mod 4 must show these preview and title images.
            assertEquals(R.drawable.preview_mclaren_min, createdFrom(activity.findViewById(R.id.preview)));
            assertEquals(R.drawable.mclaren_f1, createdFrom(activity.findViewById(R.id.title)));
            // With no pack on disk, the button offers the download.
            assertEquals(0, activity.findViewById(R.id.download).getTag());
        }
    }

    @Test
    public void firstModDownloadsAtOnceAndTurnsToInstall() throws Exception {
        // Granting storage up front skips the permission request, so the tap downloads at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Mod activity = open(1);
        // Kept so the field can be compared after the download has run.
        Object ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        completeDownloadOn(activity, activity.findViewById(R.id.download)::performClick);
        assertNotSame("the interstitial is shown and another requested", ad,
                ReflectionHelpers.getField(activity, "mInterstitialAd"));

        // Request 1 is the app's, after setUp's request 0.
        DownloadManager.Request request = shadowOf(manager).getRequest(1);
        assertEquals(Uri.parse("https://drive.google.com/uc?export=download&id=1soUi_z4CiLSgXXQxN0f6I-2FD-TwRVf_"),
                shadowOf(request).getUri());
        assertEquals("Car BP", shadowOf(request).getTitle());
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir("Downloads"), "CarBP.mcpack")),
                shadowOf(request).getDestination());
        // The finished request left the pack on disk, and the screen now offers to open it.
        assertInstallState(activity);

        // A download cancelled from its notification ends the polling, and the button stays.
        Mod again = open(1);
        // This tap enqueues the second request of the test, number 2.
        again.findViewById(R.id.download).performClick();
        // Waits until the polling thread runs, so that the cancel below lands while the app is
        // still watching the download.
        waitFor(ModTest::polling);
        // Removing the request from the manager is how a cancel from the notification looks to the
        // app.
        manager.remove(2);
        waitFor(() -> !polling());
        // waitFor returns quietly on timeout, so the end of polling is checked here.
        assertFalse("the polling has ended", polling());
        // Tag 0 means the button still offers the download after the cancel.
        assertEquals(0, again.findViewById(R.id.download).getTag());
    }

    @Test
    public void otherModsDownloadAfterTheRewardOrAskToWait() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Online, the rewarded ad is ready by the tap. The stub's show grants the reward and
        // closes at once, so the download starts inside the tap.
        Mod activity = open(3);
        completeDownloadOn(activity, activity.findViewById(R.id.download)::performClick);
        // Mod 3's request carries this title.
        assertEquals("Legacy", shadowOf(shadowOf(manager).getRequest(1)).getTitle());
        assertInstallState(activity);
        assertNotNull("a new ad follows the closed one",
                ReflectionHelpers.getField(activity, "rewardedInterstitialAd"));

        // That ad is left unused, and the next screen's load fails.
        DescriptionTest.goOffline();
        // Offline, this screen's rewarded load fails. The ad held by the previous screen is not
        // used here.
        activity = open(5);
        activity.findViewById(R.id.download).performClick();
        // Without a loaded rewarded ad, the tap only shows this toast.
        assertEquals("Please wait for advertisement to load", ShadowToast.getTextOfLatestToast());
        // Two requests means setUp's and mod 3's, so mod 5 enqueued nothing.
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertEquals(0, activity.findViewById(R.id.download).getTag());
    }

    @Test
    public void downloadAsksForStorageAndRunsOnlyOnceGranted() throws Exception {
        // Offline, so no ad loads during this test.
        DescriptionTest.goOffline();
        Mod activity = open(1);
        // No permission is granted yet, so the tap asks for it instead of downloading.
        activity.findViewById(R.id.download).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request code the app chose is read back and handed to the result callback, as the
        // system would.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only setUp's request exists, so nothing was downloaded before the answer.
        assertEquals(1, shadowOf(manager).getRequestCount());

        // A denial must show a toast and enqueue nothing, so the count stays at 1.
        activity.onRequestPermissionsResult(code, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(manager).getRequestCount());

        // The result callback alone does not change what checkSelfPermission reports, so the grant
        // is also recorded in the shadow.
        shadowOf(activity).grantPermissions(storage);
        // Here the grant result plays the part of the tap, so the download must start from
        // onRequestPermissionsResult.
        completeDownloadOn(activity, () -> activity.onRequestPermissionsResult(
                code, storage, new int[] {PackageManager.PERMISSION_GRANTED}));
        assertInstallState(activity);
    }

    @Test
    public void downloadedPackOpensInTheGame() throws Exception {
        // Mod 2's pack, at the place the app's downloads go under the root set in setUp.
        Path pack = Paths.get("/storage/emulated/0/Android/data/com.evvenex/files/Downloads/CarRP.mcpack");
        Path made = pack;
        // Climbs to the highest folder that does not exist yet, so the cleanup removes only what
        // this test created.
        while (!Files.exists(made.getParent())) {
            made = made.getParent();
        }
        Files.createDirectories(pack.getParent());
        Files.write(pack, new byte[] {1});
        try {
            Mod activity = open(2);
            // A pack already on disk is enough for the screen to open in install state without any
            // download.
            assertInstallState(activity);
            activity.findViewById(R.id.download).performClick();

            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // A content URI from the app's provider rather than a file path. The read grant flag
            // checked below covers it.
            assertEquals(Uri.parse("content://androidx.multidex.car_provider/external/Android/data/com.evvenex/files/Downloads/CarRP.mcpack"),
                    view.getData());
            assertEquals("application/*", view.getType());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            try (Stream<Path> files = Files.walk(made)) {
                // Reverse order lists children before their parents, so each folder is already
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void backOpensModListAfterTheAdOrAtOnceWithoutOne() {
        for (boolean offline : new boolean[] {false, true}) {
            if (offline) {
                DescriptionTest.goOffline();
            }
            // The interstitial field shows whether this screen's load succeeded.
            Mod activity = open(6);
            assertEquals(offline, ReflectionHelpers.getField(activity, "mInterstitialAd") == null);
            activity.findViewById(R.id.back).performClick();
            // In both cases the field is null after Back, so one ad is never shown twice.
            assertNull("the ad is used up", ReflectionHelpers.getField(activity, "mInterstitialAd"));
            MainActivityTest.assertOpens(activity, ModList.class);
        }
    }
}
