/*
 * Robolectric tests of PermissionActivity. On start it opens the unknown-sources settings for this
 * package, and its refresh button finishes it. When no activity can take that settings intent, it
 * shows an incompatible-device text instead.
 */
package com.miralix.mobilelivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void opensUnknownSourcesSettingsAndRefreshCloses() {
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        // getNextStartedActivity returns the intent launched during setup; its data names this
        // app's package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.miralix.mobilelivetv", settings.getDataString());

        activity.findViewById(R.id.id_refreshButton_permission).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsIncompatibleTextWithoutSettingsScreen() {
        // checkActivities(true) makes Robolectric reject intents that no activity resolves, so
        // opening the settings screen fails and the fallback text must be shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        TextView text = activity.findViewById(R.id.id_textview_incompatible);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().toString().contains("Device is Incompatible"));
    }
}
