package com.miralix.mobilelivetv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import apiserver.ApiServer;

import com.miralix.mobilelivetv.models.LoginBody;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the API stand-in of the run, a user's token from it, and waiting on the main
 * looper for the app's network results.
 */
final class StandIn {
    private StandIn() {
    }

    static ApiServer server() throws IOException {
        return ApiServer.startOnce();
    }

    static String token(String user, String password) throws IOException {
        server();
        return RetrofitClientInstance.getInstance().create(LoginService.class)
                .login(new LoginBody(user, password)).execute().body().getData().getAccessToken();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the activity starts one of the given class, passing over the others it starts.
     */
    static Intent waitForStarted(AppCompatActivity activity, String className) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)
                        || className.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
