/*
 * Wraps the app's asynchronous Retrofit calls: splash, watermark, subscribed channels, viewing
 * history, single-channel refresh, static data, packages, app update and config. Each method takes
 * a callback interface declared at the end of the class. It builds a service proxy from
 * RetrofitClientInstance, enqueues the request, and on a 2xx status passes the parsed body to
 * onResponse. On any other status it tries to decode the error body as ErrorModel with the shared
 * Gson and passes that message to onFailure, falling back to the HTTP status message. Transport or
 * conversion failures go to onFailure unchanged. Some methods turn 401 and 404 into the literal
 * messages "401" and "404" for callers to compare.
 */
package com.miralix.mobilelivetv;

import com.google.gson.Gson;
import com.miralix.mobilelivetv.models.AppModel;
import com.miralix.mobilelivetv.models.CategoryModel;
import com.miralix.mobilelivetv.models.ConfigModel;
import com.miralix.mobilelivetv.models.ErrorModel;
import com.miralix.mobilelivetv.models.PackageModel;
import com.miralix.mobilelivetv.models.RefreshChannelModel;
import com.miralix.mobilelivetv.models.SplashModel;
import com.miralix.mobilelivetv.models.StaticModel;
import com.miralix.mobilelivetv.models.VideoSessionBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityRepository {

    /**
     * Holds the one repository handed out by getInstance; it is created on the first getInstance
     * call and reused afterwards.
     */
    private static MainActivityRepository instance;
    /**
     * Shared by every callback below, only to decode non-2xx error bodies into ErrorModel so their
     * message can reach onFailure.
     */
    Gson gson = new Gson();

    /**
     * Callers share one repository through this method instead of constructing their own, since
     * the class keeps no per-caller state.
     */
    public static MainActivityRepository getInstance() {
        if (instance == null) {
            instance = new MainActivityRepository();
        }
        return instance;
    }

    /**
     * Requests splash data with the given token and reports it through splashResponse. The call is
     * enqueued and this method returns at once, so results arrive later on Retrofit's callback
     * executor, which on Android is the main thread by default.
     */
    public void getSplash(String token, final MainActivityRepository.GetSplashResponse splashResponse) {

        // A fresh service proxy is created for every call from the shared Retrofit client, so
        // nothing is cached between requests.
        RetrofitClientInstance.getInstance().create(SplashService.class).splash(token)

                .enqueue(new Callback<SplashModel>() {

                    @Override
                    public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                        // isSuccessful is true for 2xx codes only; the body is passed on as given
                        // and may be null, for example on a 204.
                        if (response.isSuccessful()) {
                            splashResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    // The error body's stream is read once here; if the body is
                                    // empty, Gson returns null and the getMessage call below
                                    // throws into the catch.
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    splashResponse.onFailure(new Throwable(model.getMessage()));

                                } else {
                                    splashResponse.onFailure(new Throwable(response.message()));
                                }
                            } catch (Exception e) {
                                // Reached when decoding fails or the decoded model is null, so the
                                // caller still gets a message, taken from the HTTP status line
                                // instead.
                                splashResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SplashModel> call, Throwable t) {
                        // Called for network errors, cancellation or a body that cannot be
                        // converted; the original throwable is forwarded so callers can inspect
                        // its type.
                        splashResponse.onFailure(t);
                    }
                });
    }

    /**
     * Same flow as getSplash against WatermarkService; the watermark endpoint's response is
     * decoded into SplashModel as well, so both callbacks take that type.
     */
    public void getWatermark(String token, final MainActivityRepository.GetWatermarkResponse waterResponse) {

        RetrofitClientInstance.getInstance().create(WatermarkService.class).watermark(token)

                .enqueue(new Callback<SplashModel>() {

                    @Override
                    public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                        if (response.isSuccessful()) {
                            waterResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    waterResponse.onFailure(new Throwable(model.getMessage()));

                                } else {
                                    waterResponse.onFailure(new Throwable(response.message()));
                                }
                            } catch (Exception e) {
                                waterResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SplashModel> call, Throwable t) {
                        waterResponse.onFailure(t);
                    }
                });
    }

    /**
     * Fetches the channel categories the user is subscribed to, using the token as the
     * Authorization header (see MainActivityService). A 401 with an error body is reported as the
     * message "401" rather than the server's text, so callers can detect an authorization failure
     * by comparing strings.
     */
    public void getChannels(String token, final MainActivityRepository.GetCategoryResponse categoryResponse) {

        RetrofitClientInstance.getInstance().create(MainActivityService.class).getSubscribedChannels(token)

                .enqueue(new Callback<CategoryModel>() {

                    @Override
                    public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                        if (response.isSuccessful()) {
                            categoryResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    // Decoding happens before the status check. If this line
                                    // throws on a 401, the catch reports the status message, not
                                    // "401". A 401 with no error body also skips the "401" mapping
                                    // and falls to the else branch.
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    if (response.code() == 401) {
                                        categoryResponse.onFailure(new Throwable("401"));
                                    }else{
                                        categoryResponse.onFailure(new Throwable(model.getMessage()));

                                    }

                                } else {
                                    categoryResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                categoryResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryModel> call, Throwable t) {
                        categoryResponse.onFailure(t);

                    }
                });
    }

    /**
     * Sends a viewing-session record built by the caller. On success the reply body is decoded as
     * ErrorModel, so the same type carries both the success and the error payloads here.
     */
    public void postChannelHistory(String token, VideoSessionBody videoSessionBody, final MainActivityRepository.GetVideoHistoryResponse historyResponse) {

        RetrofitClientInstance.getInstance().create(VideoSessionActivityService.class).sendHistory(token,videoSessionBody)

                .enqueue(new Callback<ErrorModel>() {

                    @Override
                    public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {
                        if (response.isSuccessful()) {

                            // The body is forwarded even though it is an ErrorModel; a 2xx here
                            // still means the history was accepted.
                            historyResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    historyResponse.onFailure(new Throwable(model.getMessage()));

                                } else {
                                    historyResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                historyResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ErrorModel> call, Throwable t) {
                        historyResponse.onFailure(t);

                    }
                });
    }

    /**
     * Fetches one channel by id, typically to refresh its details. Both 401 and 404 become fixed
     * messages ("401", "404"), so a caller can tell an expired session from a missing channel.
     * Every other status carries the server's message.
     */
    public void getChannelById(String token, String channelId, final MainActivityRepository.GetChannelRefreshResponse refreshChannelResponse) {

        RetrofitClientInstance.getInstance().create(RefreshChannelService.class).refreshChannel(
                token, channelId)

                .enqueue(new Callback<RefreshChannelModel>() {

                    @Override
                    public void onResponse(Call<RefreshChannelModel> call, Response<RefreshChannelModel> response) {
                        if (response.isSuccessful()) {
                            refreshChannelResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    // The status is checked only after the error body decoded
                                    // without throwing. For example, a 404 whose body is not valid
                                    // JSON ends in the catch with the status message instead of
                                    // "404".
                                    if (response.code() == 401) {
                                        refreshChannelResponse.onFailure(new Throwable("401"));
                                    }else if (response.code() == 404) {
                                        refreshChannelResponse.onFailure(new Throwable("404"));
                                    }else{
                                        refreshChannelResponse.onFailure(new Throwable(model.getMessage()));

                                    }

                                } else {
                                    refreshChannelResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                refreshChannelResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshChannelModel> call, Throwable t) {
                        refreshChannelResponse.onFailure(t);

                    }
                });

    }
    /**
     * Loads static app data. Unlike the other methods, the error path does not check errorBody for
     * null: a null body makes charStream throw inside the try, and the catch then reports the
     * status message. That is the same outcome the other methods reach with an explicit branch.
     */
    public void getStaticData(String token, final MainActivityRepository.GetStaticDataResponse getStaticDataResponse) {

        RetrofitClientInstance.getInstance().create(StaticDataService.class).getStaticData(token)

                .enqueue(new Callback<StaticModel>() {

                    @Override
                    public void onResponse(Call<StaticModel> call, Response<StaticModel> response) {
                        if (response.isSuccessful()) {
                            getStaticDataResponse.onResponse(response.body());

                        } else {
                            try {
                                // Any failure here, whether a missing body, bad JSON or a null
                                // model from an empty body, is funnelled into the single catch
                                // below.
                                ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                getStaticDataResponse.onFailure(new Throwable(model.getMessage()));


                            } catch (Exception e) {
                                getStaticDataResponse.onFailure(new Throwable(response.message()));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<StaticModel> call, Throwable t) {
                        getStaticDataResponse.onFailure(t);

                    }
                });
    }

    /**
     * Fetches the available packages with the standard error handling. It has no special 401 or
     * 404 mapping, so an unauthorized request surfaces the server's own message or the status
     * text.
     */
    public void getPackage(String token, final MainActivityRepository.GetPackageResponse packageResponse) {

        RetrofitClientInstance.getInstance().create(PackageService.class).packages(token)

                .enqueue(new Callback<PackageModel>() {

                    @Override
                    public void onResponse(Call<PackageModel> call, Response<PackageModel> response) {
                        if (response.isSuccessful()) {
                            packageResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    packageResponse.onFailure(new Throwable(model.getMessage()));

                                } else {
                                    packageResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                packageResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<PackageModel> call, Throwable t) {
                        packageResponse.onFailure(t);

                    }
                });
    }


    /**
     * Asks the server for app-update information. Error mapping matches getChannelById: 401 and
     * 404 with an error body become "401" and "404", other statuses the decoded message, and
     * anything undecodable the status text.
     */
    public void getUpdate(String token, final MainActivityRepository.GetUpdateResponse getUpdateResponse) {

        RetrofitClientInstance.getInstance().create(UpdateService.class).callUpdate(token)

                .enqueue(new Callback<AppModel>() {

                    @Override
                    public void onResponse(Call<AppModel> call, Response<AppModel> response) {
                        if (response.isSuccessful()) {
                            getUpdateResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    if (response.code() == 401) {
                                        getUpdateResponse.onFailure(new Throwable("401"));
                                    }else if (response.code() == 404) {
                                        getUpdateResponse.onFailure(new Throwable("404"));
                                    }else{
                                        getUpdateResponse.onFailure(new Throwable(model.getMessage()));

                                    }

                                } else {
                                    getUpdateResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                getUpdateResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<AppModel> call, Throwable t) {
                        getUpdateResponse.onFailure(t);
                    }
                });
    }

    /**
     * Fetches configuration without a token, so it can run before any login. Otherwise it uses the
     * same success and error handling as getPackage.
     */
    public void getConfig(final MainActivityRepository.GetConfigResponse configResponse) {

        // ConfigService.getConfig takes no arguments, so no Authorization header is passed from
        // here.
        RetrofitClientInstance.getInstance().create(ConfigService.class).getConfig()

                .enqueue(new Callback<ConfigModel>() {

                    @Override
                    public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                        if (response.isSuccessful()) {
                            configResponse.onResponse(response.body());

                        } else {
                            try {
                                if (response.errorBody() != null) {
                                    ErrorModel model = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                                    configResponse.onFailure(new Throwable(model.getMessage()));

                                } else {
                                    configResponse.onFailure(new Throwable(response.message()));

                                }
                            } catch (Exception e) {
                                configResponse.onFailure(new Throwable(response.message()));

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ConfigModel> call, Throwable t) {
                        configResponse.onFailure(t);

                    }
                });
    }

    /**
     * Callback for getSplash. For each result the code in this class calls onResponse on a 2xx
     * status and onFailure in every other case.
     */
    public interface GetSplashResponse {
        void onResponse(SplashModel splashModel);

        void onFailure(Throwable throwable);
    }
    /**
     * Callback for getWatermark; it receives SplashModel because that is the type the watermark
     * call is decoded into.
     */
    public interface GetWatermarkResponse {
        void onResponse(SplashModel splashModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for getChannels. onFailure's message is "401" for an unauthorized response with a
     * body, otherwise server or status text.
     */
    public interface GetCategoryResponse {
        void onResponse(CategoryModel categoryModel);

        void onFailure(Throwable throwable);
    }
    /**
     * Callback for postChannelHistory; onResponse receives the 2xx body, which is decoded as
     * ErrorModel.
     */
    public interface GetVideoHistoryResponse {
        void onResponse(ErrorModel errorModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for getChannelById. Failure messages may be "401", "404", the server's message, the
     * status text, or a transport throwable.
     */
    public interface GetChannelRefreshResponse {
        void onResponse(RefreshChannelModel refreshChannelModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for getStaticData, with the standard success and failure split.
     */
    public interface GetStaticDataResponse {
        void onResponse(StaticModel staticModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for getPackage, with the standard success and failure split.
     */
    public interface GetPackageResponse {
        void onResponse(PackageModel packageModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for getUpdate; it can see the same "401" and "404" failure messages as
     * GetChannelRefreshResponse.
     */
    public interface GetUpdateResponse {
        void onResponse(AppModel appModel);

        void onFailure(Throwable throwable);
    }
    /**
     * Callback for getConfig; because the request carries no token, failures come from server
     * errors or the network rather than authorization.
     */
    public interface GetConfigResponse {
        void onResponse(ConfigModel configModel);
        void onFailure(Throwable throwable);
    }

}
