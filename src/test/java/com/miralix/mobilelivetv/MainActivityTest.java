/*
 * Tests MainActivity under Robolectric against the ApiServer from StandIn.server(). Each test
 * saves a token for a user, starts the activity, and then waits for views, toasts, server records
 * or started intents, because the replies arrive asynchronously. Some tests change the server's
 * minSdk and failingPaths, which are restored after each test. The assertions pin per-user
 * results: sport sees two channels and the Sports package, and demo can open channel 2 but not
 * channel 3.
 */
package com.miralix.mobilelivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ApiServer server;
    MainApplication application;

    @Before
    public void startStandIn() throws Exception {
        server = StandIn.server();
        application = (MainApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Restores the two server settings that tests below change, so a raised minSdk or a failing
     * path does not carry into the next test.
     */
    @After
    public void resetConfig() {
        server.setMinSdk(21);
        server.failingPaths.clear();
    }

    /**
     * The token must be stored before setup because MainActivity reads it only once, in onCreate,
     * to build its header.
     */
    MainActivity open(String user, String password) throws Exception {
        application.setInitialToken(StandIn.token(user, password));
        return Robolectric.setupActivity(MainActivity.class);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPackageStaticDataAndOnlyTheUsersChannels() throws Exception {
        MainActivity activity = open("sport", "sport123");
        ListView channels = activity.findViewById(R.id.id_grid_channel);
        // Waits for all three results, since each reply arrives independently.
        StandIn.waitFor(() -> channels.getAdapter() != null && !text(activity, R.id.banner_text).isEmpty()
                && !text(activity, R.id.id_packageName).isEmpty());
        assertEquals("Sports", text(activity, R.id.id_packageName));
        assertEquals("News and live sports", text(activity, R.id.id_packageDetail));
        assertTrue(text(activity, R.id.banner_text).contains("Help : Tap a channel to open it."));
        // The sport user gets exactly two rows, each labelled with number then name, in category
        // order.
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("101 News 24", channels.getAdapter().getItem(0));
        assertEquals("301 Sport Live", channels.getAdapter().getItem(1));

        ImageView splash = activity.findViewById(R.id.id_video_splash_image);
        ImageView watermark = activity.findViewById(R.id.id_logo);
        StandIn.waitFor(() -> splash.getDrawable() != null && watermark.getDrawable() != null);
        // The first activity cleared the splash flag, so a second one in the same process shows
        // the watermark but no splash.
        assertFalse(application.getSplash());
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        ImageView againWatermark = again.findViewById(R.id.id_logo);
        StandIn.waitFor(() -> againWatermark.getDrawable() != null);
        assertNull(((ImageView) again.findViewById(R.id.id_video_splash_image)).getDrawable());
    }

    @Test
    public void openingAChannelShowsItsUrlAndRecordsTheSession() throws Exception {
        MainActivity activity = open("demo", "demo123");
        ListView channels = activity.findViewById(R.id.id_grid_channel);
        StandIn.waitFor(() -> channels.getAdapter() != null);
        // Counts the sessions demo already has so that exactly one new session can be checked.
        int sessions = server.sessionsOf("demo").size();
        // Clicks row 1; for demo this is channel id 2, which the server records and whose url ends
        // in live/2/index.m3u8.
        channels.performItemClick(null, 1, 1);
        StandIn.waitFor(() -> server.sessionsOf("demo").size() == sessions + 1);
        assertEquals("2", server.sessionsOf("demo").get(sessions));
        assertEquals("Movie One\n" + server.baseUrl + "live/2/index.m3u8", text(activity, R.id.id_selected_channel));
    }

    @Test
    public void unknownChannelIsNotFound() throws Exception {
        MainActivity activity = open("demo", "demo123");
        // Fetches id 99 directly, outside the list; only a "404" failure makes showFailure toast
        // "Channel not found".
        activity.mMainActivityViewModel.getChannelById(activity.mToken, "99");
        StandIn.waitFor(() -> "Channel not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void channelOutsideThePackageShowsTheServerMessage() throws Exception {
        MainActivity activity = open("demo", "demo123");
        // Channel 3 exists but is outside demo's package, and the server's message is toasted
        // verbatim.
        activity.mMainActivityViewModel.getChannelById(activity.mToken, "3");
        StandIn.waitFor(() -> "Channel Sport Live is not in your package".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverErrorsOfStaticDataAndUpdateAreShown() throws Exception {
        server.failingPaths.add("/api/v1/mobile/static-data");
        server.failingPaths.add("/api/v1/mobile/app-update");
        MainActivity activity = open("demo", "demo123");
        // Two failing paths give exactly two toasts; the static data message may carry a prefix,
        // while the update message is the server text alone.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(activity.mMainActivityViewModel.mStaticDataResultMessageMutableData.getValue().endsWith("Internal Server Error"));
        assertEquals("Internal Server Error", activity.mMainActivityViewModel.listenFailureUpdateResult().getValue());
    }

    @Test
    public void staleTokenGoesBackToLogin() throws Exception {
        // A token the server refuses makes the category request fail with 401, and showFailure
        // turns this into opening LoginActivity and finishing.
        application.setInitialToken("stale");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StandIn.waitForStarted(activity, LoginActivity.class.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() throws Exception {
        MainActivity activity = open("demo", "demo123");
        String token = application.getInitialToken();
        activity.findViewById(R.id.id_logout).performClick();
        StandIn.waitForStarted(activity, LoginActivity.class.getName());
        assertEquals("", application.getInitialToken());
        // After logout the old token is refused with 401, so the server invalidated it as well as
        // the app clearing it.
        assertEquals(401, RetrofitClientInstance.getInstance().create(PackageService.class)
                .packages("Bearer " + token).execute().code());
    }

    @Test
    public void offeredUpdateDownloadsAndPromptsInstall() throws Exception {
        // Mounted storage lets getExternalFilesDir return a directory, and the granted install
        // leave means install skips PermissionActivity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = open("demo", "demo123");
        Intent install = StandIn.waitForStarted(activity, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.miralix.mobilelivetv.provider/update/android_television.apk", install.getDataString());
        // The downloaded file must be 300 KiB, i.e. 307200 bytes, and the progress text ends in "
        // %".
        assertEquals(300 * 1024, new File(activity.getExternalFilesDir(null), "android_television.apk").length());
        assertTrue(text(activity, R.id.id_progress_text).endsWith(" %"));
    }

    @Test
    public void updateAsksForInstallPermissionFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without install leave, install opens PermissionActivity instead of the prompt.
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity activity = open("demo", "demo123");
        assertNotNull(StandIn.waitForStarted(activity, PermissionActivity.class.getName()));
    }

    @Test
    public void minSdkAboveTheDeviceOpensIncompatibleScreen() throws Exception {
        // A minSdk of 99 exceeds any emulated API level, so MainActivity opens
        // IncompatibleActivity and finishes.
        server.setMinSdk(99);
        MainActivity activity = open("demo", "demo123");
        StandIn.waitForStarted(activity, IncompatibleActivity.class.getName());
        assertTrue(activity.isFinishing());
    }
}
