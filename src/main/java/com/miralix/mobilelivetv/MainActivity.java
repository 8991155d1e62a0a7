/*
 * Runs the main screen once a token exists: onCreate turns the stored token into a Bearer header,
 * subscribes to results and failures of two view models, then fires config, splash, watermark,
 * package, static data, channel list and update requests whose replies arrive in any order.
 * Channels are flattened into rows with ids kept in parallel, so a tap fetches that channel, shows
 * it and posts a viewing session. Failures toast, but a 401 from the channel calls returns to
 * login. An offered version that differs from the installed one starts a download ending in an
 * install prompt.
 */
package com.miralix.mobilelivetv;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.miralix.mobilelivetv.models.CategoryModel;
import com.miralix.mobilelivetv.models.VideoSessionBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Main screen: config check, splash, watermark, package, static data and the channel list; a
 * tapped channel is opened and its viewing session posted; logout; the update check and download.
 */
public class MainActivity extends AppCompatActivity {
    MainActivityViewModel mMainActivityViewModel;
    /**
     * A second view model from the same provider, used here only for logout; it is scoped to this
     * activity, not shared with LoginActivity.
     */
    LoginActivityViewModel mLoginActivityViewModel;
    /**
     * Full Authorization header value, built once in onCreate and passed to every authorized
     * request and to logout.
     */
    String mToken;
    /**
     * Index i holds the id of list row i; e.g. categories [[id 1, id 2], [id 3]] give [1, 2, 3],
     * so tapping row 1 fetches id 2.
     */
    final List<String> mChannelIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ImageView splash = findViewById(R.id.id_video_splash_image);
        final ImageView watermark = findViewById(R.id.id_logo);
        final TextView packageName = findViewById(R.id.id_packageName);
        final TextView packageDetail = findViewById(R.id.id_packageDetail);
        final TextView bannerText = findViewById(R.id.banner_text);
        final ListView channels = findViewById(R.id.id_grid_channel);
        final TextView selectedChannel = findViewById(R.id.id_selected_channel);
        final ProgressBar progressBar = findViewById(R.id.id_progress_indicator);
        final TextView progressText = findViewById(R.id.id_progress_text);

        final MainApplication application = (MainApplication) getApplication();
        mToken = "Bearer " + application.getInitialToken();
        ViewModelProvider provider = new ViewModelProvider(this);
        mMainActivityViewModel = provider.get(MainActivityViewModel.class);
        mLoginActivityViewModel = provider.get(LoginActivityViewModel.class);

