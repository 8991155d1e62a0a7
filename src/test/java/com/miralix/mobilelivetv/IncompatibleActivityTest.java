/*
 * Robolectric test that starts IncompatibleActivity and checks that its text lists the Android
 * release, manufacturer and model, each after a label and a newline; the expected string is built
 * from Build, so it holds for any emulated device.
 */
package com.miralix.mobilelivetv;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncompatibleActivityTest {
    @Test
    public void showsVersionManufacturerAndModel() {
        IncompatibleActivity activity = Robolectric.setupActivity(IncompatibleActivity.class);
        TextView text = activity.findViewById(R.id.id_textView_incompatible_activity);
        assertEquals("version : " + Build.VERSION.RELEASE + "\ndevice Manufacturer : " + Build.MANUFACTURER
                + "\ndevice modelName : " + Build.MODEL + "\n", text.getText().toString());
    }
}
