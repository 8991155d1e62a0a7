/*
 * Runs the login screen: on create it binds views, subscribes to a LoginActivityViewModel and
 * requests the login image and logo, which fill their views whenever they arrive. A click posts
 * the typed user name and password. A returned token is saved in MainApplication and then sent,
 * with a Bearer prefix, to fetch the package. Only a package reply opens MainActivity, and login
 * and package failures appear as long toasts.
 */
package com.miralix.mobilelivetv;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.miralix.mobilelivetv.models.LoginBody;
import com.miralix.mobilelivetv.models.SplashModel;

/**
 * Launcher: shows the login image and logo, sends the user name and password, and on success
 * stores the token, checks the package and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Scoped to this activity by ViewModelProvider; tests replace its repository to control the
     * login reply.
     */
    LoginActivityViewModel mLoginActivityViewModel;
    EditText mUserName;
    EditText mPassword;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        final ImageView loginImage = findViewById(R.id.imageView);
        final ImageView logo = findViewById(R.id.id_logo);
        mUserName = findViewById(R.id.userName);
        mPassword = findViewById(R.id.password);
        mProgressBar = findViewById(R.id.id_progress_indicator);
        Button login = findViewById(R.id.login);

        mLoginActivityViewModel = new ViewModelProvider(this).get(LoginActivityViewModel.class);
        // The view model posts a View visibility constant, which is passed straight to the
        // progress bar.
        mLoginActivityViewModel.mProgressMutableData.observe(this, visibility -> mProgressBar.setVisibility(visibility));
        mLoginActivityViewModel.mLoginResultMessageMutableData.observe(this, this::showMessage);
        mLoginActivityViewModel.listenLoginImageResponse().observe(this, splashModel -> showImage(loginImage, splashModel));
        mLoginActivityViewModel.listenLoginLogoResponse().observe(this, splashModel -> showImage(logo, splashModel));
        // The token is stored before the package request so that MainActivity, which reads it from
        // MainApplication in its own onCreate, finds it there.
        mLoginActivityViewModel.listenTokenRefresh().observe(this, token -> {
            ((MainApplication) getApplication()).setInitialToken(token);
            mLoginActivityViewModel.getPackageLogin("Bearer " + token);
        });
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        mLoginActivityViewModel.listenPackageResult().observe(this, packageModel -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        mLoginActivityViewModel.listenFailurePackageResult().observe(this, this::showMessage);

        // Both fields are read at click time and sent as typed, whether empty or not.
        login.setOnClickListener(v -> mLoginActivityViewModel.login(
                new LoginBody(mUserName.getText().toString(), mPassword.getText().toString())));

        // Both image requests run at create, independent of any login.
        mLoginActivityViewModel.getLoginImage();
        mLoginActivityViewModel.getLoginLogo();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Decodes the base64 PNG of an image-content reply into the view.
     */
    static void showImage(ImageView view, SplashModel splashModel) {
        // Static so MainActivity can reuse it for splash and watermark; Base64.decode throws
        // IllegalArgumentException on text that is not base64.
        byte[] png = Base64.decode(splashModel.getData().getImage(), Base64.DEFAULT);
        view.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
    }
}
