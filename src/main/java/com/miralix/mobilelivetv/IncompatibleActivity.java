/*
 * Shows a screen listing the device's Android release, manufacturer and model, read from Build
 * when the activity is created. Each getter catches exceptions, logs them and falls back to a
 * default value before the text is assembled.
 */
package com.miralix.mobilelivetv;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class IncompatibleActivity extends AppCompatActivity {
    String version = "1";
    String device = "device";
    String modelName="android";
    String deviceId="deviceId";
    String tempSmartTvDetail = "";
    TextView mTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incompatible);

        mTextView = findViewById(R.id.id_textView_incompatible_activity);

        version = getVersion();
        device = getManufacturer();
        modelName = getModel();
            // Builds three labelled lines; for example, release 13 on maker M with model X1 gives
            // "version : 13", "device Manufacturer : M" and "device modelName : X1".
            tempSmartTvDetail = "version : " + version + "\ndevice Manufacturer : " + device+
                "\ndevice modelName : " + modelName + "\n";

            mTextView.setText(tempSmartTvDetail);

    }

    /**
     * Assigns the field as well as returning it, so if reading Build fails the earlier value of
     * version comes back, which is "1" on first use.
     */
    private String getVersion() {
        try {
             version = Build.VERSION.RELEASE;

        } catch (Exception e) {
            Log.e("version", Objects.requireNonNull(e.getMessage()));
        }

        return version;
    }

    /**
     * Returns an empty string when reading the model fails.
     */
    private String getModel(){
        String model = "";
        try{
            model = Build.MODEL;
        }catch(Exception e){
            Log.e("model", Objects.requireNonNull(e.getMessage()));
        }

        return model;
    }

    /**
     * Falls back to "device" when reading the manufacturer fails.
     */
    private String getManufacturer() {
        String manufacturer = "device";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            Log.e("miralix",Objects.requireNonNull(e.getMessage()));
        }

        return manufacturer;
    }


}
