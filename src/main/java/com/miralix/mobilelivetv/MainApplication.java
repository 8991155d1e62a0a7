/*
 * Holds process-wide state: an initial token that starts as an empty string and a splash flag that
 * starts true, both read and changed through plain accessors.
 */
package com.miralix.mobilelivetv;

import android.app.Application;

public class MainApplication extends Application {
    private String initialToken = "";

    private boolean splash = true;


    public boolean getSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public String getInitialToken() {
        return initialToken;
    }

    public void setInitialToken(String initialToken) {
        this.initialToken = initialToken;
    }
}