        mMainActivityViewModel.listenConfigResult().observe(this, configModel -> {
            // Only a minSdk above the device's API level acts, e.g. minSdk 99 on API 30; the
            // requests at the end of onCreate are sent regardless.
            if (configModel.getData().getMinSdk() > Build.VERSION.SDK_INT) {
                startActivity(new Intent(this, IncompatibleActivity.class));
                finish();
            }
        });
        mMainActivityViewModel.getSplashResult().observe(this, splashModel -> LoginActivity.showImage(splash, splashModel));
        mMainActivityViewModel.getWatermarkResult().observe(this, splashModel -> LoginActivity.showImage(watermark, splashModel));
        mMainActivityViewModel.listenPackageResult().observe(this, packageModel -> {
            packageName.setText(packageModel.getData().getName());
            packageDetail.setText(packageModel.getData().getDetail());
        });
        mMainActivityViewModel.listenStaticDataResult().observe(this, staticModel -> {
            StringBuilder text = new StringBuilder();
            // Each entry becomes one line "key : value" in the map's iteration order, e.g. key
            // Help gives "Help : Tap a channel to open it."
            for (Map.Entry<String, String> entry : staticModel.getData().entrySet()) {
                text.append(entry.getKey()).append(" : ").append(entry.getValue()).append('\n');
            }
            bannerText.setText(text);
        });
        mMainActivityViewModel.listenCategoryChannelsResult().observe(this, categoryModel -> {
            List<String> names = new ArrayList<>();
            // Cleared and refilled together with names, so both stay aligned with the adapter
            // rows; channels follow category order, then reply order within each.
            mChannelIds.clear();
            for (CategoryModel.Category category : categoryModel.getData()) {
                for (CategoryModel.Channel channel : category.getChannels()) {
                    mChannelIds.add(channel.getId());
                    names.add(channel.getNumber() + " " + channel.getName());
                }
            }
            channels.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
        // position indexes mChannelIds, which is valid because the adapter was built from the
        // names filled alongside it.
        channels.setOnItemClickListener((parent, view, position, id) ->
                mMainActivityViewModel.getChannelById(mToken, mChannelIds.get(position)));
        mMainActivityViewModel.listenRefreshChannel().observe(this, refreshChannelModel -> {
            selectedChannel.setText(refreshChannelModel.getData().getName() + "\n" + refreshChannelModel.getData().getUrl());
            // The session uses the id from the channel reply and is posted only after that reply
            // succeeds.
            mMainActivityViewModel.postChannelHistory(mToken, new VideoSessionBody(refreshChannelModel.getData().getId()));
        });
        // Category and channel failures go through showFailure so that 401 and 404 are handled;
        // all other failures are toasted as given.
        mMainActivityViewModel.getOnFailureResponseCategory().observe(this, this::showFailure);
        mMainActivityViewModel.listenOnFailureChannelRefresh().observe(this, this::showFailure);
        mMainActivityViewModel.listenFailureConfigResult().observe(this, this::showMessage);
        mMainActivityViewModel.listenOnFailureSplashResponse().observe(this, this::showMessage);
        mMainActivityViewModel.listenFailurePackageResult().observe(this, this::showMessage);
        mMainActivityViewModel.mStaticDataResultMessageMutableData.observe(this, this::showMessage);
        mMainActivityViewModel.mWaterResultMessageMutableData.observe(this, this::showMessage);
        mMainActivityViewModel.listenFailureHistoryResponse().observe(this, this::showMessage);
        mMainActivityViewModel.listenFailureUpdateResult().observe(this, this::showMessage);

        findViewById(R.id.id_logout).setOnClickListener(v -> mLoginActivityViewModel.logout(mToken));
        // On a successful logout the stored token becomes the empty string, and login opens while
        // this activity finishes.
        mLoginActivityViewModel.getLogout().observe(this, loggedOut -> {
            application.setInitialToken("");
            openLogin();
        });
        mLoginActivityViewModel.getOnFailureLogoutResponse().observe(this, this::showMessage);

        mMainActivityViewModel.listenUpdateResult().observe(this, appModel -> {
            // Only the first entry is read, and any difference from the installed versionName,
            // older or newer, starts the update.
            if (!appModel.getData().get(0).getVersion().equals(installedVersion())) {
                mMainActivityViewModel.initiateUpdate(appModel, getApplicationContext());
            }
        });
        // One flag shows or hides the bar and its percentage text together.
        mMainActivityViewModel.listenProgressVisibility().observe(this, visible -> {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
        mMainActivityViewModel.listenProgressBar().observe(this, progressBar::setProgress);
        mMainActivityViewModel.listenProgressText().observe(this, progressText::setText);
        // The view model fires this to request the install prompt; install expects the APK under
        // the fixed name below.
        mMainActivityViewModel.listenTriggerUpdate().observe(this, trigger -> install());

        // Config is requested first, but its reply may come after the others, which are sent
        // without waiting for it.
        mMainActivityViewModel.getConfig();
        // The flag lives in MainApplication and is cleared after the first request, so a later
        // MainActivity in the same process skips the splash.
        if (application.getSplash()) {
            mMainActivityViewModel.getSplash(mToken);
            application.setSplash(false);
        }
        mMainActivityViewModel.getWatermark(mToken);
        mMainActivityViewModel.getPackage(mToken);
        mMainActivityViewModel.getStaticData(mToken);
        mMainActivityViewModel.getCategoryChannels(mToken);
        mMainActivityViewModel.getUpdate(mToken);
    }

    /**
     * "401" (token refused) goes back to login; "404" means the channel is not found.
     */
    void showFailure(String message) {
        // A 401 finishes this activity through openLogin, so Back cannot return to a screen whose
        // token was refused.
        if ("401".equals(message)) {
            openLogin();
        } else if ("404".equals(message)) {
            showMessage("Channel not found");
        } else {
            showMessage(message);
        }
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    String installedVersion() {
        try {
            // Returns versionName, or the empty string if the lookup fails; the result is compared
            // as a plain string with the offered version.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Prompts to install the downloaded APK, or first asks for leave to install from this app.
     */
    void install() {
        // From API 26 the app needs the user's leave to install packages; without it
        // PermissionActivity opens and no prompt is shown, while below API 26 the prompt opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            startActivity(new Intent(this, PermissionActivity.class));
            return;
        }
        // Fixed file name in the app's external files directory, where the downloaded APK is
        // expected.
        File apk = new File(getExternalFilesDir(null), "android_television.apk");
        // The authority must match a FileProvider declared for this app with a path covering the
        // file, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.miralix.mobilelivetv.provider", apk);
        // The read grant lets the installer open a content URI it could not otherwise access.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
