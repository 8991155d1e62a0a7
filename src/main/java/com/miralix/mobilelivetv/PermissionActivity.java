/*
 * On Android 8.0 and later, opens the system screen where the user lets this package install
 * unknown apps, and shows an incompatibility message if that screen cannot be started. The refresh
 * button only finishes the activity, returning to whatever started it.
 */
package com.miralix.mobilelivetv;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class PermissionActivity extends AppCompatActivity {
    ImageButton refreshButtonPermission;
    TextView textViewIncompatible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        //views
        refreshButtonPermission = findViewById(R.id.id_refreshButton_permission);
        textViewIncompatible = findViewById(R.id.id_textview_incompatible);
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26, so older versions open no
        // settings screen and just show the layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            requestPermissionUnknownSource();
        }

        refreshButtonPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestPermissionUnknownSource() {
        try{
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The package URI narrows the settings screen to this app's own toggle; the name is
            // written out, so it has to match the application id.
            intent.setData(Uri.parse("package:com.miralix.mobilelivetv"));
            startActivity(intent);
        }
        catch (Exception e){
            // Any exception from building or starting the intent, such as no activity handling it,
            // shows this text instead of leaving the screen blank.
            textViewIncompatible.setVisibility(View.VISIBLE);
            textViewIncompatible.setText("[ Device is Incompatible with settings. Please press enter or back to exit.]");
            Log.e("miralix", "unknownapp permission" + Objects.requireNonNull(e.getMessage()));
        }

    }
}
