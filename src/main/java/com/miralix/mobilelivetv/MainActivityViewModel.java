/*
 * Bridges the callback-based requests of MainActivityRepository to LiveData that the activity
 * observes, and downloads an update APK in the background. Each request method hands the
 * repository an anonymous callback. On success the callback posts the model to one LiveData; on
 * failure it posts a message string to a paired LiveData, and the public listen/get methods return
 * both as read-only LiveData. For updates, initiateUpdate takes an AppModel, such as the one
 * getUpdate posts, and starts an AsyncTask that saves the APK to the app's external files
 * directory. While it runs, the task feeds the progress LiveData, and it sets mTriggerUpdate to
 * true only when the file was written.
 */
package com.miralix.mobilelivetv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miralix.mobilelivetv.models.AppModel;
import com.miralix.mobilelivetv.models.CategoryModel;
import com.miralix.mobilelivetv.models.ConfigModel;
import com.miralix.mobilelivetv.models.ErrorModel;
import com.miralix.mobilelivetv.models.PackageModel;
import com.miralix.mobilelivetv.models.RefreshChannelModel;
import com.miralix.mobilelivetv.models.SplashModel;
import com.miralix.mobilelivetv.models.StaticModel;
import com.miralix.mobilelivetv.models.VideoSessionBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class MainActivityViewModel extends ViewModel {
    /**
     * Created once in the constructor, and every request method below goes through this single
     * instance.
     */
    MainActivityRepository mMainActivityRepository;

    /**
     * Result holders, one per request type. Each one pairs with a String failure holder in the
     * next group.
     */
    MutableLiveData<CategoryModel> mCategoryModelMutableData = new MutableLiveData<>();
    MutableLiveData<ErrorModel> mHistoryResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<SplashModel> mSplashResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<SplashModel> mWaterResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<RefreshChannelModel> mChannelRefreshModelMutableData = new MutableLiveData<>();
    MutableLiveData<StaticModel> mStaticDataModelMutableData = new MutableLiveData<>();
    MutableLiveData<PackageModel> mPackageResultMutableData = new MutableLiveData<>();
    MutableLiveData<AppModel> mAppResultMutableData = new MutableLiveData<>();

    MutableLiveData<String> mCategoryResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mHistoryFailureMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mSplashResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mWaterResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mChannelRefreshMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mStaticDataResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mPackageResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mAppFailureMessageMutableData = new MutableLiveData<>();

    /**
     * Only the download task writes these: progress value, percent text, whether progress is
     * shown, and a flag raised once the APK is saved.
     */
    MutableLiveData<Integer> mProgressBarMutableData = new MutableLiveData<>();
    MutableLiveData<String> mProgressTextMutableData = new MutableLiveData<>();
    MutableLiveData<Boolean> mProgressVisibilityMutableData = new MutableLiveData<>();
    MutableLiveData<Boolean> mTriggerUpdate = new MutableLiveData<>();

    /**
     * The config request takes no token and has its own pair of result and failure holders.
     */
    MutableLiveData<ConfigModel> mConfigResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<String> mConfigFailureMessageMutableData = new MutableLiveData<>();

    public MainActivityViewModel() {
        super();
        mMainActivityRepository = new MainActivityRepository();
    }

    public void getSplash(String token) {
        mMainActivityRepository.getSplash(token, new MainActivityRepository.GetSplashResponse() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(SplashModel splashModel) {
                // postValue lets the repository call back on any thread, but if two posts land
                // before the main thread runs, observers see only the last one.
                mSplashResultModelMutableData.postValue(splashModel);
            }

            @SuppressLint({"LogNotTimber", "StringFormatInvalid"})
            @Override
            public void onFailure(Throwable t) {
                // If the throwable has no localized message, %s formats it as the text null, so
                // the posted string is never null.
                mSplashResultMessageMutableData
                        .postValue(String.format(Locale.ENGLISH,"Splash fetch failure : %s", t.getLocalizedMessage()));
            }
        });
    }

    public void getWatermark(String token) {
        mMainActivityRepository.getWatermark(token, new MainActivityRepository.GetWatermarkResponse() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(SplashModel splashModel) {
                mWaterResultModelMutableData.postValue(splashModel);
            }

            @SuppressLint({"LogNotTimber", "StringFormatInvalid"})
            @Override
            public void onFailure(Throwable t) {
                mWaterResultMessageMutableData
                        .postValue(String.format(Locale.ENGLISH,"Watermark fetch failure : %s", t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Delegates to the repository's getChannels; the result arrives as a CategoryModel.
     */
    public void getCategoryChannels(String token) {
        mMainActivityRepository.getChannels(token, new MainActivityRepository.GetCategoryResponse() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(CategoryModel categoryModel) {
                mCategoryModelMutableData.postValue(categoryModel);
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(Throwable t) {
                // Posts the raw localized message, which can be null.
                mCategoryResultMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void postChannelHistory(String token, VideoSessionBody body) {
        mMainActivityRepository.postChannelHistory(token, body, new MainActivityRepository.GetVideoHistoryResponse() {
            @Override
            public void onResponse(ErrorModel errorModel) {
                // A successful history post delivers an ErrorModel to its observers, not a failure
                // message.
                mHistoryResultModelMutableData.postValue(errorModel);
            }

            @SuppressLint({"LogNotTimber", "StringFormatInvalid"})
            @Override
            public void onFailure(Throwable t) {
                mHistoryFailureMessageMutableData.postValue(String.format(Locale.ENGLISH, "Post failure : %s",
                        t.getLocalizedMessage()));
            }
        });
    }

    public void getChannelById(String token, String id) {
        mMainActivityRepository.getChannelById(token, id, new MainActivityRepository.GetChannelRefreshResponse() {
            @Override
            public void onResponse(RefreshChannelModel refreshChannelModel) {
                mChannelRefreshModelMutableData.postValue(refreshChannelModel);
            }

            @Override
            public void onFailure(Throwable t) {
                String errorMessage = t.getLocalizedMessage();
                // When the throwable carries no message, nothing is posted, so observers of
                // listenOnFailureChannelRefresh are not told about that failure.
                if (errorMessage != null) {
                    // Removes every occurrence of the quoted host text, quotes included, before
                    // the message reaches observers.
                    errorMessage = errorMessage
                            .replace("\"api.example\"", "");
                    mChannelRefreshMessageMutableData.postValue(errorMessage);
                }
            }
        });
    }

    public void getStaticData(String token) {
        mMainActivityRepository.getStaticData(token, new MainActivityRepository.GetStaticDataResponse() {
            @Override
            public void onResponse(StaticModel staticModel) {
                mStaticDataModelMutableData.postValue(staticModel);
            }

            @Override
            public void onFailure(Throwable t) {
                // The prefix and message are joined with no separator, and Java string
                // concatenation appends the text null if the message is missing.
                mStaticDataResultMessageMutableData
                        .postValue("Failed to get static data" + t.getLocalizedMessage());
            }
        });
    }

    public void getPackage(String token) {
        mMainActivityRepository.getPackage(token, new MainActivityRepository.GetPackageResponse() {
            @Override
            public void onResponse(PackageModel packageModel) {
                mPackageResultMutableData.postValue(packageModel);
            }

            @Override
            public void onFailure(Throwable t) {
                mPackageResultMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void getConfig() {
        mMainActivityRepository.getConfig(new MainActivityRepository.GetConfigResponse() {
            @Override
            public void onResponse(ConfigModel configModel) {
                mConfigResultModelMutableData.postValue(configModel);
            }

            @Override
            public void onFailure(Throwable t) {
                // Posts the raw message, possibly null.
                mConfigFailureMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void getUpdate(String token) {
        mMainActivityRepository.getUpdate(token, new MainActivityRepository.GetUpdateResponse() {
            @Override
            public void onResponse(AppModel appModel) {
                mAppResultMutableData.postValue(appModel);
            }

            @Override
            public void onFailure(Throwable t) {
                // String.valueOf keeps a null message from reaching Log.e, while the posted value
                // below may still be null.
                Log.e("update", String.valueOf(t.getLocalizedMessage()));
                mAppFailureMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void initiateUpdate(AppModel appModel, Context ctx) {
        // Reads only the first entry of appModel's data: its APK link becomes the download URL and
        // its version becomes the task's detail.
        startAsyncUpdateApp(this, appModel.getData().get(0).getApk(), appModel.getData().get(0).getVersion(), ctx);
    }

    public LiveData<CategoryModel> listenCategoryChannelsResult() {
        return mCategoryModelMutableData;
    }

    public LiveData<String> getOnFailureResponseCategory() {
        return mCategoryResultMessageMutableData;
    }

    public LiveData<SplashModel> getSplashResult() {
        return mSplashResultModelMutableData;
    }

    public LiveData<String> listenOnFailureSplashResponse() {
        return mSplashResultMessageMutableData;
    }

    public LiveData<ErrorModel> getHistoryPostResult() {
        return mHistoryResultModelMutableData;
    }

    public LiveData<String> listenFailureHistoryResponse() {
        return mHistoryFailureMessageMutableData;
    }

    public LiveData<StaticModel> listenStaticDataResult() {
        return mStaticDataModelMutableData;
    }

    public LiveData<SplashModel> getWatermarkResult() {
        return mWaterResultModelMutableData;
    }

    public LiveData<RefreshChannelModel> listenRefreshChannel() {
        return mChannelRefreshModelMutableData;
    }

    public LiveData<String> listenOnFailureChannelRefresh() {
        return mChannelRefreshMessageMutableData;
    }

    public LiveData<PackageModel> listenPackageResult() {
        return mPackageResultMutableData;
    }

    public LiveData<String> listenFailurePackageResult() {
        return mPackageResultMessageMutableData;
    }

    public LiveData<AppModel> listenUpdateResult() {
        return mAppResultMutableData;
    }

    public LiveData<String> listenFailureUpdateResult() {
        return mAppFailureMessageMutableData;
    }

    public LiveData<Boolean> listenProgressVisibility() {
        return mProgressVisibilityMutableData;
    }

    public LiveData<Integer> listenProgressBar() {
        return mProgressBarMutableData;
    }

    public LiveData<String> listenProgressText() {
        return mProgressTextMutableData;
    }

    public LiveData<Boolean> listenTriggerUpdate() {
        return mTriggerUpdate;
    }

    public LiveData<ConfigModel> listenConfigResult() {
        return mConfigResultModelMutableData;
    }

    public LiveData<String> listenFailureConfigResult() {
        return mConfigFailureMessageMutableData;
    }

    public void startAsyncUpdateApp(MainActivityViewModel viewModel, String url, String detail, Context context) {
        // Each call creates a new task; AsyncTask.execute runs tasks one after another on its
        // serial executor, and every download writes the same file name.
        new asyncTaskGetUpdate(viewModel, url, detail, context).execute(10);
    }

    /**
     * Holds the view model weakly, so a pending download does not keep it alive; each callback
     * re-reads the reference and does nothing if it is gone.
     */
    private static class asyncTaskGetUpdate extends AsyncTask<Integer, Integer, Boolean> {
        private final WeakReference<MainActivityViewModel> viewModelWeakReference;
        private final String url;
        private final String detail;
        /**
         * Used only to find the app-specific external files directory.
         */
        private final Context context;

        asyncTaskGetUpdate(MainActivityViewModel viewModel, String apkUrl, String version, Context ctx) {
            viewModelWeakReference = new WeakReference<>(viewModel);
            url = apkUrl;
            detail = version;
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null) {
                return;
            }
            // Shows the progress views before any bytes are fetched.
            viewModel.mProgressVisibilityMutableData.postValue(true);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null)
                return false;
            int count;
            boolean downloaded = false;
            try {
                URL apkUrl = new URL(url);
                URLConnection connection = apkUrl.openConnection();
                // This connection is used only for the Content-Length; the body is read through a
                // second stream that openStream opens on the same URL.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // Null when shared storage is unavailable, and the task then returns false before
                // any stream is opened.
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    return false;
                }
                // A fixed name, so each download truncates and overwrites the previous APK.
                File file = new File(dir, "android_television.apk");
                // download the file
                String state = Environment.getExternalStorageState();
                InputStream input = new BufferedInputStream(apkUrl.openStream());
                OutputStream output = new FileOutputStream(file);

                int total = 1;
                int progress;
                // Converts the length to whole KB. A length of 1 to 1023 bytes becomes 0 and, like
                // an unknown length of -1, goes to the counting branch.
                if(fileLength> 0){
                    fileLength = fileLength / 1024;
                }

                // If external storage is not mounted, no bytes are copied; the streams are closed
                // below and the task returns false.
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    try {
                        byte[] data = new byte[1024];
                        int iteration = 0;
                        progress = 0;
                        while ((count = input.read(data)) != -1) {

                            output.write(data, 0, count);
                            // Example: a 2048-byte file gives fileLength 2. On the first read
                            // total is 1, so 1/2 = 0 and 0% is published. On the next, total is
                            // 1025, so 512/1024.0*100 = 50%. After that, total is 2049, giving
                            // 100, which is clamped to 97. total grows by 1024 per read whatever
                            // count was.
                            if (fileLength > 0) {

                                // publishing the progress....
                                double percentage = total / fileLength / 1024.0 * 100;
                                // keep below 100 until the download has finished
                                if(percentage >= 100){
                                    percentage = 97;
                                }
                                total += 1024;
                                publishProgress((int) percentage);
                            } else {
                                // unknown length: count up once every 1000 chunks
                                if (++iteration == 1000) {
                                    // One step per 1000 reads of up to 1024 bytes each, so this
                                    // value is a counter, not a percentage, even though
                                    // onProgressUpdate shows it with a percent sign.
                                    ++progress;
                                    publishProgress((progress));
                                    iteration = 0;

                                }
                            }
                        }

                        output.flush();
                        //close streams
                        output.close();
                        input.close();
                        // Set only after the whole stream was copied, flushed and closed; any
                        // IOException in the loop leaves it false.
                        downloaded = true;

                    } catch (IOException e) {
                        // The error is only printed; execution continues to the closing calls
                        // below.
                        e.printStackTrace();

                    }

                }
                // Reached whether or not storage was mounted, so the streams opened above are
                // closed on that path as well.
                input.close();
                output.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // False when the view model is gone, the directory is null, storage is not mounted, or
            // any I/O step failed.
            return downloaded;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null) {
                return;
            }
            // Runs on the main thread. values[0] is 0 to 99 for a known length, or the step
            // counter otherwise.
            viewModel.mProgressBarMutableData.postValue(values[0]);
            // For example, 50 becomes the text "50 %".
            viewModel.mProgressTextMutableData.postValue(String.format("%s %%", values[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null) {
                return;
            }
            // Progress is hidden on every outcome, but only a true result posts the trigger, so
            // this task never sends false to listenTriggerUpdate.
            viewModel.mProgressVisibilityMutableData.postValue(false);
            if (Boolean.TRUE.equals(result)) {
                viewModel.mTriggerUpdate.postValue(true);
            }
        }
    }
}
