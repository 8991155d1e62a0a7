/*
 * Holds the login screen's UI state and turns repository callbacks into LiveData values that the
 * activity observes. Each action method (login, logout, package lookup, image and logo fetch)
 * starts one asynchronous request and later posts either a result or a failure message to its own
 * pair of streams. Only login drives the progress indicator and the token stream. Values are
 * posted with postValue, so any thread can deliver them and observers receive them on the main
 * thread.
 */
package com.miralix.mobilelivetv;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miralix.mobilelivetv.models.ErrorModel;
import com.miralix.mobilelivetv.models.LoginBody;
import com.miralix.mobilelivetv.models.LoginModel;
import com.miralix.mobilelivetv.models.PackageModel;
import com.miralix.mobilelivetv.models.SplashModel;

public class LoginActivityViewModel extends ViewModel
{
    /**
     * Holds a View visibility constant: VISIBLE while a login is in flight, and INVISIBLE once
     * either login callback runs.
     */
    MutableLiveData<Integer> mProgressMutableData = new MutableLiveData<>();

    MutableLiveData<LoginModel> mLoginModelMutableData = new MutableLiveData<>();
    MutableLiveData<String> mLoginResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<Boolean> mLoginResultFailureBool = new MutableLiveData<>();


    MutableLiveData<Boolean> mLogoutSuccessBool = new MutableLiveData<>();
    MutableLiveData<String> mLogoutResultMessageMutableData = new MutableLiveData<>();

    MutableLiveData<PackageModel> mPackageResultMutableData = new MutableLiveData<>();
    MutableLiveData<String> mPackageFailureMessageMutableData = new MutableLiveData<>();

    MutableLiveData<SplashModel> mLoginImageResultMutableData = new MutableLiveData<>();
    MutableLiveData<String> mFailureLoginImageMessageMutableData = new MutableLiveData<>();

    MutableLiveData<SplashModel> mLoginLogoResultMutableData = new MutableLiveData<>();
    MutableLiveData<String> mFailureLoginLogoMessageMutableData = new MutableLiveData<>();

    /**
     * Access token taken from the last successful login that carried data, and exposed through
     * listenTokenRefresh.
     */
    MutableLiveData<String> mToken = new MutableLiveData<>();

    /**
     * Creates its own repository with new instead of sharing the getInstance singleton.
     */
    LoginActivityRepository mLoginActivityRepository = new LoginActivityRepository();

    public void login(LoginBody loginBody)
    {
        // If several values are posted before the main thread dispatches them, observers see only
        // the last one.
        mProgressMutableData.postValue(View.VISIBLE);

        mLoginActivityRepository.login(loginBody, new LoginActivityRepository.LoginResponse() {
            @Override
            public void onResponse(LoginModel loginModel) {

                mProgressMutableData.postValue(View.INVISIBLE);
                // Posted even when null, so observers of getLoginResultLogin must handle a null
                // model.
                mLoginModelMutableData.postValue(loginModel);
                // The token stream is fed from the login payload, so listenTokenRefresh observers
                // fire after every successful login that carries its data.
                if (loginModel != null && loginModel.getData() != null) {
                    mToken.postValue(loginModel.getData().getAccessToken());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressMutableData.postValue(View.INVISIBLE);
                // A rejected login with message "Invalid credentials" produces "Login failure :
                // Invalid credentials".
                mLoginResultMessageMutableData.postValue("Login failure : " + t.getLocalizedMessage());

                Log.e("localised", String.valueOf(t.getLocalizedMessage()));
                // Posts true on every failure; LiveData dispatches each post, so observers react
                // to repeated failures as well.
                mLoginResultFailureBool.postValue(true);

            }
        });
    }

    public void logout(final String token)
    {
       mLoginActivityRepository.logout(token, new LoginActivityRepository.LogoutResponse() {
           @Override
           public void onResponse(ErrorModel errorModel) {
               // Only a true status signals success; a false status posts nothing, which leaves
               // the screen unchanged.
               if(errorModel.getStatus()) {
                   mLogoutSuccessBool.postValue(true);
               }
           }

           @Override
           public void onFailure(Throwable t) {
               // Carries the mapped server message or the transport error text for display.
               mLogoutResultMessageMutableData.postValue(t.getLocalizedMessage());
           }
       });


    }

    /**
     * Fetches packages with the given token and posts the PackageModel or the failure text.
     */
    public void getPackageLogin(String token)
    {
        mLoginActivityRepository.getPackageLogin(token, new MainActivityRepository.GetPackageResponse() {
            @Override
            public void onResponse(PackageModel packageModel) {

                mPackageResultMutableData.postValue(packageModel);
            }

            @Override
            public void onFailure(Throwable t) {
                mPackageFailureMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the login image, which may be null, or the failure text to separate streams.
     */
    public void getLoginImage()
    {
        mLoginActivityRepository.getLoginImage(new LoginActivityRepository.GetLoginImageResponse() {
            @Override
            public void onResponse(SplashModel splashModel) {
                mLoginImageResultMutableData.postValue(splashModel);
            }

            @Override
            public void onFailure(Throwable t) {
                mFailureLoginImageMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the login logo or its failure text, mirroring getLoginImage.
     */
    public void getLoginLogo()
    {
        mLoginActivityRepository.getLoginLogo(new LoginActivityRepository.GetLoginLogoResponse() {
            @Override
            public void onResponse(SplashModel splashModel) {
                mLoginLogoResultMutableData.postValue(splashModel);
            }

            @Override
            public void onFailure(Throwable t) {
                mFailureLoginLogoMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Each accessor below exposes a mutable stream as read-only LiveData, so only this class posts
     * values.
     */
    public LiveData<LoginModel> getLoginResultLogin()
    {
        return mLoginModelMutableData;
    }

    public LiveData<Boolean> getOnFailureResponseLogin()
    {
        return mLoginResultFailureBool;
    }

    public LiveData<Boolean> getLogout()
    {
        return mLogoutSuccessBool;
    }

    public LiveData<String> getOnFailureLogoutResponse()
    {
        return mLogoutResultMessageMutableData;
    }

    /**
     * Emits a token after each successful login whose response includes data.
     */
    public LiveData<String> listenTokenRefresh()
    {
        return mToken;
    }

    public LiveData<PackageModel> listenPackageResult()
    {
        return mPackageResultMutableData;
    }

    public LiveData<String> listenFailurePackageResult()
    {
        return mPackageFailureMessageMutableData;
    }

    public LiveData<SplashModel> listenLoginImageResponse(){
        return mLoginImageResultMutableData;
    }

    public LiveData<SplashModel> listenLoginLogoResponse()
    {
        return mLoginLogoResultMutableData;
    }
}
