/*
 * Wraps the login-screen network calls: login, logout, package lookup, and fetching the login
 * image and logo. Each method builds its Retrofit service from RetrofitClientInstance, enqueues
 * the call asynchronously and reports to a caller-supplied callback with one success and one
 * failure method. All five share one mapping: a successful response passes its body through, an
 * error response becomes a Throwable carrying the server's ErrorModel message or the HTTP reason
 * phrase, and transport failures are forwarded unchanged. The only shared state is the Gson
 * instance used to parse error bodies.
 */
package com.miralix.mobilelivetv;

import com.google.gson.Gson;
import com.miralix.mobilelivetv.models.ErrorModel;
import com.miralix.mobilelivetv.models.LoginBody;
import com.miralix.mobilelivetv.models.LoginModel;
import com.miralix.mobilelivetv.models.PackageModel;
import com.miralix.mobilelivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivityRepository
{
    /**
     * Lazily created on the first getInstance call and reused after that; constructing with new
     * gives a separate instance.
     */
    private static LoginActivityRepository instance;

    /**
     * Used only to turn non-2xx error bodies into ErrorModel so their message can be handed to
     * callers.
     */
    Gson gson = new Gson();

    public static LoginActivityRepository getInstance()
    {
        if (instance == null)
        {
            instance = new LoginActivityRepository();
        }
        return instance;
    }


    /**
     * Sends the credentials and calls exactly one of the two callback methods per request. For
     * example, a 401 whose error JSON parses to an ErrorModel with message "Invalid credentials"
     * reaches onFailure as a Throwable with that text, while a 401 with no error body yields the
     * HTTP reason phrase instead.
     */
    public void login(final LoginBody loginBody, final LoginResponse loginResponse)
    {
        RetrofitClientInstance.getInstance().create(LoginService.class).login(loginBody).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response)
            {
                if (response.isSuccessful())
                {
                    // A 2xx response with an empty body is passed on as null, so callers must
                    // handle a null LoginModel.
                    loginResponse.onResponse(response.body());
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                        {
                            // Gson returns null for an empty error stream, and the resulting
                            // exception from getMessage is caught below, falling back to the
                            // reason phrase.
                            ErrorModel errorModel = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginResponse.onFailure(new Throwable(errorModel.getMessage()));
                        }
                        else
                        {
                            loginResponse.onFailure(new Throwable(response.message()));
                        }
                    }
                    catch (Exception ex)
                    {
                        loginResponse.onFailure(new Throwable(response.message()));
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Network errors, timeouts and failures to convert a successful body arrive here
                // and are passed on without rewrapping.
                loginResponse.onFailure(t);
            }
        });
    }

    /**
     * Callback for login; exactly one method is invoked per call.
     */
    public interface LoginResponse
    {
        void onResponse(LoginModel loginModel);
        void onFailure(Throwable t);
    }

    /**
     * Sends the token to LogoutService as given, adding no prefix. A successful logout is
     * delivered as an ErrorModel, whose status the caller checks.
     */
    public void logout(String token, final LogoutResponse logoutResponse){
        RetrofitClientInstance.getInstance().create(LogoutService.class).logout(token).enqueue(new Callback<ErrorModel>() {
            @Override
            public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {
                if (response.isSuccessful())
                {
                    logoutResponse.onResponse(response.body());
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                        {
                            ErrorModel errorModel = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            logoutResponse.onFailure(new Throwable(errorModel.getMessage()));
                        }
                        else
                        {
                            logoutResponse.onFailure(new Throwable(response.message()));
                        }
                    }
                    catch (Exception ex)
                    {
                        logoutResponse.onFailure(new Throwable(response.message()));
                    }
                }

            }

            @Override
            public void onFailure(Call<ErrorModel> call, Throwable t) {
                logoutResponse.onFailure(t);
            }

        });
    }

    /**
     * Callback for logout; a 2xx body arrives as ErrorModel, and other outcomes arrive as a
     * Throwable.
     */
    public interface LogoutResponse
    {
        void onResponse(ErrorModel errorModel);
        void onFailure(Throwable t);
    }

    /**
     * Reuses MainActivityRepository.GetPackageResponse as the callback type, so one listener shape
     * serves both the login screen and the main screen package lookups.
     */
    public void getPackageLogin(String token, final MainActivityRepository.GetPackageResponse packageResponse)
    {
        RetrofitClientInstance.getInstance().create(PackageService.class).packages(token).enqueue(new Callback<PackageModel>() {

            @Override
            public void onResponse(Call<PackageModel> call, Response<PackageModel> response) {

                if (response.isSuccessful())
                {
                    packageResponse.onResponse(response.body());
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                        {
                            ErrorModel errorModel = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            packageResponse.onFailure(new Throwable(errorModel.getMessage()));
                        }
                        else
                        {
                            packageResponse.onFailure(new Throwable(response.message()));
                        }
                    }
                    catch (Exception ex)
                    {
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
     * Requests the login background image without a token, using the same error mapping as login.
     */
    public void getLoginImage(final GetLoginImageResponse loginImageResponse){
        RetrofitClientInstance.getInstance().create(LoginImageService.class).loginImage().enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                if (response.isSuccessful())
                {
                    loginImageResponse.onResponse(response.body());
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                        {
                            ErrorModel errorModel = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginImageResponse.onFailure(new Throwable(errorModel.getMessage()));
                        }
                        else
                        {
                            loginImageResponse.onFailure(new Throwable(response.message()));
                        }
                    }
                    catch (Exception ex)
                    {
                        loginImageResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                loginImageResponse.onFailure(t);
            }
        });
    }

    /**
     * Callback for the login image; the SplashModel may be null when a 2xx response has no body.
     */
    public interface GetLoginImageResponse
    {
        void onResponse(SplashModel splashModel);
        void onFailure(Throwable t);
    }

    /**
     * Fetches the login logo, with errors mapped as for login.
     */
    public void getLoginLogo(final GetLoginLogoResponse loginLogoResponse)
    {
        RetrofitClientInstance.getInstance().create(LoginLogoService.class).loginLogo().enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                if (response.isSuccessful())
                {
                    loginLogoResponse.onResponse(response.body());
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                        {
                            ErrorModel errorModel = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginLogoResponse.onFailure(new Throwable(errorModel.getMessage()));
                        }
                        else
                        {
                            loginLogoResponse.onFailure(new Throwable(response.message()));
                        }
                    }
                    catch (Exception ex)
                    {
                        loginLogoResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                loginLogoResponse.onFailure(t);
            }
        });
    }

    /**
     * Callback for the login logo, with the same null-body rule as the image callback.
     */
    public interface GetLoginLogoResponse
    {
        void onResponse(SplashModel splashModel);
        void onFailure(Throwable t);
    }
}
