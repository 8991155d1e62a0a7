/*
 * Robolectric tests of the login screen against the ApiServer from StandIn.server(), set up before
 * each activity start. They cover images loading and a full login into MainActivity, a reply with
 * no body that must not navigate, and a wrong password that toasts the server message. Results of
 * network calls are awaited with StandIn helpers before asserting.
 */
package com.miralix.mobilelivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.miralix.mobilelivetv.models.LoginBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity activity;

    @Before
    public void startLogin() throws Exception {
        StandIn.server();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Fills both fields and clicks login, the same path a user takes.
     */
    void logIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.userName)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void showsImagesAndLogsInToMainScreen() throws Exception {
        ImageView image = activity.findViewById(R.id.imageView);
        ImageView logo = activity.findViewById(R.id.id_logo);
        // Both images must arrive before login, since they are requested in onCreate independently
        // of it.
        StandIn.waitFor(() -> image.getDrawable() != null && logo.getDrawable() != null);

        logIn("demo", "demo123");
        StandIn.waitForStarted(activity, MainActivity.class.getName());
        assertTrue(activity.isFinishing());
        // The stored token is the bare access token, and the test expects it to be 36 characters
        // long.
        assertEquals(36, ((MainApplication) activity.getApplication()).getInitialToken().length());
    }

    @Test
    public void emptySuccessfulReplyLeavesTheUserOnLogin() {
        // Replacing the repository after setup makes the next login reply null without any network
        // call.
        activity.mLoginActivityViewModel.mLoginActivityRepository = new LoginActivityRepository() {
            @Override
            public void login(LoginBody loginBody, LoginResponse loginResponse) {
                loginResponse.onResponse(null);
            }
        };
        logIn("demo", "demo123");
        // Runs the queued main-looper tasks so that posted results are delivered before checking
        // that no activity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        logIn("demo", "wrong");
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failure : Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a failed login the application token is still the empty string.
        assertEquals("", ((MainApplication) activity.getApplication()).getInitialToken());
    }
}
